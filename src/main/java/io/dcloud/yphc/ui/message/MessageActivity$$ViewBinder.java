/*
 * Connects MessageActivity's five layout views to its fields and routes clicks on the back view to
 * onViewClicked. unbind clears the fields again.
 */
package io.dcloud.yphc.ui.message;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.dcloud.yphc.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so a missing ll_left view reports
    // both bindings.
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.ll_no_message, "field 'llNoMessage'");
    target.llNoMessage = finder.castView(view, R.id.ll_no_message, "field 'llNoMessage'");
    view = finder.findRequiredView(source, R.id.lv_store, "field 'lvStore'");
    target.lvStore = finder.castView(view, R.id.lv_store, "field 'lvStore'");
  }

  @Override public void unbind(T target) {
    target.llLeft = null;
    target.llTop = null;
    target.rlTop = null;
    target.llNoMessage = null;
    target.lvStore = null;
  }
}
