/*
 * Binds each Home03List.DataX row to item_home03_content, showing the name and robot code, plus a
 * level number and its unit coloured according to the level. The colour comes from six level
 * colour resources picked by the number parsed from rhi_text. Three child views (look, setting,
 * scan) are registered for child clicks, and the scan view is hidden on every bind. LoadMoreModule
 * supplies the paging footer.
 */
package com.vellalor.lqfaframe.view.main

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.bean.Home03List

class Home03Adapter :
    BaseQuickAdapter<Home03List.DataX, BaseViewHolder>(R.layout.item_home03_content),
    LoadMoreModule {

    /**
     * Taps on any of these three views reach the fragment's child-click listener with the row
     * position, so the listener must check v.id to tell them apart.
     */
    init {
        addChildClickViewIds(
            R.id.ll_item_home03_look,
            R.id.ll_item_home03_setting,
            R.id.ll_item_home03_scan
        )
    }

    override fun convert(holder: BaseViewHolder, item: Home03List.DataX) {
        // Index 0 to 5 maps a level number to a colour resource; the list is rebuilt on every
        // bind.
        val list = arrayListOf<Int>(
            R.color.level00,
            R.color.level01,
            R.color.level02,
            R.color.level03,
            R.color.level04,
            R.color.level05
        )
        holder.setText(R.id.tv_item_home03_name, item.name)
        holder.setText(R.id.tv_item_home03_robot, item.robot_num_code_text)
        // INVISIBLE keeps the view's space in the layout; setting it on every bind keeps recycled
        // rows hidden as well.
        holder.getView<LinearLayout>(R.id.ll_item_home03_scan).visibility = View.INVISIBLE

        // An empty rhi_text clears both level texts.
        if (item.rhi_text.length > 0) {
            // The level number (without its unit) picks the colour from the list
            holder.setText(R.id.tv_item_home03_level, item.rhi_text.replace("级", ""))
            // Example: "3级" becomes "3", which gives index 3 and colour level03; a number outside
            // 0 to 5 throws an index error and non-numeric text throws NumberFormatException.
            holder.setTextColor(
                R.id.tv_item_home03_level,
                this.context.resources.getColor(list[item.rhi_text.replace("级", "").toInt()])
            )
            // The unit is shown in its own view, in the same colour as the number.
            holder.setText(R.id.tv_item_home03_levelname, "级")
            holder.setTextColor(
                R.id.tv_item_home03_levelname,
                this.context.resources.getColor(list[item.rhi_text.replace("级", "").toInt()])
            )
        } else {
            holder.setText(R.id.tv_item_home03_level, "")
            holder.setText(R.id.tv_item_home03_levelname, "")
        }
    }

    override fun setOnItemChildClick(v: View, position: Int) {
        super.setOnItemChildClick(v, position)

    }
}
