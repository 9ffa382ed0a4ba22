/*
 * Binds the banner pager, the indicator row and the default image into the holder's vpBanner,
 * llIndicator and ivDefault fields. Each goes through findRequiredView, so a layout missing any of
 * the three ids fails the bind. All three fields are set back to null on unbind.
 */
package io.dcloud.yphc.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class Holder_HeadBanner$$ViewBinder<T extends Holder_HeadBanner> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_banner, "field 'vpBanner'");
    target.vpBanner = finder.castView(view, R.id.vp_banner, "field 'vpBanner'");
    view = finder.findRequiredView(source, R.id.ll_indicator, "field 'llIndicator'");
    target.llIndicator = finder.castView(view, R.id.ll_indicator, "field 'llIndicator'");
    view = finder.findRequiredView(source, R.id.iv_default, "field 'ivDefault'");
    target.ivDefault = finder.castView(view, R.id.iv_default, "field 'ivDefault'");
  }

  @Override public void unbind(T target) {
    target.vpBanner = null;
    target.llIndicator = null;
    target.ivDefault = null;
  }
}
