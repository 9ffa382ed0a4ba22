/*
 * Binds the mysquare_icon_gv grid into the holder's mysquareIconGv field through findRequiredView,
 * so a missing id fails the bind, and sets the field back to null on unbind.
 */
package io.dcloud.yphc.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class Holder_InSale$$ViewBinder<T extends Holder_InSale> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mysquare_icon_gv, "field 'mysquareIconGv'");
    target.mysquareIconGv = finder.castView(view, R.id.mysquare_icon_gv, "field 'mysquareIconGv'");
  }

  @Override public void unbind(T target) {
    target.mysquareIconGv = null;
  }
}
