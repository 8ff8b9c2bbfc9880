/*
 * Binds each child row's checkbox to the child's name and selected flag, which only the activity
 * changes.
 */
package com.vellalor.lqfaframe.view.main

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.bean.Select03

/**
 * 选择范围的子项，勾选状态取自 selected
 */
class SelectChildAdapter : BaseQuickAdapter<Select03.Children, BaseViewHolder>(R.layout.item_select_child) {

    override fun convert(holder: BaseViewHolder, item: Select03.Children) {
        val checkBox = holder.getView<CheckBox>(R.id.cb_item_select_child)
        checkBox.text = item.name
        // Set on every bind, so a recycled row never keeps the previous child's tick.
        checkBox.isChecked = item.selected
    }
}
