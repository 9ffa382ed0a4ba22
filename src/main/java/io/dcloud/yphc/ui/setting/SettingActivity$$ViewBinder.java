/*
 * Copies the settings screen's views into the target activity's fields. bind looks up each of the
 * five ids in the source through the finder and casts the view to its field's type, and unbind
 * sets those fields back to null. bind has to run after the layout is set, because every lookup is
 * required.
 */
package io.dcloud.yphc.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class SettingActivity$$ViewBinder<T extends io.dcloud.yphc.ui.setting.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field in its message, when the id is absent, so a layout
    // missing one of these views fails at bind time.
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.tv_version_number, "field 'tvVersionNumber'");
    target.tvVersionNumber = finder.castView(view, R.id.tv_version_number, "field 'tvVersionNumber'");
    view = finder.findRequiredView(source, R.id.ll_about, "field 'llAbout'");
    target.llAbout = finder.castView(view, R.id.ll_about, "field 'llAbout'");
    view = finder.findRequiredView(source, R.id.tv_logout, "field 'tvLogout'");
    target.tvLogout = finder.castView(view, R.id.tv_logout, "field 'tvLogout'");
  }

  @Override
  public void unbind(T target) {
    target.llLeft = null;
    target.rlTop = null;
    target.tvVersionNumber = null;
    target.llAbout = null;
    target.tvLogout = null;
  }
}
