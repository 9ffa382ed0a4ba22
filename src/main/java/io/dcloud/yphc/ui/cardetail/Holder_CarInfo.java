/*
 * Shows a car's configuration rows in a MyListView, with a footer holding an HTML introduction in
 * a WebView and a link to CarAllConfigurationInfoActivity. setContentView must run first, because
 * it creates the list and the ConfigAdapter that setData and setFootView use. setFootView builds
 * the footer once, reloads the HTML, points the link at the latest list and re-attaches the
 * footer. destroyWeb releases the WebView.
 */
package io.dcloud.yphc.ui.cardetail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.yphc.R;
import io.dcloud.yphc.adapter.ConfigAdapter;
import io.dcloud.yphc.base.BaseViewHolder;
import io.dcloud.yphc.helper.CarHelper;
import io.dcloud.yphc.response.ConfigBean;
import io.dcloud.yphc.view.MyListView;

import java.io.Serializable;
import java.util.List;

public class Holder_CarInfo extends BaseViewHolder {
    MyListView lvCarInfo;
    private ConfigAdapter configAdapter;
    private View footView;
    private TextView tv_to_watch_all_configuration;
    private ImageView iv_car;
    private TextView tv_car_info;
    private LinearLayout ll_view;
    private LinearLayout ll_content;
    private int tag = -1;
    private WebView webView;

    public Holder_CarInfo(Activity context) {
        super(context);
    }

    @Override
    @SuppressWarnings("NewApi")
    public View setContentView() {
        View view = CarHelper.inflate(R.layout.holder_car_info);
        lvCarInfo = (MyListView) view.findViewById(R.id.lv_car_info);
        lvCarInfo.setFocusable(false);
        configAdapter = new ConfigAdapter(getActivity());
        lvCarInfo.setAdapter(configAdapter);
        return view;
    }

    public void setData(List<ConfigBean> list) {
        configAdapter.setData(list);
    }

    public void setFootView(final List<ConfigBean> list, String introductionHtml) {
        // The footer and its child views are inflated only on the first call. Later calls reuse
        // them and refresh only the content and the listener.
        if (footView == null) {
            footView = getActivity().getLayoutInflater().inflate(R.layout.footview_car_info, null);
            tv_to_watch_all_configuration = (TextView) footView.findViewById(R.id.tv_to_watch_all_configuration);
            iv_car = (ImageView) footView.findViewById(R.id.iv_car);
            tv_car_info = (TextView) footView.findViewById(R.id.tv_car_info);
            ll_view = (LinearLayout) footView.findViewById(R.id.ll_view);
            ll_content = (LinearLayout) footView.findViewById(R.id.ll_content);
            webView = (WebView) footView.findViewById(R.id.webview);
        }
        // introductionHtml is loaded as HTML markup. The prepended style sets the link colour and
        // stretches tables and images to 100% width.
        String html="<style >a {color:#808080;} table{width:100%!important;} img{width:100%!important;}</style>"+introductionHtml;
        // A null introductionHtml is appended as the text "null", but the area is then hidden,
        // because TextUtils.isEmpty treats null as empty.
        setWeb(webView,html);

        // The listener is replaced on each call, so it sends the latest list. That list must
        // really be Serializable, for example an ArrayList, or the cast throws on click.
        tv_to_watch_all_configuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CarAllConfigurationInfoActivity.class);
                intent.putExtra("list", (Serializable) list);
                getActivity().startActivity(intent);
            }
        });
        // The introduction area is visible only while content is present.
        if (!TextUtils.isEmpty(introductionHtml)) {
            ll_view.setVisibility(View.VISIBLE);
        } else {
            ll_view.setVisibility(View.GONE);
        }
        // Removing the footer first keeps a single footer when this runs again, instead of
        // stacking the same view twice.
        lvCarInfo.removeFooterView(footView);
        lvCarInfo.addFooterView(footView);
    }

    /**
     * Configures the WebView, then loads content as markup with a null base URL, which the
     * platform treats as about:blank, so relative paths in it have nothing to resolve against.
     */
    @SuppressWarnings("NewApi")
    private void setWeb(WebView webview,String content) {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.getSettings().setAllowContentAccess(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setSavePassword(false);
        webview.getSettings().setSaveFormData(false);
        webview.setWebChromeClient(new WebChromeClient());//监听JS对话框，网站图标，网站标题以及网页加载进度等
        webview.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webview.setWebViewClient(new WebViewClient());

        webview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    /**
     * Any exception here, such as a null webView when setFootView never ran, is printed and
     * swallowed. setFootView reuses the same WebView, so it must not run after this.
     */
    public void destroyWeb(){
        // 销毁 webview防止内存泄露
        try {
            ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView();
            root.removeView(webView);
            webView.destroy();
        }catch (Exception e){
           e.printStackTrace();
        }

    }

}
