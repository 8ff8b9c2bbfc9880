/*
 * Checks MainActivity's home screen as a whole and holds the openHome, clickRow and tab helpers.
 * The tests switch between the three top tabs; each switch hides the other tabs and reloads the
 * revisited list. They also expect "请先登录" once the saved token is gone. Once the server is
 * stopped, each list's load-more must end marked failed with a "连接失败" toast.
 */
package com.vellalor.lqfaframe

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.peldevo.tour.common.util.SPUtils
import com.vellalor.lqfaframe.view.MainActivity
import com.vellalor.lqfaframe.view.main.Home01Fragment
import com.vellalor.lqfaframe.view.main.Home02Fragment
import com.vellalor.lqfaframe.view.main.Home03Fragment
import com.vellalor.lqfaframe.view.main.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** Opens MainActivity and returns its HomeFragment once the first tab has been set up. */
fun AppTest.openHome(): HomeFragment {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // Takes the first HomeFragment among the activity's fragments. The first tab is added after
    // setup, hence the wait.
    val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>()[0]
    waitUntil { home.home01Fragment?.view != null }
    return home
}

/** Lays out the list and clicks row [row], or the view [id] in it. */
fun RecyclerView.clickRow(row: Int, id: Int = View.NO_ID) {
    // Rows are only bound after measure and layout, which nothing else drives in these tests; 4000
    // px of height lets several rows bind.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    val item = findViewHolderForAdapterPosition(row)!!.itemView
    (if (id == View.NO_ID) item else item.findViewById<View>(id)).performClick()
}

fun HomeFragment.tab(id: Int) = requireView().findViewById<RadioButton>(id).performClick()

class HomeTest : AppTest() {

    @Test
    fun titleAndTabs() {
        signIn()
        val home = openHome()
        // The title shows "A公司", the signed-in user's company.
        assertEquals("A公司", home.requireView().findViewById<TextView>(R.id.tv_main_title).text)
        home.tab(R.id.rb_main_top2)
        waitUntil { home.home02Fragment?.isVisible == true }
        assertTrue(home.home01Fragment!!.isHidden)
        home.tab(R.id.rb_main_top3)
        waitUntil { home.home03Fragment?.isVisible == true }
        assertTrue(home.home02Fragment!!.isHidden)
        val area = home.home01Fragment!!
        // Emptying the area list means the last wait can only pass after the revisited tab reloads
        // it.
        area.home01Adapter.setList(null)
        home.tab(R.id.rb_main_top1)
        waitUntil { area.isVisible }
        assertTrue(home.home03Fragment!!.isHidden)
        // a revisited tab reloads its list
        waitUntil { area.home01Adapter.data.size == 3 }
    }

    @Test
    fun listErrors() {
        signIn()
        // Removing "token" after sign-in makes the first tab's list request fail with "请先登录".
        SPUtils.remove("token")
        val home = openHome()
        waitUntil { ShadowToast.getTextOfLatestToast() == "请先登录" }
        val toasts = ShadowToast.shownToastCount()
        home.tab(R.id.rb_main_top2)
        waitUntil { home.home02Fragment?.view?.findViewById<View>(R.id.common_init_loading)?.visibility == View.GONE }
        // Opening the second tab adds exactly one more toast, with the same text.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failedLoadMoreIsMarkedFailed() {
        signIn()
        val home = openHome()
        home.tab(R.id.rb_main_top2)
        home.tab(R.id.rb_main_top3)
        val lists = listOf(home.home01Fragment!!.home01Adapter, home.home02Fragment!!.home02Adapter, home.home03Fragment!!.home03Adapter)
        waitUntil { lists.all { it.data.isNotEmpty() } }
        // With the server stopped, each adapter's forced load-more must end at Fail and toast
        // "连接失败".
        server.stop()
        for (list in lists) {
            list.loadMoreModule.loadMoreToLoading()
            waitUntil { list.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
            assertEquals("连接失败", ShadowToast.getTextOfLatestToast())
        }
    }
}
