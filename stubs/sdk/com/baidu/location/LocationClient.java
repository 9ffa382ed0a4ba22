// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClient: fixes from Android's LocationManager, address from Geocoder.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }
    };
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private static Geocoder geocoder;

    /** The one Geocoder all clients ask (Locale.CHINA), so a test can set its answers. */
    public static synchronized Geocoder geocoder(Context context) {
        if (geocoder == null) {
            geocoder = new Geocoder(context.getApplicationContext(), Locale.CHINA);
        }
        return geocoder;
    }

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /** Delivers the newest last-known fix, or waits for updates; a single fix unless scanSpan >= 1000 ms. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        boolean permitted = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (permitted && lm != null) {
            for (String p : lm.getProviders(true)) {
                if (option.openGps || !LocationManager.GPS_PROVIDER.equals(p)) {
                    providers.add(p);
                }
            }
        }
        if (providers.isEmpty()) {
            deliver(null);
            return;
        }
        Location last = null;
        for (String p : providers) {
            Location l = lm.getLastKnownLocation(p);
            if (l != null && (last == null || l.getTime() > last.getTime())) {
                last = l;
            }
        }
        boolean periodic = option.scanSpan >= 1000;
        if (last != null) {
            deliver(last);
            if (!periodic) {
                return;
            }
        }
        for (String p : providers) {
            lm.requestLocationUpdates(p, periodic ? option.scanSpan : 0, 0, updates, Looper.getMainLooper());
        }
    }

    public void stop() {
        started = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            lm.removeUpdates(updates);
        }
    }

    public void restart() {
        stop();
        start();
    }

    private void onFix(Location location) {
        if (!started) {
            return;
        }
        if (option.scanSpan < 1000) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
        }
        deliver(location);
    }

    /** Builds the BDLocation (geocoding off the main thread) and hands it to the listeners on the main thread. */
    private void deliver(final Location location) {
        final BDLocation bd = new BDLocation();
        final Runnable toListeners = new Runnable() {
            @Override
            public void run() {
                notifyListeners(bd);
            }
        };
        if (location == null) {
            main.post(toListeners);
            return;
        }
        bd.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        bd.latitude = location.getLatitude();
        bd.longitude = location.getLongitude();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (option.needAddress && Geocoder.isPresent()) {
                    try {
                        List<Address> found = geocoder(context).getFromLocation(bd.latitude, bd.longitude, 1);
                        if (found != null && !found.isEmpty()) {
                            Address a = found.get(0);
                            bd.province = a.getAdminArea();
                            bd.city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
                        }
                    } catch (Exception e) {
                        // No address: the fix is still delivered, with city and province null.
                    }
                }
                main.post(toListeners);
            }
        }, "LocationClient").start();
    }

    private void notifyListeners(BDLocation bd) {
        if (started) {
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(bd);
            }
        }
    }
}
