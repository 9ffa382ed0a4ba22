/*
 * Binds the seven view fields of SerachActivity to their layout views by id, and clears them again
 * on unbind. Bind must run before the activity uses any of these fields.
 */
package io.dcloud.yphc.ui.serach;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;
import io.dcloud.yphc.view.library.PullToRefreshListView;

public class SerachActivity$$ViewBinder<T extends SerachActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, and castView then assigns the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.ptlv_car, "field 'ptlvCar'");
    target.ptlvCar = finder.castView(view, R.id.ptlv_car, "field 'ptlvCar'");
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    view = finder.findRequiredView(source, R.id.et_key, "field 'etKey'");
    target.etKey = finder.castView(view, R.id.et_key, "field 'etKey'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'");
    target.tvNoData = finder.castView(view, R.id.tv_no_data, "field 'tvNoData'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.lvHistory, "field 'lvHistory'");
    target.lvHistory = finder.castView(view, R.id.lvHistory, "field 'lvHistory'");
  }

  @Override
  public void unbind(T target) {
    // Unbind clears every field set in bind, so a field read after this point is null.
    target.ptlvCar = null;
    target.llLeft = null;
    target.etKey = null;
    target.llRight = null;
    target.tvNoData = null;
    target.rlTop = null;
    target.lvHistory = null;
  }
}
