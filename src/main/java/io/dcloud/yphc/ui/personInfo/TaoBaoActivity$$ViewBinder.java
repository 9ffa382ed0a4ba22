/*
 * Fills TaoBaoActivity's three view fields from its inflated layout: bind finds each required view
 * by id and casts it to the field's type, and unbind sets all three back to null.
 */
package io.dcloud.yphc.ui.personInfo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class TaoBaoActivity$$ViewBinder<T extends TaoBaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name labels the failure when the id is absent from the layout or the view
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    view = finder.findRequiredView(source, R.id.tvAuth, "field 'tvAuth'");
    target.tvAuth = finder.castView(view, R.id.tvAuth, "field 'tvAuth'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
  }

  @Override public void unbind(T target) {
    target.llLeft = null;
    target.tvAuth = null;
    target.rlTop = null;
  }
}
