/*
 * Binds each Home01List.DataX row to the item_home01_content layout, showing its name and six
 * company counts as text. The look view is registered for child clicks, so clicks on it reach the
 * owning fragment's child-click listener instead of the row's item-click listener. Implementing
 * LoadMoreModule gives the adapter the loadMoreModule that the fragment uses for paging.
 */
package com.vellalor.lqfaframe.view.main

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.bean.Home01List

class Home01Adapter :
    BaseQuickAdapter<Home01List.DataX, BaseViewHolder>(R.layout.item_home01_content),
    LoadMoreModule {

    /**
     * Registering the id here means any listener set with setOnItemChildClickListener receives
     * taps on that view together with the row's position.
     */
    init {
        addChildClickViewIds(R.id.ll_item_home01_look)
    }

    /**
     * Called for every bind, including recycled rows, so every text view is overwritten each time
     * and no stale values from an earlier item remain.
     */
    override fun convert(holder: BaseViewHolder, item: Home01List.DataX) {
        holder.setText(R.id.tv_item_home01_name, item.name)
        // The list must hold at least six entries or indexing throws.
        holder.setText(
            R.id.tv_item_home01_area00,
            item.count_company_rhi_num[0].toString()
        )
        // The indexes map in order onto the area00 to area05 views, so element 0 goes to area00
        // and element 5 to area05.
        holder.setText(
            R.id.tv_item_home01_area01,
            item.count_company_rhi_num[1].toString()
        )
        holder.setText(
            R.id.tv_item_home01_area02,
            item.count_company_rhi_num[2].toString()
        )
        holder.setText(
            R.id.tv_item_home01_area03,
            item.count_company_rhi_num[3].toString()
        )
        holder.setText(
            R.id.tv_item_home01_area04,
            item.count_company_rhi_num[4].toString()
        )
        holder.setText(
            R.id.tv_item_home01_area05,
            item.count_company_rhi_num[5].toString()
        )
    }
}
