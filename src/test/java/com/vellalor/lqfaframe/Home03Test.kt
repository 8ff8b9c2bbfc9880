/*
 * Tests the house tab (Home03Fragment) and Home03DetailActivity, and holds helpers the other tests
 * share. openHouses opens MainActivity on the third tab, rowAt lays a list out so that a row's
 * view holder exists, and textOf reads a label. housesAndRangePicker replays a scope change that
 * races a refresh on resume. houseDetail walks one house's day, week and batch views, including
 * the audio links. The last test checks that the loading views are hidden again when the list
 * request fails.
 */
package com.vellalor.lqfaframe

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.vellalor.lqfaframe.view.MainActivity
import com.vellalor.lqfaframe.view.main.Home03DetailActivity
import com.vellalor.lqfaframe.view.main.Home03Fragment
import com.vellalor.lqfaframe.view.main.SelectActivity
import com.vellalor.lqfaframe.view.main.SelectBatchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** MainActivity, then the third top tab: the signed-in user's house list (houses 7-11). */
fun AppTest.openHouses(signedIn: Boolean = true): Pair<MainActivity, Home03Fragment> {
    // Without sign-in the list request fails, so the wait for five rows is skipped.
    if (signedIn) signIn()
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<RadioButton>(R.id.rb_main_top3).performClick()
    // The tab's fragment only exists after the click has been handled, so wait for its view.
    waitUntil { main.mViewModel.homeFragment!!.home03Fragment?.view != null }
    val f = main.mViewModel.homeFragment!!.home03Fragment!!
    if (signedIn) waitUntil { f.home03Adapter.data.size == 5 }
    return main to f
}

fun RecyclerView.rowAt(i: Int): View {
    // Rows are only bound after measure and layout, which nothing else drives here; 1080 by 4000
    // px leaves room for the rows these tests read.
    measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(4000, EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(i)!!.itemView
}

fun View.textOf(id: Int) = findViewById<TextView>(id).text.toString()

class Home03Test : AppTest() {

    @Test
    fun housesAndRangePicker() {
        val (main, f) = openHouses()
        val rv = f.requireView().findViewById<RecyclerView>(R.id.rv_home03_content)
        assertEquals(listOf("A公司 - 1栋", "3", "级", "a10001"), listOf(R.id.tv_item_home03_name,
            R.id.tv_item_home03_level, R.id.tv_item_home03_levelname, R.id.tv_item_home03_robot).map { rv.rowAt(0).textOf(it) })
        // The house in row 4 has no level, so its level label is empty.
        assertEquals("", rv.rowAt(4).textOf(R.id.tv_item_home03_level))

        f.requireView().findViewById<View>(R.id.ll_home03_scope).performClick()
        val pick = shadowOf(main).nextStartedActivity
        assertTrue(pick.getBooleanExtra("is03", false))
        val select = Robolectric.buildActivity(SelectActivity::class.java, pick).setup().get()
        waitUntil { select.childAdapter.data.isNotEmpty() }
        // Ticks the first child, "A公司 - 1场", before confirming.
        select.findViewById<RecyclerView>(R.id.rv_select_child).rowAt(0).performClick()
        select.findViewById<View>(R.id.tv_select_sure).performClick()
        // the screen comes back and refreshes again while the result's refresh is still out (the
        // backend held meanwhile); then each reply is taken as soon as it is there, as on a device
        val looper = shadowOf(Looper.getMainLooper())
        // Locking the server's private backend object holds the backend while the result and
        // onResume each start a refresh. Both requests are therefore out before either reply can
        // arrive.
        synchronized(BackendServer::class.java.getDeclaredField("backend").apply { isAccessible = true }.get(server)) {
            shadowOf(main).receiveResult(pick, RESULT_OK, shadowOf(select).resultIntent)
            main.mViewModel.homeFragment!!.onResume()
            looper.idle()
        }
        val end = System.currentTimeMillis() + 10000
        // Idles the looper only when work is queued, so each reply is handled as soon as it is
        // there, until the page moves past 1 or ten seconds pass.
        while (f.mViewModel.page == 1 && System.currentTimeMillis() < end) if (!looper.isIdle) looper.idle()
        assertNoCrash()
        // The scope from the result wins: only houses 7 and 8 remain.
        assertEquals(listOf(7, 8), f.home03Adapter.data.map { it.id })
        assertEquals("A公司 - 1场", f.requireView().textOf(R.id.tv_home03_range))
    }

    @Test
    fun houseDetail() {
        val (main, f) = openHouses()
        f.requireView().findViewById<RecyclerView>(R.id.rv_home03_content).rowAt(0)
            .findViewById<View>(R.id.ll_item_home03_look).performClick()
        val d = Robolectric.buildActivity(Home03DetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The day and week data come from separate requests, so wait for both.
        waitUntil { d.mDayData != null && d.mWeekData != null }
        assertEquals("3级", d.window.decorView.textOf(R.id.tv_home03_detail_level))
        val legend = ArrayList<String>()
        val rows = d.findViewById<LinearLayout>(R.id.ll_home03_day_color)
        for (r in 0 until rows.childCount) (rows.getChildAt(r) as LinearLayout).let { row ->
            for (c in 0 until row.childCount) row.getChildAt(c).findViewById<TextView>(R.id.tv_color_04)?.let { legend.add(it.text.toString()) }
        }
        // Sums each sound's comma-separated counts. The legend shows each name followed by its
        // total, in the order 呼噜, 咳嗽, 怪叫, 气囊炎.
        val totals = d.mDayData!!.data_text.map { t -> t.split(",").sumOf { it.toInt() } }
        assertEquals(listOf("呼噜", "咳嗽", "怪叫", "气囊炎").mapIndexed { i, s -> s + totals[i] }, legend)
        // The day line chart has four lines, one per sound.
        assertEquals(4, d.findViewById<LineChart>(R.id.lc_home03_day_data).data.dataSets.size)

        val day = d.findViewById<LinearLayout>(R.id.ll_home03_day_audio)
        // Two audio entries for the day; the one at index 1 is opened.
        assertEquals(2, day.childCount)
        day.getChildAt(1).performClick()
        val play = shadowOf(d).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, play.action)
        assertEquals("audio/*", play.type)
        // The link's file name ends with h7_, then today's date as yyyyMMdd, then _1.mp3.
        assertTrue(play.dataString!!.endsWith("h7_" + LocalDate.now().toString().replace("-", "") + "_1.mp3"))

        d.findViewById<RadioButton>(R.id.rb_home03_detail_top2).performClick()
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.cl_home03_week_data).visibility)
        // Week bars: one value per day, seven in all.
        assertEquals(listOf(2f, 1f, 0f, 1f, 2f, 2f, 3f), d.findViewById<BarChart>(R.id.bc_home03_week_data).data.dataSets[0].entries.map { it.y })
        val week = d.findViewById<LinearLayout>(R.id.ll_home03_week_audio)
        // The week lists twelve audio entries.
        assertEquals(12, week.childCount)
        week.getChildAt(0).performClick()
        assertEquals("audio/*", shadowOf(d).nextStartedActivity.type)

        d.findViewById<RadioButton>(R.id.rb_home03_detail_top3).performClick()
        d.findViewById<View>(R.id.ll_home03_detail_batch).performClick()
        val pick = shadowOf(d).nextStartedActivity
        val batches = Robolectric.buildActivity(SelectBatchActivity::class.java, pick).setup().get()
        waitUntil { batches.setBatchAdapter.data.size == 2 }
        batches.findViewById<RecyclerView>(R.id.rv_select_batch).rowAt(0).performClick()
        shadowOf(d).receiveResult(pick, RESULT_OK, shadowOf(batches).resultIntent)
        waitUntil { d.mBatchData != null }
        val now = LocalDate.now()
        // Batch 2 runs from 40 days back to 5 days ahead.
        assertEquals("${now.minusDays(40)}~${now.plusDays(5)}", d.window.decorView.textOf(R.id.tv_home03_detail_batch))
        // The batch line chart holds seven points.
        assertEquals(7, d.findViewById<LineChart>(R.id.lc_home03_batch_data).data.entryCount)
    }

    @Test
    fun failedListHidesLoadingViews() {
        // Not signed in, so the list request fails and the initial loading view must still be
        // hidden.
        val (_, f) = openHouses(signedIn = false)
        val init = f.requireView().findViewById<View>(R.id.common_init_loading)
        waitUntil { init.visibility == View.GONE }
        // Delivers a scope result directly. The translucent loading cover shows while the request
        // runs and hides after it fails, leaving the list empty.
        f.onActivityResult(f.GET_SCOPE, RESULT_OK, Intent().putExtra("id", "4").putExtra("name", "1场"))
        val trans = f.requireView().findViewById<View>(R.id.common_trans_loading)
        assertEquals(View.VISIBLE, trans.visibility)
        waitUntil { trans.visibility == View.GONE }
        assertTrue(f.home03Adapter.data.isEmpty())
    }
}
