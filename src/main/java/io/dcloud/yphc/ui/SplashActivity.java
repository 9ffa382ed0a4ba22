/*
 * Acts as the launch screen. onCreate saves the version name, loads key settings on a worker
 * thread and starts a 300 ms timer that calls goHome. On API 23 and later, goHome asks for storage
 * access until it is granted and then asks for the other group once, keeping its progress in
 * SPUtil flags. goToMainActivity opens MainActivity when both flags allow it. A storage refusal
 * shows showPop, and coming back from the settings page reruns goHome through a second timer.
 */
package io.dcloud.yphc.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.utils.APKVersionCodeUtils;
import io.dcloud.yphc.utils.GetJsonDataUtil;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.PermissionUtils;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.ThreadManager;
import io.dcloud.yphc.utils.WebApi;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends FragmentActivity {

    /**
     * Built once in onCreate and reused by each showPop call. countDownTimer2 reads its isShowing
     * state without a null check.
     */
    private AlertDialog dialog;
    /**
     * Ensures goToMainActivity starts MainActivity at most once, because goHome and the permission
     * callbacks can each call it.
     */
    private boolean tag=true;

    /**
     * One-shot 300 ms delay. The interval equals the duration, so onTick does nothing useful, and
     * onFinish starts the permission flow, unless the screen was closed (back) before it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(300,300) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            if (!isFinishing()) {
                goHome();
            }
        }
    };

    /**
     * One-shot 10 ms delay started from onRestart, for example on coming back from the settings
     * page. It reruns goHome so the permission state is checked again.
     */
    private CountDownTimer countDownTimer2 = new CountDownTimer(10,10) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            countDownTimer2.cancel();
            // While the dialog is still up, the user has not answered it, so the check is skipped.
            if (!dialog.isShowing()){
                goHome();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Nothing waits for this task, so goHome and MainActivity may start before the keys are
        // stored.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadKey();
            }
        });
        String versionName = APKVersionCodeUtils.getVersionName(this);
        SPUtil.getInstance().put("version",versionName);
        // Created before the timer starts, because both timers' paths reach code that uses this
        // instance.
        dialog = new AlertDialog.Builder(this).create();
        countDownTimer.start();
    }

    /**
     * Runs two passes through one parser: the bundled file first, then the server response, which
     * overwrites the same keys. A parse error in either pass is printed and skipped, and a failed
     * request leaves the local values in place.
     */
    private void loadKey() {
        //先读取本地的json配置文件
        String json = GetJsonDataUtil.getJson(this, "json/localconfig.json");
        try {
            parseKeyData(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        HttpManager.loadformGet(WebApi.secretkey, this, null, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                try {
                    parseKeyData(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    /**
     * Stores the keys only when errcode is present and reads as "0". Any other code, or a missing
     * errcode, leaves SPUtil unchanged.
     */
    private void parseKeyData(String json) throws JSONException {
        JSONObject jo = new JSONObject(json);
        if (jo.has("errcode")){
            if (jo.getString("errcode").equals("0")){
                JSONObject jdata = jo.getJSONObject("data");
                // All five reads come before any write, so if one key is missing from data,
                // getString throws and none of the five is stored.
                String appSecret = jdata.getString("tl.bank.app.secret");
                String baseUrl = jdata.getString("tl.base.url");
                String productId = jdata.getString("tl.bank.product.id");
                String appId = jdata.getString("tl.bank.appid");
                String mxKey = jdata.getString("mx.key");
                SPUtil.getInstance().put("appSecret",appSecret);
                SPUtil.getInstance().put("baseUrl",baseUrl);
                SPUtil.getInstance().put("productId",productId);
                SPUtil.getInstance().put("appId",appId);
                SPUtil.getInstance().put("mxKey",mxKey);
            }
        }
    }

    /**
     * This is not called on first creation, only when the stopped screen comes back, so this timer
     * handles returns rather than the first launch.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        countDownTimer2.start();
    }

    /**
     * The two flags are read once on entry. After a grant the method calls itself, so the next
     * pass reads the updated values.
     */
    private void goHome(){
        RxPermissions rxPermissions = new RxPermissions(this);
        final PermissionUtils permissionUtils = new PermissionUtils(this);
        final boolean EXTERNAL_STORAGE = SPUtil.getInstance().get("EXTERNAL_STORAGE", false);//只申请一次
        final boolean OTHER_PERMISSION = SPUtil.getInstance().get("OTHER_PERMISSION", false);//只申请一次

        // Below API 23, permissions are granted at install time, so MainActivity opens directly,
        // bypassing the SPUtil flags and the tag check.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            BaseApplication.getInstance().finishActivity(MainActivity.class);
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }else {
            // A refusal leaves EXTERNAL_STORAGE false, so storage is requested again on the next
            // run. A grant sets both storage flags and reruns this method.
            if (!EXTERNAL_STORAGE){
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        SPUtil.getInstance().put("EXTERNAL_STORAGE",true);
                                        SPUtil.getInstance().put("storage",true);
                                        // The second pass takes the else branch with
                                        // EXTERNAL_STORAGE true, re-checks storage and then asks
                                        // for the other group.
                                        goHome();
                                    }else {
                                        showPop("请去设置中允许优品出行获得存储权限，否则该应用使用可能出现问题");
                                    }
                                }
                            });
            }else {
                // Access granted on an earlier run may have been revoked since, so "storage" is
                // refreshed from the live state. Only the write permission is checked.
                if (permissionUtils.lackPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    SPUtil.getInstance().put("storage",false);
                    showPop("请去设置中允许优品出行获得存储权限，否则该应用使用可能出现问题");
                }else {
                    SPUtil.getInstance().put("storage",true);
                }
            }

            // These are requested only once, and only after storage is granted (the storage answer
            // runs goHome again), because the platform takes one request at a time. The flag is set
            // whatever the user answers, so only storage decides whether MainActivity can open.
            if (!OTHER_PERMISSION && EXTERNAL_STORAGE){
                rxPermissions.request(Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,android.Manifest.permission.CAMERA,android.Manifest.permission.CALL_PHONE,android.Manifest.permission.READ_PHONE_STATE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                SPUtil.getInstance().put("OTHER_PERMISSION",true);
                                goToMainActivity();
                            }
                        });
            }else {
                // On a first pass with storage still unanswered, "storage" is false, so this call
                // does nothing and the storage callback carries the flow on.
                goToMainActivity();
            }
        }
    }

    private void goToMainActivity(){
        // Both flags must be true. The other permissions are asked after storage is granted, so
        // their answer (or goHome, once both were answered before) opens MainActivity.
        if (SPUtil.getInstance().get("OTHER_PERMISSION", false)&& SPUtil.getInstance().get("storage", false)) {
            if (tag){
                BaseApplication.getInstance().finishActivity(MainActivity.class);
                startActivity(new Intent(this, MainActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                tag=false;
            }
        }
    }

    /**
     * Shows a non-cancelable box with two buttons: one closes this screen, the other opens the
     * app's settings page.
     */
    private void showPop(String errmsg) {
        if (isFinishing()){
            return;
        }

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // show() comes before setContentView because AlertDialog installs its own layout when it
        // is first shown. Setting the content afterwards replaces that layout with view_tips_3.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.view_tips_3);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        TextView tvTipMessage = (TextView) window.findViewById(R.id.tvTipMessage);
        View view1 = window.findViewById(R.id.view1);
        TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);
        tvTipMessage.setText(errmsg);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        tv_ok.setText("去设置");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The splash screen stays open behind the settings page. Returning calls
                // onRestart, which rechecks through countDownTimer2 now that the dialog is
                // dismissed.
                dialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:"+getPackageName()));
                startActivity(intent);
            }
        });

        window.setBackgroundDrawable(null);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
