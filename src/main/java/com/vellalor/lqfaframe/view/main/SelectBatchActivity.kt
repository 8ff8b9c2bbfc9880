/*
 * A paged batch picker on SetBatchModel. The model's id and isArea flag come from the caller, and
 * the list loads on start, refreshes on swipe and loads more pages at the end. Both result streams
 * hide the first-load overlay and stop the refresh spinner. A tap returns the chosen batch and
 * closes the screen.
 */
package com.vellalor.lqfaframe.view.main

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.peldevo.tour.common.mvvm.BaseVMActivity
import com.peldevo.tour.common.util.ToastUtil
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.bean.SetBatch
import com.vellalor.lqfaframe.viewmodel.SetBatchModel

/**
 * 选择批次：点击返回 batch（开始~结束）与 id
 */
class SelectBatchActivity : BaseVMActivity<SetBatchModel>() {

    val setBatchAdapter = SetBatchAdapter()

    override fun onBindLayout() = R.layout.activity_select_batch

    override fun createViewModel() = SetBatchModel::class.java

    override fun getTootBarTitle(): String {
        mToolbar?.background = getDrawable(R.color.color_white)
        mToolbar?.navigationIcon = getDrawable(R.drawable.btn_back_menu)
        return "选择批次"
    }

    override fun initData() {
        // The id is -1 when the caller sends none, and it is passed to the model as is.
        mViewModel.mId = intent.getIntExtra("id", -1)
        // isArea is false when absent and, like mId, is set before getData.
        mViewModel.isArea = intent.getBooleanExtra("isArea", false)
        findViewById<RecyclerView>(R.id.rv_select_batch).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_select_batch).adapter = setBatchAdapter
        showInitLoadView()
        mViewModel.getData()
    }

    override fun initListener() {
        super.initListener()
        findViewById<SwipeRefreshLayout>(R.id.srl_select_batch).setOnRefreshListener { mViewModel.refresh() }
        // Pages from refresh and from load more arrive through the same mDataData observer as the
        // first load.
        setBatchAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.loadMore() }
        setBatchAdapter.setOnItemClickListener { _, _, position ->
            val item = setBatchAdapter.getItem(position)
            setResult(RESULT_OK, Intent()
                .putExtra("batch", "${item.start_time_text}~${item.end_time_text}")
                .putExtra("id", item.id))
            finishActivity()
        }
        mViewModel.mDataData.observe(this, Observer { onSuccess(it) })
        mViewModel.mError.observe(this, Observer {
            hideInitLoadView()
            // The spinner is cleared here too, so a failed refresh does not leave it spinning.
            findViewById<SwipeRefreshLayout>(R.id.srl_select_batch).isRefreshing = false
            ToastUtil.showToast(it)
        })
    }

    /**
     * Shared by the first load, refresh and load more.
     */
    private fun onSuccess(it: ArrayList<SetBatch.Data>) {
        hideInitLoadView()
        setBatchAdapter.showPage(mViewModel, it)
        findViewById<SwipeRefreshLayout>(R.id.srl_select_batch).isRefreshing = false
    }
}
