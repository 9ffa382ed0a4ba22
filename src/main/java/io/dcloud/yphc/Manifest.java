/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package io.dcloud.yphc;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "io.dcloud.yphc.permission.JPUSH_MESSAGE";
    }
}
