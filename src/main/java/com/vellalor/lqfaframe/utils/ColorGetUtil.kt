/*
 * Builds color palettes and a grid of colored, named cells from them. getColors returns six or
 * four resource colors for exactly those counts and computes one color per item for any other
 * count; it reads resources through BaseApplication.instance, so that instance must exist before
 * the call. initColor fills a LinearLayout with rows of four cells, pairs names and colors by
 * index, pads short rows with blank spacers and reports clicks through onSelect.
 */
package com.vellalor.lqfaframe.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.peldevo.tour.common.BaseApplication
import com.vellalor.lqfaframe.R

object ColorGetUtil {
    fun getColors(count: Int): MutableList<Int> {
        val colors: MutableList<Int> = ArrayList()
        if (count == 6) {
            colors.add(BaseApplication.instance.applicationContext.resources.getColor(R.color.level00))
            colors.add(BaseApplication.instance.applicationContext.resources.getColor(R.color.level01))
            colors.add(BaseApplication.instance.applicationContext.resources.getColor(R.color.level02))
            colors.add(BaseApplication.instance.applicationContext.resources.getColor(R.color.level03))
            colors.add(BaseApplication.instance.applicationContext.resources.getColor(R.color.level04))
            colors.add(BaseApplication.instance.applicationContext.resources.getColor(R.color.level05))
            return colors
        }
        if (count == 4) {
            colors.add(BaseApplication.instance.applicationContext.resources.getColor(R.color.level00))
            colors.add(BaseApplication.instance.applicationContext.resources.getColor(R.color.level01))
            colors.add(BaseApplication.instance.applicationContext.resources.getColor(R.color.level02))
            colors.add(BaseApplication.instance.applicationContext.resources.getColor(R.color.level03))
            return colors
        }
        // For other counts, each i in 1..count yields one color: i % 6 picks which channel takes
        // i*8 % 256 and which channels take its complement, 256 minus that. Example: i = 1 gives
        // rgb(8, 248, 8), and i = 6 gives rgb(208, 208, 48). Both parts depend only on i mod 96,
        // so larger counts repeat colors.
        for (i in 1..count) {
            var red = 0
            var green = 0
            var blue = 0
            // There is no else branch; since i is at least 1, the residue is always 0 to 5, so one
            // branch always runs.
            when (i % 6) {
                0 -> {
                    blue = i * 8 % 256
                    red = 256 - blue
                    green = red
                }
                1 -> {
                    red = i * 8 % 256
                    green = 256 - red
                    blue = red
                }
                2 -> {
                    red = i * 8 % 256
                    blue = 256 - red
                    green = blue
                }
                3 -> {
                    green = i * 8 % 256
                    blue = 256 - green
                    red = green
                }
                4 -> {
                    green = i * 8 % 256
                    blue = 256 - green
                    red = blue
                }
                5 -> {
                    green = i * 8 % 256
                    red = 256 - green
                    blue = green
                }
            }
            // Where i*8 wraps to 0 its complement is 256, one past the largest channel value: it is
            // capped at 255 so it doesn't carry into the next channel.
            colors.add(Color.rgb(minOf(red, 255), minOf(green, 255), minOf(blue, 255)))
        }
        // A count of zero or less skips the loop and returns an empty list.
        return colors
    }

    /**
     * onSelect defaults to doing nothing. Existing children are removed first, so calling this
     * again replaces the grid instead of appending to it.
     */
    fun initColor(context: Context, linearLayout: LinearLayout, names: List<String>, onSelect: (position: Int, view: View) -> Unit = { i: Int, view: View -> }) {
        linearLayout.removeAllViews()
        val size = names.size
        val colors: MutableList<Int> = getColors(size)
        // Rows start at 0, 4, 8 and so on, up to and including size; with 6 names, rows start at 0
        // and 4, and the second row holds names 4 and 5 plus two spacers.
        for (i in 0..size step 4) {
            val llContent = LinearLayout(context)
            for (j in 0..3) {
                val position = i + j
                if (position >= size) {
                    //添加差值的view
                    val v = View(context)
                    // A zero-width, weight-1 spacer takes one cell's share of the row, so cells in
                    // a partly filled row stay as wide as those in full rows.
                    val layoutParams = LinearLayout.LayoutParams(0, 1)
                    layoutParams.weight = 1f
                    v.layoutParams = layoutParams
                    llContent.addView(v)
                } else {
                    val color = colors[position]
                    // The view is inflated with no parent, so its layout params are set by hand
                    // below.
                    val view = View.inflate(context, R.layout.item_color_top, null)
                    view.findViewById<View>(R.id.v_color_01).setBackgroundColor(color)
                    view.findViewById<CardView>(R.id.cv_color_02).setCardBackgroundColor(color)
                    view.findViewById<View>(R.id.v_color_03).setBackgroundColor(color)
                    view.findViewById<TextView>(R.id.tv_color_04).setTextColor(color)
                    view.findViewById<TextView>(R.id.tv_color_04).text = names[position]

                    val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                    layoutParams.weight = 1f
                    layoutParams.topMargin = 5
                    layoutParams.bottomMargin = 5
                    layoutParams.rightMargin = 2
                    layoutParams.leftMargin = 2
                    view.layoutParams = layoutParams
                    view.setOnClickListener {
                        // A click walks every row and every cell, spacers included, and gives each
                        // one the shape_item_select background before reporting the choice; the
                        // ViewGroup cast relies on each container child being a row built here.
                        for (k in 0 until linearLayout.childCount) {
                            val vg = linearLayout.getChildAt(k) as ViewGroup
                            for (l in 0 until vg.childCount) {
                                val linearLayout = vg.getChildAt(l)
                                linearLayout.background = context.resources.getDrawable(R.drawable.shape_item_select)
                            }
                        }
                        // position is a new val for each cell, so each listener reports the index
                        // of its own name and color.
                        onSelect(position, view)
                    }
                    llContent.addView(view)
                }
            }
            linearLayout.addView(llContent)
        }
    }
}
