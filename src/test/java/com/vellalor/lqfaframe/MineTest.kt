/*
 * Exercises the profile tab of MainActivity. mine() signs in, opens the activity, selects the tab
 * and flushes pending fragment transactions so the tab's views can be found through the activity.
 * The tests check the profile text before and after the server's reply, the three links into
 * WebActivity, destroying the activity right after opening the tab, and logging out through the
 * confirm dialog.
 */
package com.vellalor.lqfaframe

import android.widget.TextView
import com.peldevo.tour.common.util.SPUtils
import com.peldevo.tour.common.view.CommonDialogFragment
import com.vellalor.lqfaframe.view.LoginActivity
import com.vellalor.lqfaframe.view.MainActivity
import com.vellalor.lqfaframe.view.WebActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MineTest : AppTest() {
    private fun mine(): MainActivity {
        signIn()
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        a.bng_main_bottom.selectedItemId = R.id.navigation_main_mine
        a.supportFragmentManager.executePendingTransactions()
        return a
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsProfileAndLinks() {
        val a = mine()
        // Before the reply, the phone line uses the short format. The wait below lasts until the
        // name is filled in, and from then on the phone line uses the colon format.
        assertEquals("手机号  $PHONE", a.text(R.id.tv_mine_phone))
        waitUntil { a.text(R.id.tv_mine_name) != "" }
        assertEquals("手机号：  $PHONE", a.text(R.id.tv_mine_phone))
        assertEquals("姓    名：  小A", a.text(R.id.tv_mine_name))
        assertEquals("A公司", a.text(R.id.tv_mine_mycompany))
        assertEquals("权    限：  A公司", a.text(R.id.tv_mine_depot))
        for ((id, title) in listOf(R.id.tv_mine_role to "规则介绍", R.id.tv_login_agree1 to "用户协议", R.id.tv_login_agree2 to "隐私政策")) {
            a.findViewById<TextView>(id).performClick()
            val web = shadowOf(a).nextStartedActivity
            assertEquals(WebActivity::class.java.name, web.component!!.className)
            assertEquals(title, web.getStringExtra("title"))
        }
    }

    @Test
    fun leftBeforeTheReply() {
        signIn()
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        c.get().bng_main_bottom.selectedItemId = R.id.navigation_main_mine
        c.get().supportFragmentManager.executePendingTransactions()
        // The activity is destroyed without waiting on anything, so any reply arrives after the
        // screen is gone.
        c.destroy()
        assertNoCrash()
    }

    @Test
    fun logOut() {
        val a = mine()
        a.findViewById<TextView>(R.id.tv_mine_out).performClick()
        a.supportFragmentManager.executePendingTransactions()
        val dialog = a.supportFragmentManager.findFragmentByTag("dialog") as CommonDialogFragment
        dialog.requireView().findViewById<TextView>(R.id.tv_common_dialog_right).performClick()
        // Logging out clears the token and company but keeps the phone, then opens login and
        // finishes this screen.
        assertEquals("", SPUtils.get("token", ""))
        assertEquals("", SPUtils.get("company", ""))
        assertEquals(PHONE, SPUtils.get("phone", ""))
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }
}
