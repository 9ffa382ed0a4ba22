/*
 * Shows one car-purchase order, fetched by the order number passed as the "no" extra. It reshapes
 * a status header, a three-step progress strip and a payment panel to fit the order's numeric
 * state. loadOrderDetail is the one loading path: setData calls it from onCreate, and
 * pull-to-refresh, onRestart, the delayed MyHandler message and a PushEvent call it again, with
 * isRefresh deciding whether a blocking dialog shows. The tab containers share the tag field,
 * which setTab reads to choose the visible payment tip. Both action buttons run loadauthinfo,
 * which checks three status codes and then either starts an external MainActivity or offers a way
 * to PersonInfoActivity.
 */
package io.dcloud.yphc.ui.order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.response.AuthResponse;
import io.dcloud.yphc.response.FinancingStagingResponse;
import io.dcloud.yphc.response.OrderDetailResponse;
import io.dcloud.yphc.support.lib.event.PushEvent;
import io.dcloud.yphc.ui.MainActivity;
import io.dcloud.yphc.ui.personInfo.PersonInfoActivity;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.WebApi;
import io.dcloud.yphc.view.library.PullToRefreshBase;
import io.dcloud.yphc.view.library.PullToRefreshScrollView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The bound fields have package access so the binder in this package can assign them; they hold
 * views only between binding in onCreate and unbinding.
 */
public class ComfirmOrderActivity extends BaseActivity {

    /**
     * Each bound id must exist in activity_comfirm_order with a matching view class, or binding in
     * onCreate throws.
     */
    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.iv_order_status)
    ImageView ivOrderStatus;
    @Bind(R.id.tv_order_status)
    TextView tvOrderStatus;
    @Bind(R.id.tv_order_status_info)
    TextView tvOrderStatusInfo;
    @Bind(R.id.ll_order_check)
    LinearLayout llOrderCheck;
    @Bind(R.id.tv_order_process_status)
    TextView tvOrderProcessStatus;
    @Bind(R.id.tv_order_process_status_info)
    TextView tvOrderProcessStatusInfo;
    @Bind(R.id.iv_progress_status_1)
    ImageView ivProgressStatus1;
    @Bind(R.id.tv_progress_status_1)
    TextView tvProgressStatus1;
    @Bind(R.id.iv_progress_status_to_1)
    ImageView ivProgressStatusTo1;
    @Bind(R.id.iv_progress_status_2)
    ImageView ivProgressStatus2;
    @Bind(R.id.tv_progress_status_2)
    TextView tvProgressStatus2;
    @Bind(R.id.iv_progress_status_to_2)
    ImageView ivProgressStatusTo2;
    @Bind(R.id.iv_progress_status_3)
    ImageView ivProgressStatus3;
    @Bind(R.id.tv_progress_status_3)
    TextView tvProgressStatus3;
    @Bind(R.id.ll_progress)
    LinearLayout llProgress;
    @Bind(R.id.view_above_car_param)
    LinearLayout viewAboveCarParam;
    @Bind(R.id.tv_car_type)
    TextView tvCarType;
    @Bind(R.id.view)
    View view;
    @Bind(R.id.tv_vin)
    TextView tvVin;
    @Bind(R.id.ll_vin)
    LinearLayout llVin;
    @Bind(R.id.tv_car_num)
    TextView tvCarNum;
    @Bind(R.id.ll_car_number)
    LinearLayout llCarNumber;
    @Bind(R.id.tv_money_all)
    TextView tvMoneyAll;
    @Bind(R.id.tv_tab_head1)
    TextView tvTabHead1;
    @Bind(R.id.tv_firstpayment)
    TextView tvFirstpayment;
    @Bind(R.id.view_tab1)
    View viewTab1;
    @Bind(R.id.ll_tab1)
    LinearLayout llTab1;
    @Bind(R.id.tv_tab_head2)
    TextView tvTabHead2;
    @Bind(R.id.tv_term_money)
    TextView tvTermMoney;
    @Bind(R.id.view_tab2)
    View viewTab2;
    @Bind(R.id.ll_tab2)
    LinearLayout llTab2;
    @Bind(R.id.tv_tab_head3)
    TextView tvTabHead3;
    @Bind(R.id.tv_tail_money)
    TextView tvTailMoney;
    @Bind(R.id.view_tab3)
    View viewTab3;
    @Bind(R.id.ll_tab3)
    LinearLayout llTab3;
    @Bind(R.id.tv_tip1)
    TextView tvTip1;
    @Bind(R.id.tv_tip1_2)
    TextView tvTip12;
    @Bind(R.id.ll_tip1)
    LinearLayout llTip1;
    @Bind(R.id.tv_tip2)
    TextView tvTip2;
    @Bind(R.id.tv_tip3)
    TextView tvTip3;
    @Bind(R.id.iv_button)
    ImageView ivButton;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.ll_button1)
    LinearLayout llButton1;
    @Bind(R.id.ll_button2)
    LinearLayout llButton2;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    /**
     * The pull-to-refresh container around the order content; both load callbacks end its refresh
     * indicator.
     */
    @Bind(R.id.ptsv_order)
    PullToRefreshScrollView ptsvOrder;
    /**
     * The selected payment tab, 1 to 3. setTab reads it, so each tab click sets it before calling
     * setTab; it starts at 1 before any tab is tapped.
     */
    private int tag = 1;

    private List<FinancingStagingResponse> financingStagingList = new ArrayList<>();
    /**
     * Replaced by every successful detail response; a value outside 1 to 8 matches no branch below
     * and leaves the status views as they were.
     */
    private int order_state = 0;//1为确认订单  2，3为审核，4为待支付定金，5为待签约，6为安排车辆，7为办理交车
    private List<OrderDetailResponse.DataBean.TpCodesBean> tpCodesBeen = new ArrayList<>();
    private String codeName = "";
    private long nowTime;//当前系统时间
    private long failureTime;//失效时间
    private long time;//时间差
    /**
     * The order number from the launching intent. It is the only request parameter for the detail
     * endpoint, and pull-to-refresh does nothing while it is empty.
     */
    private String no;
    /**
     * Created with the activity on the main thread, so its messages are handled there; it holds
     * the activity only weakly.
     */
    private  MyHandler mHandler = new MyHandler(this);
    /**
     * The parsed down payment of the last loaded order. A value above 0 selects the split remark
     * tips; otherwise a fixed prompt is shown.
     */
    private double downPayment =0;
    /**
     * bussSeqNo and loanId are copied from the last successful detail load and saved by
     * loadauthinfo. Until a load succeeds they are null and 0, which loadauthinfo rejects with a
     * toast.
     */
    private String bussSeqNo;
    private int loanId;
    /**
     * Order matters here: the content view is set before ButterKnife.bind, rlTop and ptsvOrder are
     * used only after binding, and setData runs last, once the refresh listener is in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comfirm_order);
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop, this);
        StatusBarUtils.StatusBarLightMode(this);
        getWindow().setBackgroundDrawable(null);
        // Only a pull down from the top of the scroll view triggers a refresh.
        ptsvOrder.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptsvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull before the intent has supplied a number is ignored. isRefresh is set
                // first, so the reload skips the blocking dialog while the pull indicator is
                // showing.
                if (!TextUtils.isEmpty(no)){
                    isRefresh = true;
                    loadOrderDetail();
                }
            }
        });
        setData();
    }

    /**
     * Returning to this screen, for example from PersonInfoActivity or from the activity started
     * by loadauthinfo, reloads the order twice: once now with the dialog, and once two seconds
     * later through the handler without it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before the first load and set by sendReloadMessage only after it,
        // because loadOrderDetail reads it on entry.
        isRefresh = false;
        loadOrderDetail();
        sendReloadMessage(mHandler);
    }

    /**
     * With a null intent nothing is read and nothing loads; a missing "no" extra still loads, with
     * no set to null.
     */
    private void setData() {
        if (getIntent() != null) {
            no = getIntent().getStringExtra("no");
            loadOrderDetail();
        }
    }

    /**
     * When true, loadOrderDetail skips the progress dialog. Each caller sets it before calling,
     * and it keeps its last value afterwards.
     */
    private boolean isRefresh = false;

    /**
     * Requests the order's detail by no. On success it fills every section in turn: button
     * visibility, the state-specific header and progress strip, the car fields and the payment
     * tabs.
     */
    private void loadOrderDetail() {
        // Pull-to-refresh and the delayed reload call this with isRefresh true and show no dialog;
        // every other load does show it.
        if (!isRefresh){
            showWithNoTexttDialog();
        }
        Map<String, String> params = new HashMap<>();
        params.put("no", no);
        HttpManager.loadformGet(WebApi.order_detail, this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                OrderDetailResponse orderDetailResponse = JSON.parseObject(json, OrderDetailResponse.class);
                // The detail is applied only when data with an orderInfo is present and errcode is
                // "0"; otherwise the server message is toasted.
                if (orderDetailResponse.getData() != null && orderDetailResponse.getData().getOrderInfo() != null && orderDetailResponse.getErrcode().equals("0")) {
                    OrderDetailResponse.DataBean.OrderInfoBean orderInfoBean = orderDetailResponse.getData().getOrderInfo();
                    // The fields that loadauthinfo needs are stored before the state switch, so a
                    // tap on an action button uses the latest loaded order.
                    tpCodesBeen = orderDetailResponse.getData().getTpCodes();
                    bussSeqNo = orderInfoBean.getBussSeqNo();
                    loanId = orderInfoBean.getLoanId();
                    order_state = orderInfoBean.getCode();
                    // Each action button shows only when its status string equals "show"; null,
                    // empty or any other value hides it.
                    if (!TextUtils.isEmpty(orderInfoBean.getAuthorizationUrlStatus()) && orderInfoBean.getAuthorizationUrlStatus().equals("show")) {
                        llButton1.setVisibility(View.VISIBLE);
                    } else {
                        llButton1.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(orderInfoBean.getContractUrlStatus()) && orderInfoBean.getContractUrlStatus().equals("show")) {
                        llButton2.setVisibility(View.VISIBLE);
                    } else {
                        llButton2.setVisibility(View.GONE);
                    }
                    // State 1 is the only branch that hides viewAboveCarParam; it also hides the
                    // review header and the progress strip, leaving the car and payment panel.
                    if (order_state == 1) {
                        llOrderCheck.setVisibility(View.GONE);
                        llProgress.setVisibility(View.GONE);
                        tvTitle.setText("确定订单");
                        viewAboveCarParam.setVisibility(View.GONE);
                        tvOrderProcessStatus.setVisibility(View.GONE);
                        tvOrderProcessStatusInfo.setVisibility(View.GONE);
                        llCarNumber.setVisibility(View.GONE);
                        llVin.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                    } else if (order_state == 2) {
                        llOrderCheck.setVisibility(View.VISIBLE);
                        llProgress.setVisibility(View.GONE);
                        ivOrderStatus.setImageResource(R.mipmap.icon_order_check);
                        tvOrderStatus.setText("审核中，请稍等...");
                        tvOrderStatus.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvTitle.setText("购车订单");
                        tvOrderStatusInfo.setText("系统正在审核,预计5分钟内完成\n请耐心等待审核结果");
                        tvOrderStatusInfo.setTextColor(getResources().getColor(R.color.colorAccent));
                        viewAboveCarParam.setVisibility(View.VISIBLE);
                        tvOrderProcessStatus.setVisibility(View.GONE);
                        tvOrderProcessStatusInfo.setVisibility(View.GONE);
                        llCarNumber.setVisibility(View.GONE);
                        llVin.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                    } else if (order_state == 3) {
                        llOrderCheck.setVisibility(View.VISIBLE);
                        llProgress.setVisibility(View.GONE);
                        ivOrderStatus.setImageResource(R.mipmap.icon_state_fail);
                        tvOrderStatus.setText("审核失败");
                        tvOrderStatus.setTextColor(getResources().getColor(R.color.text_color_red));
                        tvTitle.setText("购车订单");
                        tvOrderStatusInfo.setText("你的资料未通过系统审核，订单已自动取消\n如有疑问请联系客服");
                        tvOrderStatusInfo.setTextColor(getResources().getColor(R.color.text_color_red));
                        viewAboveCarParam.setVisibility(View.VISIBLE);
                        tvOrderProcessStatus.setVisibility(View.GONE);
                        tvOrderProcessStatusInfo.setVisibility(View.GONE);
                        llCarNumber.setVisibility(View.GONE);
                        llVin.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                    } else if (order_state == 4) {
                        tvOrderProcessStatus.setVisibility(View.VISIBLE);
                        tvOrderProcessStatusInfo.setVisibility(View.GONE);
                        llOrderCheck.setVisibility(View.GONE);
                        llProgress.setVisibility(View.VISIBLE);
                        tvTitle.setText("购车订单");
                        tvOrderProcessStatus.setText("待用户支付购车定金");
                        tvOrderProcessStatusInfo.setText("请在1小时内完成支付，过时订单自动取消");
                        viewAboveCarParam.setVisibility(View.VISIBLE);
                        tvProgressStatus1.setTextColor(getResources().getColor(R.color.colorAccent));
                        ivProgressStatus1.setImageResource(R.mipmap.icon_state_check);
                        ivProgressStatusTo1.setImageResource(R.mipmap.icon_state_to);
                        tvProgressStatus2.setTextColor(getResources().getColor(R.color.text_color_normal));
                        ivProgressStatus2.setImageResource(R.mipmap.icon_state);
                        ivProgressStatusTo2.setImageResource(R.mipmap.icon_state_to);
                        tvProgressStatus3.setTextColor(getResources().getColor(R.color.text_color_normal));
                        ivProgressStatus3.setImageResource(R.mipmap.icon_state);
                        tvProgressStatus1.setText("支付定金");
                        tvProgressStatus2.setText("准备车辆");
                        tvProgressStatus3.setText("办理交车");
                        llCarNumber.setVisibility(View.GONE);
                        llVin.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                    } else if (order_state == 5) {
                        tvOrderProcessStatus.setVisibility(View.VISIBLE);
                        tvOrderProcessStatusInfo.setVisibility(View.GONE);
                        llOrderCheck.setVisibility(View.GONE);
                        llProgress.setVisibility(View.VISIBLE);
                        tvTitle.setText("购车订单");
                        tvOrderProcessStatus.setText("待用户在线签约融资合同");
                        viewAboveCarParam.setVisibility(View.VISIBLE);
                        tvProgressStatus1.setTextColor(getResources().getColor(R.color.colorAccent));
                        ivProgressStatus1.setImageResource(R.mipmap.icon_state_check);
                        ivProgressStatusTo1.setImageResource(R.mipmap.icon_state_to);
                        tvProgressStatus2.setTextColor(getResources().getColor(R.color.text_color_normal));
                        ivProgressStatus2.setImageResource(R.mipmap.icon_state);
                        ivProgressStatusTo2.setImageResource(R.mipmap.icon_state_to);
                        tvProgressStatus3.setTextColor(getResources().getColor(R.color.text_color_normal));
                        ivProgressStatus3.setImageResource(R.mipmap.icon_state);
                        tvProgressStatus1.setText("在线签约");
                        tvProgressStatus2.setText("准备车辆");
                        tvProgressStatus3.setText("办理交车");
                        llCarNumber.setVisibility(View.GONE);
                        llVin.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                    } else if (order_state == 6) {
                        tvOrderProcessStatus.setVisibility(View.VISIBLE);
                        tvOrderProcessStatusInfo.setVisibility(View.VISIBLE);
                        llOrderCheck.setVisibility(View.GONE);
                        llProgress.setVisibility(View.VISIBLE);
                        tvTitle.setText("购车订单");
                        tvOrderProcessStatus.setText("正在安排车辆");
                        tvOrderProcessStatusInfo.setText("预计一周内完成");
                        viewAboveCarParam.setVisibility(View.VISIBLE);
                        tvProgressStatus1.setTextColor(getResources().getColor(R.color.colorAccent));
                        ivProgressStatus1.setImageResource(R.mipmap.icon_state_select);
                        ivProgressStatusTo1.setImageResource(R.mipmap.icon_state_to_check);
                        ivProgressStatus2.setImageResource(R.mipmap.icon_state_check);
                        tvProgressStatus2.setTextColor(getResources().getColor(R.color.colorAccent));
                        ivProgressStatusTo2.setImageResource(R.mipmap.icon_state_to);
                        tvProgressStatus3.setTextColor(getResources().getColor(R.color.text_color_normal));
                        ivProgressStatus3.setImageResource(R.mipmap.icon_state);
                        tvProgressStatus1.setText("支付定金");
                        tvProgressStatus2.setText("准备车辆");
                        tvProgressStatus3.setText("办理交车");
                        llCarNumber.setVisibility(View.GONE);
                        llVin.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                    } else if (order_state == 7) {
                        tvOrderProcessStatus.setVisibility(View.VISIBLE);
                        tvOrderProcessStatusInfo.setVisibility(View.VISIBLE);
                        llOrderCheck.setVisibility(View.GONE);
                        llProgress.setVisibility(View.VISIBLE);
                        tvTitle.setText("购车订单");
                        tvOrderProcessStatus.setText("正在办理交车");
                        tvOrderProcessStatusInfo.setText("待用户支付交车服务费");
                        llCarNumber.setVisibility(View.VISIBLE);
                        llVin.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                        viewAboveCarParam.setVisibility(View.VISIBLE);
                        if (orderInfoBean.getPlateNumber() != null) {
                            tvCarNum.setText(orderInfoBean.getPlateNumber() + "");
                        }
                        if (orderInfoBean.getVin() != null) {
                            tvVin.setText(orderInfoBean.getVin() + "");
                        }
                        tvProgressStatus1.setTextColor(getResources().getColor(R.color.colorAccent));
                        ivProgressStatus1.setImageResource(R.mipmap.icon_state_select);
                        ivProgressStatusTo1.setImageResource(R.mipmap.icon_state_to_check);
                        ivProgressStatus2.setImageResource(R.mipmap.icon_state_select);
                        tvProgressStatus2.setTextColor(getResources().getColor(R.color.colorAccent));
                        ivProgressStatusTo2.setImageResource(R.mipmap.icon_state_to_check);
                        ivProgressStatus3.setImageResource(R.mipmap.icon_state_check);
                        tvProgressStatus3.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvProgressStatus1.setText("支付定金");
                        tvProgressStatus2.setText("准备车辆");
                        tvProgressStatus3.setText("办理交车");
                    } else if (order_state == 8) {
                        tvOrderProcessStatus.setVisibility(View.VISIBLE);
                        tvOrderProcessStatusInfo.setVisibility(View.VISIBLE);
                        llProgress.setVisibility(View.VISIBLE);
                        tvTitle.setText("购车订单");
                        tvOrderProcessStatus.setText("已确定提车");
                        tvOrderProcessStatusInfo.setText("用户完成验车，提车完成");
                        llOrderCheck.setVisibility(View.GONE);
                        llCarNumber.setVisibility(View.VISIBLE);
                        llVin.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                        if (orderInfoBean.getPlateNumber() != null) {
                            tvCarNum.setText(orderInfoBean.getPlateNumber() + "");
                        }
                        if (orderInfoBean.getVin() != null) {
                            tvVin.setText(orderInfoBean.getVin() + "");
                        }
                        viewAboveCarParam.setVisibility(View.VISIBLE);
                        tvProgressStatus1.setTextColor(getResources().getColor(R.color.colorAccent));
                        ivProgressStatus1.setImageResource(R.mipmap.icon_state_select);
                        ivProgressStatusTo1.setImageResource(R.mipmap.icon_state_to_check);
                        ivProgressStatus2.setImageResource(R.mipmap.icon_state_select);
                        tvProgressStatus2.setTextColor(getResources().getColor(R.color.colorAccent));
                        ivProgressStatusTo2.setImageResource(R.mipmap.icon_state_to_check);
                        ivProgressStatus3.setImageResource(R.mipmap.icon_state_select);
                        tvProgressStatus3.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvProgressStatus1.setText("支付定金");
                        tvProgressStatus2.setText("准备车辆");
                        tvProgressStatus3.setText("办理交车");
                    }
                    // These fields are filled for every state, including values outside 1 to 8.
                    tvCarType.setText(orderInfoBean.getCarBrand());
                    tvMoneyAll.setText(orderInfoBean.getRealPrice() + "元");
                    tvFirstpayment.setText(orderInfoBean.getDownPayment() +"");
                    // The down payment arrives as a string of yuan, possibly with fen; an empty
                    // one counts as 0.
                    downPayment = TextUtils.isEmpty(orderInfoBean.getDownPayment()) ? 0 : Double.valueOf(orderInfoBean.getDownPayment());
                    // A positive down payment splits its remark on ";" into two columns by
                    // position: even entries go left and odd ones right, each followed by a
                    // newline. For "A;B;C" the left column gets "A\nC\n" and the right gets "B\n".
                    if (downPayment>0){
                        String[] tips = orderInfoBean.getDownPaymentRemark().trim().split(";");
                        String tipLeft="";
                        String tipRight="";
                        for (int i = 0; i < tips.length; i++) {
                            if (i%2==0){
                                tipLeft=tipLeft+tips[i]+"\n";
                            }else {
                                tipRight=tipRight+tips[i]+"\n";
                            }
                        }
                        tvTip1.setText(tipLeft);
                        tvTip12.setText(tipRight);
                        tvTip12.setVisibility(View.VISIBLE);
                    }else {
                        tvTip1.setText("请与销售经理确认首付款项\n");
                        tvTip12.setVisibility(View.GONE);
                    }
                    tvTermMoney.setText(""+orderInfoBean.getMonthRepayment());
                    tvTailMoney.setText(""+orderInfoBean.getFinalPayment() );
                    tvTip3.setText("尾款：尾款将与最后一期的月供一并还清。");
                    // The repayment term count is inserted into the monthly tip text; each tip
                    // shows only when setTab selects its tab.
                    tvTip2.setText("月供：月供为每月还款额，还款日期以贷后生成的还款计划为准，总期数为"+orderInfoBean.getRepaymentTerm()+"期");

                }else {
                    ToastUtil.showToastSafe(orderDetailResponse.getErrmsg());
                }
                // Both outcomes of a successful call end here: the dialog goes, the content
                // becomes visible even after an error toast, and the pull indicator is released.
                dismissDialog();
                llContent.setVisibility(View.VISIBLE);
                ptsvOrder.onRefreshComplete();
            }

            // On a failed request the content visibility is left unchanged; only the dialog and
            // the pull indicator are cleared.
            @Override
            public void onFailure(String error) {
                dismissDialogNow();
                ptsvOrder.onRefreshComplete();
            }
        });
    }

    private void countTime(OrderDetailResponse.DataBean.OrderInfoBean orderInfoBean) {
        failureTime = orderInfoBean.getFailureTime();
        nowTime = System.currentTimeMillis();
        if (failureTime-nowTime>0){
            time = failureTime - nowTime - TimeZone.getDefault().getRawOffset();
            SimpleDateFormat minforamt = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            minforamt.format(time).split(":");
        }
    }

    /**
     * One click handler for the back container, the three tab containers and both action buttons,
     * told apart by view id.
     */
    @OnClick({R.id.ll_left, R.id.ll_tab1, R.id.ll_tab2, R.id.ll_tab3, R.id.ll_button1, R.id.ll_button2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                // When BaseApplication's stack holds a single entry, MainActivity is started
                // before finishing, so closing this screen does not leave the app without a
                // screen.
                if (BaseApplication.getActivityStack().size() == 1) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            // Each tab case passes its own views first: setTab and setTextColor treat the first
            // indicator and the first head and value as selected, and the rest as unselected.
            case R.id.ll_tab1:
                tag = 1;
                setTab(viewTab1, viewTab2, viewTab3);
                setTextColor(tvTabHead1, tvTabHead2, tvTabHead3, tvFirstpayment, tvTermMoney, tvTailMoney);
                break;
            case R.id.ll_tab2:
                tag = 2;
                setTab(viewTab2, viewTab1, viewTab3);
                setTextColor(tvTabHead2, tvTabHead1, tvTabHead3, tvTermMoney, tvTailMoney, tvFirstpayment);
                break;
            case R.id.ll_tab3:
                tag = 3;
                setTab(viewTab3, viewTab1, viewTab2);
                setTextColor(tvTabHead3, tvTabHead2, tvTabHead1, tvTailMoney, tvFirstpayment, tvTermMoney);
                break;
            // Both action buttons fall through to the same auth check.
            case R.id.ll_button2:
            case R.id.ll_button1:
                loadauthinfo();
                break;
        }
    }

    /**
     * Fetches the user's auth info with no parameters, then either continues to the external
     * activity or shows the prompt to complete personal info.
     */
    private void loadauthinfo() {
        showWithNoTexttDialog();
        HttpManager.loadformGet(WebApi.authinfo, this, null, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                // The dialog is dismissed before parsing, so it is gone on every success path,
                // including the early returns below.
                dismissDialogNow();
                AuthResponse authResponse= JSON.parseObject(json, AuthResponse.class);
                if (authResponse.getErrcode().equals("0")){
                    // Continuing needs the bank, contact and call statuses each to be 10 or 2. Any
                    // other value in any one of them, for example bank 10, contact 2, call 1,
                    // leads to showTip.
                    if ((authResponse.getData().getBanktStatus()==10||authResponse.getData().getBanktStatus()==2)&&
                            (authResponse.getData().getContactStatus()==10||authResponse.getData().getContactStatus()==2)&&
                            (authResponse.getData().getCallStatus()==10||authResponse.getData().getCallStatus()==2)){

                        // The values are saved before they are checked, so an empty bussSeqNo or a
                        // zero loanId still overwrites the stored ones before the toast appears.
                        SPUtil.getInstance().put("bussSeqNo",bussSeqNo);
                        SPUtil.getInstance().put("loadId",loanId);
                        if(TextUtils.isEmpty(bussSeqNo)){
                            ToastUtil.showToastSafe("bussSeqNo为空");
                            return;
                        }else if(loanId == 0){
                            ToastUtil.showToastSafe("loadId为空");
                            return;
                        }else{
                            // Starts the MainActivity of the livenessdetector package. The intent
                            // carries no extras, so the values saved above are the only data this
                            // screen hands over.
                            Intent intent = new Intent(ComfirmOrderActivity.this, com.miderio.lnd.livenessdetector.activity.MainActivity.class);
                            startActivity(intent);
                        }

                    }else {
                        showTip();
                    }
                }else {
                    ToastUtil.showToastSafe(authResponse.getErrmsg());
                }
            }

            // On failure only the dialog is dismissed; nothing is shown to the user.
            @Override
            public void onFailure(String error) {
                dismissDialogNow();
            }
        });
    }

    /**
     * 初始化控件颜色
     *
     * @param tv_head_tab1
     * @param tv_head_tab2
     * @param tv_head_tab3
     * @param tv_value1
     * @param tv_value2
     * @param tv_value3
     */
    private void setTextColor(TextView tv_head_tab1, TextView tv_head_tab2, TextView tv_head_tab3,
                              TextView tv_value1, TextView tv_value2, TextView tv_value3) {

        // The first head and the first value get the accent colour; the other four get the normal
        // text colour.
        tv_head_tab1.setTextColor(getResources().getColor(R.color.colorAccent));
        tv_head_tab2.setTextColor(getResources().getColor(R.color.text_color_normal));
        tv_head_tab3.setTextColor(getResources().getColor(R.color.text_color_normal));

        tv_value1.setTextColor(getResources().getColor(R.color.colorAccent));
        tv_value2.setTextColor(getResources().getColor(R.color.text_color_normal));
        tv_value3.setTextColor(getResources().getColor(R.color.text_color_normal));
    }

    /**
     * 初始化标签
     *
     * @param view_tab_one
     * @param view_tab_two
     * @param view_tab_three
     */
    private void setTab(View view_tab_one, View view_tab_two, View view_tab_three) {
        // The three indicators follow argument order, while the tip blocks follow tag; with tag
        // outside 1 to 3 the tips keep their current visibility.
        view_tab_one.setVisibility(View.VISIBLE);
        view_tab_two.setVisibility(View.GONE);
        view_tab_three.setVisibility(View.GONE);
        if (tag == 1) {
            llTip1.setVisibility(View.VISIBLE);
            tvTip2.setVisibility(View.GONE);
            tvTip3.setVisibility(View.GONE);
        } else if (tag == 2) {
            llTip1.setVisibility(View.GONE);
            tvTip2.setVisibility(View.VISIBLE);
            tvTip3.setVisibility(View.GONE);
        } else if (tag == 3) {
            llTip1.setVisibility(View.GONE);
            tvTip2.setVisibility(View.GONE);
            tvTip3.setVisibility(View.VISIBLE);
        }
    }

    //展示提示框
    private void showTip() {
        // A reply can arrive after the activity has started finishing, and showing a dialog then
        // would fail, so nothing is shown in that case.
        if (!isFinishing()) {
            // Neither back nor a tap outside can close the dialog; only its two buttons dismiss
            // it.
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            Window window = dialog.getWindow();
            // The custom layout is set after show(), once the dialog window exists, and it
            // replaces the dialog's default content; the views are then looked up in that window.
            window.setContentView(R.layout.view_tips_2);
            window.setGravity(Gravity.CENTER);
            View view1 = window.getDecorView();
            view1.setPadding(0, 0, 0, 0);
            TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);
            final TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
            TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
            View v = window.findViewById(R.id.view);
            TextView tv_service_instruction = (TextView) window.findViewById(R.id.tv_service_instruction);
            tv_cancel.setVisibility(View.VISIBLE);
            v.setVisibility(View.VISIBLE);
            tv_title.setText("提示");
            tv_cancel.setText("取消");
            tv_ok.setText("完善资料");
            tv_service_instruction.setText("你还未完善个人资料，暂时不可以提交购车订单，请先完善个人资料后再次提交购车订单");
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The dialog is dismissed before PersonInfoActivity opens; coming back later
                    // triggers the reloads in onRestart.
                    startActivity(new Intent(ComfirmOrderActivity.this, PersonInfoActivity.class));
                }
            });
            // The transparent background and full-width layout let the custom layout draw its own
            // frame across the screen width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * By default, super.onBackPressed already finishes the activity; the stack check then adds
     * MainActivity when this was the only entry.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (BaseApplication.getActivityStack().size() == 1) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    /**
     * Any PushEvent with a non-empty number reloads this screen's order with the dialog; the
     * pushed number is not compared with no.
     */
    @Override
    public void onEventMainThread(Object obj) {
        super.onEventMainThread(obj);
        if (obj instanceof PushEvent){
            PushEvent pushEvent = (PushEvent) obj;
            if (!TextUtils.isEmpty(pushEvent.getNo())){
                isRefresh = false;
                loadOrderDetail();
            }
        }
    }

    /**
     * Sets isRefresh before posting, so the delayed load runs without the dialog; the message has
     * what 1 and is delivered after 2000 ms.
     */
    private void sendReloadMessage(MyHandler handler){
        isRefresh = true;
        handler.sendEmptyMessageDelayed(1,2000);
    }

    /**
     * Removing all pending callbacks and messages keeps a queued reload from running after the
     * activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static with a weak reference, so a queued message does not keep a destroyed activity
     * reachable.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<ComfirmOrderActivity> mActivity;

        public MyHandler(ComfirmOrderActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may have been collected before the message arrives; the message is then
            // dropped.
            if (mActivity.get() == null) {
                return;
            }
            // Only what 1, sent by sendReloadMessage, is handled; any other value is ignored.
            switch (msg.what){
                case 1:
                    mActivity.get().loadOrderDetail();
                    break;
            }
        }
    }

}
