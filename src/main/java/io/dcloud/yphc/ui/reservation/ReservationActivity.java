/*
 * Runs the car reservation form. It shows the car passed in the intent, loads the shops for the
 * stored city, sorts them by distance from the stored location and lets the user pick one, then
 * posts the booking. onCreate binds the views and calls setData, which fills in the car details
 * and starts loadshops; the shop lists that loadshops fills provide both the default first choice
 * and the data for the picker built by initCustomOptionPicker. onViewClicked handles every tap.
 * Its tv_phone_choice branch switches between the stored phone and another number, which needs an
 * SMS code sent by loadSms and a 60-second countdown driven by MyHandler through the static
 * counter mimute.
 */
package io.dcloud.yphc.ui.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.bean.CardBean;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.manager.ImagePresenter;
import io.dcloud.yphc.response.ShopResponse;
import io.dcloud.yphc.response.SmsResponse;
import io.dcloud.yphc.utils.Constants;
import io.dcloud.yphc.utils.DebugLog;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.Tools;
import io.dcloud.yphc.utils.WebApi;
import io.dcloud.yphc.view.pickview.OptionsPickerView;
import io.dcloud.yphc.view.pickview.listener.CustomListener;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationActivity extends BaseActivity {


    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_car_name)
    TextView tvCarName;
    @Bind(R.id.tv_car_other_info)
    TextView tvCarOtherInfo;
    @Bind(R.id.tv_car_looks)
    TextView tvCarLooks;
    @Bind(R.id.tv_car_guidePrice)
    TextView tvCarGuidePrice;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.iv_man)
    ImageView ivMan;
    @Bind(R.id.ll_man)
    LinearLayout llMan;
    @Bind(R.id.iv_woman)
    ImageView ivWoman;
    @Bind(R.id.ll_woman)
    LinearLayout llWoman;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_sms)
    EditText etSms;
    @Bind(R.id.tv_send_sms)
    TextView tvSendSms;
    @Bind(R.id.ll_send_sms)
    LinearLayout llSendSms;
    @Bind(R.id.view_sms)
    View viewSms;
    @Bind(R.id.tv_shop)
    TextView tvShop;
    @Bind(R.id.ll_shop)
    LinearLayout llShop;
    @Bind(R.id.tv_shop_address)
    TextView tvShopAddress;
    @Bind(R.id.rl_address)
    RelativeLayout rlAddress;
    @Bind(R.id.tv_reservation)
    TextView tvReservation;
    @Bind(R.id.tv_phone_choice)
    TextView tvPhoneChoice;


    /**
     * These car details are read from the intent in setData. guideprice is shown divided by 10000
     * with the 万 suffix.
     */
    int cartypeid;
    String imgurl, name, brand, looks;
    int guideprice;

    /**
     * Holds shop ids and names in distance order and stays index-aligned with shop_address_list.
     * The default choice and the picker both read index i from the two lists together.
     */
    List<CardBean> listCard = new ArrayList<>();
    int shopid;//预约门店id 
    int sex = 1;//性别 1-男 0-女
    private OptionsPickerView pvCustomOptions;

    /**
     * Marks a countdown tick. onDestroy and resetCheckNum remove messages by this value so that no
     * pending tick survives them.
     */
    private static int MSG_GETCODE = 1001;
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Seconds left on the SMS countdown. Because it is static, every instance shares it and it
     * outlives the activity, which is why onDestroy and resetCheckNum set it back to 60.
     */
    private static int mimute = 60;

    String bookerName;// 预约人姓名 
    long reservationTime;//预约时间 
    String phone;
    String sms;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //必须放在setContentView之前
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reservation);
        // This must come after setContentView so the binder can find the required views; without
        // them bind fails.
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop, this);//适配状态栏
        StatusBarUtils.StatusBarLightMode(this);//状态栏灰色字体
        getWindow().setBackgroundDrawable(null);

        // In default mode the phone field holds the stored number and cannot take focus, and the
        // SMS row and its divider stay hidden. tv_phone_choice toggles all three.
        etPhone.setFocusable(false);
        llSendSms.setVisibility(View.GONE);
        viewSms.setVisibility(View.GONE);
        // setData also starts loadshops, whose reply arrives later and fills listCard. The picker
        // built next is given that same list.
        setData();

        //初始化门店picker选择器
        initCustomOptionPicker();


    }


    /**
     * 预约
     */
    private void loadreservation() {

        showWithNoTexttDialog();
        Map<String, String> params = new HashMap<>();
        params.put("carTypeId", String.valueOf(cartypeid));
        params.put("shopId", String.valueOf(shopid));
        params.put("sex", String.valueOf(sex));
        params.put("phone", phone);
        params.put("bookerName", bookerName);
        // The reservation time sent is the current time in milliseconds at the moment of
        // submitting.
        params.put("reservationTime", String.valueOf(System.currentTimeMillis()));
        // The label reads "使用默认手机号预约" only after the user has switched to another number, so the
        // code is sent only in that mode, matching the check in onViewClicked.
        if (tvPhoneChoice.getText().toString().equals("使用默认手机号预约")) {
            params.put("code", sms);
        }

        HttpManager.loadformPost(WebApi.reservations, this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                DebugLog.i("lcb", json);
                dismissDialogNow();
                try {
                    JSONObject jo = new JSONObject(json);
                    // A reply with no errcode key does nothing. errcode 0 closes the form and
                    // opens the success screen, and any other value shows errmsg as a toast.
                    if (jo.has("errcode")) {
                        int errcode = jo.getInt("errcode");
                        if (errcode == 0) {
                            finish();
                            startActivity(new Intent(ReservationActivity.this, ReservationSuccessActivity.class));
                        } else {
                            ToastUtil.showToastSafe(jo.getString("errmsg"));
                        }
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is only logged, so the form stays open and the
                    // user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                dismissDialogNow();
            }
        });

    }

    private void setData() {
        // Missing int extras fall back to 0, so an absent cartypeid is sent as 0 to both the shops
        // and the reservations requests.
        imgurl = getIntent().getStringExtra("imgurl");
        name = getIntent().getStringExtra("name");
        brand = getIntent().getStringExtra("brand");
        guideprice = getIntent().getIntExtra("guideprice", 0);
        cartypeid = getIntent().getIntExtra("cartypeid", 0);
        looks = getIntent().getStringExtra("looks");
        ImagePresenter.display(this, imgurl, ivImage);
        tvCarName.setText(brand);
        tvCarOtherInfo.setText(name);
        // A null or empty looks hides the line; setText below still runs on the hidden view.
        if (TextUtils.isEmpty(looks)) {
            tvCarLooks.setVisibility(View.GONE);
        }
        tvCarLooks.setText(looks);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Example: a guideprice of 123456 gives 12.3456, which "0.00" formats as 12.35, so the
        // view shows "指导价: 12.35万".
        tvCarGuidePrice.setText("指导价: " + decimalFormat.format(guideprice / 10000.0) + "万");

        // Prefills the stored phone, or an empty string if there is none, for default mode.
        etPhone.setText(SPUtil.getInstance().get("phone", ""));
        loadshops();
    }

    private List<String> shop_address_list = new ArrayList<>();

    /**
     * 获取经销商列表（门店列表）
     */
    private void loadshops() {
        showWithNoTexttDialog();

        String cityid = SPUtil.getInstance().get("cityId", "");
        Map<String, String> params = new HashMap<>();
        // Coordinates and district are sent as "0", and the shops are ordered by distance here on
        // the client instead.
        params.put("lng", "0");
        params.put("lat", "0");
        params.put("cityId", cityid);
        params.put("districtId", "0");
        params.put("carTypeId", String.valueOf(cartypeid));

        HttpManager.loadformGet(WebApi.shops, this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialog();
                ShopResponse shopResponse = JSON.parseObject(json, ShopResponse.class);
                if (shopResponse.getErrcode().equals("0")) {
                    List<ShopResponse.DataBean> list = shopResponse.getData();
                    // Stored coordinates default to "0". Double.parseDouble throws on any
                    // coordinate string that is not a number, and that includes coordX and coordY
                    // from the reply.
                    String longitude = SPUtil.getInstance().get("longitude", "0");
                    String latitude = SPUtil.getInstance().get("latitude", "0");
                    //开始计算距离并赋值
                    for (int i = 0; i < list.size(); i++) {
                        // Each shop's distance is stored as a string and parsed back to a double
                        // in the comparator below.
                        list.get(i).setDistance(String.valueOf(Tools.getDistance(Double.parseDouble(longitude), Double.parseDouble(latitude),
                                Double.parseDouble(list.get(i).getCoordX()), Double.parseDouble(list.get(i).getCoordY()))));

                    }
                    //开始做距离的排序
                    Collections.sort(list, new Comparator<ShopResponse.DataBean>() {
                        @Override
                        public int compare(ShopResponse.DataBean o1, ShopResponse.DataBean o2) {
                            // Sorts in ascending order: it returns 1 when o1 is farther, -1 when
                            // it is nearer and 0 when they are equal, so index 0 ends up as the
                            // nearest shop. For example, distances 5.2, 1.3 and 3.0 sort to 1.3,
                            // 3.0, 5.2.
                            return Double.parseDouble(o1.getDistance()) > Double.parseDouble(o2.getDistance()) ? 1 : Double.parseDouble(o1.getDistance()) == Double.parseDouble(o2.getDistance()) ? 0 : -1;
                        }
                    });
                    //排序后一一赋值
                    for (int i = 0; i < list.size(); i++) {
                        // Appends without clearing. listCard and shop_address_list grow in step,
                        // so index i refers to the same shop in both lists.
                        listCard.add(new CardBean(list.get(i).getId(), list.get(i).getName()));
                        shop_address_list.add(list.get(i).getAddress());
                    }
                    // With no shops nothing is preselected, so shopid stays 0 and tvShop is left
                    // as it is.
                    if (!listCard.isEmpty()) {
                        CardBean bean = listCard.get(0);

                        shopid = bean.getId();
                        tvShop.setText(bean.getPickerViewText());
                        tvShopAddress.setText(shop_address_list.get(0));
                    }

                } else {
                    ToastUtil.showToastSafe(shopResponse.getErrmsg());
                }
            }

            @Override
            public void onFailure(String error) {
                dismissDialogNow();
            }
        });
    }


    /**
     * 发送验证码
     */
    private void loadSms() {
        showWithNoTexttDialog();
        Map<String, String> params = new HashMap<>();
        // phone was set and validated in onViewClicked before this call.
        params.put("mobile", String.valueOf(phone));
        params.put("type", "0");
        params.put("sign", String.valueOf(Constants.getsign()));

        HttpManager.loadformPost(WebApi.sms, this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialog();
                SmsResponse smsResponse = JSON.parseObject(json, SmsResponse.class);
                if (smsResponse.getErrcode().equals("0")) {
                    // Starts the countdown with an immediate tick; after that the handler
                    // schedules the remaining ticks itself.
                    myHandler.sendEmptyMessage(MSG_GETCODE);

                } else {
                    ToastUtil.showToastSafe(smsResponse.getErrmsg());
                }
            }

            @Override
            public void onFailure(String error) {
                dismissDialogNow();
            }
        });
    }

    /**
     * 初始化自定义选项数据
     */
    private void initCustomOptionPicker() {

        //条件选择器
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (!listCard.isEmpty()) {
                    // options1 is the chosen row, and the same index picks the address from
                    // shop_address_list. The isEmpty guard keeps a selection from reading an empty
                    // list.
                    CardBean bean = listCard.get(options1);

                    shopid = bean.getId();
                    tvShop.setText(bean.getPickerViewText());
                    tvShopAddress.setText(shop_address_list.get(options1));
                }

            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // tv_finish passes the current row back through returnData before
                                // closing. tv_cancel only closes, with no returnData.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });

                    }
                })
                .isDialog(true)
                .build();

        // The picker receives the listCard object itself, which is filled only when the reply to
        // loadshops arrives.
        pvCustomOptions.setPicker(listCard);//添加数据源

    }


    @OnClick({R.id.ll_left, R.id.ll_man, R.id.ll_woman, R.id.tv_send_sms, R.id.tv_shop, R.id.tv_reservation, R.id.tv_phone_choice})
    public void onViewClicked(View view) {
        // All seven clickable views wired by the binder come through here, and the view id decides
        // the branch.
        switch (view.getId()) {
            case R.id.ll_left:

                finish();
                break;
            case R.id.ll_man:

                sex = 1;
                // Swaps the pair of icons so that only the chosen sex shows item_select.
                ivMan.setImageResource(R.mipmap.item_select);
                ivWoman.setImageResource(R.mipmap.item_unselect);
                break;
            case R.id.ll_woman:
                sex = 0;
                ivWoman.setImageResource(R.mipmap.item_select);
                ivMan.setImageResource(R.mipmap.item_unselect);
                break;
            case R.id.tv_send_sms:
                // phone is stored in the field that loadSms reads.
                phone = etPhone.getText().toString().trim();

                // The empty check runs before isPhone so that each case gets its own toast.
                if (phone.length() == 0) {
                    ToastUtil.showToastSafe("请输入手机号码");
                    etPhone.requestFocus();
                } else if (!Tools.isPhone(phone)) {
                    ToastUtil.showToastSafe("请正确输入手机号码");
                    etPhone.requestFocus();
                } else {
                    //如果手机号正确的话
                    loadSms();
                }


                break;
            case R.id.tv_shop:
                //门店选择器控件
                pvCustomOptions.show();

                break;
            case R.id.tv_reservation:
                // The checks run in this order and stop at the first failure, moving focus to the
                // field at fault: name, phone present, phone format, SMS code (other-number mode
                // only), then shop.
                bookerName = etName.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                String shop = tvShop.getText().toString().trim();
                sms = etSms.getText().toString().trim();
                if (bookerName.length() == 0) {
                    ToastUtil.showToastSafe("请输入姓名");
                    etName.setText("");
                    etName.requestFocus();
                } else if (phone.length() == 0) {
                    ToastUtil.showToastSafe("请输入手机号码");
                    etPhone.requestFocus();
                } else if (!Tools.isPhone(phone)) {
                    ToastUtil.showToastSafe("请正确输入手机号码");
                    etPhone.requestFocus();
                } else if (tvPhoneChoice.getText().toString().equals("使用默认手机号预约") && sms.length() == 0) {
                    ToastUtil.showToastSafe("请输入验证码");
                    etSms.setText("");
                    etSms.requestFocus();
                } else if (shop.length() == 0) {
                    ToastUtil.showToastSafe("请选择预约门店");
                    tvShop.setText("");
                    tvShop.requestFocus();
                } else {
                    loadreservation();
                }


                break;

            case R.id.tv_phone_choice:


                // The label "使用其他手机号预约" means default mode is on. This tap switches to another
                // number: the field becomes editable and is cleared, and the SMS row appears.
                if (tvPhoneChoice.getText().toString().equals("使用其他手机号预约")) {
                    etPhone.setFocusable(true);
                    etPhone.setFocusableInTouchMode(true);
                    tvPhoneChoice.setText("使用默认手机号预约");
                    llSendSms.setVisibility(View.VISIBLE);
                    viewSms.setVisibility(View.VISIBLE);
                    etPhone.setText("");
                } else {
                    // Returns to default mode: the stored phone is restored and locked, and the
                    // SMS row is hidden.
                    etPhone.setText(SPUtil.getInstance().get("phone", ""));
                    etPhone.setFocusable(false);
                    tvPhoneChoice.setText("使用其他手机号预约");
                    llSendSms.setVisibility(View.GONE);
                    viewSms.setVisibility(View.GONE);
                }


                break;
        }
    }


    /**
     * 发送短信handler
     */
    private static void sendDetailMessage(MyHandler handler) {
        // Every tick that has not reached zero calls this, so the counter drops by one each
        // second.
        handler.sendEmptyMessageDelayed(MSG_GETCODE, 1000);
    }

    /**
     * Restores the SMS button text and colour, enables it and sets the shared counter back to 60.
     */
    public static void resetCheckNum(TextView tv_Sms, MyHandler handler) {
        // Pending ticks are removed first so that none of them can decrement mimute again after
        // the reset.
        handler.removeMessages(MSG_GETCODE);
        mimute = 60;
        tv_Sms.setText("重新获取验证码");
        tv_Sms.setTextColor(0xffF4622E);
        tv_Sms.setEnabled(true);
    }

    /**
     * It is created by a field initializer, so it runs on the looper of the thread that builds the
     * activity. The weak reference keeps a pending tick from holding the activity in memory.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ReservationActivity> mActivity;

        public MyHandler(ReservationActivity activity) {
            mActivity = new WeakReference<ReservationActivity>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            // If the activity is gone, the tick is dropped and no next tick is scheduled, which
            // ends the chain. Trace: mimute starts at 60, the first tick shows 59 and disables the
            // button, each later tick a second apart lowers it, and the 60th tick reaches 0 and
            // resets the button.
            if (mActivity.get() != null) {
                mimute--;
                if (mimute == 0) {
                    resetCheckNum(mActivity.get().tvSendSms, this);
                } else {
                    mActivity.get().tvSendSms.setText(mimute + "秒后重新获取");
                    mActivity.get().tvSendSms.setTextColor(0xff808080);
                    mActivity.get().tvSendSms.setEnabled(false);
                    sendDetailMessage(this);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending tick and resets the shared counter so that the next form starts its
        // countdown at 60.
        myHandler.removeMessages(MSG_GETCODE);
        mimute = 60;
    }

}
