package com.peldevo.tour.common.view.web;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：记录访问过的页面，供返回上一页使用
 **/
public class AppWebViewClient extends WebViewClient {

    /**
     * Oldest first, current page last.
     */
    private final List<String> mPageUrls = new ArrayList<>();

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        addPageUrl(url);
    }

    /**
     * The same URL twice in a row is kept once, so a load through AppWebView and its start
     * callback count as one page.
     */
    void addPageUrl(String url) {
        if (mPageUrls.isEmpty() || !mPageUrls.get(mPageUrls.size() - 1).equals(url)) {
            mPageUrls.add(url);
        }
    }

    /**
     * Drops the current page and returns the one before it, "" when there is none. The returned
     * page is removed too; loading it records it again.
     */
    public String popLastPageUrl() {
        // With one page or none there is nothing to go back to.
        if (mPageUrls.size() < 2) {
            return "";
        }
        // For example, [a, b, c] drops c, returns b and leaves [a].
        mPageUrls.remove(mPageUrls.size() - 1);
        return mPageUrls.remove(mPageUrls.size() - 1);
    }
}
