/*
 * ListAdapter that can also take further CarInfoResponse rows appended later.
 */
package io.dcloud.yphc.adapter;

import android.widget.ListAdapter;

import io.dcloud.yphc.response.CarInfoResponse;

import java.util.List;

public interface AppendAdapter extends ListAdapter {

    void appendItems(List<CarInfoResponse> moreData);
}
