/*
 * A bar of four filter tabs, for sort, brand, down payment and monthly payment, each opening a
 * drop-down list through PopupUtil.showInDrop. Every list highlights the row whose position equals
 * a static index. A tap stores that position, passes the row's SearchWrapper to
 * SearchManager.addParams and posts Event_SearchDetail on EventBus. The four indexes are static,
 * so all FilterBar instances share them; updateFilter resets those whose group has no active
 * parameter, and setBrandId overwrites all four. The sort, down-payment and monthly lists come
 * from SearchManager groups, while brand rows are built from a BrandResponse read from the SPUtil
 * "brand" cache or fetched from WebApi.carbrands.
 */
package io.dcloud.yphc.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import io.dcloud.yphc.R;
import io.dcloud.yphc.adapter.MyCommonAdapter;
import io.dcloud.yphc.helper.SearchType;
import io.dcloud.yphc.helper.SearchWrapper;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.manager.SearchManager;
import io.dcloud.yphc.response.BrandResponse;
import io.dcloud.yphc.support.lib.event.Event_SearchDetail;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.PopupUtil;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.WebApi;
import io.dcloud.yphc.view.SupportPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FilterBar extends SuperLayout {
    /**
     * Tab labels that updateFilter fills with the text of the active SearchWrapper of each type.
     */
    TextView tv_sort;
    TextView tv_brand;
    TextView tv_downpayment;
    TextView tv_monthlypayment;
    /**
     * Tappable tab containers; initView attaches the click handlers to these, not to the labels.
     */
    private LinearLayout ll_sort;
    private LinearLayout ll_brand;
    private LinearLayout ll_downpayment;
    private LinearLayout ll_monthlypayment;
    private ImageView arrow_sort;
    private ImageView arrow_brand;
    private ImageView arrow_downpayment;
    private ImageView arrow_monthlypayment;
    /**
     * Row positions highlighted in each popup. Being static, they are shared by every FilterBar
     * and outlive a single view. Position 0 is the first row, which in the brand list is the "全部"
     * entry.
     */
    static int sortIndex = 0;
    static int brandIndex = 0;
    static int downpaymentIndex = 0;
    static int monthlypaymentIndex = 0;

    private static List<TextView> tv_list = new ArrayList<>();

    /**
     * Copies the text of each active SearchManager parameter onto the matching tab label, and
     * ignores any other SearchType. Groups with no parameter get their index reset to 0, but their
     * label is not touched here and keeps its previous text. For example, a list holding only a
     * CarBrand wrapper updates tv_brand and resets sortIndex, downpaymentIndex and
     * monthlypaymentIndex to 0, while brandIndex keeps its value.
     */
    public void updateFilter() {
        List<SearchWrapper> list = SearchManager.getAllParams();
        boolean hasSelectedSort =   false;
        boolean hasSelectedBrand =   false;
        boolean downPayment =   false;
        boolean monthlyPayment =   false;
        // If two wrappers of the same type are present, the later one's text is the one left on
        // the label.
        for (SearchWrapper item : list) {
             switch (item.getType()){
                 case Sort:
                     hasSelectedSort = true;
                     tv_sort.setText(item.getText());
                     break;
                 case CarBrand:
                     hasSelectedBrand = true;
                     tv_brand.setText(item.getText());
                     break;
                 case DownPayment:
                     downPayment =true;
                     tv_downpayment.setText(item.getText());
                     break;
                 case MonthlyPayment:
                     monthlyPayment =true;
                     tv_monthlypayment.setText(item.getText());
                     break;
             }

        }
        if(!hasSelectedSort){
            sortIndex = 0;
        }
        if(!downPayment){
            downpaymentIndex = 0;
        }
        if(!hasSelectedBrand){
            brandIndex = 0;
        }
        if(!monthlyPayment){
            monthlypaymentIndex = 0;
        }

    }

    public FilterBar(Context context) {
        super(context);
    }

    public FilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Layout resource holding the views that initView looks up by id.
     */
    @Override
    protected int setLayoutId() {
        return R.layout.view_filterbar;
    }

    /**
     * Binds the labels and containers and gives each container the handler that opens its popup.
     */
    @Override
    protected void initView() {
        tv_downpayment = (TextView) findViewById(R.id.tv_downpayment);
        tv_monthlypayment = (TextView) findViewById(R.id.tv_monthlypayment);
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        ll_sort = (LinearLayout) findViewById(R.id.ll_sort);
        ll_brand = (LinearLayout) findViewById(R.id.ll_brand);
        ll_downpayment = (LinearLayout) findViewById(R.id.ll_downpayment);
        ll_monthlypayment = (LinearLayout) findViewById(R.id.ll_monthlypayment);
        ll_brand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cached brand JSON defaults to "" when nothing is saved, which sends
                // clickBrand down the network-only path.
                String brand = SPUtil.getInstance().get("brand", "");
                clickBrand(view, brand);

            }
        });
        ll_downpayment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickdownpayment(view);
            }
        });
        ll_monthlypayment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickmonthlypayment(v);
            }
        });
        ll_sort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                clickSort(v);
            }
        });
    }

    /**
     * Opens the monthly-payment list under the tapped tab, with rows from the MonthlyPayment
     * group. The cast means the view must live in an Activity context, or it throws
     * ClassCastException.
     */
    private void clickmonthlypayment(View view) {
        PopupUtil.showInDrop((Activity) getContext(), R.layout.popup_sort, view, new PopupUtil.ShowSupportListener() {
            @Override
            public void onShow(View view, final SupportPopupWindow popupWindow) {
                ListView lvSort = (ListView) view.findViewById(R.id.lv_sort);
                MyCommonAdapter<SearchWrapper> adapter = new MyCommonAdapter<SearchWrapper>(getContext(), R.layout.item_moresort) {
                    @Override
                    public void setItemView(MyViewHolder viewHolder, final SearchWrapper item, final int position) {
                        final TextView tvSort = viewHolder.getView(R.id.tv_sort);
                        tvSort.setText(item.getText());
                        // Both branches set a color, so a row view reused for another position
                        // never keeps a stale highlight.
                        if (position == monthlypaymentIndex) {
                            tvSort.setTextColor(0xfff4622e);
                        } else {
                            tvSort.setTextColor(0xff393939);
                        }
                        tvSort.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the tapped row is recolored, because the popup is dismissed
                                // right away and the other rows are never redrawn.
                                monthlypaymentIndex = position;
                                ((TextView) v).setTextColor(0xfff4622e);
                                popupWindow.dismiss();
                                SearchManager.addParams(item);
                                EventBus.getDefault().post(new Event_SearchDetail());
                            }
                        });
                    }
                };
                lvSort.setAdapter(adapter);
                // A null group is treated as empty by the loop bound below.
                final List<SearchWrapper> sortData = SearchManager.getGroupList(SearchType.MonthlyPayment);
                SearchWrapper monthlyPayment = SearchManager.getWrapper(SearchType.MonthlyPayment);
                // Re-syncs the index to the current selection by comparing text. There is no
                // break, so the last match wins, and with no match the previous index stays. For
                // example, if the active wrapper's text equals that of row 2, the index becomes 2
                // and row 2 binds highlighted.
                if (monthlyPayment != null) {
                    for (int i = 0; i < (sortData == null ? 0 : sortData.size()); i++) {
                        SearchWrapper item = sortData.get(i);
                        if (TextUtils.equals(item.getText(), monthlyPayment.getText())) {
                            monthlypaymentIndex = i;
                        }
                    }
                }
                // The index is resolved before setData hands the rows to the adapter, so the binds
                // see the updated value.
                adapter.setData(sortData);


                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
            }
        }, false, 0);
    }

    /**
     * Down-payment menu; same flow as monthly payment over the DownPayment group and
     * downpaymentIndex.
     */
    private void clickdownpayment(View view) {
        PopupUtil.showInDrop((Activity) getContext(), R.layout.popup_sort, view, new PopupUtil.ShowSupportListener() {
            @Override
            public void onShow(View view, final SupportPopupWindow popupWindow) {
                ListView lvSort = (ListView) view.findViewById(R.id.lv_sort);
                MyCommonAdapter<SearchWrapper> adapter = new MyCommonAdapter<SearchWrapper>(getContext(), R.layout.item_moresort) {
                    @Override
                    public void setItemView(MyViewHolder viewHolder, final SearchWrapper item, final int position) {
                        final TextView tvSort = viewHolder.getView(R.id.tv_sort);
                        tvSort.setText(item.getText());
                        if (position == downpaymentIndex) {
                            tvSort.setTextColor(0xfff4622e);
                        } else {
                            tvSort.setTextColor(0xff393939);
                        }
                        tvSort.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The same store, recolor, dismiss, addParams and post steps as
                                // the monthly menu, but on downpaymentIndex.
                                downpaymentIndex = position;
                                ((TextView) v).setTextColor(0xfff4622e);
                                popupWindow.dismiss();
                                SearchManager.addParams(item);
                                EventBus.getDefault().post(new Event_SearchDetail());
                            }
                        });
                    }
                };
                lvSort.setAdapter(adapter);
                final List<SearchWrapper> sortData = SearchManager.getGroupList(SearchType.DownPayment);
                SearchWrapper downPayment = SearchManager.getWrapper(SearchType.DownPayment);
                // Matches the active DownPayment wrapper by text, so the last equal row wins and
                // no match keeps the old index.
                if (downPayment != null) {
                    for (int i = 0; i < (sortData == null ? 0 : sortData.size()); i++) {
                        SearchWrapper item = sortData.get(i);
                        if (TextUtils.equals(item.getText(), downPayment.getText())) {
                            downpaymentIndex = i;
                        }
                    }
                }
                adapter.setData(sortData);


                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
            }
        }, false, 0);
    }

    /**
     * With cached JSON, the popup opens at once from the cache when its errcode is 0. A background
     * request then only rewrites the SPUtil cache for later clicks, and only with a reply whose
     * errcode is 0; the open popup is not updated.
     * With no cache, the popup waits for the request and opens only when errcode is 0. Request
     * failures are ignored in both paths.
     */
    private void clickBrand(final View view, String brandJson) {
        final BrandResponse localBrandResponse;
        // TextUtils.isEmpty treats both null and "" as no cache.
        if (!TextUtils.isEmpty(brandJson)) {
            localBrandResponse =
                    JSON.parseObject(brandJson, BrandResponse.class);
            if (localBrandResponse.getErrcode() == 0) {
                showpouwindow(localBrandResponse, view);
            }
            HttpManager.loadformGet(WebApi.carbrands, getContext(), null, new OkHttpUtil.HttpCallBack() {
                @Override
                public void onFailure(String error) {

                }

                @Override
                public void onSuccss(String json) {
                    final BrandResponse brandResponse = JSON.parseObject(json, BrandResponse.class);
                    if (brandResponse.getErrcode() == 0) {
                        // The raw JSON is cached, so the next click parses it and opens the popup
                        // before any request completes.
                        SPUtil.getInstance().put("brand", json);
                    } else {
                        // A non-zero errcode shows the server's errmsg as a toast and leaves the
                        // cache unchanged.
                        ToastUtil.showToastSafe(brandResponse.getErrmsg());

                    }
                }
            });
        } else {
            // No cache exists yet, so the popup depends on this request succeeding.
            HttpManager.loadformGet(WebApi.carbrands, getContext(), null, new OkHttpUtil.HttpCallBack() {
                @Override
                public void onFailure(String error) {

                }

                @Override
                public void onSuccss(String json) {
                    final BrandResponse brandResponse = JSON.parseObject(json, BrandResponse.class);
                    if (brandResponse.getErrcode() == 0) {
                        SPUtil.getInstance().put("brand", json);
                        showpouwindow(brandResponse, view);
                    } else {
                        ToastUtil.showToastSafe(brandResponse.getErrmsg());

                    }
                }
            });
        }
    }

    /**
     * Builds the brand rows as a leading "全部" entry with an empty id, then one CarBrand wrapper
     * per DataBean, carrying its id as a string and its Chinese name as the text. Every brand
     * therefore sits one row below its data index: with 3 brands there are 4 rows, and the second
     * brand is row 2.
     */
    private void showpouwindow(final BrandResponse brandResponse, View view) {
        PopupUtil.showInDrop((Activity) getContext(), R.layout.popup_sort, view, new PopupUtil.ShowSupportListener() {
            @Override
            public void onShow(View view, final SupportPopupWindow popupWindow) {
                ListView lvSort = (ListView) view.findViewById(R.id.lv_sort);
                MyCommonAdapter<SearchWrapper> adapter = new MyCommonAdapter<SearchWrapper>(getContext(), R.layout.item_moresort) {
                    @Override
                    public void setItemView(MyViewHolder viewHolder, final SearchWrapper item, final int position) {
                        final TextView tvSort = viewHolder.getView(R.id.tv_sort);
                        tvSort.setText(item.getText());
                        if (position == brandIndex) {
                            tvSort.setTextColor(0xfff4622e);
                        } else {
                            tvSort.setTextColor(0xff393939);
                        }
                        tvSort.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // brandIndex counts the leading "全部" row, so it is a row position,
                                // not a data index.
                                brandIndex = position;
                                ((TextView) v).setTextColor(0xfff4622e);
                                popupWindow.dismiss();
                                SearchManager.addParams(item);
                                EventBus.getDefault().post(new Event_SearchDetail());
                            }
                        });
                    }
                };
                lvSort.setAdapter(adapter);
                final List<BrandResponse.DataBean> list = brandResponse.getData();
                List<SearchWrapper> sortData = new ArrayList<>();
                sortData.add(new SearchWrapper(SearchType.CarBrand, "", "全部"));
                for (int i = 0; i < list.size(); i++) {
                    sortData.add(new SearchWrapper(SearchType.CarBrand,
                            String.valueOf(list.get(i).getId()), list.get(i).getChineseName()));
                }
                // Matching is by text, so an active wrapper whose text is "全部" selects row 0.
                SearchWrapper carBrand = SearchManager.getWrapper(SearchType.CarBrand);

                if (carBrand != null) {
                    for (int i = 0; i < sortData.size(); i++) {
                        SearchWrapper item = sortData.get(i);
                        if (TextUtils.equals(item.getText(), carBrand.getText())) {
                            brandIndex = i;
                        }
                    }
                }
                adapter.setData(sortData);


                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
            }
        }, false, 0);
    }

    /**
     * Overwrites all four shared indexes at once. The first argument becomes brandIndex and is
     * compared with brand popup row positions, where 0 is "全部". Opening a popup can still replace
     * an index when SearchManager holds an active parameter whose text matches a row.
     */
    public static void setBrandId(int brandId, int sortIndex, int downpaymentIndex,
                                  int monthlypaymentIndex) {
        brandIndex = brandId;
        FilterBar.sortIndex = sortIndex;
        FilterBar.downpaymentIndex = downpaymentIndex;
        FilterBar.monthlypaymentIndex = monthlypaymentIndex;
    }


    /**
     * 点击综合排序
     *
     * @param view
     */
    private void clickSort(View view) {
        // Opens the sort list under the tapped tab, with rows from SearchManager's Sort group. It
        // follows the same highlight, text matching and tap flow as the payment menus, on
        // sortIndex.
        PopupUtil.showInDrop((Activity) getContext(), R.layout.popup_sort, view, new PopupUtil.ShowSupportListener() {
            @Override
            public void onShow(View view, final SupportPopupWindow popupWindow) {
                ListView lvSort = (ListView) view.findViewById(R.id.lv_sort);
                MyCommonAdapter<SearchWrapper> adapter = new MyCommonAdapter<SearchWrapper>(getContext(), R.layout.item_moresort) {
                    @Override
                    public void setItemView(MyViewHolder viewHolder, final SearchWrapper item, final int position) {
                        final TextView tvSort = viewHolder.getView(R.id.tv_sort);
                        tvSort.setText(item.getText());
                        if (position == sortIndex) {
                            tvSort.setTextColor(0xfff4622e);
                        } else {
                            tvSort.setTextColor(0xff393939);
                        }
                        tvSort.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap stores the row position, adds its wrapper to SearchManager
                                // and posts Event_SearchDetail after the popup is dismissed.
                                sortIndex = position;
                                ((TextView) v).setTextColor(0xfff4622e);
                                popupWindow.dismiss();
                                SearchManager.addParams(item);
                                EventBus.getDefault().post(new Event_SearchDetail());
                            }
                        });
                    }
                };
                lvSort.setAdapter(adapter);
                final List<SearchWrapper> sortData = SearchManager.getGroupList(SearchType.Sort);
                SearchWrapper sort = SearchManager.getWrapper(SearchType.Sort);
                // With no active Sort parameter, sortIndex keeps its earlier value, which
                // updateFilter may have reset to 0.
                if (sort != null) {
                    for (int i = 0; i < (sortData == null ? 0 : sortData.size()); i++) {
                        SearchWrapper item = sortData.get(i);
                        if (TextUtils.equals(item.getText(), sort.getText())) {
                            sortIndex = i;
                        }
                    }
                }
                adapter.setData(sortData);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
            }
        }, false, 0);
    }
}
