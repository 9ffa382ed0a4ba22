package io.dcloud.yphc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.Phone;
import io.dcloud.yphc.R;
import io.dcloud.yphc.ui.personInfo.PersonInfoActivity;
import io.dcloud.yphc.utils.WebApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** J40 and J41: the in-app web page, and the carrier H5 that closes itself when done. */
public class WebPageTest extends AppTest {

    private static WebView webView(Activity a) {
        return a.findViewById(R.id.webview);
    }

    private static WebViewClient client(Activity a) {
        return shadowOf(webView(a)).getWebViewClient();
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** J40: the carrier page reaching its end posts the status event: the page closes and the hub reloads. */
    @Test
    public void carrierPageClosesWhenDoneAndHubReloads() throws Exception {
        loginAs("13700004001");
        PersonInfoActivity hub = phone.start(PersonInfoActivity.class, new Intent(Phone.app(), PersonInfoActivity.class));
        TextView call = hub.findViewById(R.id.tv_call_status);
        assertTrue(phone.runUntil(() -> call.getText().toString().equals("待完善"), 5000));
        hub.findViewById(R.id.ll_operator).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof JSWebActivity, 3000));
        Activity web = phone.top();
        assertEquals(WebApi.operator, shadowOf(webView(web)).getLastLoadedUrl());
        client(web).shouldInterceptRequest(webView(web), request("https://h5.example/login.js"));
        assertEquals(web, phone.top());
        call.setText("");
        client(web).shouldInterceptRequest(webView(web), request("https://h5.example/dsdata/operator?itemKey=OPERATOR&token=1"));
        assertTrue(phone.runUntil(() -> phone.top() == hub && call.getText().toString().equals("待完善"), 5000));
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
}
