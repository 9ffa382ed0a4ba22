/*
 * Collects feedback text and a phone number, checks them, and posts them as a form to the feedback
 * endpoint. onCreate binds rlTop through ButterKnife, looks up the other views by hand, and wires
 * the save button to loadfeekback and the back area to close the keyboard and finish. loadfeekback
 * validates the input and only then calls loaddata. loaddata shows a progress dialog and sends
 * content and phone. Its callback always dismisses the dialog, and it closes the screen only when
 * the reply carries errcode 0.
 */
package io.dcloud.yphc.ui.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.utils.KeyBoardUtil;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.Tools;
import io.dcloud.yphc.utils.WebApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

    EditText et_feedback;
    EditText et_phone;
    TextView tv_save;
    LinearLayout ll_left;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        // Must follow setContentView so rlTop is found, and must come before setImmerseLayout,
        // which reads rlTop.
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop,this);
        StatusBarUtils.StatusBarLightMode(this);
        getWindow().setBackgroundDrawable(null);
        et_feedback = (EditText) this.findViewById(R.id.et_feedback);
        et_phone = (EditText) this.findViewById(R.id.et_phone);
        tv_save = (TextView) this.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadfeekback();
            }
        });
        ll_left = (LinearLayout) this.findViewById(R.id.ll_left);
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtil.closeKeybord(FeedBackActivity.this);
                finish();
            }
        });


    }
private void loadfeekback(){
    String feedback = et_feedback.getText().toString().trim();
    String phone = et_phone.getText().toString().trim();
    // Checks run in this order and stop at the first failure, so empty feedback is reported even
    // when the phone is also empty. Both values were trimmed, so input made only of spaces counts
    // as empty.
    if(TextUtils.isEmpty(feedback)){
        ToastUtil.showToastSafe("反馈内容不能为空");
    }else if(TextUtils.isEmpty(phone)){
        ToastUtil.showToastSafe("手机号不能为空");
    }else if(!Tools.isPhone(phone)){
        ToastUtil.showToastSafe("请输入正确的手机号");
    }else{
        loaddata(feedback,phone);
    }

}
    private void loaddata(String feedback,String phone){
        // The dialog is shown before the request goes out, and each callback branch dismisses it.
        showWithNoTexttDialog();
        Map <String,String> params = new HashMap<>();
        params.put("content",feedback);
        params.put("phone",phone);
        HttpManager.loadformPost(WebApi.feedback, this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialogNow();
                try {
                    JSONObject jo = new JSONObject(json);
                    // A reply without errcode leaves the screen open and shows no toast. A reply
                    // that is not JSON is caught below and only printed.
                    if(jo.has("errcode")){
                        int errcode = jo.getInt("errcode");
                        if(errcode == 0){
                            ToastUtil.showToastSafe("反馈成功");
                            KeyBoardUtil.closeKeybord(FeedBackActivity.this);
                            finish();
                        }else{
                            // If errmsg is absent, getString throws a JSONException, which the
                            // catch below prints.
                            ToastUtil.showToastSafe(jo.getString("errmsg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
                // The failure message is not shown; the user stays on the form with the input
                // intact.
                dismissDialogNow();
            }
        });
    }
}
