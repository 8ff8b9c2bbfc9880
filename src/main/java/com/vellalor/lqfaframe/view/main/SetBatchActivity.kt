/*
 * Shows the batch list for the id passed in, loaded page by page through SetBatchModel with isArea
 * forced to false. The name and robot texts come from the starting intent; they are shown here and
 * passed on to SetDateActivity together with the model id as dept_id. A tap edits that batch by
 * sending its id, and the add button opens the editor without one. A successful result reloads the
 * list.
 */
package com.vellalor.lqfaframe.view.main

import android.content.Intent
import android.widget.TextView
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
 * 鸡批设置：一个鸡舍的批次列表，点击或添加进入 SetDateActivity，保存后刷新
 */
class SetBatchActivity : BaseVMActivity<SetBatchModel>() {

    /**
     * The request code checked in onActivityResult, so only results from this screen's own editor
     * trigger a refresh.
     */
    private val SET_DATE = 100

    val setBatchAdapter = SetBatchAdapter()

    override fun onBindLayout() = R.layout.activity_set_batch

    override fun createViewModel() = SetBatchModel::class.java

    override fun getTootBarTitle(): String {
        mToolbar?.background = getDrawable(R.color.color_white)
        mToolbar?.navigationIcon = getDrawable(R.drawable.btn_back_menu)
        return "鸡批设置"
    }

    override fun initData() {
        // The id is -1 when no extra is passed, and startSetDate later sends it on as dept_id.
        mViewModel.mId = intent.getIntExtra("id", -1)
        // Fixed to false here, unlike SelectBatchActivity, which reads it from the intent.
        mViewModel.isArea = false
        findViewById<TextView>(R.id.tv_set_batch_name).text = intent.getStringExtra("name")
        findViewById<TextView>(R.id.tv_set_batch_robot).text = intent.getStringExtra("robot")
        findViewById<RecyclerView>(R.id.rv_set_batch).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_set_batch).adapter = setBatchAdapter
        showInitLoadView()
        mViewModel.getData()
    }

    override fun initListener() {
        super.initListener()
        findViewById<SwipeRefreshLayout>(R.id.srl_set_batch).setOnRefreshListener { mViewModel.refresh() }
        setBatchAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.loadMore() }
        setBatchAdapter.setOnItemClickListener { _, _, position ->
            startSetDate(Intent(this, SetDateActivity::class.java).putExtra("id", setBatchAdapter.getItem(position).id))
        }
        findViewById<TextView>(R.id.tv_set_batch_add).setOnClickListener {
            // Gets the same extras as an edit, but without an id.
            startSetDate(Intent(this, SetDateActivity::class.java))
        }
        mViewModel.mDataData.observe(this, Observer { onSuccess(it) })
        mViewModel.mError.observe(this, Observer {
            hideInitLoadView()
            // Stops the spinner on failure as well as on success.
            findViewById<SwipeRefreshLayout>(R.id.srl_set_batch).isRefreshing = false
            ToastUtil.showToast(it)
        })
    }

    private fun startSetDate(setDate: Intent) {
        // The extras are read again from this activity's own intent on every start, so the editor
        // always gets the values this screen was opened with.
        startActivityForResult(setDate
            .putExtra("dept_id", mViewModel.mId)
            .putExtra("name", intent.getStringExtra("name"))
            .putExtra("robot", intent.getStringExtra("robot")), SET_DATE)
    }

    private fun onSuccess(it: ArrayList<SetBatch.Data>) {
        hideInitLoadView()
        setBatchAdapter.showPage(mViewModel, it)
        findViewById<SwipeRefreshLayout>(R.id.srl_set_batch).isRefreshing = false
    }

    /**
     * Cancel or back leaves the list as it is; only a successful save reloads it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // SetDateActivity answers RESULT_OK only after a successful save.
        if (requestCode == SET_DATE && resultCode == RESULT_OK) mViewModel.refresh()
    }
}
