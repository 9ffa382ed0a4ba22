/*
 * Shows a list of items fetched from the server, each row a scaled banner image with a title, and
 * tapping a row opens its URL with its title through SkipManager.gotoH5. onCreate sets up the
 * views, initview builds the list and adapter, and loaddata then requests the items with fixed
 * city and district values. The success callback replaces list and hands that same list to the
 * adapter, so the click handler's position lookup and the shown rows stay in step.
 */
package io.dcloud.yphc.ui.recommend;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;

import io.dcloud.yphc.R;
import io.dcloud.yphc.adapter.MyCommonAdapter;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.manager.ImagePresenter;
import io.dcloud.yphc.manager.SkipManager;
import io.dcloud.yphc.response.BannerResponse;
import io.dcloud.yphc.utils.DensityUtil;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.WebApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendActivity extends BaseActivity {

    LinearLayout ll_left;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    private String cityId;
    private String districtId;

    private ListView lv_recommond;
    private MyCommonAdapter adapter;
    TextView tv_no_recommend;
    List<BannerResponse.DataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recommend);
        // Binding runs after setContentView so rl_top exists; rlTop is used right after for the
        // status bar layout.
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop,this);
        StatusBarUtils.StatusBarLightMode(this);
        cityId="1";
        districtId="0";
        // initview must run before loaddata, since the response callback uses tv_no_recommend and
        // adapter.
        initview();
        loaddata();
    }

    private void loaddata() {
        showWithNoTexttDialog();
        Map<String, String> params = new HashMap<>();
        params.put("cityId",cityId);
        params.put("districtId",districtId);
        params.put("position", "app_recommend");

        HttpManager.loadformGet(WebApi.actives, this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialog();
                // The raw response is saved under "actives" before parsing, so it is stored even
                // when errcode is not "0".
                SPUtil.getInstance().put("actives", json);
                BannerResponse homeResponse = JSON.parseObject(json, BannerResponse.class);
                // errcode is compared as text here; any value but "0" shows errmsg and leaves the
                // list as it was.
                if (homeResponse.getErrcode().equals("0")) {
                    list = homeResponse.getData();
                    if (list.size()>0){
                        tv_no_recommend.setVisibility(View.GONE);
                    }else {
                        tv_no_recommend.setVisibility(View.VISIBLE);
                    }
                    adapter.setData(list);
                } else {
                    ToastUtil.showToastSafe(homeResponse.getErrmsg());
                }
            }

            @Override
            public void onFailure(String error) {
                // A failed request only closes the dialog; the list and the empty text keep their
                // previous state.
                dismissDialogNow();
            }
        });
    }

    private void initview() {
        tv_no_recommend = (TextView) findViewById(R.id.tv_no_recommend);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_recommond = (ListView) findViewById(R.id.lv_recommond);
        adapter = new MyCommonAdapter<BannerResponse.DataBean>(BaseApplication.getInstance(),R.layout.item_recommend) {
            @Override
            public void setItemView(MyViewHolder viewHolder, BannerResponse.DataBean item, int position) {
                processItemView(viewHolder,item);
            }
        };
        lv_recommond.setAdapter(adapter);
        lv_recommond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list, which matches the rows because the adapter was given this
                // same list in the success callback.
                BannerResponse.DataBean bean = list.get(position);
                String url = bean.getUrl();
                String title= bean.getTitle();
                SkipManager.gotoH5(RecommendActivity.this,url,title);
            }
        });
    }

    private void processItemView(MyCommonAdapter.MyViewHolder helper, BannerResponse.DataBean item) {

        TextView tv_name = helper.getView(R.id.tv_name);
        ImageView iv_banner = helper.getView(R.id.iv_banner);
        int screenWidth = DensityUtil.getScreenWidth();
        // The banner spans the screen width minus 32 dp, at a 5:3 shape. For example, a 1080 px
        // screen where dp2px(32) gives 96 yields a width of 984 and a height of 984*3/5 = 590
        // after integer division. The same two sizes are passed to the image loader below.
        int Width = screenWidth-DensityUtil.dp2px(32);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Width, Width *3 /5);
        iv_banner.setLayoutParams(layoutParams);

        tv_name.setText(item.getTitle());

        ImagePresenter.displayOverride(this,item.getPreImg(),iv_banner,Width,Width*3/5);
    }
}
