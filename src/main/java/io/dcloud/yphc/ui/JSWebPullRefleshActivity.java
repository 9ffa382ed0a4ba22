/*
 * Shows a web link inside a pull-to-refresh container under a custom header bar. onCreate binds
 * the views, styles the status bar, registers this activity as the refresh listener, reads the
 * link, title and cover from the launching Intent, and then lets initView configure the WebView
 * and load the link. initView depends on initIntent having filled in url and title first. The
 * WebView client closes the activity when a request hits a fixed marker path, routes tel: and sms:
 * links to the phone and messaging apps after a permission check, and cancels on SSL errors. Both
 * the back key and the header's left area return to MainActivity when this is the only activity on
 * the stack.
 */
package io.dcloud.yphc.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.utils.AndroidBug5497Workaround;
import io.dcloud.yphc.utils.PermissionUtils;
import io.dcloud.yphc.utils.PopupUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.view.library.PullToRefreshBase;
import io.dcloud.yphc.view.library.PullToRefreshWebView;

public class JSWebPullRefleshActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<WebView>{

    @Bind(R.id.ll_left)
    LinearLayout llLeft;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.rlTop)
    RelativeLayout rlTop;

    @Bind(R.id.mPullRefreshWebView)
    PullToRefreshWebView mPullRefreshWebView;

    /**
     * The page view held inside mPullRefreshWebView, taken in onCreate; onRefresh reloads it and
     * onDestroy destroys it.
     */
    WebView webView;

    /**
     * These defaults are overwritten in initIntent, which stores null when an extra is absent.
     */
    String title = "";
    String url = "";
    String cover = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_reflesh);
        ButterKnife.bind(this);
        AndroidBug5497Workaround.assistActivity(this);
        StatusBarUtils.setImmerseLayout(rlTop, this);
        StatusBarUtils.StatusBarLightMode(this);
        mPullRefreshWebView.setOnRefreshListener(this);
        // This must come after binding and before initView, which configures and loads this
        // WebView.
        webView = mPullRefreshWebView.getRefreshableView();
        initIntent();
        initView();
    }

    private void initIntent() {
        url = getIntent().getStringExtra("link_url");
        title = getIntent().getStringExtra("title");
        cover = getIntent().getStringExtra("cover");
    }


    private void initView() {
        // The dialog is dismissed at the end of initView, right after loadUrl starts the
        // asynchronous load, not when the page finishes.
        showWithNoTexttDialog();
        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stack size of one means this is the only tracked activity, so MainActivity is
                // opened before finishing.
                if (BaseApplication.getActivityStack().size() == 1) {
                    startActivity(new Intent(JSWebPullRefleshActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }

            }
        });

        // Titles longer than 15 characters are cut to their first 15 plus "...", so a 20-character
        // title shows 15 characters then the ellipsis; an empty or null title falls back to fixed
        // default text.
        if (!TextUtils.isEmpty(title)) {
            if (title.length() > 15) {
                tvTitle.setText(title.substring(0, 15) + "...");
            } else {
                tvTitle.setText(title);
            }
        } else {
            tvTitle.setText("优品出行");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Both shouldInterceptRequest overloads apply the same check: a request whose URL
            // contains the marker path finishes the activity. Returning null lets the WebView load
            // every request normally.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (request.getUrl().toString().contains("dsdata/operator?itemKey=OPERATOR")) {
                    finish();
                }
                return null;
            }

            // This is the String overload, which WebView calls on versions before Lollipop.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url.contains("dsdata/operator?itemKey=OPERATOR")) {
                    finish();
                }
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = false;
                PermissionUtils permissionUtils = new PermissionUtils(JSWebPullRefleshActivity.this);
                // A tel: link starts a direct call with ACTION_CALL only when CALL_PHONE is
                // granted; otherwise a popup asks the user to enable that permission in settings.
                if (url.startsWith("tel:")) {
                    if (permissionUtils.lackPermissions(Manifest.permission.CALL_PHONE)) {
                        PopupUtil.showPermissionPop("请先去设置中打开拨打电话的权限", JSWebPullRefleshActivity.this);
                    } else {
                        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                        if (ActivityCompat.checkSelfPermission(JSWebPullRefleshActivity.this,
                                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(i);
                        }
                        handled = true;
                    }
                } else
                if (url.startsWith("sms:") || url.startsWith("smsto:")) {
                    if (permissionUtils.lackPermissions(Manifest.permission.SEND_SMS)) {
                        PopupUtil.showPermissionPop("请先去设置中打开发送短信的权限", JSWebPullRefleshActivity.this);
                    } else {
                        // ACTION_SENDTO with the sms: or smsto: URI hands the address to a
                        // messaging app.
                        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        startActivity(i);
                        handled = true;
                    }
                } else {
                    // Other URLs defer to the default client behaviour.
                    handled = super.shouldOverrideUrlLoading(view, url);
                }
                return handled;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading any page whose certificate fails validation.
                handler.cancel();
            }
        });

        WebSettings setting = webView.getSettings();
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setBuiltInZoomControls(false);
        setting.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources; the setting only
            // exists from Lollipop on.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // This removes an interface named searchBoxJavaBridge_ if the WebView has registered one,
        // so page script cannot call it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        setting.setAllowContentAccess(true);
        setting.setDatabaseEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setAppCacheEnabled(true);
        // The WebView stores no passwords or form entries.
        setting.setSavePassword(false);
        setting.setSaveFormData(false);
        setting.setUseWideViewPort(true);
        setting.setBlockNetworkImage(false);
        // Together with setUseWideViewPort, pages open zoomed out to fit the screen width.
        setting.setLoadWithOverviewMode(true);
        webView.loadUrl(url);
        // H5交互，和js进行交互，显示alert弹框
        webView.setWebChromeClient(new WebChromeClient());
        dismissDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown errors are printed rather than propagated, so onDestroy always returns
        // normally.
        try {
            ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
            viewGroup.removeView(webView);
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the header's left area: with a stack of one it
        // opens MainActivity before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (BaseApplication.getActivityStack().size() == 1) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh(PullToRefreshBase<WebView> refreshView) {
        // The refresh indicator is cleared after a fixed 1000 ms delay, whether or not the reload
        // has finished by then.
        webView.reload();
        refreshView.postDelayed(new Runnable() {
            // 1秒后结束刷新状态
            @Override
            public void run() {
                mPullRefreshWebView.onRefreshComplete();
            }
        }, 1000);

    }
}
