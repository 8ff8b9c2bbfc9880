package com.peldevo.tour.common.view.web;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 描述：应用内WebView，使用AppWebViewClient记录访问过的页面
 **/
public class AppWebView extends WebView {

    public AppWebView(Context context) {
        super(context);
        // Turned off again by the hosting activity before destroy.
        getSettings().setJavaScriptEnabled(true);
        // If a later setWebViewClient replaces this client, loadUrl stops recording pages.
        setWebViewClient(new AppWebViewClient());
    }

    /**
     * Tells the client about the page as well, since a page loaded through here may report no
     * start callback (no browser core, as under Robolectric).
     */
    @Override
    public void loadUrl(String url) {
        WebViewClient client = getWebViewClient();
        if (client instanceof AppWebViewClient) {
            ((AppWebViewClient) client).addPageUrl(url);
        }
        // The page is recorded before loading, so its start callback then finds the same URL last
        // and adds nothing.
        super.loadUrl(url);
    }
}
