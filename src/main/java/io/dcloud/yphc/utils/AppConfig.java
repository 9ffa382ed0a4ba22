/*
 * Builds the app's folder paths on external storage: car under its root, and update inside car.
 */
package io.dcloud.yphc.utils;

import android.os.Environment;

import java.io.File;

public class AppConfig {
    /**
     * SD卡根目录/car/
     */
    public static final String APP_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "car";


    /**
     * SD卡根目录/car/update/
     */
    public static final String DIR_UPDATE = APP_PATH + File.separator + "update";
}
