/*
 * Binds the order list screen's views into the activity's four fields and routes clicks on the
 * back control to onViewClicked; unbind clears those same fields. Each view is looked up by id in
 * the source and cast to its field's type; findRequiredView fails with an error naming the field
 * if the layout lacks that id.
 */
package io.dcloud.yphc.ui.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.dcloud.yphc.R;

public class OrderListActivity$$ViewBinder<T extends io.dcloud.yphc.ui.order.OrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    // The debouncing listener ignores rapid repeat clicks, so a double tap runs onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked();
      }
    });
    // These three views are bound as fields only, with no listener attached.
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.ll_no_order, "field 'llNoOrder'");
    target.llNoOrder = finder.castView(view, R.id.ll_no_order, "field 'llNoOrder'");
    view = finder.findRequiredView(source, R.id.ptlv_order, "field 'ptlvOrder'");
    target.ptlvOrder = finder.castView(view, R.id.ptlv_order, "field 'ptlvOrder'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields set in bind, so the activity stops holding the views.
    target.llLeft = null;
    target.rlTop = null;
    target.llNoOrder = null;
    target.ptlvOrder = null;
  }
}
