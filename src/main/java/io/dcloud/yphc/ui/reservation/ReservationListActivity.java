/*
 * Shows the user's reservations as a paged list with pull down to refresh and pull up to load
 * more, each row offering a call to the shop and a map of its location. loaddata sets pageNo by
 * load type and requests that page; a reply with errcode 0 goes to processData, which replaces
 * list on fresh loads and appends to it on load more, while the error paths restore pageNo. list,
 * pageNo and adapter are shared by these steps. An empty first page shows ll_no_reservation, whose
 * button resets the search filters, posts Event_SearchDetail and closes the screen.
 */
package io.dcloud.yphc.ui.reservation;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.dcloud.yphc.R;
import io.dcloud.yphc.adapter.MyCommonAdapter;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.helper.LoadType;
import io.dcloud.yphc.helper.SearchType;
import io.dcloud.yphc.helper.SearchWrapper;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.manager.ImagePresenter;
import io.dcloud.yphc.manager.SearchManager;
import io.dcloud.yphc.response.ReservationsListResponse;
import io.dcloud.yphc.support.lib.event.Event_SearchDetail;
import io.dcloud.yphc.ui.map.MapActivity;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.PopupUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.WebApi;
import io.dcloud.yphc.view.library.PullToRefreshBase;
import io.dcloud.yphc.view.library.PullToRefreshListView;
import io.dcloud.yphc.widget.FilterBar;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ReservationListActivity extends BaseActivity {

    LinearLayout ll_left;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.ll_no_reservation)
    LinearLayout ll_no_reservation;
    private MyCommonAdapter adapter;
    private RxPermissions rxPermissions;
    String phoneNumber;
    TextView tv_to_reserve;
    TextView tv_top;
    /**
     * Sent with every request. pageNo starts at 0 and rises by one per load more. A load that
     * fails, is refused or brings an empty page puts it back, so the next load more asks that page
     * again.
     */
    int pageSize = 15;
    int pageNo = 0;

    @Bind(R.id.lv_config)
    PullToRefreshListView lvConfig;
    List<ReservationsListResponse.DataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reservationlist);
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop,this);
        StatusBarUtils.StatusBarLightMode(this);
        // Clearing the window background leaves the layout as the only thing drawn behind the
        // content.
        getWindow().setBackgroundDrawable(null);
        tv_top=(TextView) findViewById(R.id.tv_top);
        rxPermissions = new RxPermissions(this);
         tv_to_reserve = (TextView) findViewById(R.id.tv_to_reserve);
        tv_to_reserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    //跳到列表页，并且默认排序筛选条件
                FilterBar.setBrandId(0,0,0,0);
                // The four SearchWrapper entries reset sort, brand, down payment and monthly
                // payment; they are added before the event is posted, so they are already in place
                // when it goes out, and the screen closes afterwards.
                SearchManager.addParams(new SearchWrapper(SearchType.Sort, "0", "默认"));
                SearchManager.addParams(new SearchWrapper(SearchType.CarBrand,"","品牌"));
                SearchManager.addParams(new SearchWrapper(SearchType.DownPayment, "0", "首付"));
                SearchManager.addParams(new SearchWrapper(SearchType.MonthlyPayment, "0", "月供"));
                EventBus.getDefault().post(new Event_SearchDetail());
                finish();
            }
        });
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // BOTH enables both pull directions: pulling down calls Refresh and pulling up calls
        // LoadMore, neither of which shows the loading dialog.
        lvConfig.setMode(PullToRefreshBase.Mode.BOTH);
        lvConfig.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loaddata(LoadType.Refresh);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loaddata(LoadType.LoadMore);
            }

        });

        // Used by the row binder to show the guide price with exactly two decimals.
        DecimalFormat decimalFormat=new DecimalFormat("0.00");

        loaddata(LoadType.Dialog);
        adapter = new MyCommonAdapter<ReservationsListResponse.DataBean>(BaseApplication.getInstance(),R.layout.item_reservation) {
            @Override
            public void setItemView(MyViewHolder viewHolder, final ReservationsListResponse.DataBean item , int position) {
                ImageView iv_imgae = viewHolder.getView(R.id.iv_imgae);
                TextView tv_name = viewHolder.getView(R.id.tv_name);
                TextView tv_other_info = viewHolder.getView(R.id.tv_other_info);
                TextView tv_guidePrice = viewHolder.getView(R.id.tv_guidePrice);
                TextView tv_shop_name = viewHolder.getView(R.id.tv_shop_name);
                TextView tv_shop_address = viewHolder.getView(R.id.tv_shop_address);
                LinearLayout ll_call = viewHolder.getView(R.id.ll_call);
                LinearLayout ll_map = viewHolder.getView(R.id.ll_map);
                ImagePresenter.display(ReservationListActivity.this,item.getCarImgUrl(),iv_imgae);
                //存储电话号码
                phoneNumber = item.getShopTel();

                tv_name.setText(item.getCarBrand());
                // The guide price must be integer text, since Integer.valueOf throws otherwise,
                // and it is shown in units of ten thousand. For example, "158800" becomes
                // 158800/10000.0 = 15.88, formatted as "15.88" and followed by 万.
                tv_guidePrice.setText("厂商指导价: "+decimalFormat.format(Integer.valueOf(item.getGuidePrice())/10000.0)+"万");
                tv_other_info.setText(item.getCarTypeName());

                tv_shop_name.setText(item.getShopName());
                tv_shop_address.setText(item.getShopAddress());
                // Listeners are set again on every bind, so a reused row's buttons act on the item
                // it currently shows.
                ll_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //拨打当前条目的门店电话
                        phoneNumber = item.getShopTel();
                        // The request prompts the user only if the permission is not yet granted
                        // and emits true when it is granted.
                        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean){
                                    //如果权限开启
                                    // The tapped row's own number: phoneNumber may have been
                                    // overwritten by rows bound while the request was pending.
                                    if (item.getShopTel()!=null){
                                        // ACTION_CALL dials without a confirmation screen and
                                        // needs CALL_PHONE, so the grant is checked once more just
                                        // before startActivity.
                                        Intent intentphone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+item.getShopTel()));
                                        //启动
                                        if (ActivityCompat.checkSelfPermission(ReservationListActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                            startActivity(intentphone);
                                        }
                                    }

                                }else {
                                    PopupUtil.showPermissionPop("请去设置中允许优品出行获得拨打电话的权限，否则该功能无法使用",ReservationListActivity.this);
                                }
                            }
                        });
                    }
                });

                ll_map.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        locationPermission(item);
                    }
                });
            }
        };
        lvConfig.setAdapter(adapter);
    }

    /**
     * A fresh RxPermissions instance asks for fine and coarse location together, and the result is
     * true only when both are granted. Then MapActivity receives the shop's name and address, with
     * coordX passed as longitude and coordY as latitude; on refusal a popup explains that the
     * permission is needed.
     */
    private void locationPermission(ReservationsListResponse.DataBean item) {
        RxPermissions rxPermissions = new RxPermissions(this);//创建一个权限申请实例
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean){
                    //跳转到地图定位
                    Intent intentmap = new Intent(ReservationListActivity.this, MapActivity.class);
                    intentmap.putExtra("name",item.getShopName());
                    intentmap.putExtra("address", item.getShopAddress());
                    intentmap.putExtra("longitude", item.getCoordX());
                    intentmap.putExtra("latitude", item.getCoordY());
                    startActivity(intentmap);
                }else {
                    PopupUtil.showPermissionPop("请去设置中允许获得定位权限,否则某些功能可能无法使用",ReservationListActivity.this);
                }
            }
        });
    }

    /**
     * lastPageNo is taken before the switch so each error path can put pageNo back. For example,
     * with pageNo at 2 a LoadMore asks for page 3; if it fails, pageNo returns to 2. Nothing,
     * Dialog and Refresh all start again from page 0.
     */
    private void loaddata(final LoadType loadType) {
        // Pull loads show the list's own pull indicator, so only other load types open the loading
        // dialog.
        if (loadType != LoadType.Refresh && loadType != LoadType.LoadMore) {//除下拉刷新和上拉加载加载框，其他的都加
            showWithNoTexttDialog();
        }

        final int lastPageNo = pageNo;
        switch (loadType) {
            case Nothing:
                pageNo = 0;
                break;
            case Dialog:
                pageNo = 0;
                break;
            case Refresh:
                pageNo = 0;
                break;
            case LoadMore:
                pageNo += 1;
                break;
            default:
                break;
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNo", String.valueOf(pageNo));
        HttpManager.loadformGet(WebApi.reservations, this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialog();
                ReservationsListResponse reservationsListResponse = JSON.parseObject(json, ReservationsListResponse.class);
                // errcode is numeric here. Only 0 reaches processData; anything else shows errmsg
                // and ends the pull animation.
                if (reservationsListResponse.getErrcode() == 0) {
                    processData(loadType, reservationsListResponse);
                } else {
                    pageNo = lastPageNo;
                    ToastUtil.showToastSafe(reservationsListResponse.getErrmsg());
                    // onRefreshComplete is called on every outcome so the pull indicator never
                    // stays spinning.
                    lvConfig.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(String error) {
                dismissDialogNow();
                pageNo = lastPageNo;
                // On failure no message is shown; the dialog closes and the page number is
                // restored.
                lvConfig.onRefreshComplete();
            }
        });
    }

    /**
     * Fresh loads replace the list and choose between the list and the empty panel; load more
     * appends.
     */
    private void processData(LoadType loadType, ReservationsListResponse reservationsListResponse) {
        switch (loadType) {
            case Nothing:
            case Dialog:
            case Refresh:
                // list becomes the response's own list, so later pages are appended straight into
                // it. A response without a list counts as an empty one.
                list = reservationsListResponse.getData() != null ? reservationsListResponse.getData() : new ArrayList<ReservationsListResponse.DataBean>();
                if (list.size()> 0) {
                    //如果有预约，就隐藏到达预约按钮
                   tv_top.setText("预约洽谈");
                    ll_no_reservation.setVisibility(View.GONE);
                    lvConfig.setVisibility(View.VISIBLE);
                } else {
                    //否则，就显示出来
                    tv_top.setText("我的预约");
                    ll_no_reservation.setVisibility(View.VISIBLE);
                    lvConfig.setVisibility(View.GONE);

                }
                // The adapter receives the same list object, so pages appended later with addAll
                // go into the adapter's data, and setData is called again to refresh the rows.
                adapter.setData(list);
                lvConfig.onRefreshComplete();
                break;
            case LoadMore:
                if (list == null) {
                    return;
                }
                // A null or empty page only shows "no more data" and steps pageNo back; the list
                // is left unchanged.
                if (reservationsListResponse.getData() == null || reservationsListResponse.getData().size() <= 0) {
                    // This undoes the increment made in loaddata. For example, after page 0 loads,
                    // a LoadMore asks for page 1; if it is empty, pageNo returns to 0 and the next
                    // LoadMore asks for page 1 again.
                    pageNo--;
                    ToastUtil.showToastSafe("已无更多数据");
                } else {
                    list.addAll(reservationsListResponse.getData());
                    adapter.setData(list);
                }
                lvConfig.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * After unbind, rlTop, ll_no_reservation and lvConfig are null, as set by the generated
     * ViewBinder.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
