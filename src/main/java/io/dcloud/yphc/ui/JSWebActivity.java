/*
 * Opens the page named by the intent's link_url extra in a WebView, with JavaScript and DOM
 * storage enabled, under a title bar. Its WebViewClient watches every request. When a URL contains
 * the operator auth path, it posts an EventAuthStatus on EventBus and closes the page. tel: and
 * sms: links are handed to dialer and messaging apps. Both back paths, the title bar arrow and the
 * hardware key, open MainActivity first when this is the only activity in BaseApplication's stack.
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
import io.dcloud.yphc.support.lib.event.EventAuthStatus;
import io.dcloud.yphc.utils.DebugLog;
import io.dcloud.yphc.utils.PermissionUtils;
import io.dcloud.yphc.utils.PopupUtil;
import io.dcloud.yphc.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

public class JSWebActivity extends BaseActivity {

    /**
     * Overwritten in initIntent by intent extras, so each field becomes null when its extra is
     * absent.
     */
    String url = "";
    String title = "";
    @Bind(R.id.webview)
    WebView webView;


    /**
     * Not bound by annotation, so initView looks it up by id itself.
     */
    LinearLayout ll_left;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;

    String cover = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop, JSWebActivity.this);
        StatusBarUtils.StatusBarLightMode(JSWebActivity.this);
        // Must run before initView, which reads title and url.
        initIntent();
        initView();
    }


    private void initIntent() {
        url = getIntent().getStringExtra("link_url");
        title = getIntent().getStringExtra("title");
        cover = getIntent().getStringExtra("cover");
    }

    private void initView() {
        // The dialog shown here is dismissed at the end of initView, right after loadUrl is
        // called, rather than when the page finishes.
        showWithNoTexttDialog();
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_left.setOnClickListener(new View.OnClickListener() {// 返回
            @Override
            public void onClick(View v) {
                // With only this activity on the stack, MainActivity is started first so the user
                // does not leave the app. Otherwise it just finishes.
                if (BaseApplication.getActivityStack().size() == 1) {
                    startActivity(new Intent(JSWebActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });
        if (!TextUtils.isEmpty(title)) {

            // Titles longer than 15 characters are cut. For example, a 20-character title shows
            // its first 15 characters plus "...". A null or empty title gets a fixed default.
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
                DebugLog.i("lcb", "request===" + url);

            }


            // Lollipop and later WebViews call this overload. The string overload below repeats
            // the same check for older versions.
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                DebugLog.i("lcb", "request===" + request.getUrl());
                // The match is a substring test on the whole URL, so the path matches on any host
                // and with extra query parameters.
                if (request.getUrl().toString().contains("dsdata/operator?itemKey=OPERATOR")) {
                    EventBus.getDefault().post(new EventAuthStatus());
                    finish();
                }
                // Returning null lets WebView load the request normally, even when the activity is
                // being finished.
                return null;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                DebugLog.i("lcb", "request===" + url);

                if (url.contains("dsdata/operator?itemKey=OPERATOR")) {
                    EventBus.getDefault().post(new EventAuthStatus());
                    finish();
                }
                return null;
            }

            // The default implementation forwards to the string overload below, so the tel: and
            // sms: handling still applies here.
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                DebugLog.i("lcb", "url=11===" + request.getUrl().toString());
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Returns true when the link was handed to another app, so WebView does not load it.
            // For example, "tel:123" opens the dialer with 123. An sms link without the SEND_SMS
            // permission shows a prompt and returns false, so WebView loads it itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag = false;
                PermissionUtils permissionUtils = new PermissionUtils(JSWebActivity.this);
                DebugLog.i("lcb", "url====" + url);
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    flag = true;
                } else if (url.startsWith("sms:") || url.startsWith("smsto:")) {
                    if (permissionUtils.lackPermissions(Manifest.permission.SEND_SMS)) {
                        PopupUtil.showPermissionPop("请先去设置中打开发送短信的权限", JSWebActivity.this);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        startActivity(intent);
                        flag = true;
                    }
                } else {
                    flag = super.shouldOverrideUrlLoading(view, url);
                }


                return flag;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                DebugLog.i("lcb", "lcb====" + error);
                // Cancelling means any page or resource with a certificate error fails to load
                // instead of proceeding.
                handler.cancel();
            }
        });
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setBuiltInZoomControls(false);
        setting.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, HTTP content embedded in an HTTPS page is blocked.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Removes the searchBoxJavaBridge_ object, so page scripts cannot reach it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        setting.setAllowContentAccess(true);
        setting.setDatabaseEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setAppCacheEnabled(true);
        setting.setSavePassword(false);
        setting.setSaveFormData(false);
        setting.setUseWideViewPort(true);
        setting.setBlockNetworkImage(false);
        //自适应屏幕
        setting.setLoadWithOverviewMode(true);
        // The client is already set at this point, so the first navigation already passes through
        // the interception above. The chrome client is attached just after.
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient());
        dismissDialog();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The WebView is removed from the decor view before being destroyed. Any exception
            // there is only printed, so teardown continues.
            ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
            viewGroup.removeView(webView);
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, opening MainActivity first if it is the last one. Every key,
        // back included, is still passed to super, and its result is returned.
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

}
