package io.dcloud.yphc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.Phone;
import io.dcloud.yphc.R;
import io.dcloud.yphc.view.library.PullToRefreshWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J41: the in-app web page (the carrier page, J40, is tested with the credit profile). */
public class WebPageTest extends AppTest {

    private static WebView webView(Activity a) {
        return a.findViewById(R.id.webview);
    }

    private static WebViewClient client(Activity a) {
        return shadowOf(webView(a)).getWebViewClient();
    }

    /** J41: a long title is cut at 15 characters; the page loads; a tel: link opens the dialer. */
    @Test
    public void pageShowsCutTitleAndTelLinkDials() {
        String url = server.baseUrl() + "/h5/active/1";
        JSWebActivity web = phone.start(JSWebActivity.class, new Intent(Phone.app(), JSWebActivity.class)
                .putExtra("link_url", url).putExtra("title", "新车低首付轻松开回家限时优惠活动进行中"));
        assertEquals("新车低首付轻松开回家限时优惠活...", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf(webView(web)).getLastLoadedUrl());
        assertTrue(client(web).shouldOverrideUrlLoading(webView(web), "tel:057487654321"));
        Intent dial = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:057487654321", dial.getDataString());
    }

    /** J41: an sms link without the SMS permission asks to allow it in settings; no title shows the app's name. */
    @Test
    public void smsLinkWithoutPermissionAsksForIt() {
        JSWebActivity web = phone.start(JSWebActivity.class, new Intent(Phone.app(), JSWebActivity.class)
                .putExtra("link_url", server.baseUrl() + "/h5/active/2"));
        assertEquals("优品出行", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        client(web).shouldOverrideUrlLoading(webView(web), "sms:10086");
        assertEquals("请先去设置中打开发送短信的权限",
                ((TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tvTipMessage)).getText().toString());
    }

    /** J41: on both web screens, web links that merely hold "sms" or "tel:" load in the page; plain-HTTP content is kept out. */
    @Test
    public void webLinksWithSchemeLettersLoadInPage() {
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS);
        String page = server.baseUrl() + "/h5/active/1";
        JSWebActivity web = phone.start(JSWebActivity.class, new Intent(Phone.app(), JSWebActivity.class).putExtra("link_url", page));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(web).getSettings().getMixedContentMode());
        JSWebPullRefleshActivity pull = phone.start(JSWebPullRefleshActivity.class,
                new Intent(Phone.app(), JSWebPullRefleshActivity.class).putExtra("link_url", page));
        WebView pullView = ((PullToRefreshWebView) pull.findViewById(R.id.mPullRefreshWebView)).getRefreshableView();
        for (WebView v : List.of(webView(web), pullView)) {
            for (String link : List.of(page + "?from=sms", page + "?back=tel:4008008888")) {
                assertFalse(link, shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, link));
            }
        }
        assertNull(shadowOf(Phone.app()).getNextStartedActivity());
    }
}
