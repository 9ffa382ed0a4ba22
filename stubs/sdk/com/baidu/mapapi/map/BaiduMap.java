// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMap: the centre, zoom and "my location" marker that its MapView shows.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    MapView view;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private float zoom = 12;
    private LatLng center = new LatLng(0, 0);

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        show();
    }

    /** The stand-in's marker has one look, so the configuration changes nothing. */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        show();
    }

    /** Applied at once (no animation). */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        if (update.target != null) {
            center = update.target;
        }
        show();
    }

    private void show() {
        if (view == null) {
            return;
        }
        String text = "中心 " + center.latitude + "," + center.longitude + " 缩放 " + zoom;
        if (myLocationEnabled && locationData != null) {
            text += "\n标记 " + locationData.latitude + "," + locationData.longitude;
        }
        view.setText(text);
    }
}
