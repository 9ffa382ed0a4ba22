/*
 * Fills ViewHolder_Config from a row view: looks up tv_name, tv_value and view by id, casting the
 * first two to TextView fields, while view stays a plain View; findRequiredView fails with the
 * field name when an id is missing.
 */
package io.dcloud.yphc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class ConfigAdapter$ViewHolder_Config$$ViewBinder<T extends ConfigAdapter.ViewHolder_Config> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_value, "field 'tvValue'");
    target.tvValue = finder.castView(view, R.id.tv_value, "field 'tvValue'");
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
  }

  /**
   * Nulls all three fields so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvValue = null;
    target.view = null;
  }
}
