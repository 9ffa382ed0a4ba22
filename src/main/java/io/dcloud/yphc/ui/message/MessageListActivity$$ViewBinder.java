/*
 * Connects MessageListActivity's back button, title text, top bar and list view to its fields,
 * sending back-button clicks to onViewClicked through a debouncing listener. unbind nulls the four
 * fields.
 */
package io.dcloud.yphc.ui.message;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.dcloud.yphc.R;

public class MessageListActivity$$ViewBinder<T extends MessageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description if the layout lacks the id, so these four
    // views are required.
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvActivityTitle'");
    target.tvActivityTitle = finder.castView(view, R.id.tv_activity_title, "field 'tvActivityTitle'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.lv_message, "field 'lvMessage'");
    target.lvMessage = finder.castView(view, R.id.lv_message, "field 'lvMessage'");
  }

  /**
   * Clearing the fields lets the activity drop its references to the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.llLeft = null;
    target.tvActivityTitle = null;
    target.rlTop = null;
    target.lvMessage = null;
  }
}
