/*
 * Covers batch editing: SetBatchActivity lists a house's batches, and SetDateActivity edits one
 * batch or adds one through two date pickers. The list reloads when SetDateActivity's RESULT_OK is
 * handed back. The tests pass results back by hand with receiveResult, because Robolectric only
 * records started activities. They then check both the screen and the backend through ApiUtil.
 * Further cases cover an unknown batch id, an end date before the start, a stopped server, and
 * paging once a house holds more than ten batches.
 */
package com.vellalor.lqfaframe

import android.app.Activity.RESULT_OK
import android.app.DatePickerDialog
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.vellalor.lqfaframe.utils.ApiUtil
import com.vellalor.lqfaframe.view.main.SetBatchActivity
import com.vellalor.lqfaframe.view.main.SetDateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/**
 * Opens the date picker behind view [id], sets [day] and confirms. The final idle lets the click's
 * effects reach the labels before the caller reads them.
 */
private fun SetDateActivity.pick(id: Int, day: LocalDate) {
    findViewById<View>(id).performClick()
    (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
        updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        getButton(BUTTON_POSITIVE).performClick()
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * The age label: the number of days from start to end, e.g. "45日龄" for a batch from 40 days ago to
 * 5 days ahead (40 + 5 = 45).
 */
private fun SetDateActivity.age() = window.decorView.textOf(R.id.tv_set_date_age02)

class BatchTest : AppTest() {
    // Expected dates are built from today, as the seeded batches are.
    private val now = LocalDate.now()

    @Test
    fun houseBatches() {
        // Opens the signed-in house list; row 0's setting button then starts SetBatchActivity.
        val (main, f) = openHouses()
        f.requireView().findViewById<RecyclerView>(R.id.rv_home03_content).rowAt(0)
            .findViewById<View>(R.id.ll_item_home03_setting).performClick()
        val b = Robolectric.buildActivity(SetBatchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The house in row 0 holds two batches.
        waitUntil { b.setBatchAdapter.data.size == 2 }
        val rv = b.findViewById<RecyclerView>(R.id.rv_set_batch)
        fun row0() = listOf(R.id.tv_set_batch_time, R.id.tv_set_batch_age).map { rv.rowAt(0).textOf(it) }
        assertEquals(listOf("${now.minusDays(40)}~${now.plusDays(5)}", "45日龄"), row0())

        rv.rowAt(0).performClick()
        val edit = shadowOf(b).nextStartedActivity
        val d = Robolectric.buildActivity(SetDateActivity::class.java, edit).setup().get()
        // Waiting for the start label shows that the batch details have loaded before anything is
        // picked.
        waitUntil { d.window.decorView.textOf(R.id.tv_set_date_date01) == "${now.minusDays(40)}" }
        assertEquals("45日龄", d.age())
        // Moving the start to 30 days ago shortens the batch: 30 + 5 = 35 days.
        d.pick(R.id.ll_set_date_date01, now.minusDays(30))
        assertEquals("35日龄", d.age())
        d.findViewById<View>(R.id.tv_set_date_save).performClick()
        waitUntil { d.isFinishing }
        assertEquals(RESULT_OK, shadowOf(d).resultCode)
        // The new day count reached the backend: batch 2 now stores 35.
        assertTrue(ApiUtil.getDateDetail(2).body!!.string().contains("\"day\":35,"))
        // Handing back RESULT_OK makes the list reload, and row 0 then shows the edited range.
        shadowOf(b).receiveResult(edit, RESULT_OK, null)
        waitUntil { row0() == listOf("${now.minusDays(30)}~${now.plusDays(5)}", "35日龄") }
        assertEquals(2, b.setBatchAdapter.data.size)

        b.findViewById<View>(R.id.tv_set_batch_add).performClick()
        val add = shadowOf(b).nextStartedActivity
        val n = Robolectric.buildActivity(SetDateActivity::class.java, add).setup().get()
        // A new batch only gets an end date here; its start shows as today, giving 12 days.
        n.pick(R.id.ll_set_date_date02, now.plusDays(12))
        assertEquals("12日龄", n.age())
        n.findViewById<View>(R.id.tv_set_date_save).performClick()
        waitUntil { n.isFinishing }
        shadowOf(b).receiveResult(add, RESULT_OK, null)
        waitUntil { b.setBatchAdapter.data.size == 3 }
        // The new batch appears as row 0, and the list now holds three rows.
        assertEquals(listOf("$now~${now.plusDays(12)}", "12日龄"), row0())
    }

    @Test
    fun unknownBatchAndRefusedSave() {
        signIn()
        // Id 99 does not exist, so the screen shows "批次不存在" and closes itself.
        val gone = Robolectric.buildActivity(SetDateActivity::class.java, Intent().putExtra("id", 99).putExtra("dept_id", 7)).setup().get()
        waitUntil { gone.isFinishing }
        assertEquals("批次不存在", ShadowToast.getTextOfLatestToast())

        val d = Robolectric.buildActivity(SetDateActivity::class.java, Intent().putExtra("id", 1).putExtra("dept_id", 7)).setup().get()
        waitUntil { d.age() == "45日龄" }
        // Batch 1 ending 100 days back gives a negative age (-10). Saving is refused with a toast,
        // the screen stays open, and its loading cover is hidden again. The backend still stores
        // 45 days.
        d.pick(R.id.ll_set_date_date02, now.minusDays(100))
        assertEquals("-10日龄", d.age())
        d.findViewById<View>(R.id.tv_set_date_save).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "开始日期不能晚于结束日期" }
        assertFalse(d.isFinishing)
        assertEquals(View.GONE, d.findViewById<View>(R.id.common_trans_loading).visibility)
        assertTrue(ApiUtil.getDateDetail(1).body!!.string().contains("\"day\":45,"))

        // With the server stopped, a save toasts "连接失败" and keeps the screen open, while opening
        // the screen afresh finishes it. assertNoCrash then checks that no background reply threw.
        server.stop()
        d.findViewById<View>(R.id.tv_set_date_save).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "连接失败" }
        assertFalse(d.isFinishing)
        val offline = Robolectric.buildActivity(SetDateActivity::class.java, Intent().putExtra("id", 1).putExtra("dept_id", 7)).setup().get()
        waitUntil { offline.isFinishing }
        assertNoCrash()
    }

    @Test
    fun batchPaging() {
        signIn()
        // Adds eleven batches to house 8, each starting a day earlier than the last, from 31 days
        // back. With the one batch it already holds, that makes twelve: a page of ten plus two.
        repeat(11) { ApiUtil.saveDate(8, "", "${now.minusDays(31L + it)}", "$now", -1).close() }
        val b = Robolectric.buildActivity(SetBatchActivity::class.java, Intent().putExtra("id", 8)).setup().get()
        waitUntil { b.setBatchAdapter.data.size == 10 }
        val more = b.setBatchAdapter.loadMoreModule
        assertEquals(LoadMoreStatus.Complete, more.loadMoreStatus)
        // Laying the list out down to row 9 reaches its end, which triggers load-more for the last
        // two rows.
        b.findViewById<RecyclerView>(R.id.rv_set_batch).rowAt(9)
        waitUntil { b.setBatchAdapter.data.size == 12 }
        assertEquals(LoadMoreStatus.End, more.loadMoreStatus)
        b.findViewById<View>(R.id.tv_set_batch_add).performClick()
        // Coming back from the add screen reloads from the first page, so the list shrinks back to
        // ten rows.
        shadowOf(b).receiveResult(shadowOf(b).nextStartedActivity, RESULT_OK, null)
        waitUntil { b.setBatchAdapter.data.size == 10 }
    }
}
