/*
 * Loads the page given by the "url" extra into an AppWebView created in code, and titles the
 * screen from the "title" extra. Both the toolbar's back icon and the system back key go through
 * pageGoBack. It either reloads the URL popped from the client's page history or closes the
 * activity. onDestroy detaches and tears down the web view before the base class cleans up.
 */
package com.vellalor.lqfaframe.view

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.peldevo.tour.common.base.BaseActivity
import com.peldevo.tour.common.view.web.AppWebView
import com.peldevo.tour.common.view.web.AppWebViewClient
import com.vellalor.lqfaframe.R
import com.tencent.smtt.sdk.WebSettings

class WebActivity : BaseActivity() {

    private lateinit var webView: AppWebView
    override fun onBindLayout(): Int {
        return R.layout.activity_web
    }

    override fun initData() {
        // Built with the application context and added in code, so onDestroy can remove it from
        // its parent.
        webView = AppWebView(applicationContext)
        // Passing true clears disk-cached files as well as memory.
        webView.clearCache(true)
        findViewById<FrameLayout>(R.id.fl_content).addView(webView)

        setTitle(intent.getStringExtra("title"))
        if (intent.getStringExtra("url") != null) {
            webView.loadUrl(intent.getStringExtra("url"))
        }
    }

    /**
     * This title getter also serves as the place to style the toolbar and wire its back icon; the
     * title itself comes unchanged from the base class.
     */
    override fun getTootBarTitle(): String {
        mToolbar?.let {
            it.background = getDrawable(R.color.color_white)
            it.navigationIcon = getDrawable(R.drawable.btn_back_menu)
            it.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    pageGoBack(webView, webView.webViewClient as AppWebViewClient)
                }
            })
        }
        return super.getTootBarTitle()
    }

    /**
     * super is not called, so back never closes the activity directly; pageGoBack decides.
     */
    override fun onBackPressed() {
        pageGoBack(webView, webView.webViewClient as AppWebViewClient)
    }

    fun pageGoBack(web: AppWebView?, client: AppWebViewClient?): Boolean {
        if (client == null || web == null)
            return false
        val url = client.popLastPageUrl()
        // An empty string means no earlier page remains, so the activity finishes instead.
        if (url != "") {
            web.loadUrl(url)
            return true
        } else {
            finish()
        }
        return false
    }

    override fun onDestroy() {
        val parent = webView.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(webView)
        }
        // Loading is stopped and JavaScript disabled before destroy(), and super.onDestroy() runs
        // last, after the view is gone.
        webView.stopLoading()
        val webSettings: WebSettings = webView.getSettings()
        webSettings.javaScriptEnabled = false
        webView.clearHistory()
        webView.clearView()
        webView.removeAllViews()
        webView.destroy()

        super.onDestroy()
    }
}
