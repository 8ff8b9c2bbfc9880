/*
 * Exercises the farm tab (Home02Fragment) and the two pickers it leads to. farmsScopeAndDetail
 * checks the farm rows and narrows them through SelectActivity. It then opens Home02DetailActivity
 * and picks a batch in SelectBatchActivity to fill the batch chart, handing each picker's result
 * intent back with receiveResult. The second test checks that SelectActivity keeps ticks across
 * parents and returns ids and names joined by commas. It also checks that a failed load hides the
 * loading view.
 */
package com.vellalor.lqfaframe

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.charts.LineChart
import com.vellalor.lqfaframe.view.main.Home02DetailActivity
import com.vellalor.lqfaframe.view.main.SelectActivity
import com.vellalor.lqfaframe.view.main.SelectBatchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

class FarmTest : AppTest() {

    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)
    /**
     * Each line's points as ints, or null while the chart has no data yet.
     */
    private fun LineChart.lines() = data?.dataSets?.map { s -> s.entries.map { it.y.toInt() } }

    @Test
    fun farmsScopeAndDetail() {
        signIn()
        val home = openHome()
        home.tab(R.id.rb_main_top2)
        waitUntil { home.home02Fragment?.home02Adapter?.data?.size == 3 }
        val farm = home.home02Fragment!!
        // Per-level counts per farm: one comma-joined string per row, six counts each.
        assertEquals(listOf("0,1,0,1,0,0", "0,0,0,0,0,0", "1,0,0,0,0,0"), farm.home02Adapter.data.map { it.count_area_rhi_num })
        val rv = farm.requireView().findViewById<RecyclerView>(R.id.rv_home02_content)
        rv.clickRow(0, R.id.ll_item_home02_look)
        assertEquals("1", rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_item_home02_area03).text)
        // The look click queued the detail intent; it is opened only after the scope change below.
        val look = shadowOf(home.requireActivity()).nextStartedActivity

        farm.requireView().findViewById<View>(R.id.ll_home02_scope).performClick()
        val scope = shadowOf(home.requireActivity()).nextStartedActivity
        // The farm tab opens the picker with is03 false; the house tab passes true.
        assertFalse(scope.getBooleanExtra("is03", true))
        val select = Robolectric.buildActivity(SelectActivity::class.java, scope).setup().get()
        waitUntil { select.childAdapter.data.size == 3 }
        // Ticking "A公司 - 2区" and "A公司 - 3区" narrows the farms to "A公司 - 3场", and the scope label
        // lists both names.
        select.list(R.id.rv_select_child).clickRow(1)
        select.list(R.id.rv_select_child).clickRow(2)
        select.findViewById<View>(R.id.tv_select_sure).performClick()
        val picked = shadowOf(select).resultIntent
        shadowOf(home.requireActivity()).receiveResult(scope, Activity.RESULT_OK, picked)
        waitUntil { farm.home02Adapter.data.map { it.name } == listOf("A公司 - 3场") }
        assertEquals("A公司 - 2区,A公司 - 3区", farm.requireView().findViewById<TextView>(R.id.tv_home02_select).text)

        assertEquals(Home02DetailActivity::class.java.name, look.component!!.className)
        val detail = Robolectric.buildActivity(Home02DetailActivity::class.java, look).setup().get()
        assertEquals("A公司 - 1场", detail.title)
        val day = detail.findViewById<HorizontalBarChart>(R.id.hbc_home02_day_data)
        val week = detail.findViewById<LineChart>(R.id.lc_home02_week_data)
        waitUntil { day.data != null && week.data != null }
        // Day chart: a single data set with two bars.
        assertEquals(listOf(3, 1), day.data.dataSets[0].entries.map { it.y.toInt() })
        assertEquals(listOf(listOf(2, 1, 0, 1, 2, 2, 3), listOf(0, 1, 2, 0, 0, 1, 1)), week.lines())

        detail.findViewById<View>(R.id.ll_home02_detail_batch).performClick()
        val pick = shadowOf(detail).nextStartedActivity
        // The detail screen asks for batches with isArea true.
        assertTrue(pick.getBooleanExtra("isArea", false))
        val batches = Robolectric.buildActivity(SelectBatchActivity::class.java, pick).setup().get()
        waitUntil { batches.setBatchAdapter.data.size == 3 }
        batches.list(R.id.rv_select_batch).clickRow(1)
        // A row click finishes the picker at once; there is no confirm step.
        assertTrue(batches.isFinishing)
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(batches).resultIntent)
        val batch = detail.findViewById<LineChart>(R.id.lc_home02_batch_data)
        waitUntil { batch.data != null }
        val now = LocalDate.now()
        // Batch 2 runs from 40 days back to 5 days ahead.
        assertEquals("${now.minusDays(40)}~${now.plusDays(5)}", detail.findViewById<TextView>(R.id.tv_home02_detail_batch).text)
        // houses 7 and 8 every few days of batch 2
        assertEquals(listOf(listOf(3, 1, 1, 4, 3, 1, 0), listOf(1, 1, 2, 2, 0, 0, 0)), batch.lines())
    }

    @Test
    fun selectReturnsTickedChildrenOfEveryParent() {
        signIn()
        val select = Robolectric.buildActivity(SelectActivity::class.java, Intent().putExtra("is03", true)).setup().get()
        // With is03 true, the first parent has two children.
        waitUntil { select.childAdapter.data.size == 2 }
        val children = select.list(R.id.rv_select_child)
        children.clickRow(0)
        children.clickRow(1)
        // The second click on row 1 removes its tick again.
        children.clickRow(1)
        // Switching parent shows only that parent's children, while the tick on the first parent's
        // child is kept.
        select.list(R.id.rv_select_area).clickRow(1)
        assertEquals(listOf("A公司 - 3场"), select.childAdapter.data.map { it.name })
        children.clickRow(0)
        select.findViewById<View>(R.id.tv_select_sure).performClick()
        val result = shadowOf(select).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        // The result holds ticks from both parents, in tick order: ids "4,6" and the matching
        // names, joined by commas.
        assertEquals("4,6", result.getStringExtra("id"))
        assertEquals("A公司 - 1场,A公司 - 3场", result.getStringExtra("name"))
        assertTrue(select.isFinishing)

        server.stop()
        val offline = Robolectric.buildActivity(SelectActivity::class.java, Intent().putExtra("is03", false)).setup().get()
        waitUntil { ShadowToast.getTextOfLatestToast() == "连接失败" }
        // A failed first load still hides the initial loading view.
        assertEquals(View.GONE, offline.findViewById<View>(R.id.common_init_loading).visibility)
    }
}
