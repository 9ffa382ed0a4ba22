/*
 * Binds ExperienceStoreActivity's top bar for ButterKnife: bind finds the required rl_top view and
 * casts it into rlTop, and unbind sets that field back to null.
 */
package io.dcloud.yphc.ui.experiencestore;

import android.view.View;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class ExperienceStoreActivity$$ViewBinder<T extends io.dcloud.yphc.ui.experiencestore.ExperienceStoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
  }

  @Override
  public void unbind(T target) {
    target.rlTop = null;
  }
}
