/*
 * Connects ReservationSuccessActivity to the required rl_top view of its layout, casting it into
 * rlTop on bind and setting rlTop back to null on unbind.
 */
package io.dcloud.yphc.ui.reservation;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class ReservationSuccessActivity$$ViewBinder<T extends io.dcloud.yphc.ui.reservation.ReservationSuccessActivity> implements ButterKnife.ViewBinder<T> {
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
