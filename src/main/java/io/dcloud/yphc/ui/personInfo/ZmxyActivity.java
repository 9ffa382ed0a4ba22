package io.dcloud.yphc.ui.personInfo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.support.lib.event.EventAuthStatus;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZmxyActivity extends BaseActivity {
    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.tvAuth)
    TextView tvAuth;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;

    /**
     * Set once in onCreate from the launching intent; null when the extra is missing.
     */
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zmxy);
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop, ZmxyActivity.this);
        StatusBarUtils.StatusBarLightMode(this);
        url = getIntent().getStringExtra("url");
        setListener();
    }

    private void setListener() {

        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting after finish still reaches subscribers, because finish only schedules
                // the activity's teardown.
                ZmxyActivity.this.finish();
                EventBus.getDefault().post(new EventAuthStatus());
            }
        });

        tvAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasApplication()) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    StringBuilder sb = new StringBuilder();
                    // Built as the scheme, a fixed startapp path with its appId parameter, then
                    // the url extra appended after url= unchanged.
                    sb.append("alipays://");
                    sb.append("platformapi/startapp?appId=20000067&url=");
                    sb.append(url);
                    Uri uri = Uri.parse(sb.toString());
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    ToastUtil.showToastSafe("请安装支付宝客户端");
                }
            }
        });

    }

    /*
     * 判断是否安装了支付宝
     */
    private boolean hasApplication() {
        PackageManager manager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts on the back key before the superclass handles the key, which normally finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new EventAuthStatus());
        }
        return super.onKeyDown(keyCode, event);
    }
}
