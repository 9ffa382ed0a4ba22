/*
 * Shows an about screen. After the layout is inflated and the views are bound, it styles the
 * status bar over the top bar, fills in the app's version name, and closes itself when the left
 * area of the top bar is tapped.
 */
package io.dcloud.yphc.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.utils.APKVersionCodeUtils;
import io.dcloud.yphc.utils.StatusBarUtils;

public class AboutUsActivity extends BaseActivity {


    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.tvVersionName)
    TextView tvVersionName;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.iv)
    ImageView iv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature can only be requested before content is added, so this must precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about_us);
        // Binding has to follow setContentView so the ids it looks up already exist in the
        // inflated layout.
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop, AboutUsActivity.this);
        StatusBarUtils.StatusBarLightMode(AboutUsActivity.this);


        // The version name comes from APKVersionCodeUtils for this context and is shown as it is
        // returned.
        tvVersionName.setText(APKVersionCodeUtils.getVersionName(this));
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

}
