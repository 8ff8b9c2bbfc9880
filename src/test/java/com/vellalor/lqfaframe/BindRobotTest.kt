/*
 * Follows the scan-to-bind path on the house list. The scan button asks for the camera permission,
 * and only a grant records which house and admin the scan is for. bindRobot then sends a robot
 * code. A known code updates the row and toasts "绑定成功", an unknown one leaves the row unchanged
 * with "机器人编码不存在", and a stopped server gives "连接失败".
 */
package com.vellalor.lqfaframe

import android.Manifest.permission.CAMERA
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class BindRobotTest : AppTest() {

    @Test
    fun scanThenBind() {
        val (main, f) = openHouses()
        val rv = f.requireView().findViewById<RecyclerView>(R.id.rv_home03_content)
        // Robolectric records the permission request as a started activity. Its result, with the
        // answer in EXTRA_REQUEST_PERMISSIONS_RESULTS, is fed back by hand.
        fun scan(answer: Int) {
            rv.rowAt(1).findViewById<View>(R.id.ll_item_home03_scan).performClick()
            val ask = shadowOf(main).lastRequestedPermission
            assertEquals(listOf(CAMERA), ask.requestedPermissions.toList())
            val asked = shadowOf(main).nextStartedActivity
            shadowOf(main).receiveResult(asked, RESULT_OK, Intent(asked).putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(answer)))
        }
        scan(PERMISSION_DENIED)
        // After a denial, scanId stays at -1, so no house is targeted.
        assertEquals(-1, f.mViewModel.scanId)
        scan(PERMISSION_GRANTED)
        // After a grant on row 1, the scan targets house 8 with admin 3.
        assertEquals(8 to 3, f.mViewModel.scanId to f.mViewModel.admin_id)

        f.mViewModel.bindRobot("a10003")
        waitUntil { rv.rowAt(1).textOf(R.id.tv_item_home03_robot) == "a10003" }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        // The list is reloaded after binding and still holds five houses.
        assertEquals(5, f.home03Adapter.data.size)

        f.mViewModel.bindRobot("a99999")
        waitUntil { ShadowToast.getTextOfLatestToast() == "机器人编码不存在" }
        assertEquals("a10003", rv.rowAt(1).textOf(R.id.tv_item_home03_robot))

        server.stop()
        f.mViewModel.bindRobot("a10004")
        waitUntil { ShadowToast.getTextOfLatestToast() == "连接失败" }
    }
}
