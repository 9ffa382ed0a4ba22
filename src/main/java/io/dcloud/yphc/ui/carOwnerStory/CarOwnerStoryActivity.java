package io.dcloud.yphc.ui.carOwnerStory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.utils.StatusBarUtils;

/**
 * One car-owner story: extras "title", "title2" (name, buy time, car type) and "content" (HTML, shown in a WebView).
 */
public class CarOwnerStoryActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_owner_story);
        RelativeLayout rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        StatusBarUtils.setImmerseLayout(rlTop, this);
        StatusBarUtils.StatusBarLightMode(this);

        LinearLayout llLeft = (LinearLayout) findViewById(R.id.ll_left);
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("爱车故事");
        ((TextView) findViewById(R.id.tv_story_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_story_info)).setText(getIntent().getStringExtra("title2"));

        String content = getIntent().getStringExtra("content");
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.setWebViewClient(new WebViewClient());
        // Pictures in the story are scaled to the screen width.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (content == null ? "" : content) + "</body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
    }
}
