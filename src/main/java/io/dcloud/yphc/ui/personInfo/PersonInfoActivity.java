package io.dcloud.yphc.ui.personInfo;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.manager.SkipManager;
import io.dcloud.yphc.response.AuthResponse;
import io.dcloud.yphc.response.CommonResponse;
import io.dcloud.yphc.response.OperatorResponse;
import io.dcloud.yphc.support.lib.event.EventAuthStatus;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.PopupUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.WebApi;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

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
        findViewById(R.id.ll_contact).setOnClickListener(this);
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
            case R.id.ll_contact:
                getContactsPermission();
                break;
            case R.id.ll_operator:
                loadOperator();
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

    /** Reads the contacts once READ_CONTACTS is granted; a refusal shows the usual permission popup. */
    private void getContactsPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_CONTACTS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            uploadContacts();
                        } else {
                            PopupUtil.showPermissionPop("请先允许获得读取通讯录的权限", PersonInfoActivity.this);
                        }
                    }
                });
    }

    /** Sends the phone's contacts (name and number) to WebApi.contract; the statuses reload once the server keeps them. */
    private void uploadContacts() {
        JSONArray contacts = new JSONArray();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                JSONObject contact = new JSONObject();
                contact.put("name", cursor.getString(0));
                contact.put("phone", cursor.getString(1));
                contacts.add(contact);
            }
            cursor.close();
        }
        showWithNoTexttDialog();
        Map<String, String> params = new HashMap<>();
        params.put("addressBook", contacts.toJSONString());
        HttpManager.loadformPost(WebApi.contract, this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialogNow();
                CommonResponse commonResponse = JSON.parseObject(json, CommonResponse.class);
                if ("0".equals(commonResponse.getErrcode())) {
                    loadauthinfo();
                } else {
                    ToastUtil.showToastSafe(commonResponse.getErrmsg());
                }
            }

            @Override
            public void onFailure(String error) {
                dismissDialogNow();
            }
        });
    }

    /** Asks the server for this user's carrier page, an address with a one-time ticket, and opens it. */
    private void loadOperator() {
        showWithNoTexttDialog();
        HttpManager.loadformGet(WebApi.operator, this, null, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialogNow();
                OperatorResponse operatorResponse = JSON.parseObject(json, OperatorResponse.class);
                if ("0".equals(operatorResponse.getErrcode()) && !TextUtils.isEmpty(operatorResponse.getData())) {
                    // JSWebActivity posts EventAuthStatus and closes once the carrier page reaches its end.
                    SkipManager.gotoH5(PersonInfoActivity.this, operatorResponse.getData(), "运营商认证");
                } else {
                    ToastUtil.showToastSafe(operatorResponse.getErrmsg());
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
