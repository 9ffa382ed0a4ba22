/*
 * Binds the eight view fields of EnvirmentActivity by looking up each id in the source through the
 * ButterKnife Finder and casting it to the field's declared type. unbind nulls them again. Every
 * id is a required view, so bind fails if any is missing from the layout it runs against.
 */
package io.dcloud.yphc.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.dcloud.yphc.R;

public class EnvirmentActivity$$ViewBinder<T extends EnvirmentActivity> implements ViewBinder<T> {
  /**
   * Each lookup uses the field's id and its quoted name. The name shows up in the error message if
   * the view is missing or cannot be cast. For example, ll_top must be a FrameLayout because llTop
   * is declared as one.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.tvIsCustomUrl, "field 'tvIsCustomUrl'");
    target.tvIsCustomUrl = finder.castView(view, R.id.tvIsCustomUrl, "field 'tvIsCustomUrl'");
    view = finder.findRequiredView(source, R.id.etCoolLifeUrl, "field 'etCoolLifeUrl'");
    target.etCoolLifeUrl = finder.castView(view, R.id.etCoolLifeUrl, "field 'etCoolLifeUrl'");
    view = finder.findRequiredView(source, R.id.etShareUrl, "field 'etShareUrl'");
    target.etShareUrl = finder.castView(view, R.id.etShareUrl, "field 'etShareUrl'");
    view = finder.findRequiredView(source, R.id.etAppVersionUrl, "field 'etAppVersionUrl'");
    target.etAppVersionUrl = finder.castView(view, R.id.etAppVersionUrl, "field 'etAppVersionUrl'");
    view = finder.findRequiredView(source, R.id.tvNext, "field 'tvNext'");
    target.tvNext = finder.castView(view, R.id.tvNext, "field 'tvNext'");
  }

  /**
   * Clears all eight references so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.llLeft = null;
    target.llTop = null;
    target.rlTop = null;
    target.tvIsCustomUrl = null;
    target.etCoolLifeUrl = null;
    target.etShareUrl = null;
    target.etAppVersionUrl = null;
    target.tvNext = null;
  }
}
