package io.dcloud.yphc.helper;

// Car-list filter kinds, each with the request key it is sent under (see SearchManager).
public enum SearchType {
    Sort("sort"),
    CarBrand("brandId"),
    DownPayment("downPayment"),
    MonthlyPayment("monthlyPayment"),
    CurrentPage("pageNo");

    private final String key;

    SearchType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
