/*
 * Shows the full configuration list that Holder_CarInfo passes in the "list" extra, using
 * ConfigAdapter in a ListView under an immersive top bar. The back container finishes the screen.
 */
package io.dcloud.yphc.ui.cardetail;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.dcloud.yphc.R;
import io.dcloud.yphc.adapter.ConfigAdapter;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.response.ConfigBean;
import io.dcloud.yphc.utils.StatusBarUtils;

import java.util.List;

public class CarAllConfigurationInfoActivity extends BaseActivity {

    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.lv_car_configuration_info)
    ListView lvCarConfigurationInfo;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    private List<ConfigBean> list;
    private ConfigAdapter configAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_all_configuration_info);
        // Must run before rlTop and the list are used, because it fills those fields through the
        // binder.
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop,this);
        StatusBarUtils.StatusBarLightMode(this);
        getWindow().setBackgroundDrawable(null);
        // The extra is written as a Serializable list, so it is cast back to List<ConfigBean>
        // here.
        list = (List<ConfigBean>) getIntent().getSerializableExtra("list");
        configAdapter = new ConfigAdapter(this);
        lvCarConfigurationInfo.setAdapter(configAdapter);
        configAdapter.setData(list);
    }

    @OnClick(R.id.ll_left)
    public void onViewClicked() {
        finish();
    }
}
