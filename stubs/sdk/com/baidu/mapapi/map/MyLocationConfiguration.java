// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MyLocationConfiguration: how the "my location" point is shown.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL }

    final LocationMode mode;
    final boolean enableDirection;
    final Bitmap customMarker;

    /** customMarker stands for the SDK's BitmapDescriptor; null draws the default dot. */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, Bitmap customMarker) {
        this.mode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
