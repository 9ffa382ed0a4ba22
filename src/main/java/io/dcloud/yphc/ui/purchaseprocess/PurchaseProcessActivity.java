/*
 * Shows a static screen from activity_purchaseprocess whose only behavior is the top-left button
 * closing it. Views are bound before initView, which then attaches the click handler.
 */
package io.dcloud.yphc.ui.purchaseprocess;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.utils.StatusBarUtils;

public class PurchaseProcessActivity extends BaseActivity {

    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_purchaseprocess);
        ButterKnife.bind(this);
        // rlTop must already be bound here, so ButterKnife.bind has to stay ahead of this call.
        StatusBarUtils.setImmerseLayout(rlTop, PurchaseProcessActivity.this);
        StatusBarUtils.StatusBarLightMode(this);
        initView();
    }

    private void initView() {
        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        // Closes only this activity; nothing is posted or returned to the caller.
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseProcessActivity.this.finish();
            }
        });
    }
}
