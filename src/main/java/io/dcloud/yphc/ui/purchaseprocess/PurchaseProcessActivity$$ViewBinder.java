/*
 * Fills PurchaseProcessActivity's two view fields from its layout: bind finds each required view
 * by id and casts it into the field, and unbind nulls both. The activity triggers bind through
 * ButterKnife.bind after setContentView.
 */
package io.dcloud.yphc.ui.purchaseprocess;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class PurchaseProcessActivity$$ViewBinder<T extends PurchaseProcessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
  }

  @Override public void unbind(T target) {
    target.llLeft = null;
    target.rlTop = null;
  }
}
