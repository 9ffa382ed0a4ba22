/*
 * Shows the activity_reservation_success layout with a back control that closes the screen.
 * onCreate hides the title bar, sets the layout, binds rlTop so the status bar styling can lay out
 * around it, and clears the window background.
 */
package io.dcloud.yphc.ui.reservation;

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

public class ReservationSuccessActivity extends BaseActivity {

    private LinearLayout ll_left;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reservation_success);
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop,this);
        StatusBarUtils.StatusBarLightMode(this);
        getWindow().setBackgroundDrawable(null);
        // ll_left is looked up by hand rather than bound, and only after setContentView so that
        // the view exists.
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
