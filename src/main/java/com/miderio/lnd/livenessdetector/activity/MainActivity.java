/*
 * Shows the liveness start screen and, as soon as it is created, starts a background thread that
 * builds a signed accessor request and saves the returned appAccessToken in the "mainActivity"
 * shared preferences. Tapping the start button asks the server for a detection URL for the stored
 * loan id, saves it under "url" and opens DetecActionActivity. The back area just closes the
 * screen. The token thread and the URL request run independently, and nothing waits for the token.
 */
package com.miderio.lnd.livenessdetector.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miderio.lnd.livenessdetector.utils.MD5Util;
import com.miderio.lnd.livenessdetector.utils.OkHttpRequestUtil;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.utils.DebugLog;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.WebApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = MainActivity.class.getSimpleName();
    // 跳转到activity
    private TextView tv_start_detc;
    /**
     * Written only by AccessorThread; stays empty until that thread succeeds, and becomes empty if
     * the response has no appAccessToken.
     */
    private String responseToken = "";
    private String appID = "";
    private String randomNum = "";
    private String seqNO = "";
    private String appSecretKey = "";
    private String sign = "";
    private String requestCode1 = "";
    private String requestURL = "";
    private String requestAccessorJSon = "";
    private BaseApplication mApplication;
    private LinearLayout ll_left;
    private RelativeLayout rl_top;
    /**
     * -1 means no loan id is stored; in that case loadGetTLUrl closes the screen instead of making
     * a request.
     */
    private int loanId = -1 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_ness_detec);
        getWindow().setBackgroundDrawable(null);
        initViews();
        // Must run after initViews, because it attaches listeners to the views that initViews
        // looks up.
        initControllers();
        // Uses rl_top, so the views must already be bound at this point.
        StatusBarUtils.setImmerseLayout(rl_top ,this);
        StatusBarUtils.StatusBarLightMode(this);
        // 开辟一个子线程，去获取返回包
        AccessorThread accessorThread = new AccessorThread();
        // Started once per onCreate; the network call inside blocks, so it cannot run on the UI
        // thread.
        accessorThread.start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_start_detc:
                loadGetTLUrl();
                break;
            default:
                break;
        }
    }

    /**
     * liveness获取url
     */
    private void loadGetTLUrl() {
        showWithNoTexttDialog();
        // Read under the key "loadId" exactly as written, with -1 as the default when nothing is
        // stored.
        loanId = SPUtil.getInstance().get("loadId", -1);
        if (loanId == -1) {
            finish();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("loanId", String.valueOf(loanId));
            HttpManager.loadformGet(WebApi.getTLUrl, this, params, new OkHttpUtil.HttpCallBack() {
                @Override
                public void onSuccss(String json) {
                    try {
                        // Dismissed before parsing, so the dialog also closes when the JSON is
                        // malformed.
                        dismissDialogNow();
                        JSONObject jsonObject = new JSONObject(json);
                        // Succeeds only when "data" is non-empty and "errcode" is "0". For example
                        // {"errcode":"0","data":"abc"} stores "abc", while
                        // {"errcode":"1","errmsg":"x"} shows the toast "x".
                        if (!TextUtils.isEmpty(jsonObject.optString("data")) && jsonObject.optString("errcode").equals("0")) {
                            // Saved before the next activity starts, so the value is already in
                            // SPUtil when that screen opens.
                            SPUtil.getInstance().put("url", jsonObject.getString("data"));
                            Intent intent = new Intent(MainActivity.this, DetecActionActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // getString throws if "errmsg" is absent; the catch below then only
                            // prints the error and no toast appears.
                            ToastUtil.showToastSafe(jsonObject.getString("errmsg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {
                    dismissDialogNow();
                    ToastUtil.showToastSafe("获取url失败");
                }
            });
        }
    }


    private void initControllers() {
        ll_left.setOnClickListener(this);
        tv_start_detc.setOnClickListener(this);
    }

    public void initViews() {
        tv_start_detc = findViewById(R.id.tv_start_detc);
        ll_left = findViewById(R.id.ll_left);
        rl_top = findViewById(R.id.rl_top);
    }

    class AccessorThread extends Thread{
        @Override
        public void run() {
            try {
                // Reads its inputs from SPUtil and BaseApplication, so they must already be stored
                // when the activity is created.
                appID = SPUtil.getInstance().get("appId", "");
                randomNum = BaseApplication.randomNum;
                // The sequence number is the MD5 of the current millisecond time, and is shared
                // through BaseApplication.seqNO.
                seqNO = MD5Util.MD5(String.valueOf(System.currentTimeMillis()));
                BaseApplication.seqNO = seqNO;
                appSecretKey = SPUtil.getInstance().get("appSecret", "");
                // The sign joins random number, sequence number and secret before hashing. For
                // example, random "12", seqNO "ab" and secret "k" give MD5("12abk").
                sign = MD5Util.MD5(randomNum + seqNO + appSecretKey);
                BaseApplication.sign = sign;
                requestCode1 = BaseApplication.requestCode1;
                requestURL = SPUtil.getInstance().get("baseUrl", "");
                // Builds the body by string concatenation in the form
                // {"appID","random","seqNO","sign"}, with each value inserted as-is.
                requestAccessorJSon = "{\"appID\": \"" + appID + "\",\"random\": \"" + randomNum + "\",\"seqNO\": \"" + seqNO + "\",\"sign\":\"" + sign + "\"}";
                DebugLog.e(TAG, "子线程" + Thread.currentThread() + "开始执行访问者获取返回报文");
                // 调用OkHttpRequestUtil中的方法okHttpRequest，返回访问者身份信息appAcessToken。
                OkHttpRequestUtil OHRUtil = new OkHttpRequestUtil();
                DebugLog.e(TAG, "已新建OkHttpRequestUtil,传递的参数分别为：" + requestAccessorJSon + "-" + requestURL + "-" + requestCode1 + "-" + TAG);
                String accessorResponse = OHRUtil.okHttpRequest(requestAccessorJSon, requestURL, requestCode1, TAG);
                // 解析返回结果，获取相应字段数据
                JSONObject mJsonObject = new JSONObject(accessorResponse);
                responseToken = mJsonObject.optString("appAccessToken");
                // 将返回的响应数据存到共享偏好中
                SharedPreferences.Editor editor = getSharedPreferences("mainActivity", MODE_PRIVATE).edit();
                // commit writes synchronously, which is acceptable here because this code runs off
                // the UI thread.
                editor.putString("appAccessToken", responseToken).commit();
                DebugLog.e(TAG, requestCode1 + "获取金融云返回访问者Token");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
