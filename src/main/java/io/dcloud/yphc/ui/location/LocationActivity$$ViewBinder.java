/*
 * Binds the location screen's views for ButterKnife: bind looks up each required view by its id in
 * the source, casts it to the field's widget type and stores it on the target activity, and unbind
 * clears those same fields.
 */
package io.dcloud.yphc.ui.location;

import android.view.View;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class LocationActivity$$ViewBinder<T extends io.dcloud.yphc.ui.location.LocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the id is absent from the
    // source, so a layout missing any of these five views stops binding instead of leaving a null
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft'");
    target.llLeft = (android.widget.LinearLayout) finder.castView(view, R.id.ll_left, "field 'llLeft'");
    view = finder.findRequiredView(source, R.id.lv_city, "field 'lvCity'");
    target.lvCity = (android.widget.ListView) finder.castView(view, R.id.lv_city, "field 'lvCity'");
    view = finder.findRequiredView(source, R.id.ll_indicator, "field 'llIndicator'");
    target.llIndicator = (android.widget.LinearLayout) finder.castView(view, R.id.ll_indicator, "field 'llIndicator'");
    view = finder.findRequiredView(source, R.id.tv_letter, "field 'tvLetter'");
    target.tvLetter = (android.widget.TextView) finder.castView(view, R.id.tv_letter, "field 'tvLetter'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = (android.widget.RelativeLayout) finder.castView(view, R.id.rl_top, "field 'rlTop'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields bind set stops the activity from holding view references after it is
    // unbound.
    target.llLeft = null;
    target.lvCity = null;
    target.llIndicator = null;
    target.tvLetter = null;
    target.rlTop = null;
  }
}
