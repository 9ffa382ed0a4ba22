/*
 * Binds CommonQuestActivity's views for ButterKnife: bind finds the back button container,
 * question list and top bar by id as required views and casts each into the target's field.
 */
package io.dcloud.yphc.ui.commonquestion;

import android.view.View;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class CommonQuestActivity$$ViewBinder<T extends io.dcloud.yphc.ui.commonquestion.CommonQuestActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    view = finder.findRequiredView(source, R.id.lvQuestion, "field 'lvQuestion'");
    target.lvQuestion = finder.castView(view, R.id.lvQuestion, "field 'lvQuestion'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
  }

  /**
   * Sets the same three fields back to null so the activity no longer holds its views.
   */
  @Override
  public void unbind(T target) {
    target.llLeft = null;
    target.lvQuestion = null;
    target.rlTop = null;
  }
}
