/*
 * Callback receiving the index of the selected wheel item.
 */
package io.dcloud.yphc.view.pickview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
