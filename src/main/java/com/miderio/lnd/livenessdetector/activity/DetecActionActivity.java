package com.miderio.lnd.livenessdetector.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo;
import com.oliveapp.liveness.sample.liveness.view_controller.LivenessDetectionMainActivity;
import com.miderio.lnd.livenessdetector.utils.OkHttpRequestUtil;
import com.miderio.lnd.livenessdetector.utils.security.SecurityUtil;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.manager.SkipManager;
import io.dcloud.yphc.response.HuotiResponse;
import io.dcloud.yphc.utils.DebugLog;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.ToastUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: DetecActionActivity</p>
 * <p>Description:具体实现业务的activity </p>
 */
public class DetecActionActivity extends LivenessDetectionMainActivity {
    public static final String TAG = DetecActionActivity.class.getSimpleName();
    private BaseApplication mApplication;
    private SharedPreferences mASp;
    private String appSecretKey;
    private String requestURL;
    private String requestCode3 = "";
    private String appID = "";
    private String seqNO = "";
    private String signMethod = "";
    private String encryptMethod = "";
    private String appAccessToken = "";
    private String sign = "";
    private String bussSeqNo = "";
    private String mrchSno = "";
    private String productId = "";
    private String txSno = "";
    private String txTime = "";
    private String sceneType;
    private String checkImageContent = "";
    private JSONObject mResponseResult;
    private byte[] mPackageByteArray;
    private ProgressDialog mProgressDialog;
    private String isSamePersonJSon;
    private String requestIsSamePersonJSon;
    private String mAppAccessToken;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApplication = (BaseApplication) getApplication();
        // The token and bussSeqNo read here are read again in doInBackground, so the request uses
        // the values current at send time.
        mASp = getSharedPreferences("mainActivity", MODE_PRIVATE);
        mAppAccessToken = mASp.getString("appAccessToken", "");
        this.appAccessToken = mAppAccessToken;
        bussSeqNo = SPUtil.getInstance().get("bussSeqNo", "");
        url = SPUtil.getInstance().get("url", "");
    }

    @Override
    public void onInitializeSucc() {
        // Verification starts as soon as the detector reports successful initialization.
        super.onInitializeSucc();
        super.startVerification();
    }

    @Override
    public void onInitializeFail(Throwable throwable) {
        super.onInitializeFail(throwable);
        DebugLog.e(TAG, "无法初始化活体检测,请检测是否已打开APP相机权限");
        showPop("无法初始化活体检测,请检测是否已打开APP相机权限");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the progress dialog from outliving the activity window. It is
        // nulled so it is not dismissed twice.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 成功时候回调
     */
    @Override
    public void onLivenessSuccess(OliveappFaceInfo seitaFaceInfo) {
        // seitaFaceInfo must be non-null, since its fields are read before the superclass call.
        DebugLog.e(TAG, "捕获到的人脸信息：左眼:" + seitaFaceInfo.leftEye + ",右眼:" + seitaFaceInfo.rightEye + ",嘴巴：" + seitaFaceInfo.mouthCenter + ",正面：" + seitaFaceInfo.chin);
        super.onLivenessSuccess(null, seitaFaceInfo);
        // The comparison and network call run in an AsyncTask so the main thread is not blocked.
        CheckImagePackage mCheckImagePackage = new CheckImagePackage();
        mCheckImagePackage.execute();
    }

    /**
     * activity 线程中判断图片是否和大礼包对应的为同一人
     */
    private class CheckImagePackage extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {

            // Indeterminate and not cancelable, so the user waits until onPostExecute or onPause
            // removes it.
            mProgressDialog = ProgressDialog.show(DetecActionActivity.this, null, "正在比对，请稍等", true, false);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            LivenessDetectionFrames result = getLivenessDetectionPackage();
            DebugLog.e(TAG, "大礼包信息：" + result);
            // No detection package means no request is sent, and onPostExecute then shows the
            // third generic error.
            if (result == null) {
                return null;
            }
            mPackageByteArray = result.verificationData;
            SPUtil.getInstance().get("appSecret", "");
            appSecretKey = SPUtil.getInstance().get("appSecret", "");
            requestCode3 = BaseApplication.requestCode3;
            requestURL = SPUtil.getInstance().get("baseUrl","");
            appID = SPUtil.getInstance().get("appId","");
            seqNO = BaseApplication.seqNO;
            signMethod = BaseApplication.signMethod;
            encryptMethod = BaseApplication.encryptMethod;
            SharedPreferences mainActivity = getSharedPreferences("mainActivity", MODE_PRIVATE);
            appAccessToken = mainActivity.getString("appAccessToken", "");
            sign = BaseApplication.sign;
            txSno = BaseApplication.txSno;
            mrchSno = BaseApplication.mrchSno;
            bussSeqNo = SPUtil.getInstance().get("bussSeqNo", "");
            txTime = BaseApplication.txTime;
            productId = SPUtil.getInstance().get("productId","");
            sceneType = BaseApplication.sceneType;
            // NO_WRAP keeps the Base64 on one line, since a raw line break is not allowed inside a
            // JSON string.
            checkImageContent = Base64.encodeToString(mPackageByteArray, Base64.NO_WRAP);
            DebugLog.e(TAG, "大礼包中图片："+checkImageContent);
            // Values are concatenated without escaping, so a quote or backslash in any of them
            // breaks the JSON.
            requestIsSamePersonJSon = "{\"appID\": \"" + appID +
                    "\",\"seqNO\":\"" + seqNO +
                    "\",\"signMethod\":\"" + signMethod +
                    "\",\"encryptMethod\":\"" + encryptMethod +
                    "\",\"appAccessToken\":\"" + appAccessToken +
                    "\",\"sign\":\"" + sign +
                    "\",\"reqData\":{\"body\":{\"sceneType\":\"" + sceneType + "\",\"checkImageContent\":\"" + checkImageContent +
                    "\"},\"head\":{\"txSno\":\"" + txSno + "\",\"mrchSno\":\"" + mrchSno + "\",\"bussSeqNo\":\"" + bussSeqNo + "\",\"txTime\":\"" + txTime + "\",\"productId\":\"" + productId + "\"}}}";
            DebugLog.e(TAG, "发送判断活体检测与人脸是被是否为同一人的请求报文：" + requestIsSamePersonJSon);
            // The key is set before toJson, whose result is logged as the encrypted message.
            SecurityUtil.setSecretKey(appSecretKey);
            isSamePersonJSon = SecurityUtil.toJson(requestIsSamePersonJSon);
            DebugLog.e(TAG, requestCode3 + "加密后发送的报文：" + isSamePersonJSon);
            // On a network or parse error mResponseResult keeps its previous value, which is null
            // on the first attempt.
            try {
                mResponseResult = loadDate();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            DebugLog.e(TAG, "doInBackground: 返回的结果" + String.valueOf(mResponseResult));
            return mResponseResult;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            if (json != null) {
                if (!TextUtils.isEmpty(json.optString("errorCode"))) {
                    // Only "000000" counts as success. Any other code shows errorMsg, or a generic
                    // message when it is empty.
                    if (json.optString("errorCode").equals("000000")) {
                        url = SPUtil.getInstance().get("url", "");
                        String s = SecurityUtil.parseJson(json.toString());
                        HuotiResponse huotiResponse = JSON.parseObject(s, HuotiResponse.class);
                        ToastUtil.showToastSafe(huotiResponse.getRspData().getHead().getErrorMsg());
                        // Navigation happens only when both url and bussSeqNo are non-empty.
                        // Otherwise the activity stays open after the toast. MainActivity is
                        // finished before the H5 page opens.
                        if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(bussSeqNo)) {
                            BaseApplication.getInstance().finishActivity(MainActivity.class);
                            SkipManager.gotoH5Refresh(DetecActionActivity.this, url, "优品出行");
                            if (!isFinishing())finish();
                        }
                    } else if (!TextUtils.isEmpty(json.optString("errorMsg"))){
                        String errorMsg = json.optString("errorMsg");
                        showPop(errorMsg);
                    } else{
                        // The trailing digits 1, 2 and 3 tell apart which check failed.
                        showPop("出错了，请重试1");
                    }
                } else {
                    showPop("出错了，请重试2");
                }
            }else{
                showPop("出错了，请重试3");
            }
        }


    }

    private JSONObject loadDate() throws IOException, JSONException {
        String isSamePersonResponse;
        OkHttpRequestUtil OHRUtil = new OkHttpRequestUtil();
        isSamePersonResponse = OHRUtil.okHttpRequest(isSamePersonJSon, requestURL, requestCode3, TAG);
        DebugLog.e(TAG, requestCode3 + "获取金融云返回：" + isSamePersonResponse);
        mResponseResult = new JSONObject(isSamePersonResponse);
        return mResponseResult;
    }

    /**
     * 失败时候回调
     */
    @Override
    public void onLivenessFail(int errorCode, LivenessDetectionFrames frames) {
        super.onLivenessFail(errorCode, frames);
        final int code = errorCode;
        // new Handler() uses the current thread's Looper, so the dialog runs as a later message
        // after the superclass handling returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Error code 4 is shown as a network timeout, and every other code as a generic
                // failure.
                if(code==4){
                    showPop("网络超时，请重试");
                }else {
                    showPop("活体检测失败，请重试");
                }
            }
        });
    }

    private void showPop(String errmsg) {
        // A dialog on a finishing activity would have no valid window to attach to.
        if (isFinishing()) {
            return;
        }
        // Not cancelable, so only the OK button closes it, returning to MainActivity.
        final AlertDialog dialog = new AlertDialog.Builder(DetecActionActivity.this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace the custom view.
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
        // Only the OK button stays visible.
        view1.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.GONE);
        tv_ok.setText("确定");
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
                Intent intent = new Intent(DetecActionActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // A transparent background lets the custom layout define the visible shape. setLayout
        // after show stretches it to full width.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
