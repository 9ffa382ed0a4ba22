// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapView: no map tiles, a plain view that shows as text the centre, zoom and "my location" marker that its BaiduMap was given.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MapView extends TextView {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        setTextColor(Color.DKGRAY);
        setGravity(Gravity.CENTER);
    }

    /** The stand-in has no scale bar to show. */
    public void showScaleControl(boolean show) {
    }

    /** The stand-in has no zoom buttons to show. */
    public void showZoomControls(boolean show) {
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onDestroy() {
        map.view = null;
    }
}
