/*
 * Drives the login screen under Robolectric. One test requests a code, reads it back from the
 * server and logs in, then expects MainActivity to start, the login screen to finish, and the
 * token, company and phone to be saved. The other test walks the input checks in the order the
 * screen applies them, then a rejected code, a stopped server, the two agreement links and the
 * back key; toast() gives only the latest toast text, so each assertion must follow the click it
 * checks.
 */
package com.vellalor.lqfaframe

import android.view.KeyEvent
import com.peldevo.tour.common.util.SPUtils
import com.vellalor.lqfaframe.view.LoginActivity
import com.vellalor.lqfaframe.view.MainActivity
import com.vellalor.lqfaframe.view.WebActivity
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {
    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun getCodeAndLogIn() {
        val a = login()
        a.et_login_phone.setText(PHONE)
        a.tv_login_get_code.performClick()
        // Both conditions are needed: the code must exist before it is typed, and a label such as
        // "60s" shows that the screen handled the send reply and started its countdown.
        waitUntil { server.lastCode(PHONE) != null && a.tv_login_get_code.text.matches(Regex("\\d+s")) }
        a.et_login_code.setText(server.lastCode(PHONE))
        a.cb_login_agree.isChecked = true
        a.tv_login_button.performClick()
        // The start happens asynchronously, so this waits with a peek that does not consume the
        // intent; the next line then takes it.
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
        assertTrue((SPUtils.get("token", "") as String).isNotEmpty())
        assertEquals("A公司", SPUtils.get("company", ""))
        assertEquals(PHONE, SPUtils.get("phone", ""))
    }

    @Test
    fun checksAndLinks() {
        val a = login()
        a.tv_login_get_code.performClick()
        assertEquals("请先填写手机号", toast())
        assertEquals("获取验证码", a.tv_login_get_code.text.toString())
        a.tv_login_button.performClick()
        assertEquals("请先填写手机号", toast())
        a.et_login_phone.setText(PHONE)
        a.tv_login_button.performClick()
        assertEquals("请先填写验证码", toast())
        a.et_login_code.setText("000000")
        a.tv_login_button.performClick()
        assertEquals("请先阅读服务协议", toast())
        a.cb_login_agree.isChecked = true
        a.tv_login_button.performClick()
        waitUntil { toast() == "验证码错误" }
        assertNull(shadowOf(a).nextStartedActivity)
        assertEquals("", SPUtils.get("token", ""))
        // With the server stopped, the next login attempt cannot connect. Waiting on isClickable
        // as well checks that the button is usable again after the failure.
        server.stop()
        a.tv_login_button.performClick()
        waitUntil { toast() == "连接失败" && a.tv_login_button.isClickable }

        for ((link, title) in listOf(a.tv_login_agree1 to "用户协议", a.tv_login_agree2 to "隐私政策")) {
            link.performClick()
            val web = shadowOf(a).nextStartedActivity
            assertEquals(WebActivity::class.java.name, web.component!!.className)
            assertEquals(title, web.getStringExtra("title"))
        }
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        assertEquals("再按一次退出程序", toast())
    }
}
