/*
 * Shows the settings screen: the app version, a link to the about page, and a logout button that
 * is hidden when no token is saved. onCreate sets up the window, binds the views and fills them in
 * initView, and only then attaches the one shared click listener, which routes each click by view
 * id. Logging out clears the stored login data, posts EventLogin(true) on the default EventBus and
 * closes the screen.
 */
package io.dcloud.yphc.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.support.lib.event.EventLogin;
import io.dcloud.yphc.ui.AboutUsActivity;
import io.dcloud.yphc.utils.APKVersionCodeUtils;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置页面
 *
 */
public class SettingActivity extends BaseActivity {

    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.tv_version_number)
    TextView tvVersionNumber;
    @Bind(R.id.ll_about)
    LinearLayout llAbout;
    @Bind(R.id.tv_logout)
    TextView tvLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView or Android throws, and
        // ButterKnife.bind needs the layout already inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // Clearing the window background drawable leaves only the layout to draw behind the
        // content.
        getWindow().setBackgroundDrawable(null);
        StatusBarUtils.setImmerseLayout(rlTop, this);// 状态栏
        StatusBarUtils.StatusBarLightMode(this);//状态栏白色
        initView();
        setListener();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        String token = SPUtil.getInstance().get("token", "");
        // A missing token is read as the default "" and counts as logged out; INVISIBLE keeps the
        // button's space in the layout.
        if (TextUtils.isEmpty(token)) {
            tvLogout.setVisibility(View.INVISIBLE);//隐藏退出登录按钮
        }
        String versionName = APKVersionCodeUtils.getVersionName(this);
        // For a version name of 1.2.0 the label reads V1.2.0.
        tvVersionNumber.setText("V"+versionName);
    }

    /**
     * 初始化监听事件
     */
    private void setListener() {
        llLeft.setOnClickListener(clickListener);//返回
        llAbout.setOnClickListener(clickListener);//关于我们
        tvLogout.setOnClickListener(clickListener);//退出
        tvVersionNumber.setOnClickListener(clickListener);//版本号
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_left://返回
                    finish();
                    break;
                case R.id.ll_about://关于我们
                    //跳转到关于我们页面
                    Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_logout://退出
                    //清空用户信息
                    SPUtil.getInstance().put("token","");
                    SPUtil.getInstance().put("phone","");
                    EventBus.getDefault().post(new EventLogin(true));
                    finish();
                    break;
            }
        }
    };
}
