/*
 * Holds car-search filter state in static fields shared across the app. The fixed option lists for
 * sort, monthly payment and down payment are filled once in the static block and returned by
 * getGroupList. The chosen filters live in one list, with one entry per SearchType kept by
 * addParams. generateRequestParams turns them into the query map HttpManager sends, expanding
 * payment choices into min and max bounds.
 */
package io.dcloud.yphc.manager;

import io.dcloud.yphc.helper.SearchType;
import io.dcloud.yphc.helper.SearchWrapper;
import io.dcloud.yphc.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchManager {

    private static boolean isChanged = true;
    /**
     * Active filters, at most one per SearchType when added through addParams; getAllParams
     * returns this live list, so changes made by callers affect every later request.
     */
    private static List<SearchWrapper> list;
    public static List<SearchWrapper> downPaymentList;
    public static List<SearchWrapper> brandList;
    public static List<SearchWrapper> sortList;
    public static List<SearchWrapper> monthlyPaymentList;

    static {
        list = new ArrayList<>();
        downPaymentList = new ArrayList<>();
        brandList = new ArrayList<>();
        sortList = new ArrayList<>();
        monthlyPaymentList = new ArrayList<>();
        //排序
        sortList.add(new SearchWrapper(SearchType.Sort, "0", "默认"));
        sortList.add(new SearchWrapper(SearchType.Sort, "1", "首付最低"));
        sortList.add(new SearchWrapper(SearchType.Sort, "2", "首付最高"));
        sortList.add(new SearchWrapper(SearchType.Sort, "3", "月供最低"));
        sortList.add(new SearchWrapper(SearchType.Sort, "4", "月供最高"));

        //月供
        monthlyPaymentList.add(new SearchWrapper(SearchType.MonthlyPayment, "0", "全部"));
        monthlyPaymentList.add(new SearchWrapper(SearchType.MonthlyPayment, "1", "2000元以内"));
        monthlyPaymentList.add(new SearchWrapper(SearchType.MonthlyPayment, "2", "2000-3000元"));
        monthlyPaymentList.add(new SearchWrapper(SearchType.MonthlyPayment, "3", "3000-4000元"));
        monthlyPaymentList.add(new SearchWrapper(SearchType.MonthlyPayment, "4", "4000-5000元"));
        monthlyPaymentList.add(new SearchWrapper(SearchType.MonthlyPayment, "5", "5000以上"));

        //首付
        downPaymentList.add(new SearchWrapper(SearchType.DownPayment, "0", "全部"));
        downPaymentList.add(new SearchWrapper(SearchType.DownPayment, "1", "1万以内"));
        downPaymentList.add(new SearchWrapper(SearchType.DownPayment, "2", "1-2万"));
        downPaymentList.add(new SearchWrapper(SearchType.DownPayment, "3", "2-3万"));
        downPaymentList.add(new SearchWrapper(SearchType.DownPayment, "4", "3-4万"));
        downPaymentList.add(new SearchWrapper(SearchType.DownPayment, "5", "4-5万"));
        downPaymentList.add(new SearchWrapper(SearchType.DownPayment, "6", "5万以上"));
    }

    public static List<SearchWrapper> getAllParams() {
        return list;
    }

    public static SearchWrapper getWrapper(SearchType searchType) {
        // Linear scan returning the first filter of the given type, or null when none is active.
        for (SearchWrapper wrapper : list) {
            if (wrapper.getType() == searchType) {
                return wrapper;
            }
        }
        return null;
    }

    public static void addParams(SearchWrapper params) {
        // Removing the old filter of the same type first keeps one entry per type; the new one
        // goes to the end of the list.
        SearchWrapper wrapper = getWrapper(params.getType());
        if (wrapper != null) {
            list.remove(wrapper);
        }
        list.add(params);
    }

    public static void removeParams(SearchWrapper params) {
        if (params != null) {
            list.remove(params);
        }
    }

    public static void removealParams() {
        list.clear();
    }

    public static Map<String, String> generateRequestParams(String pageSize) {
        // cityId defaults to the empty string when SPUtil has none stored, and is always sent.
        String cityId = SPUtil.getInstance().get("cityId", "");
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", pageSize);
        params.put("cityId", cityId);
        // Filters are matched by key, not SearchType. downPayment and monthlyPayment become
        // numeric bounds and every other key is copied as is, so a later entry with the same key
        // overwrites an earlier one.
        for (int i = 0; i < list.size(); i++) {
            SearchWrapper item = list.get(i);
            if (item.getKey().equals("downPayment")) {
                setDownPayMent(item, params);
            } else if (item.getKey().equals("monthlyPayment")) {
                setMonthlyPayment(item, params);
            } else {
                params.put(item.getKey(), item.getValue());
            }
        }
        return params;
    }

    private static void setMonthlyPayment(SearchWrapper item, Map<String, String> params) {
        // Code 0 adds nothing, 1 gives only a maximum, and 2 to 4 give both bounds. Any other code
        // gives only a minimum of 5000; for example, code 3 puts minMonthlyPayment 3000 and
        // maxMonthlyPayment 4000.
        if (!item.getValue().equals("0")) {
            if (item.getValue().equals("1")) {
                params.put("maxMonthlyPayment", "2000");
            } else if (item.getValue().equals("2")) {
                params.put("minMonthlyPayment", "2000");
                params.put("maxMonthlyPayment", "3000");
            } else if (item.getValue().equals("3")) {
                params.put("minMonthlyPayment", "3000");
                params.put("maxMonthlyPayment", "4000");
            } else if (item.getValue().equals("4")) {
                params.put("minMonthlyPayment", "4000");
                params.put("maxMonthlyPayment", "5000");
            } else {
                params.put("minMonthlyPayment", "5000");
            }
        }
    }

    private static void setDownPayMent(SearchWrapper item, Map<String, String> params) {
        // Same scheme in steps of 10000: code 1 puts only maxDownPayment 10000, code 5 puts 40000
        // to 50000, and any code outside 0 to 5 puts only minDownPayment 50000.
        if (!item.getValue().equals("0")) {
            if (item.getValue().equals("1")) {
                params.put("maxDownPayment", "10000");
            } else if (item.getValue().equals("2")) {
                params.put("minDownPayment", "10000");
                params.put("maxDownPayment", "20000");
            } else if (item.getValue().equals("3")) {
                params.put("minDownPayment", "20000");
                params.put("maxDownPayment", "30000");
            } else if (item.getValue().equals("4")) {
                params.put("minDownPayment", "30000");
                params.put("maxDownPayment", "40000");
            } else if (item.getValue().equals("5")) {
                params.put("minDownPayment", "40000");
                params.put("maxDownPayment", "50000");
            } else {
                params.put("minDownPayment", "50000");
            }
        }
    }


    public static Map<String, String> generateRequestParamsOnlyCount() {
        Map<String, String> params = new HashMap<>();
        // Unlike generateRequestParams, this fixes pageSize at 20, sends no cityId and copies
        // every filter's raw key and value, payment codes included.
        params.put("pageSize", "20");
        for (int i = 0; i < list.size(); i++) {
            SearchWrapper item = list.get(i);
            params.put(item.getKey(), item.getValue());
        }
        return params;
    }

    public static List<SearchWrapper> getGroupList(SearchType type) {
        List<SearchWrapper> dataSource = null;
        // Types without an option list here leave dataSource null, so callers get null back.
        switch (type) {
            case Sort:
                dataSource = sortList;
                break;
            case MonthlyPayment:
                dataSource = monthlyPaymentList;
                break;
            case DownPayment:
                dataSource = downPaymentList;
                break;
        }
        return dataSource;
    }


}
