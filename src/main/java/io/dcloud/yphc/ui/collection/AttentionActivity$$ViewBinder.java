/*
 * Binds and releases the five views AttentionActivity reads. bind looks up each id in source
 * through the finder, which fails with the quoted field description when a required view is
 * absent, then casts the view into the matching field of target.
 */
package io.dcloud.yphc.ui.collection;

import android.view.View;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class AttentionActivity$$ViewBinder<T extends io.dcloud.yphc.ui.collection.AttentionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.ll_left, "field 'll_left'");
    target.ll_left = finder.castView(view, R.id.ll_left, "field 'll_left'");
    view = finder.findRequiredView(source, R.id.ptlv_collection, "field 'ptlv_collection'");
    target.ptlv_collection = finder.castView(view, R.id.ptlv_collection, "field 'ptlv_collection'");
    view = finder.findRequiredView(source, R.id.tv_to_watch_car, "field 'tv_to_watch_car'");
    target.tv_to_watch_car = finder.castView(view, R.id.tv_to_watch_car, "field 'tv_to_watch_car'");
    view = finder.findRequiredView(source, R.id.ll_no_attention, "field 'll_no_attention'");
    target.ll_no_attention = finder.castView(view, R.id.ll_no_attention, "field 'll_no_attention'");
  }

  /**
   * Clears exactly the fields bind set, so the activity stops holding its views. It assumes bind
   * ran first on the same target.
   */
  @Override
  public void unbind(T target) {
    target.rlTop = null;
    target.ll_left = null;
    target.ptlv_collection = null;
    target.tv_to_watch_car = null;
    target.ll_no_attention = null;
  }
}
