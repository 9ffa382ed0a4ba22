/*
 * Starts ImageSelectorActivity for a result, passing the single-pick flag, the selection limit and
 * a type string the caller chooses. The activity returns the picked paths under SELECT_RESULT
 * together with the same type.
 */
package com.ixdetro.library.utils;

import android.app.Activity;
import android.content.Intent;

import com.ixdetro.library.constant.Constants;
import com.ixdetro.library.ui.ImageSelectorActivity;

/**
 * Opens the image picker; the result Intent carries the chosen paths under SELECT_RESULT (ArrayList<String>).
 */
public class ImageSelectorUtils {
    public static final String SELECT_RESULT = "select_result";

    /**
     * The picker reads a maxSelectCount below 1 as 1. With isSingle true, the first tap returns
     * and the limit is not used.
     */
    public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxSelectCount, String type) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(Constants.IS_SINGLE, isSingle);
        intent.putExtra(Constants.MAX_SELECT_COUNT, maxSelectCount);
        intent.putExtra(Constants.TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }
}
