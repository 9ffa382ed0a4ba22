/*
 * Binds the rl_top view into the target's rlTop field through findRequiredView, so a layout
 * without that id fails the bind, and sets rlTop back to null on unbind.
 */
package io.dcloud.yphc.ui.feedback;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
  }

  @Override public void unbind(T target) {
    target.rlTop = null;
  }
}
