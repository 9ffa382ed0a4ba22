/*
 * Tells whether any of the given permissions is not yet granted to the context passed in at
 * construction.
 */
package io.dcloud.yphc.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 动态权限
 *
 */
public class PermissionUtils {
    private Context context;
    public PermissionUtils(Context ctx){
        this.context = ctx;
    }

    /**
     * 判断是否需要权限
     * @param permissions 需要的权限
     * @return
     */
    public boolean lackPermissions(String... permissions){
        boolean isLack= false;
        // The loop stops at the first missing permission; with no arguments it returns false.
        for (String permission : permissions){
            if (lackPermission(permission)){
                isLack = true;
                break;
            }
        }
        return isLack;
    }

    /**
     * 是否缺少该权限
     * @param permission
     * @return
     */
    private boolean lackPermission(String permission){
        // Any result other than PERMISSION_GRANTED counts as lacking the permission.
        return ContextCompat.checkSelfPermission(context, permission) !=
                PackageManager.PERMISSION_GRANTED;
    }

}
