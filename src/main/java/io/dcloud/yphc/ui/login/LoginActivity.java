/*
 * Runs the SMS-code login screen: the user enters a phone number, requests a code, types it and
 * submits both in a login request. Two text watchers keep the login button clickable only while
 * both fields hold non-blank text. A successful code request starts a once-per-second countdown,
 * driven by MyHandler and the static mimute counter, which keeps the code button disabled until
 * the count reaches zero. A successful login stores the token, phone and environment, then
 * registers a JPush alias and tag whose callbacks use mHandler2 to retry after a minute. Finally
 * it posts EventLogin and passes the stored tag to SingleCall.
 */
package io.dcloud.yphc.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;

import io.dcloud.yphc.R;
import io.dcloud.yphc.action.SingleCall;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.response.LoginResponse;
import io.dcloud.yphc.response.SmsResponse;
import io.dcloud.yphc.support.lib.event.EventLogin;
import io.dcloud.yphc.utils.Constants;
import io.dcloud.yphc.utils.DebugLog;
import io.dcloud.yphc.utils.IpUtils;
import io.dcloud.yphc.utils.KeyBoardUtil;
import io.dcloud.yphc.utils.NetUtil;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.ResourceTool;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.Tools;
import io.dcloud.yphc.utils.WebApi;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    /**
     * Tick message for the countdown; MyHandler ignores msg.what, but onDestroy and resetCheckNum
     * remove pending ticks by this value.
     */
    private static int MSG_GETCODE = 1001;
    /**
     * MSG_SET_ALIAS and MSG_SET_TAGS tell mHandler2 which JPush call to repeat.
     */
    private static final int MSG_SET_ALIAS = 1002;
    /**
     * Holds this activity weakly, so a tick still queued after the screen is gone does nothing.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * The tag is kept in a static field because the Intent carries no extras; it is read after a
     * successful login and passed to SingleCall.doCall, so the latest start call wins.
     */
    public static void start(final Activity activity, int tag) {
        tags = tag;
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_sms)
    TextView tvSms;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    String phone, smscode;
    private static int tags;
    /**
     * Seconds left in the code countdown; it is static, so every LoginActivity instance shares it,
     * and it must go back to 60 whenever a countdown ends or the screen is destroyed.
     */
    private static int mimute = 60;
    private static final int SEND_PUSH_SUCCESS = 1003;
    private static final int MSG_SET_TAGS = 1004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which the platform enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        // Fills the @Bind fields through the generated ViewBinder; every view access below depends
        // on it.
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(null);
        StatusBarUtils.setImmerseLayout(rlTop, this);
        StatusBarUtils.StatusBarLightMode(this);
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.closeKeybord(LoginActivity.this);
                finish();
            }
        });
        tvSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so an entry of spaces only counts as empty and the field is then
                // cleared.
                phone = etPhone.getText().toString().trim();
                if (phone.length() == 0) {
                    ToastUtil.showToastSafe("请输入手机号码");
                    etPhone.setText("");
                    etPhone.requestFocus();
                } else if (!Tools.isPhone(phone)) {
                    ToastUtil.showToastSafe("请正确输入手机号码");
                    etPhone.requestFocus();
                } else {
                    toGetCode();
                }
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: phone present, phone format, code present; the first
                // failure shows a toast and focuses that field.
                phone = etPhone.getText().toString().trim();
                smscode = etCode.getText().toString().trim();
                if (phone.length() == 0) {
                    ToastUtil.showToastSafe("请输入手机号码");
                    etPhone.setText("");
                    etPhone.requestFocus();
                } else if (!Tools.isPhone(phone)) {
                    ToastUtil.showToastSafe("请正确输入手机号码");
                    etPhone.requestFocus();
                } else if (smscode.length() == 0) {
                    ToastUtil.showToastSafe("请输入验证码");
                    etCode.requestFocus();
                } else {
                    toLogin();
                }
            }
        });
        // setOnClickListener above makes the view clickable, so this must come after it for the
        // button to start disabled until both watchers report text.
        tvLogin.setClickable(false);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the trimmed length counts, so spaces alone keep the button disabled; on
                // every edit the button state is recomputed from both flags.
                String dataStr = etPhone.getText().toString().trim();
                if (dataStr.length() > 0) {
                    isPhone = true;
                } else {
                    isPhone = false;
                }
                if (isPhone && isSms) {
                    tvLogin.setBackgroundResource(R.drawable.bg_logout_enable);
                    tvLogin.setClickable(true);
                } else {
                    tvLogin.setBackgroundResource(R.drawable.bg_logout_disable);
                    tvLogin.setClickable(false);
                }
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher updates only its own flag but recomputes the button from both, so
                // the order in which the fields are filled does not matter.
                String dataStr = etCode.getText().toString().trim();
                if (dataStr.length() > 0) {
                    isSms = true;
                } else {
                    isSms = false;
                }
                if (isSms && isPhone) {
                    tvLogin.setBackgroundResource(R.drawable.bg_logout_enable);
                    tvLogin.setClickable(true);
                } else {
                    tvLogin.setBackgroundResource(R.drawable.bg_logout_disable);
                    tvLogin.setClickable(false);
                }
            }
        });
    }

    /**
     * Both start false, matching the login button, which starts disabled; only the watchers change
     * them.
     */
    private boolean isPhone = false;
    private boolean isSms = false;


    private void toLogin() {
        // Each callback closes this loading dialog with dismissDialogNow, on success and on
        // failure.
        showWithNoTexttDialog();
        KeyBoardUtil.closeKeybord(this);
        Map<String, String> params = new HashMap<>();
        params.put("sign", String.valueOf(Constants.getsign()));
        params.put("params1", phone);
        params.put("params2", smscode);
        params.put("type", "1");
        params.put("ip", IpUtils.getIp(this));
        params.put("register", "android");
        HttpManager.loadformPost(WebApi.login, this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialogNow();
                // errcode is compared as the string "0"; any other value shows errmsg and leaves
                // the screen open.
                LoginResponse data = JSON.parseObject(json, LoginResponse.class);
                if (data.getErrcode().equals("0")) {
                    // finish only schedules the close; the statements below still run in this
                    // callback.
                    finish();
                    SPUtil.getInstance().put("token", data.getData().getApiToken());
                    SPUtil.getInstance().put("phone", phone);
                    SPUtil.getInstance().put("environment", data.getData().getEnvironment());
                    String environment = data.getData().getEnvironment();
                    //推送分组
                    JPushInterface.setAlias(getApplicationContext(), environment + phone, new MyTagAlias(handler2));
                    // The tag set holds only the environment, while the alias joins environment
                    // and phone: "prod" and 13800000000 give "prod13800000000". Both callbacks go
                    // through handler2 so failures can be retried.
                    Set<String> strings = new HashSet<>();
                    strings.add(environment);
                    JPushInterface.setTags(getApplicationContext(), strings, new MyTagAlias(handler2));
                    // Broadcasts the login on EventBus, then hands the static tag from start to
                    // SingleCall.
                    EventBus.getDefault().post(new EventLogin());
                    SingleCall.getInstance().doCall(tags);
                } else {
                    ToastUtil.showToastSafe(data.getErrmsg());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissDialogNow();
            }
        });
    }

    private void toGetCode() {
        showWithNoTexttDialog();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", String.valueOf(phone));
        params.put("type", "0");
        params.put("sign", String.valueOf(Constants.getsign()));
        HttpManager.loadformPost(WebApi.sms, this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialog();
                SmsResponse data = JSON.parseObject(json, SmsResponse.class);
                if (data.getErrcode().equals("0")) {
                    // Starts the countdown at once: the first tick drops mimute from 60 to 59, and
                    // sendDetailMessage queues each later tick one second apart.
                    mHandler.sendEmptyMessage(MSG_GETCODE);
                } else {
                    ToastUtil.showToastSafe(data.getErrmsg());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissDialogNow();
            }
        });
    }

    private static void sendDetailMessage(MyHandler handler) {
        // Chains the countdown: each tick posts the next one 1000 ms later, so 60 ticks span about
        // a minute.
        handler.sendEmptyMessageDelayed(MSG_GETCODE, 1000);
    }

    /**
     * Ends the chain by removing any queued tick, restores 60 seconds and re-enables the code
     * button so a new code can be requested.
     */
    public static void resetCheckNum(TextView tv_Sms, MyHandler handler) {
        handler.removeMessages(MSG_GETCODE);
        mimute = 60;
        tv_Sms.setText("重新获取验证码");
        tv_Sms.setTextColor(Color.parseColor("#F4622E"));
        tv_Sms.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending countdown ticks and alias/tag retries so neither fires for a destroyed
        // screen.
        mHandler.removeMessages(MSG_GETCODE);
        handler2.removeCallbacksAndMessages(null);
        // mimute is static and outlives this instance, so it is reset here for the next
        // LoginActivity.
        mimute = 60;
    }

    /**
     * Counts down one second per message whatever its what value; once the activity has been
     * collected, a tick is dropped and the chain ends.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LoginActivity> mActivity;

        public MyHandler(LoginActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                mimute--;
                // Trace: from 2 a tick gives 1, shows 1 second remaining and queues another; the
                // next gives 0, which restores the phone label and calls resetCheckNum, ending the
                // chain.
                if (mimute == 0) {
                    mActivity.get().tvPhone.setText("手机号");
                    resetCheckNum(mActivity.get().tvSms, this);
                } else {
                    mActivity.get().tvPhone.setText("验证码已下发至");
                    mActivity.get().tvSms.setText(mimute + "秒后重新获取");
                    mActivity.get().tvSms.setTextColor(Color.parseColor("#808080"));
                    mActivity.get().tvSms.setEnabled(false);
                    sendDetailMessage(this);
                }
            }
        }
    }

    /**
     * Receives the JPush retry messages and, like mHandler, holds this activity weakly.
     */
    private mHandler2 handler2 = new mHandler2(this);

    private static class mHandler2 extends Handler {

        private final WeakReference<LoginActivity> mActivity;

        public mHandler2(LoginActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj holds the alias string or tag set that MyTagAlias put there; each retry
            // passes a new MyTagAlias bound to this handler, so a call that keeps failing can
            // retry every minute.
            if (mActivity.get() != null) {
                switch (msg.what) {
                    case MSG_SET_ALIAS:
                        JPushInterface.setAlias(ResourceTool.getContext(), (String) msg.obj, new MyTagAlias(this));
                        break;
                    case MSG_SET_TAGS:
                        JPushInterface.setTags(ResourceTool.getContext(), (Set<String>) msg.obj, new MyTagAlias(this));
                        break;
                }
            }
        }
    }

    /**
     * Handles JPush alias and tag results: code 0 notifies handler2 and logs, code 6002 schedules
     * a retry a minute later only while the network is connected, and any other code is ignored.
     */
    static class MyTagAlias implements TagAliasCallback {
        private mHandler2 handler2;

        public MyTagAlias(mHandler2 handler) {
            handler2 = handler;
        }

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    handler2.sendEmptyMessage(SEND_PUSH_SUCCESS);
                    DebugLog.i("LoginActivity", "set Tag success");
                    break;
                case 6002:
                    if (NetUtil.isNetworkConnected(ResourceTool.getContext())) {
                        // The alias (or, answering setTags, the tags) travels in msg.obj for
                        // mHandler2 to read back.
                        handler2.sendMessageDelayed(alias != null ? handler2.obtainMessage(MSG_SET_ALIAS, alias)
                                : handler2.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                        DebugLog.i("LoginActivity", "reset Tag after 60s");
                    }
                    break;
            }
        }
    }
}
