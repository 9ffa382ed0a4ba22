package io.dcloud.yphc.ui.personInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.manager.SkipManager;
import io.dcloud.yphc.response.AuthResponse;
import io.dcloud.yphc.support.lib.event.EventAuthStatus;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.WebApi;

/**
 * Credit-profile hub: shows the statuses of WebApi.authinfo and opens the auth steps; reloads on EventAuthStatus.
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBankStatus;
    private TextView tvContactStatus;
    private TextView tvCallStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_person_info);
        RelativeLayout rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        StatusBarUtils.setImmerseLayout(rlTop, this);
        StatusBarUtils.StatusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_title)).setText("个人资料");
        tvBankStatus = (TextView) findViewById(R.id.tv_bank_status);
        tvContactStatus = (TextView) findViewById(R.id.tv_contact_status);
        tvCallStatus = (TextView) findViewById(R.id.tv_call_status);
        findViewById(R.id.ll_left).setOnClickListener(this);
        findViewById(R.id.ll_bank).setOnClickListener(this);
        findViewById(R.id.ll_operator).setOnClickListener(this);
        findViewById(R.id.ll_taobao).setOnClickListener(this);
        findViewById(R.id.ll_zmxy).setOnClickListener(this);
        loadauthinfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_bank:
                startActivity(new Intent(this, BankAuthActivity.class));
                break;
            case R.id.ll_operator:
                // JSWebActivity posts EventAuthStatus and closes once the carrier page reaches its end.
                SkipManager.gotoH5(this, WebApi.operator, "运营商认证");
                break;
            case R.id.ll_taobao:
                startActivity(new Intent(this, TaoBaoActivity.class));
                break;
            case R.id.ll_zmxy:
                // Handed to Alipay's web container by ZmxyActivity; creditAgreement is the H5 page WebApi names for credit authorisation.
                Intent intent = new Intent(this, ZmxyActivity.class);
                intent.putExtra("url", WebApi.creditAgreement);
                startActivity(intent);
                break;
        }
    }

    private void loadauthinfo() {
        showWithNoTexttDialog();
        HttpManager.loadformGet(WebApi.authinfo, this, null, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialogNow();
                AuthResponse authResponse = JSON.parseObject(json, AuthResponse.class);
                if (authResponse.getData() != null && "0".equals(authResponse.getErrcode())) {
                    tvBankStatus.setText(statusText(authResponse.getData().getBanktStatus()));
                    tvContactStatus.setText(statusText(authResponse.getData().getContactStatus()));
                    tvCallStatus.setText(statusText(authResponse.getData().getCallStatus()));
                } else {
                    ToastUtil.showToastSafe(authResponse.getErrmsg());
                }
            }

            @Override
            public void onFailure(String error) {
                dismissDialogNow();
            }
        });
    }

    /** 10 or 2 means the step is done, as Holder_MyFragment counts it. */
    private static String statusText(int status) {
        return status == 10 || status == 2 ? "已完善" : "待完善";
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof EventAuthStatus) {
            loadauthinfo();
        }
    }
}
