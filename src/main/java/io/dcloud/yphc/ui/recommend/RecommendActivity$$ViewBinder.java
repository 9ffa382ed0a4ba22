/*
 * Connects RecommendActivity to its layout's rl_top view: bind looks the view up as required and
 * casts it into rlTop, and unbind clears that field back to null.
 */
package io.dcloud.yphc.ui.recommend;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class RecommendActivity$$ViewBinder<T extends io.dcloud.yphc.ui.recommend.RecommendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
  }

  @Override
  public void unbind(T target) {
    target.rlTop = null;
  }
}
