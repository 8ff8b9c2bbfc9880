/*
 * Binds each Home02List.DataX row to item_home02_content, splitting its count_area_rhi_num string
 * into six area columns shown alongside the name. The look view is registered for child clicks so
 * the fragment can open details, and LoadMoreModule provides the paging footer the fragment
 * drives.
 */
package com.vellalor.lqfaframe.view.main

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.bean.Home02List

class Home02Adapter :
    BaseQuickAdapter<Home02List.DataX, BaseViewHolder>(R.layout.item_home02_content),
    LoadMoreModule {

    init {
        addChildClickViewIds(R.id.ll_item_home02_look)
    }

    override fun convert(holder: BaseViewHolder, item: Home02List.DataX) {
        // Per-level counts arrive as one comma-separated string
        val list = item.count_area_rhi_num.split(",")

        holder.setText(R.id.tv_item_home02_name, item.name)
        // For "4,0,2,1,0,3", list[0] is "4" and list[5] is "3"; a string with fewer than six parts
        // throws, and empty parts such as in "1,,3" show as blank text.
        holder.setText(
            R.id.tv_item_home02_area00, list[0]
        )
        holder.setText(
            R.id.tv_item_home02_area01, list[1]
        )
        holder.setText(
            R.id.tv_item_home02_area02, list[2]
        )
        holder.setText(
            R.id.tv_item_home02_area03, list[3]
        )
        holder.setText(
            R.id.tv_item_home02_area04, list[4]
        )
        holder.setText(
            R.id.tv_item_home02_area05, list[5]
        )
    }
}
