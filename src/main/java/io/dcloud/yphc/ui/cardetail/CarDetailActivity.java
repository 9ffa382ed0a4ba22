/*
 * Shows one car type's detail page inside a single pull-to-refresh list: a banner and summary
 * header, a list of financing plans, and footers for shops, car info and purchase info. onCreate
 * reads the car type id from the intent, initView builds the holders and list, and loadcartype
 * then starts a chain that loads the detail, then the plans, then the shops, each callback filling
 * views that initView created. A tab strip stays in step with the list: scrolling picks the tab
 * from the first visible position, and tapping a tab jumps to the matching position, both using
 * offsets that depend on how many plans were loaded. Other buttons place calls behind a runtime
 * permission, open the map, store list, reservation or login screens, toggle the favorite state on
 * the server, and share the page through ShareUtil on a background thread.
 */
package io.dcloud.yphc.ui.cardetail;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.dcloud.yphc.R;
import io.dcloud.yphc.action.SingleCall;
import io.dcloud.yphc.adapter.FanganAdapter;
import io.dcloud.yphc.adapter.ImagePagerAdapter;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.manager.ImagePresenter;
import io.dcloud.yphc.response.CarTypeResponse;
import io.dcloud.yphc.response.ConfigBean;
import io.dcloud.yphc.response.FinancingPlansResponse;
import io.dcloud.yphc.response.ShopResponse;
import io.dcloud.yphc.support.lib.event.EventLogin;
import io.dcloud.yphc.support.lib.event.Event_unfavoriate;
import io.dcloud.yphc.ui.MainActivity;
import io.dcloud.yphc.ui.experiencestore.ExperienceStoreActivity;
import io.dcloud.yphc.ui.image.ImagePagerActivity;
import io.dcloud.yphc.ui.login.LoginActivity;
import io.dcloud.yphc.ui.map.MapActivity;
import io.dcloud.yphc.ui.reservation.ReservationActivity;
import io.dcloud.yphc.utils.DebugLog;
import io.dcloud.yphc.utils.DensityUtil;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.PopupUtil;
import io.dcloud.yphc.utils.ResourceTool;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.ShareUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.Tools;
import io.dcloud.yphc.utils.WebApi;
import io.dcloud.yphc.view.CycleView;
import io.dcloud.yphc.view.library.PullToRefreshBase;
import io.dcloud.yphc.view.library.PullToRefreshListView;
import io.dcloud.yphc.widget.ShareDialog;
import io.dcloud.yphc.widget.SheetDialog;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the share dialog's chosen item through itemDidSelected and the image pager adapter's
 * clicks through checkClick.
 */
public class CarDetailActivity extends BaseActivity implements SheetDialog.SheetItemClickListener, ImagePagerAdapter.OnImageViewClickListener {

    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.ll_share)
    LinearLayout llShare;
    @Bind(R.id.ll_top)
    LinearLayout llTop;
    @Bind(R.id.tv_finance_plan)
    TextView tvFinancePlan;
    @Bind(R.id.view3)
    View view3;
    @Bind(R.id.ll_finance_plan)
    LinearLayout llFinancePlan;
    @Bind(R.id.tv_car_info)
    TextView tvCarInfo;
    @Bind(R.id.view1)
    View view1;
    @Bind(R.id.ll_car_info)
    LinearLayout llCarInfo;
    @Bind(R.id.tv_purchase_info)
    TextView tvPurchaseInfo;
    @Bind(R.id.view2)
    View view2;
    @Bind(R.id.ll_purchase_info)
    LinearLayout llPurchaseInfo;
    @Bind(R.id.ll_phone)
    LinearLayout llPhone;
    @Bind(R.id.iv_attention)
    ImageView ivAttention;
    @Bind(R.id.ll_attention)
    LinearLayout llAttention;
    @Bind(R.id.ll_reservation)
    LinearLayout llReservation;
    @Bind(R.id.ll_menu)
    LinearLayout llMenu;
    @Bind(R.id.ll_to_top)
    LinearLayout llToTop;
    @Bind(R.id.rl_button)
    RelativeLayout rlButton;
    @Bind(R.id.lv)
    PullToRefreshListView lv;
    @Bind(R.id.tv_attention)
    TextView tvAttention;
    @Bind(R.id.view)
    View view;
    @Bind(R.id.fr_content)
    FrameLayout frContent;
    /**
     * Favorite state, set from each detail response and flipped locally on every tap of
     * ll_attention before the server call.
     */
    private boolean isCollection = false;
    private ListView listView;
    /**
     * The same URLs as carlist in array form, which is what gets passed to ImagePagerActivity as
     * "piclist".
     */
    private String[] carImgList;
    private List<String> carlist;
    private String imgurl;
    private String name;
    private String brand;
    private int guideprice;
    String tuisong;
    private int cartypeid;
    private String looks;
    /**
     * Flat configuration list: each group's header (type 0) followed by its rows (type 1), handed
     * to the car-info footer.
     */
    private List<ConfigBean> list = new ArrayList<>();
    /**
     * Holds the basic-config group plus the brand row; baseConfig_list_2 is a subList view of at
     * most its first 8 entries.
     */
    private List<ConfigBean> baseConfig_list;
    private List<ConfigBean> baseConfig_list_2 = new ArrayList<>();
    private List<ConfigBean> listcarinfo = new ArrayList<>();
    private List<ConfigBean> listPurchaseInfo = new ArrayList<>();
    /**
     * List position passed by the launching screen, -1 when the extra is absent; it is echoed back
     * in Event_unfavoriate.
     */
    private int position = -1;
    private Holder_head holder_head;
    private Holder_CarInfo holder_carInfo;
    private Holder_AllShops holder_allShops;
    private Holder_FinancePlan holder_financePlan;
    private Holder_PurchaseCar holder_purchaseCar;
    private FrameLayout flLayout;
    private View view_default;
    private CycleView vp_banner;
    private TextView tv_index;
    private ImageView iv_free_first_payment;
    private TextView tv_brand;
    private TextView tv_car_name;
    private TextView tv_car_looks;
    private TextView tv_car_price;
    private LinearLayout ll_tel;
    private LinearLayout ll_all;
    private LinearLayout ll_location;
    private TextView tv_shop_name;
    private TextView tv_shop_address;
    private TextView tv_shop_num;
    @Bind(R.id.ll_tab)
    LinearLayout llTab;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    private FanganAdapter financingAdapter;
    private boolean isRefresh = false;
    /**
     * textViews and views are indexed alike, 0 finance plan, 1 car info, 2 purchase info, and
     * setPosition relies on that order.
     */
    private TextView[] textViews;
    private View[] views;

    /**
     * Plans shown by financingAdapter; its size shifts the list positions of the footers that the
     * tabs jump to.
     */
    private List<FinancingPlansResponse.DataBean> fangan_list = new ArrayList<>();
    private ShareDialog dialog;
    private int screenWidth;
    private int view_financePlan_height;
    private int view_carInfo_height;
    /**
     * Number of banner images, used as the denominator of the "n/size" indicator.
     */
    private int size;
    private String configs;
    private String cityId;
    /**
     * Shops for this car, sorted nearest first by loadcartypeshop; null until that request
     * succeeds.
     */
    private List<ShopResponse.DataBean> listshop;
    private RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects a window feature request once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_detail);
        // Binding has to happen before llTop or any other bound field is used below.
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(llTop, this);
        StatusBarUtils.StatusBarLightMode(this);
        getWindow().setBackgroundDrawable(null);
        // Defaults to 0; the id goes into every request, so a missing extra requests car type 0.
        cartypeid = getIntent().getIntExtra("cartypeid", 0);
        DebugLog.i("cartype", cartypeid + "");
        tuisong = getIntent().getStringExtra("tuisong");
        position = getIntent().getIntExtra("position", -1);
        rxPermissions = new RxPermissions(this);
        // initView must come before loadcartype, because the response callbacks write into the
        // holder views it creates.
        initView();
        loadcartype();
    }

    private void initView() {
        holder_head = new Holder_head(this);
        holder_carInfo = new Holder_CarInfo(this);
        holder_allShops = new Holder_AllShops(this);
        holder_financePlan = new Holder_FinancePlan(this);
        holder_purchaseCar = new Holder_PurchaseCar(this);


        // Only pulling down from the top refreshes; a refresh reloads the whole request chain.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Once set it stays true, so this and every later load skip the blocking dialog
                // and keep the content visible, relying on the pull header instead.
                isRefresh = true;
                loadcartype();
            }
        });
        // A transparent selector means tapping a row shows no highlight.
        Drawable drawable = getResources().getDrawable(R.color.transparent);
        lv.getRefreshableView().setSelector(drawable);

        listView = lv.getRefreshableView();
        // The two headers take positions 0 and 1, so plan rows start at 2; headers and footers are
        // added before setAdapter, which older Android versions require.
        listView.addHeaderView(holder_head.getContentView());
        listView.addHeaderView(holder_financePlan.getContentView());


        financingAdapter = new FanganAdapter(fangan_list, this, this);

        // The footers follow the plan rows in this order: shops, car info, purchase info.
        listView.addFooterView(holder_allShops.getContentView());
        listView.addFooterView(holder_carInfo.getContentView());
        listView.addFooterView(holder_purchaseCar.getContentView());
        lv.setAdapter(financingAdapter);
        textViews = new TextView[]{tvFinancePlan, tvCarInfo, tvPurchaseInfo};
        views = new View[]{view3, view1, view2};
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mCurrentfirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // This is evaluated only when the scroll state changes, for example when a fling
                // settles, not on every scroll frame.
                if (getScrollY() > 0) {
                    rlButton.setVisibility(View.VISIBLE);
                } else {
                    rlButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Worked example with 3 plans: first visible positions 2 to 6 select the finance
                // tab and show the strip, 7 selects car info, 8 selects purchase info, and 0 or 1
                // hide the strip and show the title; any other value leaves both unchanged. These
                // are the same offsets the tab clicks in onViewClicked jump to.
                if (firstVisibleItem >= 2 && firstVisibleItem < fangan_list.size() + 2 + 2) {//固定购车方案类似滑动到L.TOP
                    setPosition(0, 1, 2);
                    llTab.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.GONE);
                } else if (firstVisibleItem == fangan_list.size() + 2 + 2) {
                    setPosition(1, 0, 2);

                } else if (firstVisibleItem == fangan_list.size() + 2 + 3) {
                    setPosition(2, 0, 1);
                } else if (firstVisibleItem == 0 || firstVisibleItem == 1) {
                    llTab.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.VISIBLE);
                }
                // Remembered for getScrollY, which is called from onScrollStateChanged and has no
                // position argument.
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = absListView.getChildAt(0);
                if (null != firstView) {
                    // Stores the height and top of the row at each adapter position while it is
                    // the first visible row; an existing record is reused and its values are
                    // overwritten.
                    ItemRecod itemRecord = recordSp.get(firstVisibleItem);
                    if (null == itemRecord) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();

                    itemRecord.top = firstView.getTop();
                    //记录每个子项高度位置
                    recordSp.append(firstVisibleItem, itemRecord);
                }
            }

            private SparseArray<ItemRecod> recordSp = new SparseArray<ItemRecod>(0);

            // Sums the recorded heights of the rows above the first visible one and subtracts that
            // row's top, which is zero or negative. Example: rows 0 and 1 recorded at 600 and 300
            // px and row 2 first with top -50 give 900 - (-50) = 950.
            private int getScrollY() { //判断Listview滚动距离
                int height = 0;
                try {
                    // A row that was never the first visible one, such as one that setSelection
                    // jumped past, has no record; reading its height throws, and the catch returns
                    // 1, so the list counts as scrolled.
                    for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                        ItemRecod itemRecod = recordSp.get(i);
                        height += itemRecod.height;
                    }
                    ItemRecod itemRecod = recordSp.get(mCurrentfirstVisibleItem);
                    // With no record for the current row, a zero record is used, so only the
                    // heights of the rows above count.
                    if (null == itemRecod) {
                        itemRecod = new ItemRecod();
                    }
                    return height - itemRecod.top;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 1;
            }

            class ItemRecod {
                int height = 0;
                int top = 0;
            }
        });


        View view_allShops = holder_allShops.getContentView();
        holder_financePlan.getContentView();
        View view_head = holder_head.getContentView();
        // Head views are found before setCarImg, which initHolder_head calls at its end.
        initHolder_head(view_head);
        initHolder_AllShops(view_allShops);
    }

    private void initHolder_head(View view) {
        flLayout = (FrameLayout) view.findViewById(R.id.flLayout);
        view_default = view.findViewById(R.id.view_default);

        vp_banner = (CycleView) view.findViewById(R.id.vp_banner);
        tv_index = (TextView) view.findViewById(R.id.tv_index);
        iv_free_first_payment = (ImageView) view.findViewById(R.id.iv_free_first_payment);
        tv_brand = (TextView) view.findViewById(R.id.tv_brand);
        tv_car_name = (TextView) view.findViewById(R.id.tv_car_name);
        tv_car_looks = (TextView) view.findViewById(R.id.tv_car_looks);
        tv_car_price = (TextView) view.findViewById(R.id.tv_car_price);
        // On this first call carlist is still null, so the placeholder shows; loadcartype calls
        // setCarImg again once the image list arrives.
        setCarImg();
    }

    private void setCarImg() {
        screenWidth = DensityUtil.getScreenWidth();
        // Integer division runs before the multiplication: a width of 1080 gives 270 * 2.4 = 648,
        // and 1081 gives the same 648.
        FrameLayout.LayoutParams defaultlayoutParams = new FrameLayout.LayoutParams(screenWidth, (int) (screenWidth / 4 * 2.4));
        view_default.setLayoutParams(defaultlayoutParams);
        // A null or empty list keeps the banner hidden and shows the sized placeholder instead.
        if (carlist != null && carlist.size() > 0) {

            flLayout.setVisibility(View.VISIBLE);
            view_default.setVisibility(View.GONE);
            vp_banner.setVisibility(View.VISIBLE);
            screenWidth = DensityUtil.getScreenWidth();
            FrameLayout.LayoutParams bannerlayoutParams = new FrameLayout.LayoutParams(screenWidth, (int) (screenWidth / 4 * 2.4));
            vp_banner.setLayoutParams(bannerlayoutParams);
            // size must be set before initIndex, whose indicator text uses it.
            size = carlist.size();
            initIndex();
            vp_banner.setImageResources(carlist, new CycleView.CallBack<String>() {
                @Override
                public void displayImage(String item, ImageView imageView) {
                    ImagePresenter.displayCenterCrop(CarDetailActivity.this, item, imageView);
                }

                @Override
                public void onImageClick(String item, View imageView) {
                    try {
                        Intent intent = new Intent(ResourceTool.getContext(), ImagePagerActivity.class);
                        // The whole image array is passed, not the tapped item.
                        intent.putExtra("piclist", carImgList);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPositionChanged(int postion) {
                    setCurrentIndicator(postion);
                }


            });
            // Paired with stopAutoPlay in onDestroy.
            vp_banner.startAutoPlay();
        } else {
            flLayout.setVisibility(View.VISIBLE);
            view_default.setVisibility(View.VISIBLE);
            vp_banner.setVisibility(View.GONE);
        }
    }

    private void initHolder_AllShops(View view) {
        tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
        tv_shop_address = (TextView) view.findViewById(R.id.tv_shop_address);
        ll_tel = (LinearLayout) view.findViewById(R.id.ll_call);
        ll_location = (LinearLayout) view.findViewById(R.id.ll_map);
        ll_all = (LinearLayout) view.findViewById(R.id.ll_all_shops);
        tv_shop_num = (TextView) view.findViewById(R.id.tv_shop_num);
        // All three buttons share financePlanClickListener, which branches on the view id.
        ll_tel.setOnClickListener(financePlanClickListener);
        ll_all.setOnClickListener(financePlanClickListener);
        ll_location.setOnClickListener(financePlanClickListener);
    }

    private void initIndex() {
        setCurrentIndicator(0);
    }

    private void setCurrentIndicator(int index) {
        // index is 0-based: index 0 with 5 images shows "1/5".
        tv_index.setText((index + 1) + "/" + size);
    }

    /**
     * Handles the shop footer's map, call and all-shops buttons; any other id reaches default and
     * does nothing.
     */
    private View.OnClickListener financePlanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_map:
                    locationPermission();
                    break;
                case R.id.ll_call:
                    // The permission result arrives asynchronously; a refusal shows a popup
                    // pointing to settings instead of placing the call.
                    rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                // The nearest of this car's shops, as loadcartypeshop sorted them.
                                // Before that request succeeds, or with no shops, "" is dialled.
                                String phone = listshop != null && listshop.size() > 0 ? listshop.get(0).getTelphone() : "";
                                Intent intentphone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                // Checked again right before ACTION_CALL, which Android refuses
                                // without CALL_PHONE.
                                if (ActivityCompat.checkSelfPermission(CarDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                    startActivity(intentphone);
                            } else {
                                PopupUtil.showPermissionPop("请去设置中允许示例汽车获得拨打电话的权限，否则该功能无法使用", CarDetailActivity.this);
                            }
                        }
                    });
                    break;
                case R.id.ll_all_shops:
                    Intent intent = new Intent(CarDetailActivity.this, ExperienceStoreActivity.class);
                    intent.putExtra("cattype", "cattype");
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    private void locationPermission() {
        // A new local instance is used here rather than the field; the result is true only if both
        // location permissions are granted.
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    Intent intentmap = new Intent(CarDetailActivity.this, MapActivity.class);
                    // The map gets the nearest shop's name, address and coordinates, with coordX
                    // as longitude and coordY as latitude; before the shops load, it opens with
                    // none of these extras.
                    if (listshop != null && listshop.size() > 0) {
                        intentmap.putExtra("name", listshop.get(0).getName());
                        intentmap.putExtra("address", listshop.get(0).getAddress());
                        intentmap.putExtra("longitude", listshop.get(0).getCoordX());
                        intentmap.putExtra("latitude", listshop.get(0).getCoordY());
                    }
                    startActivity(intentmap);
                } else {
                    PopupUtil.showPermissionPop("请去设置中允许获得定位权限,否则某些功能可能无法使用", CarDetailActivity.this);
                }
            }
        });

    }

    @OnClick({R.id.ll_left, R.id.ll_finance_plan, R.id.ll_car_info, R.id.ll_purchase_info, R.id.ll_share, R.id.ll_phone, R.id.ll_attention, R.id.ll_reservation, R.id.ll_to_top})
    public void onViewClicked(View view) {
        // Read on every click; an empty token makes the favorite and reservation buttons open the
        // login screen instead.
        String token = SPUtil.getInstance().get("token", "");
        switch (view.getId()) {
            case R.id.ll_left:
                // When this is the only activity on the stack, MainActivity is started before
                // finishing, so the user lands on the main screen rather than leaving the app.
                if (BaseApplication.getActivityStack().size() == 1) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.ll_finance_plan:
                // Each tab highlights itself and jumps to the position the scroll listener maps
                // back to it: 2, plans + 4 and plans + 5.
                setPosition(0, 1, 2);
                listView.setSelection(2);
                // Set directly here, because the scroll listener updates this button only on
                // scroll state changes.
                rlButton.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_car_info:
                setPosition(1, 0, 2);
                listView.setSelection(fangan_list.size() + 2 + 2);
                rlButton.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_purchase_info:
                setPosition(2, 0, 1);
                listView.setSelection(fangan_list.size() + 2 + 3);
                rlButton.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_share:
                // Created on first use and then reused; this activity receives the chosen item
                // through itemDidSelected.
                if (dialog == null) {
                    dialog = new ShareDialog(this);
                    dialog.setOnItemClickListener(this);
                    dialog.createItems();
                }
                dialog.showDialog();
                break;
            case R.id.ll_phone://"手机号码"
                rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Calls a fixed service number, not a shop's number.
                            Intent intents = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "40000-00000"));
                            if (ActivityCompat.checkSelfPermission(CarDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                startActivity(intents);
                        } else {
                            PopupUtil.showPermissionPop("请去设置中允许示例汽车获得拨打电话的权限，否则该功能无法使用", CarDetailActivity.this);
                        }
                    }
                });
                break;
            case R.id.ll_attention:
                if (TextUtils.isEmpty(token)) {
                    SingleCall.getInstance().addAction(null);
                    startActivity(new Intent(CarDetailActivity.this, LoginActivity.class));
                } else {
                    // loadcaollection flips the state first and then calls the server.
                    loadcaollection();
                }
                break;
            case R.id.ll_reservation:
                if (TextUtils.isEmpty(token)) {
                    SingleCall.getInstance().addAction(null);
                    startActivity(new Intent(CarDetailActivity.this, LoginActivity.class));
                } else {
                    Intent intent1 = new Intent(CarDetailActivity.this, ReservationActivity.class);
                    // These values come from the last successful detail load; before one, the
                    // strings are null and guideprice is 0.
                    intent1.putExtra("imgurl", imgurl);
                    intent1.putExtra("name", name);
                    intent1.putExtra("brand", brand);
                    intent1.putExtra("guideprice", guideprice);
                    intent1.putExtra("cartypeid", cartypeid);
                    intent1.putExtra("looks", looks);
                    startActivity(intent1);
                }
                break;
            case R.id.ll_to_top:
                // Jumps to position 0, resets the tab to finance plan and hides this button again.
                listView.setSelection(0);
                setPosition(0, 1, 2);
                rlButton.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The first argument gets the accent color and a visible underline; the other two get the
     * second color and hidden underlines. Each call passes 0, 1 and 2 exactly once.
     */
    private void setPosition(int position, int other1, int other2) {
        textViews[position].setTextColor(0xFFF15A24);
        views[position].setVisibility(View.VISIBLE);
        textViews[other1].setTextColor(0xFF808080);
        views[other1].setVisibility(View.INVISIBLE);
        textViews[other2].setTextColor(0xFF808080);
        views[other2].setVisibility(View.INVISIBLE);
    }

    /**
     * Starts a chain of three requests: detail, then plans, then shops. Each success calls the
     * next even after a non-zero errcode. A transport failure ends the chain, clears the dialog
     * and refresh state and shows the content, which a pull down loads again.
     */
    private void loadcartype() {
        // The first load blocks with a dialog and hides the content; refreshes skip this because
        // the pull header shows progress.
        if (!isRefresh) {
            showWithNoTexttDialog();
            frContent.setVisibility(View.GONE);
        }
        Map<String, String> params = new HashMap<>();
        HttpManager.loadformGet(WebApi.cartypes + "/" + cartypeid, CarDetailActivity.this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                // A new list on every success, so the subList view built below refers to this
                // response's data.
                baseConfig_list = new ArrayList<>();
                CarTypeResponse carTypeResponse = JSON.parseObject(json, CarTypeResponse.class);
                if (carTypeResponse.getErrcode() == 0) {
                    carlist = carTypeResponse.getData().getCarImgList();
                    // An array copy kept for ImagePagerActivity; carlist itself drives the banner.
                    carImgList = carlist.toArray(new String[carlist.size()]);
                    setCarImg();
                    imgurl = carTypeResponse.getData().getImgUrl();
                    name = carTypeResponse.getData().getName();
                    brand = carTypeResponse.getData().getBrand();
                    guideprice = carTypeResponse.getData().getGuidePrice();
                    looks = carTypeResponse.getData().getColour();
                    configs = carTypeResponse.getData().getConfigs();
                    // The icon and label follow the server's favorite flag, replacing any earlier
                    // local toggle.
                    isCollection = carTypeResponse.getData().isFavorited();
                    if (isCollection) {
                        ivAttention.setImageResource(R.mipmap.icon_fav);
                        tvAttention.setText("取消");
                    } else {
                        ivAttention.setImageResource(R.mipmap.icon_unfav);
                        tvAttention.setText("关注");
                    }
                    if (!list.isEmpty()) {
                        list.clear();
                    }
                    if (!baseConfig_list.isEmpty()) {
                        baseConfig_list.clear();
                    }
                    // Ends up as the last row of the "汽车名称" group, if that group exists.
                    ConfigBean car_brand = null;
                    try {
                        // configs is a JSON array of groups, each with a name and a "list" of
                        // name/value rows. A JSONException stops parsing where it occurs; rows
                        // read so far stay in list, and the rest of this method still runs.
                        JSONArray jsonArray = new JSONArray(configs);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            boolean tag = false;
                            boolean carBrand = false;
                            JSONObject jo = jsonArray.getJSONObject(i);
                            ConfigBean bean = new ConfigBean();
                            bean.setName(jo.getString("name"));
                            bean.setType(0);
                            list.add(bean);
                            // Only the basic-config group's header and rows go to baseConfig_list;
                            // tag is declared per group, so it resets for the next group.
                            if (jo.getString("name").equals("基本配置")) {
                                baseConfig_list.add(bean);
                                tag = true;
                            }

                            if (jo.getString("name").equals("汽车名称")) {
                                carBrand = true;
                            }

                            JSONArray childArray = jo.getJSONArray("list");
                            for (int j = 0; j < childArray.length(); j++) {
                                JSONObject childJo = childArray.getJSONObject(j);
                                ConfigBean childBean = new ConfigBean();
                                childBean.setType(1);
                                childBean.setName(childJo.getString("name"));
                                childBean.setValue(childJo.getString("value"));
                                list.add(childBean);
                                if (tag) {
                                    baseConfig_list.add(childBean);
                                }
                                if (carBrand) {
                                    car_brand = childBean;
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    holder_carInfo.setFootView(list, carTypeResponse.getData().getLightspot());

                    //汽车品牌插入baseconfig_list
                    if (car_brand != null) {
                        // Index 1 places the brand row right after the basic-config header, which
                        // must already be in the list for this insert.
                        baseConfig_list.add(1, car_brand);
                    }
                    // Caps the list at 8 entries, for example a header, the brand and 6 rows from
                    // a longer group; subList returns a view backed by baseConfig_list.
                    baseConfig_list_2 = baseConfig_list.subList(0, Math.min(8, baseConfig_list.size()));
                    holder_carInfo.setData(baseConfig_list_2);

                    // A null tag list leaves the badge's visibility as it was; otherwise only the
                    // first tag image is shown.
                    if (carTypeResponse.getData().getImgTagList() != null) {
                        if (carTypeResponse.getData().getImgTagList().size() > 0) {
                            iv_free_first_payment.setVisibility(View.VISIBLE);
                            ImagePresenter.display(CarDetailActivity.this, carTypeResponse.getData().getImgTagList().get(0), iv_free_first_payment);
                        } else {
                            iv_free_first_payment.setVisibility(View.GONE);
                        }
                    }
                    //指导价
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    //品牌
                    if (TextUtils.isEmpty(carTypeResponse.getData().getTypeClass())) {
                        tv_brand.setText(carTypeResponse.getData().getBrand());
                    } else {
                        tv_brand.setText(carTypeResponse.getData().getBrand() + " " + carTypeResponse.getData().getTypeClass());
                    }
                    //车名
                    tv_car_name.setText(carTypeResponse.getData().getName());
                    //车形
                    if (TextUtils.isEmpty(looks)) {
                        tv_car_looks.setText(carTypeResponse.getData().getShape());
                    } else {
                        tv_car_looks.setText(carTypeResponse.getData().getShape()
                                + " " + looks);
                    }
                    // The guide price is divided by 10000 and shown with two decimals: 158800
                    // gives "15.88", and 123456 gives "12.35" because DecimalFormat rounds
                    // half-even.
                    tv_car_price.setText("厂商指导价:" + decimalFormat.format(carTypeResponse.getData().getGuidePrice() / 10000.0) + "万");
                } else {
                    ToastUtil.showToastSafe(carTypeResponse.getErrmsg());
                }
                loadpurchasesolution();
            }

            @Override
            public void onFailure(String error) {
                lv.onRefreshComplete();
                dismissDialogNow();
                frContent.setVisibility(View.VISIBLE);

            }
        });
    }

    private void loadpurchasesolution() {
        Map<String, String> params = new HashMap<>();
        params.put("carTypeId", String.valueOf(cartypeid));
        HttpManager.loadformGet(WebApi.solution, this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                FinancingPlansResponse response = JSON.parseObject(json, FinancingPlansResponse.class);
                if (response.getErrcode() == 0) {
                    // Refilled in place, so the list object handed to the adapter in initView
                    // stays the same one.
                    fangan_list.clear();
                    fangan_list.addAll(response.getData());
                    // One flag per plan, with only the first set to true; with no plans the array
                    // is empty and nothing is set.
                    boolean[] showControl = new boolean[response.getData().size()];
                    if (showControl.length > 0) {
                        showControl[0] = true;
                    }
                    financingAdapter.setShowControl(showControl);
                    financingAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToastSafe(response.getErrmsg());
                }
                loadcartypeshop();
            }

            @Override
            public void onFailure(String error) {
                dismissDialogNow();
                lv.onRefreshComplete();
                frContent.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadcartypeshop() {
        // An empty string when no city is stored; longitude, latitude and district are sent as
        // "0", so the nearest-first order comes from the local sort below.
        cityId = SPUtil.getInstance().get("cityId", "");
        Map<String, String> params = new HashMap<>();
        params.put("lng", "0");
        params.put("lat", "0");
        params.put("cityId", cityId);
        params.put("districtId", "0");
        params.put("carTypeId", String.valueOf(cartypeid));
        HttpManager.loadformGet(WebApi.shops, this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                // This is the last link of the chain, so on success the dialog is dismissed and
                // the content shown whatever the errcode.
                frContent.setVisibility(View.VISIBLE);
                dismissDialogNow();
                // The raw response is stored under "cartypeshop" before parsing, even when its
                // errcode is not "0".
                SPUtil.getInstance().put("cartypeshop", json);
                ShopResponse shopResponse = JSON.parseObject(json, ShopResponse.class);
                // The shop response's errcode is compared as a string, unlike the other two
                // responses.
                if (shopResponse.getErrcode().equals("0")) {
                    listshop = shopResponse.getData();
                    // Stored coordinates default to "0"; the + "" turns whatever get returns into
                    // a string for parseDouble.
                    String longitude = SPUtil.getInstance().get("longitude", "0") + "";
                    String latitude = SPUtil.getInstance().get("latitude", "0") + "";
                    for (int i = 0; i < listshop.size(); i++) {
                        // The distance from the stored location to each shop is kept as text on
                        // the shop, and the comparator parses it back.
                        listshop.get(i).setDistance(Tools.getDistance(Double.parseDouble(longitude), Double.parseDouble(latitude), Double.parseDouble(listshop.get(i).getCoordX()), Double.parseDouble(listshop.get(i).getCoordY())) + "");
                    }
                    // Sorted ascending by distance, so index 0 is the nearest shop used by the
                    // footer, the call button and the map.
                    Collections.sort(listshop, new Comparator<ShopResponse.DataBean>() {
                        @Override
                        public int compare(ShopResponse.DataBean o1, ShopResponse.DataBean o2) {
                            return Double.parseDouble(o1.getDistance()) > Double.parseDouble(o2.getDistance()) ? 1 : (Double.parseDouble(o1.getDistance()) == Double.parseDouble(o2.getDistance()) ? 0 : -1);
                        }
                    });
                    if (listshop.size() > 0) {
                        tv_shop_name.setText(listshop.get(0).getName());
                        tv_shop_address.setText(listshop.get(0).getAddress()); //设置地址
                        // Saved as the last nearest shop's number; the call button reads listshop.
                        SPUtil.getInstance().put("tel", listshop.get(0).getTelphone());
                        tv_shop_num.setText("全部" + listshop.size() + "家门店");
                    } else {
                        tv_shop_num.setText("全部" + 0 + "家门店");
                    }
                } else {
                    ToastUtil.showToastSafe(shopResponse.getErrmsg());
                }
                // Ends the pull-to-refresh only after the last request of the chain.
                lv.onRefreshComplete();
            }

            @Override
            public void onFailure(String error) {
                dismissDialogNow();
                lv.onRefreshComplete();
                frContent.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Optimistic toggle: the flag, icon and label change before the request; the reply only sets
     * the icon background or shows errmsg.
     */
    private void loadcaollection() {
        if (isCollection) {
            isCollection = false;
            ivAttention.setImageResource(R.mipmap.icon_unfav);
            tvAttention.setText("关注");
            removecollection();
        } else {
            isCollection = true;
            ivAttention.setImageResource(R.mipmap.icon_fav);
            tvAttention.setText("取消");
            addcollection();
        }
    }

    //取消收藏
    private void removecollection() {
        showWithNoTexttDialog();
        Map<String, String> params = new HashMap<>();
        params.put("carTypeId", String.valueOf(cartypeid));
        HttpManager.loadformPost(WebApi.removefavorite, CarDetailActivity.this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialogNow();
                try {
                    JSONObject jo = new JSONObject(json);
                    // A reply without errcode does nothing beyond dismissing the dialog.
                    if (jo.has("errcode")) {
                        int errcode = jo.getInt("errcode");
                        if (errcode == 0) {
                            ivAttention.setBackgroundResource(R.mipmap.collection);
                            // EventLogin always, and Event_unfavoriate when the launcher passed a
                            // list position, let EventBus subscribers update; adding a favorite
                            // posts neither event.
                            EventBus.getDefault().post(new EventLogin());
                            if (position != -1) {
                                EventBus.getDefault().post(new Event_unfavoriate(position));
                            }
                        } else {
                            ToastUtil.showToastSafe(jo.getString("errmsg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                dismissDialogNow();
            }
        });

    }

    //添加收藏
    private void addcollection() {
        showWithNoTexttDialog();
        Map<String, String> params = new HashMap<>();
        params.put("carTypeId", String.valueOf(cartypeid));
        HttpManager.loadformPost(WebApi.addfavorite, CarDetailActivity.this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialogNow();
                try {
                    JSONObject jo = new JSONObject(json);
                    if (jo.has("errcode")) {
                        int errcode = jo.getInt("errcode");
                        if (errcode == 0) {
                            ivAttention.setBackgroundResource(R.mipmap.collection_white);
                        } else {
                            ToastUtil.showToastSafe(jo.getString("errmsg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                dismissDialogNow();
            }

        });
    }

    /**
     * No-op: clicks reported by the image pager adapter are ignored here.
     */
    @Override
    public void checkClick(int position) {
    }


    @Override
    public void itemDidSelected(SheetDialog dialog, String item, int index) {
        // ShareUtil downloads the thumbnail, which Android refuses on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                share(item);
            }
        }).start();
    }

    private void share(String item) {
        // "微信" shares with a fixed title and the car name as the description; any other item goes
        // to sharewxfriendonline with the name as both. Both links carry cartypeid.
        if (item.equals("微信")) {
            try {
                ShareUtil.sharewxonline(imgurl, WebApi.mhostname + "/front/carDetailShare.action?carTypeId=" + cartypeid, "示例汽车", name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                ShareUtil.sharewxfriendonline(imgurl, WebApi.mhostname + "/front/carDetailShare.action?carTypeId=" + cartypeid, name, name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // holder_carInfo and vp_banner are created in initView, so both exist here whether or not
        // loading succeeded.
        holder_carInfo.destroyWeb();
        vp_banner.stopAutoPlay();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same rule as ll_left: with no other activity on the stack, MainActivity is opened before
        // finishing.
        if (BaseApplication.getActivityStack().size() == 1) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }
}
