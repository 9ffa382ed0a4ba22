/*
 * Shows the favorited car types in a paged pull-to-refresh list and lets each one be removed.
 * onCreate binds the views and runs initview, which wires the pull gestures, row rendering and
 * buttons, and then starts the first load. loaddata asks the favorites endpoint for one page, and
 * processData either replaces or extends list, switching between the list and the empty
 * placeholder. Row clicks open the car detail screen. The delete controls and any
 * Event_unfavoriate go through removecollection, which posts the removal and, on success, drops
 * the row and posts EventLogin. list, pageNo and adapter are the state all these paths share.
 */
package io.dcloud.yphc.ui.collection;

import android.content.Intent;
import android.os.Bundle;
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
import io.dcloud.yphc.response.FavoriteResponse;
import io.dcloud.yphc.support.lib.event.EventLogin;
import io.dcloud.yphc.support.lib.event.Event_SearchDetail;
import io.dcloud.yphc.support.lib.event.Event_unfavoriate;
import io.dcloud.yphc.ui.cardetail.CarDetailActivity;
import io.dcloud.yphc.utils.Arith;
import io.dcloud.yphc.utils.DebugLog;
import io.dcloud.yphc.utils.DensityUtil;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.WebApi;
import io.dcloud.yphc.view.library.PullToRefreshBase;
import io.dcloud.yphc.view.library.PullToRefreshListView;
import io.dcloud.yphc.widget.FilterBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionActivity extends BaseActivity {


    @Bind(R.id.ll_left)
    LinearLayout ll_left;
    @Bind(R.id.ptlv_collection)
    PullToRefreshListView ptlv_collection;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.tv_to_watch_car)
    TextView tv_to_watch_car;
    @Bind(R.id.ll_no_attention)
    LinearLayout ll_no_attention;
    /**
     * Backing rows for the adapter. Every load type except LoadMore replaces the object, and
     * LoadMore appends to it. Row positions index into it when opening details and removing
     * favorites.
     */
    List<FavoriteResponse.DataBean> list = new ArrayList<>();

    /**
     * pageNo is zero-based; every load type except LoadMore resets it to 0, and LoadMore
     * increments it before the request, so the first pull-up asks for page 1. A load that fails,
     * is refused or brings an empty page puts it back, so the next pull-up asks that page again.
     */
    int pageNo;
    /**
     * Fixed at 15 in onCreate and sent with every page request.
     */
    int pageSize;

    private MyCommonAdapter adapter;
    private DecimalFormat decimalFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_attention);
        // Views exist only after setContentView, and rlTop must be bound before the status-bar
        // helper uses it on the next line.
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop, this);
        StatusBarUtils.StatusBarLightMode(this);
        getWindow().setBackgroundDrawable(null);
        pageNo = 0;
        pageSize = 15;
        // initview creates the adapter, so it has to run before the first load, whose processData
        // calls adapter.setData.
        initview();
        loaddata(LoadType.Dialog);
    }

    private void loaddata(final LoadType loadType) {
        // Refresh and LoadMore start from the pull gesture, whose indicator is ended with
        // onRefreshComplete. Only the other types show the blocking dialog.
        if(loadType != LoadType.Refresh && loadType != LoadType.LoadMore){
            showWithNoTexttDialog();
        }
        // Kept so the callbacks can undo this call's change. For example, with pageNo at 2 a
        // LoadMore sends 3, and a failure puts it back to 2.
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
                pageNo++;
                break;
        }

        Map<String,String> params = new HashMap<>();
        params.put("pageNo",String.valueOf(pageNo));
        params.put("pageSize",String.valueOf(pageSize));
        HttpManager.loadformGet(WebApi.favorites, this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialog();
                FavoriteResponse favoriteResponse = JSON.parseObject(json,
                        FavoriteResponse.class);
                // errcode is compared as the string "0"; any other value only shows errmsg, ends
                // the pull indicator and leaves the list unchanged.
                if(favoriteResponse.getErrcode().equals("0")){
                    processData(loadType, favoriteResponse);
                }else{
                    pageNo = lastPageNo;
                    ToastUtil.showToastSafe(favoriteResponse.getErrmsg());
                    ptlv_collection.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(String error) {
                dismissDialogNow();
                pageNo = lastPageNo;
                ptlv_collection.onRefreshComplete();
            }
        });
    }

    /**
     * Nothing, Dialog and Refresh replace the list with the response. LoadMore appends to it. An
     * empty replacement, or a response without data, hides the list and shows the empty
     * placeholder.
     */
    private void processData(LoadType loadType, FavoriteResponse response) {
        // A response with no data becomes an empty list, so the size checks below treat it as an
        // empty page.
        if (response.getData() == null) response.setData(new ArrayList<FavoriteResponse.DataBean>());
        switch (loadType) {
            case Nothing:
                list = response.getData();
                // Both branches break, the inner break only leaving the switch early. Nothing and
                // Dialog do not end the pull indicator because they do not start from a gesture.
                if(list.size() > 0)
                {
                    ll_no_attention.setVisibility(View.GONE);
                    ptlv_collection.setVisibility(View.VISIBLE);
                    adapter.setData(list);
                    break;
                }else {
                    ll_no_attention.setVisibility(View.VISIBLE);
                    ptlv_collection.setVisibility(View.GONE);
                }
                break;
            case Dialog:
                list = response.getData();
                if(list.size() > 0){
                    ll_no_attention.setVisibility(View.GONE);
                    ptlv_collection.setVisibility(View.VISIBLE);
                    adapter.setData(list);
                    break;
                }else {
                    ll_no_attention.setVisibility(View.VISIBLE);
                    ptlv_collection.setVisibility(View.GONE);
                }
                break;
            case Refresh:
                list = response.getData();
                if(list.size() > 0){
                    ll_no_attention.setVisibility(View.GONE);
                    ptlv_collection.setVisibility(View.VISIBLE);
                    adapter.setData(list);
                }else {
                    ll_no_attention.setVisibility(View.VISIBLE);
                    ptlv_collection.setVisibility(View.GONE);
                }
                // Refresh is the only replacing type that came from a pull-down, so it is the only
                // one that ends the indicator.
                ptlv_collection.onRefreshComplete();
                break;
            case LoadMore:
                // An empty page keeps the current rows, shows a no-more-data toast and steps
                // pageNo back, so the next pull-up asks that page again.
                if(list != null) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        // After a replacement, list is the previous response's own list object, so
                        // this appends into that object. The adapter is then handed the whole list
                        // again.
                        list.addAll(response.getData());
                        adapter.setData(list);
                    } else {
                        pageNo--;
                        ToastUtil.showToastSafe("已无更多数据");
                    }
                    ptlv_collection.onRefreshComplete();
                }
                break;
        }

    }

    private void initview() {
        // Two fixed decimals. For example, 12.5 prints as "12.50" and 3 prints as "3.00".
        decimalFormat = new DecimalFormat("0.00");
        // BOTH enables pull-down, which reloads page 0, and pull-up, which fetches the next page.
        ptlv_collection.setMode(PullToRefreshBase.Mode.BOTH);
        ptlv_collection.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loaddata(LoadType.Refresh);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loaddata(LoadType.LoadMore);
            }
        });
        // Each row is drawn by processItemView with item_attention. The adapter gets the
        // application instance rather than the activity as its context.
        adapter = new MyCommonAdapter<FavoriteResponse.DataBean>(BaseApplication.getInstance(), R.layout.item_attention) {

            @Override
            public void setItemView(MyViewHolder viewHolder, FavoriteResponse.DataBean item, int position) {
                processItemView(viewHolder, item, position);
            }

        };
        ptlv_collection.setAdapter(adapter);
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_to_watch_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the search filters back to their defaults (sort, brand, down payment and
                // monthly payment) before posting Event_SearchDetail. The search screen therefore
                // reloads with no filter applied, and then this screen closes.
                FilterBar.setBrandId(0, 0, 0, 0);
                SearchManager.addParams(new SearchWrapper(SearchType.Sort, "0", "默认"));
                SearchManager.addParams(new SearchWrapper(SearchType.CarBrand, "", "品牌"));
                SearchManager.addParams(new SearchWrapper(SearchType.DownPayment, "0", "首付"));
                SearchManager.addParams(new SearchWrapper(SearchType.MonthlyPayment, "0", "月供"));

                EventBus.getDefault().post(new Event_SearchDetail());//切换筛选刷新

                finish();
            }
        });
    }

    private void processItemView(MyCommonAdapter.MyViewHolder helper, FavoriteResponse.DataBean item, final int position) {

        LinearLayout ll_item = helper.getView(R.id.ll_item);
        ImageView iv_imgae = helper.getView(R.id.iv_imgae);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_other_info = helper.getView(R.id.tv_other_info);
        TextView tv_guidePrice = helper.getView(R.id.tv_guidePrice);
        TextView tv_delete = helper.getView(R.id.tv_delete);

        LinearLayout ll_attention = helper.getView(R.id.ll_attention);
        // The image is requested at 120 by 90 dp, converted to pixels.
        ImagePresenter.displayOverride(this, item.getImgUrl(),iv_imgae, DensityUtil.dp2px(120), DensityUtil.dp2px(90));

        tv_name.setText(item.getBrand());
        tv_other_info.setText(item.getName());
        DebugLog.i("dev","=====" + item.getGuidePrice());
        // The guide price is passed to Arith.div with 10000 and scale 2, and decimalFormat pads
        // the result to two decimals before the 万 suffix. For example, a result of 12.5 shows as
        // 厂商指导价:12.50万.
        tv_guidePrice.setText("厂商指导价:" + decimalFormat.format(Arith.div(item.getGuidePrice(),String.valueOf(10000),2)) + "万");
        // The position is captured when the row is bound. The delete text and the attention area
        // both remove the favorite at that index, while the rest of the row opens its details.
        tv_delete.setOnClickListener(new Click(position));
        ll_item.setOnClickListener(new ItemClick(position));
        ll_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removecollection(position);
            }
        });
    }

    /**
     * Opens the detail screen for the row at the captured index, read from list at click time.
     */
    private class ItemClick implements View.OnClickListener {
        int position;

        public ItemClick(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intents = new Intent(AttentionActivity.this, CarDetailActivity.class);
            intents.putExtra("cartypeid", list.get(position).getId());
            intents.putExtra("carImgList", list.get(position).getCarImgList());
            // The same list index is what removecollection expects, and an Event_unfavoriate
            // handled in onEventMainThread carries a position of that kind.
            intents.putExtra("position", position);
            startActivity(intents);
        }
    }

    private class Click implements View.OnClickListener {
        int position;

        public Click(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            removecollection(position);

        }

    }

    @Override
    public void onEventMainThread(Object obj) {
        // The base class handles the event first. Only Event_unfavoriate is acted on here, and its
        // position is used directly as an index into list.
        super.onEventMainThread(obj);
        if(obj instanceof Event_unfavoriate){
           int position  =  ((Event_unfavoriate) obj).getPosition();
            removecollection(position);
        }

    }

    private void removecollection(final int position) {
        showWithNoTexttDialog();

        Map<String,String> params = new HashMap<>();
        // The car type id is read from list when the request is made, and the row at the same
        // position is removed when the success callback runs.
        params.put("carTypeId",String.valueOf(list.get(position).getId()));
        HttpManager.loadformPost(WebApi.removefavorite, this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialogNow();
                JSONObject jo;
                try {
                    jo = new JSONObject(json);
                    // A reply without errcode only closes the dialog and leaves the list as it
                    // was. A non-zero errcode shows errmsg instead.
                    if (jo.has("errcode")) {
                        int errcode = jo.getInt("errcode");
                        if (errcode == 0) {
                            // 删除对应收藏项
                            list.remove(list.get(position));
                            // Removing the last row swaps the list for the empty placeholder.
                            // Otherwise the list stays visible and the adapter gets the shortened
                            // rows.
                            if(list.size() == 0){
                                ll_no_attention.setVisibility(View.VISIBLE);
                                ptlv_collection.setVisibility(View.GONE);
                            }else{
                                ll_no_attention.setVisibility(View.GONE);
                                ptlv_collection.setVisibility(View.VISIBLE);
                            }
                            adapter.setData(list);
                            // EventLogin is posted only after a successful removal, once this
                            // screen's list and adapter are already updated.
                            EventBus.getDefault().post(new EventLogin());//刷新完成之后通知原界面刷新
                        }else{
                            ToastUtil.showToastSafe(jo.getString("errmsg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // A transport failure only closes the dialog. The row stays, and no message is
                // shown here.
                dismissDialogNow();
            }
        });
    }

}
