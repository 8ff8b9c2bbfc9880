package com.vellalor.lqfaframe.view.main

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.bean.SetBatch.Data
import com.vellalor.lqfaframe.viewmodel.SetBatchModel

/**
 * Rows bind Data items from layout item_set_batch; LoadMoreModule lets the list page in further
 * batches.
 */
class SetBatchAdapter : BaseQuickAdapter<Data, BaseViewHolder>(R.layout.item_set_batch, null), LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: Data) {
        // Shows the range as start and end text joined by a tilde.
        holder.setText(R.id.tv_set_batch_time, "${item.start_time_text}~${item.end_time_text}")
        holder.setText(R.id.tv_set_batch_age, "${item.day}日龄")
    }

    /**
     * Same paging rules as Home01Fragment.onSuccess: page 1 replaces the rows, a later page adds
     * to them, a page shorter than limit ends load-more.
     */
    fun showPage(model: SetBatchModel, list: List<Data>) {
        if (model.page == 1) setList(list) else addData(list)
        if (list.size < model.limit) loadMoreModule.loadMoreEnd(true) else loadMoreModule.loadMoreComplete()
        model.page++
    }
}
