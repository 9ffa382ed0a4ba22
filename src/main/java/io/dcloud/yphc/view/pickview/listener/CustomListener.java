/*
 * Callback that receives a picker's custom layout view to set up.
 */
package io.dcloud.yphc.view.pickview.listener;

import android.view.View;

/**
 * 自定义布局的接口
 */

public interface CustomListener {

    void customLayout(final View v);
}
