// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMap: the map state a MapView draws.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    MapView view;
    boolean myLocationEnabled;
    MyLocationConfiguration configuration;
    MyLocationData locationData;
    float zoom = 12;
    LatLng center = new LatLng(0, 0);

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        this.configuration = configuration;
        redraw();
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        redraw();
    }

    /** Applied at once (no animation). */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        if (update.target != null) {
            center = update.target;
        }
        redraw();
    }

    private void redraw() {
        if (view != null) {
            view.postInvalidate();
        }
    }
}
