/*
 * Binds seven views of BankAuthActivity's layout to its fields and later releases them. bind finds
 * each view by id through the Finder and casts it into the matching field of the target. The
 * quoted field name is only used to label the error, because ButterKnife fails on a missing
 * required view instead of leaving the field null. unbind sets the same seven fields to null so
 * the activity drops its view references.
 */
package io.dcloud.yphc.ui.personInfo;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class BankAuthActivity$$ViewBinder<T extends io.dcloud.yphc.ui.personInfo.BankAuthActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines reuses the shared local view: the lookup stores into it and the next line
   * casts it into one field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    view = finder.findRequiredView(source, R.id.etRealName, "field 'etRealName'");
    target.etRealName = finder.castView(view, R.id.etRealName, "field 'etRealName'");
    view = finder.findRequiredView(source, R.id.etIdCard, "field 'etIdCard'");
    target.etIdCard = finder.castView(view, R.id.etIdCard, "field 'etIdCard'");
    view = finder.findRequiredView(source, R.id.tvOk, "field 'tvOk'");
    target.tvOk = finder.castView(view, R.id.tvOk, "field 'tvOk'");
    view = finder.findRequiredView(source, R.id.llCamera, "field 'llCamera'");
    target.llCamera = finder.castView(view, R.id.llCamera, "field 'llCamera'");
    view = finder.findRequiredView(source, R.id.tvEndTime, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tvEndTime, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
  }

  @Override public void unbind(T target) {
    target.llLeft = null;
    target.etRealName = null;
    target.etIdCard = null;
    target.tvOk = null;
    target.llCamera = null;
    target.tvEndTime = null;
    target.rlTop = null;
  }
}
