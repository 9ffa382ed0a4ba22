/*
 * Owns one Baidu LocationClient and registers itself as its listener. The constructor sets
 * high-accuracy options with address and description results, and start() and stop() toggle the
 * client. Each callback keeps the location if locationOk accepts it, then hands it on to a single
 * LocationListener. formatArea trims province and city names.
 */
package io.dcloud.yphc.listener;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class MyLocationListener implements BDLocationListener{
    private LocationClient mLocationClient = null;
    private BDLocation mLocation = null;
    private LocationListener mListener = null;


    public MyLocationListener(Context context, LocationListener listener) {
        // Delegates with a request interval of 0.
        this(context, listener, 0);
    }

    public MyLocationListener(Context context, LocationListener listener, int span) {
        mLocationClient = new LocationClient(context.getApplicationContext());
        // Registers before initLocation so callbacks reach onReceiveLocation once start() runs;
        // the client gets the application context rather than the caller's.
        mLocationClient.registerLocationListener(this);
        this.mListener = listener;
        initLocation(span);
    }

    private void initLocation(int span) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(span);//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(false);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(false);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里获得
        option.setIgnoreKillProcess(true);//可选，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候不杀死这个进程
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        option.setNeedDeviceDirect(true);//可选，设置是否需要设备方向结果
        mLocationClient.setLocOption(option);
    }


    public LocationClient getLocatoinClient() {
        return mLocationClient;
    }

    public BDLocation getBDLocation() {
        return mLocation;
    }

    public void start() {
        // The isStarted checks make a repeated start() or stop() do nothing; restart() has no such
        // check.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    public void stop() {
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    public void restart() {
        mLocationClient.restart();
    }

    public String formatArea(String source) {//省 市
        // 较长的后缀放在"自治区"之前，否则永远匹配不到
        String[] suffixes = {"省", "市", "维吾尔自治区", "壮族自治区", "回族自治区", "自治区"};
        // Tries suffixes in array order and strips only the first match, e.g. "广西壮族自治区" skips 省, 市
        // and 维吾尔自治区, matches 壮族自治区 and gives "广西"; null comes back as null.
        if (source != null) {
            for (String item : suffixes) {
                if (source.endsWith(item)) {
                    return source.replace(item, "");
                }
            }
        }
        return source;
    }

    public boolean locationOk(BDLocation location) {
        boolean res = false;
        if (null != location) {
            // Only the five listed getLocType codes count as failures; any other code passes, and
            // a null location always fails.
            int errorCode = location.getLocType();
            boolean errorWIFI = false;
            if (errorCode == 62 || errorCode == 63 || errorCode == 167
                    || errorCode == 67 || errorCode == 68) {
                errorWIFI = true;
            }
            res = errorWIFI == false;
        }
        return res;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // mLocation keeps the last accepted fix, so a failed one leaves the previous value, yet
        // the listener still receives every location.
        if (this.locationOk(location)) {
            mLocation = location;
        }
        if (mListener != null)
            mListener.onReceiveLocation(location);
    }

    public interface LocationListener {
        void onReceiveLocation(BDLocation location);

    }

}
