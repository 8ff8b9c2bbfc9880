/*
 * Covers the launch screen. Without a saved token it shows an agreement dialog whose links open
 * WebActivity: cancel finishes the screen, while agreeing leaves the screen open so its enter
 * button can lead to login. With a saved token, the enter button is hidden and MainActivity opens
 * after the server replies, or the screen stays put when the server is down.
 */
package com.vellalor.lqfaframe

import android.view.View
import com.peldevo.tour.common.util.SPUtils
import com.vellalor.lqfaframe.view.LoginActivity
import com.vellalor.lqfaframe.view.MainActivity
import com.vellalor.lqfaframe.view.SplashActivity
import com.vellalor.lqfaframe.view.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class SplashTest : AppTest() {
    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun agreementThenLogin() {
        var a = splash()
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        for ((id, title) in listOf(R.id.tv_yhxy to "用户协议", R.id.tv_zxzc to "隐私政策")) {
            dialog.findViewById<View>(id).performClick()
            val web = shadowOf(a).nextStartedActivity
            assertEquals(WebActivity::class.java.name, web.component!!.className)
            assertEquals(title, web.getStringExtra("title"))
        }
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(a.isFinishing)

        // A second activity is built because the first one finished on cancel;
        // getLatestAlertDialog now returns the new activity's dialog.
        a = splash()
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(a.isFinishing)
        a.findViewById<View>(R.id.tv_splash_in).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun savedTokenOpensMain() {
        signIn()
        // The stale company value lets the later assertion prove the value was refreshed from the
        // server's reply.
        SPUtils.put("company", "old")
        val a = splash()
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_splash_in).visibility)
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertEquals("A公司", SPUtils.get("company", ""))
        assertTrue(a.isFinishing)
    }

    @Test
    fun savedTokenWithoutConnection() {
        signIn()
        // With the server stopped, the screen must neither crash nor finish, and the saved token
        // must survive the failed check.
        server.stop()
        val a = splash()
        assertNoCrash()
        assertFalse(a.isFinishing)
        assertTrue((SPUtils.get("token", "") as String).isNotEmpty())
    }
}
