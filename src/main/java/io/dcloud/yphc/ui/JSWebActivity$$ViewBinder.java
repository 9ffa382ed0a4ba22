/*
 * Binds the WebView, title text and top bar of JSWebActivity through the ButterKnife Finder,
 * casting each required view to its field type, and nulls them on unbind. The back area ll_left is
 * not among them.
 */
package io.dcloud.yphc.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.dcloud.yphc.R;

public class JSWebActivity$$ViewBinder<T extends JSWebActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
  }

  /**
   * Releases the three references. The WebView itself is destroyed separately in the activity's
   * onDestroy.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.tvTitle = null;
    target.rlTop = null;
  }
}
