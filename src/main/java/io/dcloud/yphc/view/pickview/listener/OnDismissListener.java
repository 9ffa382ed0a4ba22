/*
 * Callback invoked with an object when a picker is dismissed.
 */
package io.dcloud.yphc.view.pickview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);

}
