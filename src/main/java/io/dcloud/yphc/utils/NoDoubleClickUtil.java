/*
 * Rejects taps closer than two seconds apart. Taps at 1000 and 2500 ms are 1500 ms apart, so the
 * second one is a double click. Every call moves lastClickTime forward.
 */
package io.dcloud.yphc.utils;

public class NoDoubleClickUtil {
    private static long lastClickTime;
    private static final int SPACE_TIME = 2000;//点击间隔时间

    public static void initLastClickTime() {
        // Resetting to 0 makes the next isDoubleClick call count as a first tap.
        lastClickTime = 0;
    }

    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClickDouble;
        if (currentTime - lastClickTime > SPACE_TIME) {
            isClickDouble = false;
        } else {
            isClickDouble = true;
        }
        lastClickTime = currentTime;
        return isClickDouble;
    }

}
