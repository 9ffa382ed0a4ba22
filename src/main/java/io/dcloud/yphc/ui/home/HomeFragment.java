/*
 * Builds the home screen: a pull-to-refresh scroll view holding a banner, a brand and price-band
 * section, an on-sale list and a paged list of owner stories. Content is filled first from cached
 * JSON and then from a chain of HTTP requests in which each success callback starts the next:
 * actives, brands, price car types, the NEW_CAR category, owner stories, then the city list. Only
 * the initial Dialog load goes on from the city list to starting location. Two shared flags steer
 * the chain: tag stops it after the price step when a price tab is tapped, and carStoryTag skips
 * the city step during pull-up paging. Successful responses are cached by key, and a location fix
 * can switch the city and rerun the chain.
 */
package io.dcloud.yphc.ui.home;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseFragment;
import io.dcloud.yphc.helper.LoadType;
import io.dcloud.yphc.listener.LocationHandler;
import io.dcloud.yphc.listener.MyLocationListener;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.response.BannerResponse;
import io.dcloud.yphc.response.BrandResponse;
import io.dcloud.yphc.response.CarOwnerStoryResponse;
import io.dcloud.yphc.response.CityResponse;
import io.dcloud.yphc.response.RecommendCartypesResponse;
import io.dcloud.yphc.support.lib.event.EventToLogin;
import io.dcloud.yphc.support.lib.event.Event_Location;
import io.dcloud.yphc.utils.Constants;
import io.dcloud.yphc.utils.DensityUtil;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.PopupUtil;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.WebApi;
import io.dcloud.yphc.view.library.ILoadingLayout;
import io.dcloud.yphc.view.library.MyPullToRefreshScrollView;
import io.dcloud.yphc.view.library.PullToRefreshBase;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment implements LocationHandler.LocationListener, MyPullToRefreshScrollView.scrollListener {
    /**
     * Request codes carried by EventToLogin; within this class only the first three are posted,
     * from onViewClicked.
     */
    public static final int locationActivity = 1;
    public static final int searchActivity = 2;
    public static final int messageActivity = 3;
    public static final int carDetailActivity = 4;
    public static final int selectFragment = 5;
    public static final int webActivity = 6;
    public static final int carOwnerStoryActivity = 7;
    public static final int tab = 8;
    public static final int selectFragment_CarDetailActivity = 9;
    public static final int myFragment = 10;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    @Bind(R.id.prsv)
    MyPullToRefreshScrollView prsv;
    private ScrollView scrollView;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.et_serach)
    TextView etSerach;
    @Bind(R.id.tv_unread)
    TextView tvUnread;
    String currentcityname;
    private String districtId;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    /**
     * Price bands as {minPrice, maxPrice} pairs, indexed in ll_money1..4 order; the second tab,
     * for example, queries 100000 to 150000.
     */
    private int[][] price = {{0, 100000}, {100000, 150000}, {150000, 200000}, {200000, 10000000}};
    /**
     * These defaults match the first band, so the first load queries 0 to 100000 before any tab is
     * tapped.
     */
    private int minPrice = 0;
    private int maxPrice = 100000;
    private TextView[] textViews;
    /**
     * Sent with the price car types request; the lowercase pagesize below is the owner-story page
     * size instead.
     */
    private int pageSize = 3;
    private Holder_FristContentView holder_FristContentView;
    private Holder_InSale holder_InSale;
    private Holder_CarOwnerStory holder_CarOwnerStory;
    private View[] views;
    /**
     * True lets the request chain run to its end; a price tab click sets it false so the chain
     * stops after price car types.
     */
    private boolean tag = true;
    private int pageno = 0;
    private int pagesize = 3;
    /**
     * False during pull-up paging so loadCarOwnerStory does not go on to reload the city list.
     */
    private boolean carStoryTag = true;
    /**
     * Accumulates pages across LoadMore calls and is replaced by every other load type.
     */
    private List<CarOwnerStoryResponse.DataBean> carStory_list = new ArrayList<>();
    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.ll_top)
    FrameLayout llTop;
    @Bind(R.id.ll_message)
    RelativeLayout llMessage;
    private int stateBarHeight = 0;
    private Holder_HeadBanner headBanner;
    private GradientDrawable gradientDrawable;
    private String cityId;
    private LocationHandler locationHandler;
    /**
     * Scroll distance over which the top bar fades from transparent to opaque.
     */
    private int bannerHeight;
    /**
     * False when no banners arrived; that turns off the fade so the bar stays solid.
     */
    private boolean bannerTag = true;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_home_container, null);
        ButterKnife.bind(this, mainView);
        StatusBarUtils.setImmerseLayout(rlTop, getActivity());
        // Measuring with UNSPECIFIED specs yields the bar's natural height before layout has run,
        // so stateBarHeight can be read here rather than after the first draw.
        rlTop.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        stateBarHeight = rlTop.getMeasuredHeight();
        gradientDrawable = (GradientDrawable) etSerach.getBackground();
        bannerHeight = (int) (DensityUtil.getScreenWidth() * 0.43);
        prsv.setScrollListener(this);
        scrollView = prsv.getRefreshableView();
        // An empty or "0" stored id falls back to "1", so every request carries a usable cityId.
        cityId = SPUtil.getInstance().get("cityId", "");
        if (TextUtils.isEmpty(cityId) || cityId.equals("0")) {
            cityId = "1";
        }
        districtId = "0";
        currentcityname = SPUtil.getInstance().get("name", "");
        initview();
        // Cached responses fill the sections before any network result; any exception from parsing
        // cached JSON is printed instead of aborting view creation.
        try {
            loadlocal(LoadType.Dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(currentcityname)) {
            tvCity.setText("宁波");
        } else {
            tvCity.setText(currentcityname);
        }
        locationPermission();
        // Has to come after initview, because the request callbacks write into the holders that
        // initview creates.
        loadate(LoadType.Dialog);
        return mainView;
    }

    /**
     * Asks for fine and coarse location; a denial only shows a popup, and neither the request
     * chain nor location start waits on the answer.
     */
    private void locationPermission() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    PopupUtil.showPermissionPop("请去设置中允许获得定位权限,否则某些功能可能无法使用", getActivity());
                }
            }
        });
    }

    /**
     * Last step of the chain: fetches the top-level areas (parentAreaId 0) into listcity, which
     * didLocation's confirm button searches by name. The dialog is dismissed on both outcomes.
     * Only a Dialog load goes on to location, so Refresh and Nothing loads refresh the list
     * without prompting again.
     */
    private void loadcity(final LoadType loadType) {
        Map<String, String> params = new HashMap<>();
        params.put("parentAreaId", String.valueOf(0));
        params.put("sign", String.valueOf(Constants.getsign()));
        HttpManager.loadformGet(WebApi.cityarea, getActivity(), params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialogNow();
                CityResponse cityResponse = JSON.parseObject(json, CityResponse.class);
                if (cityResponse.getErrcode().equals("0")) {
                    listcity = cityResponse.getData();
                    if (loadType == LoadType.Dialog) {
                        location();
                    }
                } else {
                    ToastUtil.showToastSafe(cityResponse.getErrmsg());
                }
            }

            @Override
            public void onFailure(String error) {
                dismissDialogNow();
            }
        });

    }

    /**
     * Stays null until the first loadcity success; location only starts after that success, so the
     * prompt's scan always has a list to read.
     */
    List<CityResponse.DataBean> listcity;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The order of addView calls fixes the vertical order of the four sections. Default data shows
     * until the network or cache replaces it. With Mode.BOTH, a pull-down reruns the whole chain
     * with both flags reset, while a pull-up only fetches the next story page.
     */
    private void initview() {
        headBanner = new Holder_HeadBanner(getActivity());
        holder_FristContentView = new Holder_FristContentView(getActivity());
        holder_InSale = new Holder_InSale(getActivity());
        holder_CarOwnerStory = new Holder_CarOwnerStory(getActivity());
        llContent.addView(headBanner.getContentView());
        llContent.addView(holder_FristContentView.getContentView());
        llContent.addView(holder_InSale.getContentView());
        llContent.addView(holder_CarOwnerStory.getContentView());
        holder_FristContentView.setDefaultData();
        holder_InSale.setDefaultData();
        prsv.setMode(PullToRefreshBase.Mode.BOTH);
        // The (false, true) arguments select only the bottom, pull-up loading labels.
        ILoadingLayout endLabels = prsv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("松开加载");// 上拉达到一定距离时，显示的提示
        prsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reset because a price tab click may have left tag false, which would cut the
                // refresh short after price car types.
                tag = true;
                carStoryTag = true;
                loadate(LoadType.Refresh);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                carStoryTag = false;
                loadCarOwnerStory(LoadType.LoadMore, cityId);
            }
        });
        View view_firstContent = holder_FristContentView.getContentView();
        initFirstContentView(view_firstContent);
    }

    /**
     * Collects the four tab labels and underline views into arrays indexed 0..3, the same indices
     * that setPosition and the price table use; this must run before any tab can be clicked.
     */
    private void initFirstContentView(View view) {
        LinearLayout ll_money1 = (LinearLayout) view.findViewById(R.id.ll_money1);
        LinearLayout ll_money2 = (LinearLayout) view.findViewById(R.id.ll_money2);
        LinearLayout ll_money3 = (LinearLayout) view.findViewById(R.id.ll_money3);
        LinearLayout ll_money4 = (LinearLayout) view.findViewById(R.id.ll_money4);
        final TextView tv_money1 = (TextView) view.findViewById(R.id.tv_money1);
        final TextView tv_money2 = (TextView) view.findViewById(R.id.tv_money2);
        final TextView tv_money3 = (TextView) view.findViewById(R.id.tv_money3);
        final TextView tv_money4 = (TextView) view.findViewById(R.id.tv_money4);
        final View view1 = view.findViewById(R.id.view1);
        final View view2 = view.findViewById(R.id.view2);
        final View view3 = view.findViewById(R.id.view3);
        final View view4 = view.findViewById(R.id.view4);
        ll_money1.setOnClickListener(clickListener);
        ll_money2.setOnClickListener(clickListener);
        ll_money3.setOnClickListener(clickListener);
        ll_money4.setOnClickListener(clickListener);
        textViews = new TextView[]{tv_money1, tv_money2, tv_money3, tv_money4};
        views = new View[]{view1, view2, view3, view4};
    }

    /**
     * Setting tag false first makes the price request show its own dialog and end the chain there.
     * For example, tapping ll_money3 highlights index 2 and queries 150000 to 200000 for the
     * current city.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tag = false;
            switch (v.getId()) {
                case R.id.ll_money1:
                    setPosition(0, 1, 2, 3);
                    minPrice = price[0][0];
                    maxPrice = price[0][1];
                    loadPriceCarTypes(LoadType.Dialog, cityId);
                    break;
                case R.id.ll_money2:
                    setPosition(1, 0, 2, 3);
                    minPrice = price[1][0];
                    maxPrice = price[1][1];
                    loadPriceCarTypes(LoadType.Dialog, cityId);
                    break;
                case R.id.ll_money3:
                    setPosition(2, 0, 1, 3);
                    minPrice = price[2][0];
                    maxPrice = price[2][1];
                    loadPriceCarTypes(LoadType.Dialog, cityId);
                    break;
                case R.id.ll_money4:
                    setPosition(3, 0, 1, 2);
                    minPrice = price[3][0];
                    maxPrice = price[3][1];
                    loadPriceCarTypes(LoadType.Dialog, cityId);
                    break;
            }
        }
    };

    /**
     * Highlights index position and greys the other three. Callers must pass 0..3 once each.
     */
    private void setPosition(int position, int other1, int other2, int other3) {
        textViews[position].setTextColor(0xfff4622e);
        views[position].setVisibility(View.VISIBLE);
        textViews[other1].setTextColor(0xff808080);
        views[other1].setVisibility(View.INVISIBLE);
        textViews[other2].setTextColor(0xff808080);
        views[other2].setVisibility(View.INVISIBLE);
        textViews[other3].setTextColor(0xff808080);
        views[other3].setVisibility(View.INVISIBLE);
    }

    /**
     * First step of the chain. A Refresh shows no dialog because the pull indicator is already
     * visible; every other type shows one, which the final step or a failure dismisses. cityId is
     * saved before the request so the cache and the request agree.
     */
    private void loadate(final LoadType loadType) {
        if (loadType != LoadType.Refresh) {
            showWithNoTexttDialog();
        }
        SPUtil.getInstance().put("cityId", cityId);
        Map<String, String> params = new HashMap<>();
        params.put("cityId", cityId);
        params.put("districtId", districtId);
        params.put("position", "app_index");
        HttpManager.loadformGet(WebApi.actives, getActivity(), params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                // The raw response is cached before the errcode check, which is why loadlocal
                // checks errcode again when it reads the value back.
                SPUtil.getInstance().put("actives", json);
                BannerResponse homeResponse = JSON.parseObject(json, BannerResponse.class);
                if (homeResponse.getErrcode().equals("0")) {
                    processdata(homeResponse, loadType, cityId);
                } else {
                    // The chain ends here, so the dialog and the pull end with it.
                    ToastUtil.showToastSafe(homeResponse.getErrmsg());
                    dismissDialogNow();
                    prsv.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(String error) {
                dismissDialogNow();
                prsv.onRefreshComplete();
            }
        });
    }

    /**
     * An empty banner list paints the bar solid orange and turns off the scroll fade. Otherwise
     * the bar becomes transparent so the banner shows through until scrolling fades the bar in.
     * Either way the chain continues with brands.
     */
    private void processdata(BannerResponse data, LoadType loadType, String cityId) {
        if (data.getData().size() == 0) {
            rlTop.setBackgroundColor(Color.argb(0xff, 0xf4, 0x62, 0x2e));
            bannerTag = false;
        } else {
            rlTop.setBackgroundColor(Color.argb(0x00, 0x00, 0x00, 0x00));
            bannerTag = true;
        }
        headBanner.setData(stateBarHeight, data.getData());
        loadBrands(loadType, cityId);
    }

    /**
     * A non-zero errcode only shows a toast and still continues to price car types; only a failed
     * request stops the chain here. Brands are fetched without parameters, so they do not depend
     * on the city.
     */
    private void loadBrands(final LoadType loadType, final String cityId) {
        HttpManager.loadformGet(WebApi.carbrands, getActivity(), null, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                BrandResponse brandResponse = JSON.parseObject(json, BrandResponse.class);
                if (brandResponse.getErrcode() == 0) {
                    SPUtil.getInstance().put("brandInfo", json);
                    holder_FristContentView.setBrandData(brandResponse.getData());
                } else {
                    ToastUtil.showToastSafe(brandResponse.getErrmsg());
                }
                loadPriceCarTypes(loadType, cityId);
            }

            @Override
            public void onFailure(String error) {
                dismissDialogNow();
                prsv.onRefreshComplete();
            }
        });
    }

    private void loadPriceCarTypes(final LoadType loadType, final String cityId) {
        // Inside the full chain the loadate dialog is already showing, or a refresh is using the
        // pull indicator, so only a price tab request needs its own dialog.
        if (!tag) {
            showWithNoTexttDialog();
        }
        Map<String, String> params = new HashMap<>();
        params.put("cityId", cityId);
        params.put("maxPrice", String.valueOf(maxPrice));
        params.put("minPrice", String.valueOf(minPrice));
        params.put("pageSize", String.valueOf(pageSize));
        HttpManager.loadformGet(WebApi.price_cartypes, getActivity(), params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                RecommendCartypesResponse recommendCartypesResponse = JSON.parseObject(json, RecommendCartypesResponse.class);
                if (recommendCartypesResponse.getErrcode() == 0) {
                    SPUtil.getInstance().put("priceCar", json);
                    holder_FristContentView.setPriceCarTypeData(recommendCartypesResponse.getData());
                } else {
                    ToastUtil.showToastSafe(recommendCartypesResponse.getErrmsg());
                }
                // In the full chain, continue with the NEW_CAR list; for a price tab request the
                // work ends here, so its dialog is closed.
                if (tag) {
                    loadcategory("NEW_CAR", loadType, cityId);
                } else {
                    dismissDialogNow();
                }
            }

            @Override
            public void onFailure(String error) {
                dismissDialogNow();
                prsv.onRefreshComplete();
            }
        });


    }

    /**
     * Fills the on-sale section and then hands off to owner stories. As with brands, an errcode
     * other than 0 only shows a toast and still continues.
     */
    private void loadcategory(String category, final LoadType loadType, final String cityId) {
        Map<String, String> params = new HashMap<>();
        params.put("category", category);
        params.put("cityId", cityId);
        HttpManager.loadformGet(WebApi.recommendcartypes, getActivity(), params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                RecommendCartypesResponse recommendCartypesResponse = JSON.parseObject(json, RecommendCartypesResponse.class);
                if (recommendCartypesResponse.getErrcode() == 0) {
                    SPUtil.getInstance().put("IN_SALE", json);
                    // The holder always receives an even count: for example, 5 items become 6 with
                    // a blank DataBean last. The cached JSON holds the list before padding.
                    if (recommendCartypesResponse.getData().size() % 2 == 0) {
                        holder_InSale.setData(recommendCartypesResponse.getData());
                    } else {
                        // pad with an empty item to get an even count
                        List<RecommendCartypesResponse.DataBean> listRecommendCartypes = new ArrayList<RecommendCartypesResponse.DataBean>();
                        listRecommendCartypes.addAll(recommendCartypesResponse.getData());
                        listRecommendCartypes.add(new RecommendCartypesResponse.DataBean());
                        holder_InSale.setData(listRecommendCartypes);
                    }
                } else {
                    ToastUtil.showToastSafe(recommendCartypesResponse.getErrmsg());
                }
                loadCarOwnerStory(loadType, cityId);
            }

            @Override
            public void onFailure(String error) {
                dismissDialogNow();
                prsv.onRefreshComplete();
            }
        });


    }

    /**
     * pageno resets to 0 for every load type except LoadMore, which increments it before the
     * request and steps it back when no stories arrive. After the first page (0), two pull-ups
     * request pages 1 and 2.
     */
    private void loadCarOwnerStory(final LoadType loadType, final String cityId) {
        switch (loadType) {
            case Refresh:
                pageno = 0;
                break;
            case LoadMore:
                pageno ++;
                break;
            case Dialog:
                pageno = 0;
                break;
            case Nothing:
                pageno = 0;
                break;
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(pagesize));
        params.put("pageNo", String.valueOf(pageno));
        HttpManager.loadformGet(WebApi.carStory, getActivity(), params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                CarOwnerStoryResponse carOwnerStoryResponse = JSON.parseObject(json, CarOwnerStoryResponse.class);
                if (carOwnerStoryResponse.getErrcode() == 0) {
                    // Refresh, Dialog and Nothing replace the list and update the cache; LoadMore
                    // appends without touching the cache, so a restart shows only the first page.
                    switch (loadType) {
                        case Refresh:
                            SPUtil.getInstance().put("carOwnerStory", json);
                            carStory_list = carOwnerStoryResponse.getData();
                            holder_CarOwnerStory.setData(carStory_list);
                            break;
                        case LoadMore:
                            if (carOwnerStoryResponse.getData() != null && carOwnerStoryResponse.getData().size() > 0) {
                                carStory_list.addAll(carOwnerStoryResponse.getData());
                                holder_CarOwnerStory.setData(carStory_list);
                            } else {
                                ToastUtil.showToastSafe("已无更多数据");
                                // Steps pageno back so the next pull-up asks for the same page
                                // again instead of skipping one.
                                pageno--;
                            }
                            break;
                        case Dialog:
                            SPUtil.getInstance().put("carOwnerStory", json);
                            carStory_list = carOwnerStoryResponse.getData();
                            holder_CarOwnerStory.setData(carStory_list);
                            break;
                        case Nothing:
                            SPUtil.getInstance().put("carOwnerStory", json);
                            carStory_list = carOwnerStoryResponse.getData();
                            holder_CarOwnerStory.setData(carStory_list);
                            break;
                    }
                } else {
                    ToastUtil.showToastSafe(carOwnerStoryResponse.getErrmsg());
                    if (loadType == LoadType.LoadMore) {
                        pageno--;
                    }
                }
                // Ends the pull indicator on every success path; when carStoryTag is true, the
                // dialog is dismissed later by loadcity.
                prsv.onRefreshComplete();
                if (carStoryTag) {
                    loadcity(loadType);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissDialogNow();
                prsv.onRefreshComplete();
                if (loadType == LoadType.LoadMore) {
                    pageno--;
                }
            }
        });


    }

    /**
     * Handles a city picked elsewhere. Both flags are reset so the full chain runs, and the list
     * scrolls to the top. Nothing still shows a dialog and reaches loadcity but does not restart
     * location.
     */
    @Override
    public void onEventMainThread(Object obj) {
        super.onEventMainThread(obj);
        if (obj instanceof Event_Location) {
            tag = true;
            carStoryTag = true;
            Event_Location event_Location = (Event_Location) obj;
            cityId = String.valueOf(event_Location.getCityid());
            districtId = "0";
            scrollView.smoothScrollTo(0, 0);
            loadate(LoadType.Nothing);
            SPUtil.getInstance().put("name", event_Location.getName());
            SPUtil.getInstance().put("cityId", cityId);
            tvCity.setText(event_Location.getName());
        }
    }

    /**
     * Coordinates are saved on every fix. The prompt appears only when both the detected city and
     * the stored name are non-empty and differ.
     */
    @Override
    public void didLocation(final String city, final double longitude, double latitude) {
        SPUtil.getInstance().put("longitude", String.valueOf(longitude));
        SPUtil.getInstance().put("latitude", String.valueOf(latitude));
        currentcityname = SPUtil.getInstance().get("name", "");
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(currentcityname) && !currentcityname.equals(city)) {
            PopupUtil.showInCenter(getActivity(), R.layout.update_dialog, new PopupUtil.ShowListener() {
                @Override
                public void onShow(View view, final PopupWindow popupWindow) {
                    TextView dialog_message = (TextView) view.findViewById(R.id.dialog_message);
                    Button btn_exit_dialog_cancel = (Button) view.findViewById(R.id.btn_exit_dialog_cancel);
                    Button btn_exit_dialog_sure = (Button) view.findViewById(R.id.btn_exit_dialog_sure);
                    dialog_message.setText("当前城市为" + city + ",是否切换");
                    btn_exit_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                    btn_exit_dialog_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            String cityName = "";
                            // Linear scan by name in which the last match wins; with no match
                            // cityId stays as it was and an empty name is stored. After a match
                            // the stored name equals the detected city, so the location run that
                            // ends the reload does not prompt again.
                            for (int i = 0; i < listcity.size(); i++) {
                                if (listcity.get(i).getName().equals(city)) {
                                    cityId = String.valueOf(listcity.get(i).getId());
                                    cityName = listcity.get(i).getName();
                                }
                            }
                            SPUtil.getInstance().put("name", cityName);
                            SPUtil.getInstance().put("cityId", cityId);
                            tvCity.setText(cityName);
                            loadate(LoadType.Dialog);
                            // Integer.valueOf parses cityId, so the id must be numeric text.
                            EventBus.getDefault().post(new Event_Location(Integer.valueOf(cityId), cityName));
                        }
                    });
                }
            }, true, 40);

        }

    }

    /**
     * The handler is kept in a field so onDestroy can stop its listener; this fragment receives
     * the callback in didLocation.
     */
    private void location() {
        locationHandler = new LocationHandler(this);
        locationHandler.location();
    }

    /**
     * Reads the five cached responses under the keys the loaders write. Each section is filled
     * only when its value is non-empty and its errcode is 0, so a missing or error entry leaves
     * that section's default data in place.
     */
    private void loadlocal(LoadType loadType) {
        String actives = SPUtil.getInstance().get("actives", "");
        String brands = SPUtil.getInstance().get("brandInfo", "");
        String priceCar = SPUtil.getInstance().get("priceCar", "");
        String inSale = SPUtil.getInstance().get("IN_SALE", "");
        String carOwnerStory = SPUtil.getInstance().get("carOwnerStory", "");
        if (!TextUtils.isEmpty(actives)) {
            BannerResponse homeResponse = JSON.parseObject(actives, BannerResponse.class);
            if (homeResponse.getErrcode().equals("0")) {
                headBanner.setData(stateBarHeight, homeResponse.getData());
            }
        }
        if (!TextUtils.isEmpty(brands)) {
            BrandResponse brandResponse = JSON.parseObject(brands, BrandResponse.class);
            if (brandResponse.getErrcode() == 0) {
                holder_FristContentView.setBrandData(brandResponse.getData());
            }
        }
        if (!TextUtils.isEmpty(priceCar)) {
            RecommendCartypesResponse cartypesResponse = JSON.parseObject(priceCar, RecommendCartypesResponse.class);
            if (cartypesResponse.getErrcode() == 0) {
                holder_FristContentView.setPriceCarTypeData(cartypesResponse.getData());
            }
        }
        if (!TextUtils.isEmpty(inSale)) {
            RecommendCartypesResponse recommendCartypesResponse = JSON.parseObject(inSale, RecommendCartypesResponse.class);
            if (recommendCartypesResponse.getErrcode() == 0) {
                holder_InSale.setData(recommendCartypesResponse.getData());
            }
        }
        if (!TextUtils.isEmpty(carOwnerStory)) {
            CarOwnerStoryResponse newsaleresponse = JSON.parseObject(carOwnerStory, CarOwnerStoryResponse.class);
            if (newsaleresponse.getErrcode() == 0) {
                holder_CarOwnerStory.setData(newsaleresponse.getData());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Each of the three views posts an EventToLogin with its request code (1, 2 or 3), and whoever
     * handles that event opens the matching screen.
     */
    @OnClick({R.id.ll_left, R.id.et_serach, R.id.ll_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                EventBus.getDefault().post(new EventToLogin(locationActivity));
                break;
            case R.id.et_serach:
                EventBus.getDefault().post(new EventToLogin(searchActivity));
                break;
            case R.id.ll_message:
                EventBus.getDefault().post(new EventToLogin(messageActivity));
                break;
        }
    }

    /**
     * While banners are present, the bar's alpha follows the scroll offset t. For example, with
     * bannerHeight 464 (screen width 1080 times 0.43), t = 232 gives scale 0.5 and alpha 127; at t
     * of 464 or more the bar is fully opaque. The values 244, 98, 46 are the same orange as 0xf4,
     * 0x62, 0x2e.
     */
    @Override
    public void setScrollListener(int l, int t, int oldl, int oldt) {
        if (bannerTag) {
            if (t <= 0) {
                rlTop.setBackgroundColor(Color.argb(0x00, 0x00, 0x00, 0x00));
            } else if (t > 0 && t < bannerHeight) {
                float scale = (float) t / bannerHeight;
                float alpha = (255 * scale);
                rlTop.setBackgroundColor(Color.argb((int) alpha, 244, 98, 46));
            } else {
                rlTop.setBackgroundColor(Color.argb(0xff, 0xf4, 0x62, 0x2e));
            }
        }
    }


    /**
     * locationHandler stays null when location never started, for example when loadcity did not
     * succeed on a Dialog load. The banner's automatic play is stopped here as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationHandler != null) {
            MyLocationListener myLocationListener = locationHandler.getMyListener();
            myLocationListener.stop();
        }
        headBanner.stopBannerPlay();
    }

}
