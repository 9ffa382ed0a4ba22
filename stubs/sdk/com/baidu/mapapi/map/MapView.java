// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapView: a plain view drawing the "my location" point and a scale bar, no map tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scaleControl = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!SDKInitializer.isInitialized()) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) must be called before creating a MapView");
        }
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
        invalidate();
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // Web Mercator: the whole world is 256 * 2^zoom dp wide.
        double world = 256 * Math.pow(2, map.zoom) * density;
        MyLocationData d = map.locationData;
        if (map.myLocationEnabled && d != null) {
            float x = (float) (getWidth() / 2.0 + (d.longitude - map.center.longitude) / 360 * world);
            float y = (float) (getHeight() / 2.0 + (mercator(map.center.latitude) - mercator(d.latitude)) / (2 * Math.PI) * world);
            if (map.configuration != null && map.configuration.customMarker != null) {
                canvas.drawBitmap(map.configuration.customMarker, x - map.configuration.customMarker.getWidth() / 2f,
                        y - map.configuration.customMarker.getHeight() / 2f, null);
            } else {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, 9 * density, paint);
                paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
                canvas.drawCircle(x, y, 7 * density, paint);
            }
        }
        if (scaleControl) {
            float len = 80 * density;
            double metres = 40075016.686 * Math.cos(Math.toRadians(map.center.latitude)) / world * len;
            float y = getHeight() - 12 * density;
            paint.setColor(Color.DKGRAY);
            paint.setStrokeWidth(2 * density);
            paint.setTextSize(11 * density);
            canvas.drawLine(12 * density, y, 12 * density + len, y, paint);
            canvas.drawText(metres >= 1000 ? Math.round(metres / 1000) + " km" : Math.round(metres) + " m",
                    12 * density, y - 4 * density, paint);
        }
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
