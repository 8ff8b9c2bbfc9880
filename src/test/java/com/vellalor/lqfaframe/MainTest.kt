/*
 * Checks the main screen after signIn(). The first test expects the screen to start a foreground
 * service whose notification reopens MainActivity, expects the bottom navigation to show one
 * fragment and hide the other, and expects two back presses to finish the activity. The second
 * test recreates the activity before switching tabs, then counts fragments by type, so any
 * fragment added twice during the restore shows up as two of a kind.
 */
package com.vellalor.lqfaframe

import android.app.NotificationManager
import android.content.Context
import android.view.KeyEvent
import com.vellalor.lqfaframe.service.WhiteService
import com.vellalor.lqfaframe.view.MainActivity
import com.vellalor.lqfaframe.view.main.Home01Fragment
import com.vellalor.lqfaframe.view.main.HomeFragment
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MainTest : AppTest() {
    @Test
    fun serviceTabsAndBack() {
        signIn()
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val started = shadowOf(a.application).nextStartedService
        assertEquals(WhiteService::class.java.name, started.component!!.className)
        // Robolectric does not run a started service by itself, so the test builds the service
        // from the recorded intent and calls its start command, which makes its foreground
        // notification readable.
        val service = Robolectric.buildService(WhiteService::class.java, started).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        val nm = a.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification the manager holds under the foreground id must be the same one the
        // service put in the foreground.
        assertEquals(notification, shadowOf(nm).getNotification(shadowOf(service).lastForegroundNotificationId))
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)

        val vm = a.mViewModel
        assertTrue(vm.homeFragment!!.isVisible)
        a.bng_main_bottom.selectedItemId = R.id.navigation_main_mine
        // Tab switches go through fragment transactions, so the test waits instead of asserting at
        // once; mineFragment can still be null until then.
        waitUntil { vm.mineFragment?.isVisible == true }
        assertTrue(vm.homeFragment!!.isHidden)
        a.bng_main_bottom.selectedItemId = R.id.navigation_main_home
        waitUntil { vm.homeFragment!!.isVisible }
        assertTrue(vm.mineFragment!!.isHidden)

        a.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        assertTrue(a.isFinishing)
    }

    @Test
    fun recreatedKeepsOneOfEachFragment() {
        signIn()
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().recreate().get()
        a.bng_main_bottom.selectedItemId = R.id.navigation_main_mine
        waitUntil { a.mViewModel.mineFragment?.isVisible == true }
        val fragments = a.supportFragmentManager.fragments
        assertEquals(1, fragments.filterIsInstance<HomeFragment>().size)
        assertTrue(fragments.filterIsInstance<HomeFragment>()[0].isHidden)
        assertEquals(1, fragments.filterIsInstance<Home01Fragment>().size)
    }
}
