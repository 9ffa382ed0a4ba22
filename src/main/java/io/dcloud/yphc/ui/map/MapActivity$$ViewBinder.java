/*
 * Wires the map screen's layout views into the fields of a MapActivity. bind looks up each view by
 * resource id in the given source, casts it to the field's declared type and stores it. unbind
 * clears the same six fields so the activity no longer holds the views. bind must run before the
 * activity touches any of these fields.
 */
package io.dcloud.yphc.ui.map;

import android.view.View;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class MapActivity$$ViewBinder<T extends MapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so
    // every one of these views must exist.
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.mapview, "field 'mapview'");
    target.mapview = finder.castView(view, R.id.mapview, "field 'mapview'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    view = finder.findRequiredView(source, R.id.ll_map, "field 'llMap'");
    target.llMap = finder.castView(view, R.id.ll_map, "field 'llMap'");
  }

  @Override public void unbind(T target) {
    target.rlTop = null;
    target.mapview = null;
    target.tvName = null;
    target.tvAddress = null;
    target.llLeft = null;
    target.llMap = null;
  }
}
