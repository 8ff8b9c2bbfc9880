/*
 * Lists Select03.Data areas and draws the row whose id equals selectId with the selected
 * background and all other rows with the normal one.
 */
package com.vellalor.lqfaframe.view.main

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.bean.Select03

/**
 * 选择区域
 */
class Select03AreaAdapter : BaseQuickAdapter<Select03.Data, BaseViewHolder>(R.layout.item_select03_area) {

    /**
     * The setter redraws every row; the default 0 highlights no row unless an item has id 0.
     */
    var selectId: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: Select03.Data) {
        if (selectId == item.id) {
            holder.setBackgroundResource(R.id.tv_item_select_name, R.drawable.list_select_bg)
        } else {
            holder.setBackgroundResource(R.id.tv_item_select_name, R.drawable.list_normal_bg)
        }
        holder.setText(R.id.tv_item_select_name, item.name)
    }
}
