/*
 * Builds and runs the "mine" screen's body. It inflates its own layout, wires its rows to open
 * other activities, and fills user counts, the latest order and the verification state from three
 * GET requests. The host must hand in the header views and the pull-to-refresh view through the
 * setters before setData runs, because setData dereferences llLogin, tvUser and ivAvatar. The
 * saved token chooses between the logged-in and logged-out states. orderList, tpCodesBeen and no
 * are replaced by each successful order-list response. no then serves the click on the order card.
 */
package io.dcloud.yphc.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseViewHolder;
import io.dcloud.yphc.helper.CarHelper;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.response.AuthResponse;
import io.dcloud.yphc.response.OrderListResponse;
import io.dcloud.yphc.response.UserPersonResponse;
import io.dcloud.yphc.support.lib.event.EventToLogin;
import io.dcloud.yphc.ui.collection.AttentionActivity;
import io.dcloud.yphc.ui.commonquestion.CommonQuestActivity;
import io.dcloud.yphc.ui.feedback.FeedBackActivity;
import io.dcloud.yphc.ui.home.HomeFragment;
import io.dcloud.yphc.ui.order.ComfirmOrderActivity;
import io.dcloud.yphc.ui.order.OrderListActivity;
import io.dcloud.yphc.ui.personInfo.PersonInfoActivity;
import io.dcloud.yphc.ui.reservation.ReservationListActivity;
import io.dcloud.yphc.ui.setting.SettingActivity;
import io.dcloud.yphc.utils.DebugLog;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.WebApi;
import io.dcloud.yphc.view.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Holder_MyFragment  extends BaseViewHolder {
    /**
     * Views from this holder's own layout, filled in by the matching ViewBinder. Each one is
     * non-null only between bind and unbind.
     */
    @Bind(R.id.tv_user_info)
    TextView tvUserInfo;

    @Bind(R.id.llPersinInfo)
    LinearLayout llPersinInfo;

    @Bind(R.id.ll_order_list)
    LinearLayout llOrderList;

    @Bind(R.id.view_order)
    View viewOrder;

    @Bind(R.id.tv_car_type)
    TextView tvCarType;

    @Bind(R.id.tv_car_color)
    TextView tvCarColor;

    @Bind(R.id.tv_order_num)
    TextView tvOrderNum;

    @Bind(R.id.tv_order_state)
    TextView tvOrderState;

    @Bind(R.id.ll_order)
    LinearLayout llOrder;
    @Bind(R.id.tv_fav)
    TextView tvFav;
    @Bind(R.id.ll_attention)
    LinearLayout llAttention;
    @Bind(R.id.tv_reservation)
    TextView tvReservation;
    @Bind(R.id.ll_reservation)
    LinearLayout llReservation;
    @Bind(R.id.ll_mine)
    LinearLayout llMine;
    @Bind(R.id.ll_feedback)
    LinearLayout llFeedback;
    @Bind(R.id.ll_common_qs)
    LinearLayout llCommonQs;
    @Bind(R.id.ll_setting)
    LinearLayout llSetting;

    private TextView tvUser;

    private LinearLayout llLogin;

    private PullToRefreshScrollView ptsv_mine;

    private ImageView ivAvatar;

    /**
     * Replaced as a whole on each successful order-list load. It is used only to map the first
     * order's numeric code to a display name.
     */
    private List<OrderListResponse.DataBean.TpCodesBean> tpCodesBeen = new ArrayList<>();//订单状态码
    private List<OrderListResponse.DataBean.OrderInfosBean> orderList = new ArrayList<>();

    public void setIvAvatar(ImageView ivAvatar) {
        this.ivAvatar = ivAvatar;
    }

    public void setTvUser(TextView tvUser) {
        this.tvUser = tvUser;
    }

    public void setLlLogin(LinearLayout llLogin) {
        this.llLogin = llLogin;
    }

    public void setPtsv_mine(PullToRefreshScrollView ptsv_mine) {
        this.ptsv_mine = ptsv_mine;
    }

    public Holder_MyFragment(Activity activity) {
        super(activity);

    }


    @Override
    public View setContentView() {
        return CarHelper.inflate(R.layout.holder_my_fragment);
    }

    @Override
    public void init() {
        // The listeners attached in initview dereference the bound fields, so those fields must
        // already be set when init runs.
        super.init();
        initview();

    }

    /**
     * Holds the number of the first order from the latest non-empty order list. It stays null
     * until such a list arrives, and an empty list later leaves the old value in place.
     */
    private String no;//订单编号

    private void initview() {
        llOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ComfirmOrderActivity.class);
                // The confirm-order screen receives the remembered order number under the key
                // "no".
                intent.putExtra("no",no);
                getActivity().startActivity(intent);


            }
        });
        llOrderList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), OrderListActivity.class));
            }
        });

        llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        llReservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), ReservationListActivity.class));
            }
        });
        llAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), AttentionActivity.class));
            }
        });

        llFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), FeedBackActivity.class));
            }
        });
        llCommonQs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), CommonQuestActivity.class));
            }
        });

        llPersinInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), PersonInfoActivity.class));
            }
        });
    }

    public void setData() {
        // Both values default to the empty string, so a missing token selects the logged-out
        // branch.
        String token = SPUtil.getInstance().get("token","");
        String phone = SPUtil.getInstance().get("phone","");
        if(!TextUtils.isEmpty(token)){
            // mask the middle four digits of the phone number
            String maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7);
            // Disabling the header stops taps on it while logged in, even though a login listener
            // may remain from an earlier logged-out call.
            llLogin.setEnabled(false);
            llMine.setVisibility(View.VISIBLE);
            // This masked number is only a placeholder. It is overwritten by getHideMobile once
            // the person request succeeds.
            tvUser.setText(maskedPhone);
            llPersinInfo.setVisibility(View.VISIBLE);
            ivAvatar.setBackgroundResource(R.mipmap.avatar);//背景图
            // Starts a request chain: person, then order list, then auth info. Each step is
            // started from the previous step's callback, so the requests never overlap. The
            // pull-to-refresh indicator is only finished in the later steps.
            loaduserperson();
        }else{
            llLogin.setEnabled(true);
            llMine.setVisibility(View.GONE);
            tvUser.setText("未登录");
            llPersinInfo.setVisibility(View.GONE);
            // A new listener replaces the old one on each logged-out call. Tapping posts a login
            // event that carries HomeFragment.myFragment.
            llLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventToLogin(HomeFragment.myFragment));
                }
            });
            ivAvatar.setBackgroundResource(R.mipmap.avatar_login);//背景图
        }
    }

    private void loaduserperson() {
        HttpManager.loadformGet(WebApi.person, getActivity(), null, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                DebugLog.i("lcb", json);
                UserPersonResponse userPersonResponse = JSON.parseObject(json, UserPersonResponse.class);
                // The error code is compared as the string "0". Any other value shows its message
                // as a toast and leaves the counts unchanged.
                if (userPersonResponse.getErrcode().equals("0")) {
                    tvFav.setText(String.valueOf(userPersonResponse.getData().getFavCount()));
                    tvReservation.setText(String.valueOf(userPersonResponse.getData().getReservationCount()));

                    tvUser.setText(userPersonResponse.getData().getHideMobile());

                } else {
                    DebugLog.i("lcb", "lcb11==" + userPersonResponse.getErrmsg());
                    ToastUtil.showToastSafe(userPersonResponse.getErrmsg());
                }
                // The chain continues whether or not the error code was "0".
                loadOrderList();
            }

            // On failure the chain goes on to the order list too.
            @Override
            public void onFailure(String error) {
                loadOrderList();
            }
        });
    }

    /**
     * Public because the host calls it directly on pull-to-refresh and on push events. That path
     * skips the person request but still ends in loadauthinfo.
     */
    public void loadOrderList() {
        HttpManager.loadformGet(WebApi.order_list, getActivity(), null, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                OrderListResponse orderResponse = JSON.parseObject(json, OrderListResponse.class);
                // A response without data updates nothing, yet the chain still moves on to the
                // auth request below.
                if (orderResponse.getData() != null) {
                    if (orderResponse.getErrcode().equals("0")) {
                        orderList = orderResponse.getData().getOrderInfos();//订单列表
                        tpCodesBeen = orderResponse.getData().getTpCodes();//订单状态码
                        // Only the first order is shown. For a list of three orders, the card
                        // shows element 0's brand, colour and number.
                        if (orderList.size() > 0) {
                            llOrder.setVisibility(View.VISIBLE);
                            viewOrder.setVisibility(View.VISIBLE);
                            no=orderList.get(0).getNo();
                            tvCarType.setText(orderList.get(0).getCarBrand());
                            tvOrderNum.setText(no);
                            tvCarColor.setText(orderList.get(0).getColour());
                            // The numeric code becomes a String because the status table stores
                            // its codes as strings. For example, code 3 matches an entry whose
                            // code is "3".
                            String code = String.valueOf(orderList.get(0).getCode());

                            // The search stops at the first match. If no entry matches, the state
                            // label is set to an empty string.
                            String codeName="";
                            for (int i = 0; i < tpCodesBeen.size(); i++) {
                                if(tpCodesBeen.get(i).getCode().equals(code)){
                                    codeName=tpCodesBeen.get(i).getCodeName();
                                    break;
                                }
                            }
                            tvOrderState.setText(codeName);
                        } else {
                            // An empty list hides the card and its divider, but no keeps whatever
                            // value it had before.
                            llOrder.setVisibility(View.GONE);
                            viewOrder.setVisibility(View.GONE);
                        }

                    }
                }

                // The auth request always follows a completed order-list response, whatever the
                // data or error code contained.
                loadauthinfo();

            }

            @Override
            public void onFailure(String error) {
                // Failure ends the chain here, so auth info is not requested and the refresh
                // indicator is finished at this point. The null check covers a holder whose host
                // never set the container.
                if (ptsv_mine != null) {
                    ptsv_mine.onRefreshComplete();
                }
            }
        });
    }


//获取用户认证信息

    private void loadauthinfo() {
        HttpManager.loadformGet(WebApi.authinfo, getActivity(), null, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                AuthResponse authResponse = JSON.parseObject(json,AuthResponse.class);
                // The auth status is shown only when data is present and the error code is "0".
                // Otherwise the message is toasted and the label keeps its previous text.
                if(authResponse.getData()!=null && authResponse.getErrcode().equals("0")){
                    //显示用户状态
                    try{
                        // The label reads "已完善" only when all three statuses are each 10 or 2. For
                        // example, bank 10, contact 2 and call 2 give "已完善", while call 0 gives
                        // "待完善".
                        if((authResponse.getData().getBanktStatus()==10||authResponse.getData().getBanktStatus()==2)&&(authResponse.getData().getContactStatus()==10||authResponse.getData().getContactStatus()==2)&&(authResponse.getData().getCallStatus()==10||authResponse.getData().getCallStatus()==2)){
                            tvUserInfo.setText("已完善");

                        }else {
                            tvUserInfo.setText("待完善");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else{
                    ToastUtil.showToastSafe(authResponse.getErrmsg());
                }
                // This is the normal end of the chain. The indicator is finished here whether or
                // not the auth data was usable.
                if (ptsv_mine != null) {
                    ptsv_mine.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(String error) {
                if (ptsv_mine != null) {
                    ptsv_mine.onRefreshComplete();
                }
            }
        });

    }

}
