// Stand-in for the Baidu Location SDK's com.baidu.location.BDLocation: one fix with its Baidu result type and address.
package com.baidu.location;

public class BDLocation {
    /** Baidu result types: GPS fix, no fix possible, network fix. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    int locType = TypeCriteriaException;
    double latitude;
    double longitude;
    String province;
    String city;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
