/*
 * Copies the car list view and the empty-data label from a view tree into a Holder_Content, and
 * unbind sets both fields back to null. findRequiredView fails if the ptlv_car or tv_no_data id is
 * missing, so the layout must contain both.
 */
package io.dcloud.yphc.ui.selectcar;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;
import io.dcloud.yphc.view.library.PullToRefreshListView;

public class Holder_Content$$ViewBinder<T extends Holder_Content> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptlv_car, "field 'ptlvCar'");
    target.ptlvCar = finder.castView(view, R.id.ptlv_car, "field 'ptlvCar'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'");
    target.tvNoData = finder.castView(view, R.id.tv_no_data, "field 'tvNoData'");
  }

  @Override public void unbind(T target) {
    target.ptlvCar = null;
    target.tvNoData = null;
  }
}
