/*
 * Checks ColorGetUtil without a backend. getColors returns the level colors for counts up to six,
 * a different fixed list for seven, and nothing for zero. initColor lays out legend cells in rows
 * of four and reports clicks by position.
 */
package com.vellalor.lqfaframe

import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.vellalor.lqfaframe.utils.ColorGetUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorGetUtilTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun level(vararg ids: Int) = ids.map { app.resources.getColor(it) }

    @Test
    fun colorsByCount() {
        val levels = level(R.color.level00, R.color.level01, R.color.level02, R.color.level03, R.color.level04, R.color.level05)
        // Six or fewer gives a prefix of the level00 to level05 colors in order.
        assertEquals(levels, ColorGetUtil.getColors(6))
        assertEquals(levels.take(4), ColorGetUtil.getColors(4))
        // Seven does not reuse the level colors; the seven expected values are listed exactly.
        assertEquals(listOf(Color.rgb(8, 248, 8), Color.rgb(16, 240, 240), Color.rgb(24, 24, 232), Color.rgb(224, 32, 224),
            Color.rgb(216, 40, 40), Color.rgb(208, 208, 48), Color.rgb(56, 200, 56)), ColorGetUtil.getColors(7))
        assertEquals(emptyList<Int>(), ColorGetUtil.getColors(0))
    }

    @Test
    fun rowsOfFour() {
        val layout = LinearLayout(app)
        val names = listOf("0级", "1级", "2级", "3级", "4级", "5级")
        var picked = -1
        // Six names fill two rows of four: the second row holds names 4 and 5, then two filler
        // cells.
        ColorGetUtil.initColor(app, layout, names) { position, _ -> picked = position }
        val cells = (0 until layout.childCount).map { r -> (layout.getChildAt(r) as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) } } }
        assertEquals(listOf(4, 4), cells.map { it.size })
        assertEquals(names, cells.flatten().take(6).map { it.findViewById<TextView>(R.id.tv_color_04).text })
        // Cell [1][1] is "5级", drawn in the level05 color.
        assertEquals(level(R.color.level05)[0], cells[1][1].findViewById<TextView>(R.id.tv_color_04).currentTextColor)
        assertNull(cells[1][2].findViewById(R.id.tv_color_04))
        // The fillers: the third cell has no label view, and the fourth is one pixel high.
        assertEquals(1, cells[1][3].layoutParams.height)
        cells[1][1].performClick()
        // The callback gets the flat index, 5, not the index within the row.
        assertEquals(5, picked)

        // A second call on the same layout leaves two rows, not four, so the earlier cells are
        // replaced. Four names fill the first row, and the second starts with a filler.
        ColorGetUtil.initColor(app, layout, names.take(4))
        assertEquals(2, layout.childCount)
        assertNull((layout.getChildAt(1) as ViewGroup).getChildAt(0).findViewById(R.id.tv_color_04))
    }
}
