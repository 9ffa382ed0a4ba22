/*
 * Shows one place on a Baidu map and offers driving directions to it in the Baidu Map app.
 * onCreate reads the name, address and coordinates from the launching intent, centres and marks
 * the map on them, fills the two text views and sets the back and navigate click handlers. The
 * navigate handler builds a direction URI from the device position stored in SPUtil and the
 * place's coordinates. onDestroy passes destruction on to the MapView.
 */
package io.dcloud.yphc.ui.map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.Tools;

public class MapActivity extends BaseActivity {

    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.ll_left)
    LinearLayout llLeft;

    @Bind(R.id.mapview)
    MapView mapview;


    @Bind(R.id.tv_name)
    TextView tvName;

    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.ll_map)
    LinearLayout llMap;

    /**
     * Coordinates are kept as the strings from the intent; they are parsed with Double.parseDouble
     * when the map is set up and put into the navigation URI as text.
     */
    private String longitude;
    private String latitude;
    private String name;
    private String address;

    /**
     * The constants below are joined in llMap's click handler into one baidumap direction URI.
     */
    private static final String BAIDU_HEAD = "baidumap://map/direction?region=0";
    private static final String BAIDU_PKG = "com.baidu.BaiduMap";
    private static final String BAIDU_MODE = "&mode=driving";
    private static final String BAIDU_ORIGIN = "&origin=";
    private static final String BAIDU_DESTINATION = "&destination=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since window features can only be requested before
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop, this);
        StatusBarUtils.StatusBarLightMode(this);
        getWindow().setBackgroundDrawable(null);
        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");

        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
        showWithNoTexttDialog();
        // A missing or empty name makes all four values fall back, so the map is centred at
        // latitude 0, longitude 0 with blank text instead of using whatever coordinates came in.
        if (TextUtils.isEmpty(name)) {
            name = "";
            address = "";
            longitude = "0";
            latitude = "0";
        }
        //这里对地图进行一些初始化设置
        mapview.showScaleControl(true);
        mapview.showZoomControls(false);

        //进行一些地图交互设置
        BaiduMap baiduMap = mapview.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        //生成缩放级别的状态更新，数值越大，展示的地图越详细
        MapStatusUpdate zoomUpdate = MapStatusUpdateFactory.zoomTo(18f);
        //最后更新地图的状态
        baiduMap.animateMapStatus(zoomUpdate);
        // Puts the location marker on the place itself rather than on the device, with an accuracy
        // radius of 0.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(0)
                .latitude(Double.parseDouble(latitude))
                .longitude(Double.parseDouble(longitude)).build();
        mapview.getMap().setMyLocationData(locData);

        MapStatusUpdate newLatLng =
                MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
        mapview.getMap().animateMapStatus(newLatLng);

        // 设置门店信息
        tvName.setText(name);
        tvAddress.setText(address);
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device's own position is read from SPUtil on each click, defaulting to "0"
                // if it is not stored.
                String currentlongitude = SPUtil.getInstance().get("longitude", "0");
                String currentlatitude = SPUtil.getInstance().get("latitude", "0");
                Intent intent = new Intent();
                if (Tools.isAvilible(MapActivity.this, BAIDU_PKG)) {
                    intent.setData(Uri.parse(BAIDU_HEAD + BAIDU_ORIGIN + currentlatitude + ',' + currentlongitude + BAIDU_DESTINATION + latitude + "," + longitude + BAIDU_MODE));
                    startActivity(intent);
                } else { // 未安装
                    ToastUtil.showToastSafe("百度地图未安装");
                }
            }
        });
        // The loading dialog opened above is closed here, once the setup has run synchronously.
        dismissDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards the activity's destruction to the MapView so it can release its map resources.
        mapview.onDestroy();
    }

}
