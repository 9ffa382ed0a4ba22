/*
 * Connects ReservationListActivity to three required views from its layout, the empty-state panel,
 * the top bar and the pull-to-refresh list, and on unbind sets the same three fields back to null.
 */
package io.dcloud.yphc.ui.reservation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;
import io.dcloud.yphc.view.library.PullToRefreshListView;

public class ReservationListActivity$$ViewBinder<T extends io.dcloud.yphc.ui.reservation.ReservationListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, if the layout lacks the id, so each of
    // these ids must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.ll_no_reservation, "field 'll_no_reservation'");
    target.ll_no_reservation = finder.castView(view, R.id.ll_no_reservation, "field 'll_no_reservation'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.lv_config, "field 'lvConfig'");
    target.lvConfig = finder.castView(view, R.id.lv_config, "field 'lvConfig'");
  }

  @Override
  public void unbind(T target) {
    target.ll_no_reservation = null;
    target.rlTop = null;
    target.lvConfig = null;
  }
}
