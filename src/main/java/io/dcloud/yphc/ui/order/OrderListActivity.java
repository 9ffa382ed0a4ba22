/*
 * Shows the user's orders in a pull-to-refresh list loaded with one GET request. onCreate binds
 * views, sets up the list and its adapter, then starts the first load; a pull-down runs the same
 * loadOrder again. A successful response replaces both the order list and the status-code table.
 * processData then uses that table for each row to turn the order's code into a status name, and
 * makes the row open the order's detail screen with its number.
 */
package io.dcloud.yphc.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;

import io.dcloud.yphc.R;
import io.dcloud.yphc.adapter.MyCommonAdapter;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.response.OrderListResponse;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.WebApi;
import io.dcloud.yphc.view.library.PullToRefreshBase;
import io.dcloud.yphc.view.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {

    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.ll_no_order)
    LinearLayout llNoOrder;
    @Bind(R.id.ptlv_order)
    PullToRefreshListView ptlvOrder;


    private MyCommonAdapter myCommonAdapter;
    /**
     * Both lists are replaced wholesale by each successful response; tpCodesBeen is the
     * code-to-name lookup read by every row.
     */
    private List<OrderListResponse.DataBean.OrderInfosBean> order_list = new ArrayList<>();
    private List<OrderListResponse.DataBean.TpCodesBean> tpCodesBeen = new ArrayList<>();
    /**
     * Scratch value shared by all rows; processData resets it before each lookup.
     */
    private String codeName = "";

    /**
     * False for the first load, so it shows a blocking dialog; the pull gesture sets it true
     * because the list header already shows progress.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop, this); //内容到状态栏
        StatusBarUtils.StatusBarLightMode(this);
        getWindow().setBackgroundDrawable(null);

        // Only pull-down refresh is enabled, with no load-more at the bottom, since one request
        // returns the whole list.
        ptlvOrder.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptlvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            //下拉刷新
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                loadOrder();
            }
        });

        // Row binding is delegated to processData; rows come from setData in loadOrder.
        myCommonAdapter = new MyCommonAdapter<OrderListResponse.DataBean.OrderInfosBean>(BaseApplication.getInstance(), R.layout.item_order) {

            @Override
            public void setItemView(MyViewHolder viewHolder, OrderListResponse.DataBean.OrderInfosBean item, int position) {
                processData(viewHolder, item, position);
            }
        };
        ptlvOrder.setAdapter(myCommonAdapter);

        loadOrder();
    }

    private void loadOrder() {
        if (!isRefresh) {
            showWithNoTexttDialog();
        }
        HttpManager.loadformGet(WebApi.order_list, this, null, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialog();
                OrderListResponse orderListResponse = JSON.parseObject(json, OrderListResponse.class);
                // Success needs non-null data and errcode "0"; otherwise the server's errmsg is
                // shown and the current rows stay.
                if (orderListResponse.getData() != null && orderListResponse.getErrcode().equals("0")) {
                    order_list = orderListResponse.getData().getOrderInfos();
                    tpCodesBeen = orderListResponse.getData().getTpCodes();
                    myCommonAdapter.setData(order_list);
                    // A null or empty list, for example zero orders, shows the empty-state view
                    // instead.
                    if (order_list != null && order_list.size() > 0) {
                        llNoOrder.setVisibility(View.GONE);
                    } else {
                        llNoOrder.setVisibility(View.VISIBLE);
                    }

                } else {
                    ToastUtil.showToastSafe(orderListResponse.getErrmsg());
                }

                // Called on every outcome, including onFailure, so the pull header always stops
                // its refresh animation.
                ptlvOrder.onRefreshComplete();

            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed request shows no message and leaves the previous rows in place.
                dismissDialogNow();
                ptlvOrder.onRefreshComplete();
            }
        });
    }

    private void processData(MyCommonAdapter.MyViewHolder helper, final OrderListResponse.DataBean.OrderInfosBean item, int position) {
        TextView tv_car_type = helper.getView(R.id.tv_car_type);
        TextView tv_car_color = helper.getView(R.id.tv_car_color);
        TextView tv_order_num = helper.getView(R.id.tv_order_num);
        TextView tv_order_state = helper.getView(R.id.tv_order_state);
        LinearLayout ll_order = helper.getView(R.id.ll_order);

        tv_car_type.setText(item.getCarBrand());
        tv_car_color.setText(item.getColour());
        tv_order_num.setText(item.getNo());

        //订单状态判断
        codeName = "";
        // Linear scan comparing codes as strings: an order code of 2 matches the entry whose code
        // is "2". With no match, the status text stays empty.
        for (int i = 0; i < tpCodesBeen.size(); i++) {
            if (tpCodesBeen.get(i).getCode().equals(String.valueOf(item.getCode()))) {
                codeName = tpCodesBeen.get(i).getCodeName();
                break;
            }
        }
        tv_order_state.setText(codeName);

        //跳转详情
        ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderListActivity.this, ComfirmOrderActivity.class);
                // The detail screen receives the order number under the key "no".
                intent.putExtra("no", item.getNo());
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.ll_left})
    public void onViewClicked() {
        finish();
    }

}
