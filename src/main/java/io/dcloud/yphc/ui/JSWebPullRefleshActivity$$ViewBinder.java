/*
 * Wires the activity's annotated view fields to views found in a layout source and clears them
 * again. bind looks up each one by resource id, casts it to the field's declared type and stores
 * it on the target; unbind nulls the same four fields so the target no longer holds those views.
 */
package io.dcloud.yphc.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;
import io.dcloud.yphc.view.library.PullToRefreshWebView;

public class JSWebPullRefleshActivity$$ViewBinder<T extends JSWebPullRefleshActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted label names the target field, so ButterKnife can report which field's view is
    // absent.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rlTop, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rlTop, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    view = finder.findRequiredView(source, R.id.mPullRefreshWebView, "field 'mPullRefreshWebView'");
    target.mPullRefreshWebView = finder.castView(view, R.id.mPullRefreshWebView, "field 'mPullRefreshWebView'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.rlTop = null;
    target.llLeft = null;
    target.mPullRefreshWebView = null;
  }
}
