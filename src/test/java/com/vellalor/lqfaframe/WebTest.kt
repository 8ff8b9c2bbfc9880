/*
 * Opens WebActivity with a url extra and a title extra. The test checks the action bar title and
 * the first loaded page. After a second load, the first back press returns to the earlier page and
 * the next one finishes the activity.
 */
package com.vellalor.lqfaframe

import android.content.Intent
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.peldevo.tour.common.view.web.AppWebView
import com.vellalor.lqfaframe.view.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class WebTest : AppTest() {
    @Test
    fun showsPageAndGoesBack() {
        val a = "https://app.example/api/article/info?id=1"
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra("url", a).putExtra("title", "用户协议")
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("用户协议", activity.supportActionBar!!.title)
        // The page view is the first child of fl_content, and its platform WebView is read through
        // the view property.
        val web = activity.findViewById<FrameLayout>(R.id.fl_content).getChildAt(0) as AppWebView
        val view = web.view as android.webkit.WebView
        assertEquals(a, shadowOf(view).lastLoadedUrl)
        web.loadUrl("https://app.example/api/article/info?id=3")
        activity.onBackPressed()
        assertEquals(a, shadowOf(view).lastLoadedUrl)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
