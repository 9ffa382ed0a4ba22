/*
 * Gets one location fix through MyLocationListener. location() starts a fresh client and the first
 * callback stops it. The callback then strips a suffix such as 市 from the city name and passes the
 * city, longitude and latitude to the caller's LocationListener.
 */
package io.dcloud.yphc.listener;

import com.baidu.location.BDLocation;

import io.dcloud.yphc.utils.ResourceTool;

public class LocationHandler implements MyLocationListener.LocationListener {
    private MyLocationListener myListener = null;
    private LocationListener listener;

    public LocationHandler(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new client on each call, stopping the one before, so getMyListener() returns null
     * until this has run.
     */
    public void location() {
        if (myListener != null) myListener.stop();
        myListener = new MyLocationListener(ResourceTool.getContext(), this);
        myListener.start();
    }

    /**
     * @return 获取到百度地图监听 实例
     */
    public MyLocationListener getMyListener() {
        return myListener;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stopping on the first callback makes each location() call one-shot; a fix that
        // locationOk would reject is still forwarded, since it is not checked here.
        myListener.stop();
        myListener.formatArea(location.getProvince());
        String currentCity = myListener.formatArea(location.getCity());
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        if (listener != null) {
            listener.didLocation(currentCity, longitude, latitude);
        }
    }

    public interface LocationListener {
        void didLocation(String city, double longitude, double latitude);
    }
}
