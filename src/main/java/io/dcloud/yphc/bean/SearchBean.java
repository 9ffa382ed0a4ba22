package io.dcloud.yphc.bean;

/**
 * One saved search keyword (table yp_history).
 */
public class SearchBean {
    private String history;

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }
}
