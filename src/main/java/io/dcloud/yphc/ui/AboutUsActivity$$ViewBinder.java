/*
 * Binds the four view fields of AboutUsActivity by looking up each id in the source through the
 * ButterKnife Finder and casting it to the field's type. unbind clears the fields again. bind must
 * run after the layout is in place, because every lookup is for a required view.
 */
package io.dcloud.yphc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.dcloud.yphc.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ViewBinder<T> {
  /**
   * Each pair of calls looks up one required id and then casts it. The quoted field name goes into
   * the error raised when the view is absent or has the wrong type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    view = finder.findRequiredView(source, R.id.tvVersionName, "field 'tvVersionName'");
    target.tvVersionName = finder.castView(view, R.id.tvVersionName, "field 'tvVersionName'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
  }

  /**
   * Nulls every bound field so the activity stops holding references to its views once unbound.
   */
  @Override public void unbind(T target) {
    target.llLeft = null;
    target.tvVersionName = null;
    target.rlTop = null;
    target.iv = null;
  }
}
