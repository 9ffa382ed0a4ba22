package io.dcloud.yphc.helper;

// One selected car-list filter: its kind, the value sent and the label shown in FilterBar.
public class SearchWrapper {
    private final SearchType type;
    private final String value;
    private final String text;

    public SearchWrapper(SearchType type, String value, String text) {
        this.type = type;
        this.value = value;
        this.text = text;
    }

    public SearchType getType() { return type; }
    public String getKey() { return type.getKey(); }
    public String getValue() { return value; }
    public String getText() { return text; }
}
