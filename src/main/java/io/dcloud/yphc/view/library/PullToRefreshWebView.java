/*
 * Supplies a WebView, built from the same XML attributes, as the scrolling child of the generic
 * pull-to-refresh base.
 */
package io.dcloud.yphc.view.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/** The app's own pull-to-refresh WebView. */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        WebView webView = new WebView(context, attrs);
        // The WebView would otherwise take the wrapper's android:id from the shared attributes.
        webView.setId(View.NO_ID);
        return webView;
    }
}
