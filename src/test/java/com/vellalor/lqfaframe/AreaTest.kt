/*
 * Drives the area tab (Home01Fragment) and its detail screen against the seeded backend. The first
 * test signs in, waits for the three area rows and checks their per-level counts. It then follows
 * a row's look button into Home01DetailActivity and checks the day bar chart, the week line chart,
 * legend filtering and the date picker. The second test checks that load-more stops at the end and
 * that a pull resets the page. Every check that depends on a reply goes through waitUntil, because
 * the lists and charts fill in from background coroutines.
 */
package com.vellalor.lqfaframe

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.vellalor.lqfaframe.view.main.Home01DetailActivity
import com.vellalor.lqfaframe.view.main.Home01Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

class AreaTest : AppTest() {

    /**
     * Pairs each row's name with its six per-level counts joined by commas, e.g. "A公司 - 1区" to
     * "0,1,0,1,0,0", so whole rows can be compared in one assertEquals.
     */
    private fun Home01Fragment.counts() = home01Adapter.data.map { it.name to it.count_company_rhi_num.joinToString(",") }

    private fun Home01Fragment.pull() {
        val srl = requireView().findViewById<SwipeRefreshLayout>(R.id.srl_home01_content)
        // Reads the private mListener field by reflection and calls onRefresh on it, which is the
        // same entry point a swipe reaches, without simulating a gesture.
        val f = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (f.get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun areasAndDetail() {
        signIn()
        val area = openHome().home01Fragment!!
        waitUntil { area.home01Adapter.data.size == 3 }
        assertEquals(listOf("A公司 - 1区" to "0,1,0,1,0,0", "A公司 - 2区" to "1,0,0,0,0,0", "A公司 - 3区" to "0,0,0,0,0,0"), area.counts())
        val rv = area.requireView().findViewById<RecyclerView>(R.id.rv_home01_content)
        // The look click on row 0 fills the row's level cells and also starts the detail activity;
        // that intent is only read further down.
        rv.clickRow(0, R.id.ll_item_home01_look)
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        // The level-3 cell reads "1", the fourth of row 0's counts "0,1,0,1,0,0".
        assertEquals("1", row.findViewById<TextView>(R.id.tv_item_home01_area03).text)
        // Emptying the list first means the wait below can only pass once the refresh has loaded
        // the three rows again.
        area.home01Adapter.setList(null)
        area.pull()
        waitUntil { area.home01Adapter.data.size == 3 }

        // This is the intent queued by the earlier look click, still waiting after the refresh.
        val intent = shadowOf(area.requireActivity()).nextStartedActivity
        assertEquals(Home01DetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(Home01DetailActivity::class.java, intent).setup().get()
        assertEquals("A公司 - 1区", detail.title)
        val day = detail.findViewById<BarChart>(R.id.hbc_home01_day_data)
        fun bars() = day.data?.dataSets?.map { s -> s.entries.map { it.y.toInt() } }
        waitUntil { day.data != null }
        // Two data sets of six bars each; the first one repeats row 0's level counts.
        assertEquals(listOf(listOf(0, 1, 0, 1, 0, 0), listOf(0, 0, 0, 1, 0, 0)), bars())

        val week = detail.findViewById<LineChart>(R.id.lc_home01_week_chart01_data)
        waitUntil { week.data != null }
        // Six lines, one per level, with seven points each, one per day.
        assertEquals(List(6) { 7 }, week.data.dataSets.map { it.entries.size })
        val legend = detail.findViewById<ViewGroup>(R.id.ll_home01_week_chart01_color)
        // First legend row, fourth cell: the entry for level 3.
        val level3 = (legend.getChildAt(0) as ViewGroup).getChildAt(3)
        // Clicking a legend entry leaves only that level's line in the chart.
        level3.performClick()
        // houses at level 3 on each of the last 7 days
        assertEquals(listOf(listOf(0, 0, 0, 1, 0, 0, 1)), week.data.dataSets.map { s -> s.entries.map { it.y.toInt() } })
        // A second click on the same entry brings all six lines back.
        level3.performClick()
        assertEquals(6, week.data.dataSets.size)

        detail.findViewById<View>(R.id.ll_home01_detail_date).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Yesterday's date. updateDate takes a zero-based month, hence monthValue - 1.
        val d = LocalDate.now().minusDays(1)
        picker.updateDate(d.year, d.monthValue - 1, d.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The date label shows the chosen day in ISO form, and both bar sets switch to that day's
        // counts.
        waitUntil { detail.findViewById<TextView>(R.id.tv_home01_detail_date).text == d.toString() && bars() == listOf(listOf(0, 1, 1, 0, 1, 0), listOf(0, 0, 1, 0, 1, 0)) }
    }

    @Test
    fun paging() {
        signIn()
        val area = openHome().home01Fragment!!
        waitUntil { area.home01Adapter.data.size == 3 }
        val more = area.home01Adapter.loadMoreModule
        // Three rows fit in one page, so load-more is already at End after the first load.
        assertEquals(LoadMoreStatus.End, more.loadMoreStatus)
        more.loadMoreToLoading()
        // A forced load-more still moves the page on to 3 but adds no rows.
        waitUntil { area.mViewModel.page == 3 }
        assertEquals(3, area.home01Adapter.data.size)
        // A pull reloads from the start, so the page drops back to 2 and the list keeps its three
        // rows instead of growing.
        area.pull()
        waitUntil { area.mViewModel.page == 2 }
        assertEquals(3, area.home01Adapter.data.size)
    }
}
