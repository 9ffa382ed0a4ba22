// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MyLocationConfiguration: how the "my location" marker is shown, which the stand-in map does not vary.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL }

    /** customMarker stands for the SDK's BitmapDescriptor. */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, Bitmap customMarker) {
    }
}
