/*
 * Sets ViewHolder_Title.tvBase from the tv_base view and clears it again in unbind; a layout
 * without tv_base fails the required lookup, naming the field.
 */
package io.dcloud.yphc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class ConfigAdapter$ViewHolder_Title$$ViewBinder<T extends ConfigAdapter.ViewHolder_Title> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_base, "field 'tvBase'");
    target.tvBase = finder.castView(view, R.id.tv_base, "field 'tvBase'");
  }

  @Override public void unbind(T target) {
    target.tvBase = null;
  }
}
