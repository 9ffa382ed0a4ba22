/*
 * Lists stores with their name, address and phone, and each row offers a call and a map view. When
 * the launching intent carries a non-empty cattype, the list comes from JSON cached in SPUtil,
 * gets a distance from the stored user position and is sorted nearest first. Otherwise the list is
 * requested from the server for the stored city. Both paths end in adapter.setData, so initview
 * must build the adapter beforehand. Row taps ask for the phone permission through the shared
 * RxPermissions instance before dialling, and map taps pass the store's name, address and
 * coordinates to MapActivity.
 */
package io.dcloud.yphc.ui.experiencestore;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.dcloud.yphc.R;
import io.dcloud.yphc.adapter.MyCommonAdapter;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.response.ShopResponse;
import io.dcloud.yphc.ui.map.MapActivity;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.PopupUtil;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.Tools;
import io.dcloud.yphc.utils.WebApi;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExperienceStoreActivity extends BaseActivity {

    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    /**
     * Found by id in initview rather than by ButterKnife; its visibility is set only in loaddata's
     * success callback.
     */
    TextView tv_no_data;
    ListView lv_store;
    LinearLayout ll_left;
    private MyCommonAdapter adapter;
    private RxPermissions rxPermissions;
    String cattype;
    String cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_experiencestore);
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop, ExperienceStoreActivity.this);
        StatusBarUtils.StatusBarLightMode(ExperienceStoreActivity.this);
        getWindow().setBackgroundDrawable(null);
        // Kept in a field so the row click listeners can request the call permission later.
        rxPermissions = new RxPermissions(this);
        initview();
        cattype = getIntent().getStringExtra("cattype");
        // A non-empty cattype selects the cached path and skips the network request entirely.
        if (!TextUtils.isEmpty(cattype)) {
            // The cached JSON is parsed as a ShopResponse and checked with the same errcode rule
            // as the server response.
            String json = SPUtil.getInstance().get("cartypeshop", "");
            ShopResponse response = JSON.parseObject(json, ShopResponse.class);
            if (response.getErrcode().equals("0")) {
                List<ShopResponse.DataBean> list = response.getData();
                // Both stored position values default to "0", so without a saved location
                // distances are measured from longitude 0, latitude 0. These values and every
                // store coordinate must parse as doubles.
                String longitude = SPUtil.getInstance().get("longitude", "0");
                String latitude = SPUtil.getInstance().get("latitude", "0");
                for (int i = 0; i < list.size(); i++) {
                    // coordX is passed as longitude and coordY as latitude. The result is stored
                    // as a string on each item so the comparator can read it back.
                    list.get(i).setDistance(String.valueOf(Tools.getDistance(Double.parseDouble(longitude), Double.parseDouble(latitude), Double.parseDouble(list.get(i).getCoordX()), Double.parseDouble(list.get(i).getCoordY()))));
                }
                // Sorts ascending: for distances 1.5 and 3.2, compare returns -1, so the nearer
                // store comes first; equal distances return 0.
                Collections.sort(list, new Comparator<ShopResponse.DataBean>() {
                    public int compare(ShopResponse.DataBean o1, ShopResponse.DataBean o2) {
                        //根据距离进行排序
                        return Double.parseDouble(o1.getDistance()) > Double.parseDouble(o2.getDistance()) ? 1 : Double.parseDouble(o1.getDistance()) == Double.parseDouble(o2.getDistance()) ? 0 : -1;

                    }
                });
                adapter.setData(list);
            } else {
                ToastUtil.showToastSafe(response.getErrmsg());
            }
        } else {
            loaddata();
        }
    }

    /**
     * Requests stores for the city id saved under cityId, which defaults to an empty string. lng,
     * lat and districtId are always sent as "0", and the result is shown in server order without
     * sorting.
     */
    private void loaddata() {
        showWithNoTexttDialog();
        cityId = SPUtil.getInstance().get("cityId", "");
        Map<String, String> params = new HashMap<>();
        params.put("lng", "0");
        params.put("lat", "0");
        params.put("cityId", cityId);
        params.put("districtId", "0");
        HttpManager.loadformGet(WebApi.shops, this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialog();
                ShopResponse response = JSON.parseObject(json, ShopResponse.class);
                if (response.getErrcode().equals("0")) {
                    List<ShopResponse.DataBean> list = response.getData();
                    // Toggles the empty-state text: an empty list shows it, and any store hides
                    // it.
                    if (list.size() > 0) {
                        tv_no_data.setVisibility(View.GONE);
                    } else {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                    adapter.setData(list);
                } else {
                    ToastUtil.showToastSafe(response.getErrmsg());
                }
            }

            @Override
            public void onFailure(String error) {
                dismissDialogNow();
            }
        });
    }

    /**
     * Looks up the list, the empty-state text and the back button by id, then attaches the
     * adapter, whose rows are filled by processItemView.
     */
    private void initview() {
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        lv_store = (ListView) findViewById(R.id.lv_store);
        adapter = new MyCommonAdapter<ShopResponse.DataBean>(BaseApplication.getInstance(), R.layout.item_store) {
            @Override
            public void setItemView(MyCommonAdapter.MyViewHolder viewHolder, ShopResponse.DataBean item, int position) {
                processItemView(viewHolder, item);
            }
        };
        lv_store.setAdapter(adapter);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * item is final because both click listeners capture it, so each row acts on the store it was
     * bound to.
     */
    private void processItemView(MyCommonAdapter.MyViewHolder helper, final ShopResponse.DataBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_location = helper.getView(R.id.tv_location);
        TextView tv_tel = helper.getView(R.id.tv_tel);
        LinearLayout ll_tel = helper.getView(R.id.ll_tel);
        LinearLayout ll_map = helper.getView(R.id.ll_map);
        tv_name.setText(item.getName());
        tv_location.setText(item.getAddress());
        tv_tel.setText(item.getTelphone());
        ll_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request emits true once CALL_PHONE is granted, prompting the user first if
                // needed.
                rxPermissions
                        .request(Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    Intent intentphone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.getTelphone()));
                                    // ACTION_CALL throws a SecurityException if started without
                                    // this permission.
                                    if (ActivityCompat.checkSelfPermission(ExperienceStoreActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        startActivity(intentphone);
                                    }
                                } else {
                                    // On denial, a popup asks the user to allow the phone-call
                                    // permission in the system settings.
                                    PopupUtil.showPermissionPop("请去设置中允许优品出行获得拨打电话的权限，否则该功能无法使用", ExperienceStoreActivity.this);
                                }
                            }
                        });

            }
        });
        ll_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MapActivity receives coordX under longitude and coordY under latitude, the same
                // order used for the distance calculation.
                Intent intentmap = new Intent(ExperienceStoreActivity.this, MapActivity.class);
                intentmap.putExtra("name", item.getName());
                intentmap.putExtra("address", item.getAddress());
                intentmap.putExtra("longitude", item.getCoordX());
                intentmap.putExtra("latitude", item.getCoordY());
                startActivity(intentmap);
            }
        });
    }
}
