/*
 * Stateless helpers for version strings, map distances, phone input and installed-package checks;
 * each method works on its own.
 */
package io.dcloud.yphc.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 杂项工具
 */
public class Tools {

    /**
     * Eleven digits: 1, then 3 to 9, then nine more.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 取版本号中的数字拼成整数，如 "1.2.3" -> 123；无数字时为 0
     */
    public static int getDigitalByString(String str) {
        if (str == null) return 0;
        String digits = str.replaceAll("\\D", "");
        // More than ten digits, or a value above Integer.MAX_VALUE, makes parseInt throw
        // NumberFormatException.
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * 两个经纬度之间的球面距离（米）
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine formula: s is the central angle in radians, so points one degree of latitude
        // apart give s ≈ 0.017453, about 111,319 m at this equatorial radius.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /**
     * 大陆手机号：1 开头共 11 位
     */
    public static boolean isPhone(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    /**
     * 是否安装了某应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // Throws NameNotFoundException when the package manager knows no such package, which
            // maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
