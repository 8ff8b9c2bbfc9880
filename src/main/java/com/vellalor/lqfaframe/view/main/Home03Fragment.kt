/*
 * Shows a paged list of batches from Home03Model and lets the user open, configure or pick a batch
 * from each row. initData sets up the RecyclerView and asks for the first page. The view model
 * answers through the mDataData, mError and mBindData LiveData, which are observed in
 * addLiveDataObserve. onSuccess either replaces or appends rows, depending on the view model's
 * page, and then advances that page, while refresh sets it back to 1. Choosing a range in
 * SelectActivity stores mRangeData in the view model and reloads from the first page.
 */
package com.vellalor.lqfaframe.view.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.peldevo.tour.common.mvvm.BaseVMFragment
import com.peldevo.tour.common.util.ToastUtil
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.bean.Home03List
import com.vellalor.lqfaframe.utils.ApiUtil
import com.vellalor.lqfaframe.viewmodel.Home03Model
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

class Home03Fragment : BaseVMFragment<Home03Model>() {

    override fun onBindLayout(): Int = R.layout.fragment_home03

    /**
     * Request code that onActivityResult tests; an OK result under it only shows the translucent
     * loading view.
     */
    private val SCAN = 101
    /**
     * Kept different from SCAN so onActivityResult can tell the range picker's result apart.
     */
    val GET_SCOPE = 100;//选择批次结果返回code

    /**
     * A single instance is shared by the RecyclerView, the click and load-more listeners and
     * onSuccess; its loadMoreModule carries the paging state shown at the list's end.
     */
    val home03Adapter = Home03Adapter()

    override fun initData() {
        //初始化Recycler
        requireView().findViewById<RecyclerView>(R.id.rv_home03_content).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_home03_content).adapter = home03Adapter

        // Hidden again by onSuccess or onError, whichever the first reply from the view model
        // triggers.
        showInitLoadView()
        mViewModel.getData()
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_home03_content).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refresh()
            }
        })

        // Page is left as is here, because onSuccess already advanced it after the last page
        // arrived.
        home03Adapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }

        // position indexes the adapter's current data, so getItem(position) is the row whose child
        // was tapped.
        home03Adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // The detail screen gets the row name as "title", while the settings screen below
                // gets it as "name".
                R.id.ll_item_home03_look -> startActivity(Intent(activity, Home03DetailActivity::class.java).putExtra("title", home03Adapter.getItem(position).name).putExtra("id", home03Adapter.getItem(position).id).putExtra("robot", home03Adapter.getItem(position).robot_num_code_text))
                R.id.ll_item_home03_scan -> {
                    // Nothing is recorded if the camera permission is denied; t!! throws if the
                    // emitted flag is null.
                    RxPermissions(this@Home03Fragment).request(Manifest.permission.CAMERA).subscribe(object : Consumer<Boolean?> {
                        override fun accept(t: Boolean?) {
                            if (t!!){
                                mViewModel.scanId = home03Adapter.getItem(position).id//记录批次ID
                                mViewModel.admin_id = home03Adapter.getItem(position).admin_id//记录发布人ID
                                mViewModel.selectPosition = position//记录选中的列表位置
                            }
                        }
                    })
                }
                R.id.ll_item_home03_setting -> startActivity(Intent(activity, SetBatchActivity::class.java).putExtra("id",home03Adapter.getItem(position).id).putExtra("name",home03Adapter.getItem(position).name).putExtra("robot", home03Adapter.getItem(position).robot_num_code_text))
            }
        }

        addLiveDataObserve()
    }

    private fun addLiveDataObserve() {
        // Observers are bound to the fragment's lifecycle, so they stop receiving once it is
        // destroyed.
        mViewModel.mError.observe(this, Observer {
            onError(it)
        })

        mViewModel.mDataData.observe(this, Observer {
            onSuccess(it)
        })

        mViewModel.mBindData.observe(this, Observer {
            // On success the list is reloaded from page 1, and onSuccess or onError then hides the
            // loading view; on failure there is no reload, so it is hidden here.
            if (ApiUtil.isSuccess(it.code)) {
                ToastUtil.showToast("绑定成功")

                refresh()
            } else {
                hideTransLoadingView()
                ToastUtil.showToast(it.msg.toString())
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_home03_scope).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // is03 is passed to SelectActivity, and its result comes back under GET_SCOPE with
                // "id" and "name" extras.
                startActivityForResult(Intent(activity, SelectActivity::class.java).putExtra("is03", true), GET_SCOPE)
            }
        })

    }

    /**
     * The loading views are hidden, the message is shown and a failed load-more is marked failed;
     * the list keeps its current rows.
     */
    private fun onError(it: String) {
        hideInitLoadView()
        hideTransLoadingView()
        ToastUtil.showToast(it)
        // page is not advanced on error, so a retried load-more asks for the same page again.
        home03Adapter.loadMoreModule.loadMoreFail()
    }

    fun refresh() {
        // Page 1 makes onSuccess replace the whole list instead of appending to it.
        mViewModel.page = 1

        mViewModel.getData()

        // The swipe spinner is stopped as soon as the request is sent, without waiting for the
        // reply.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_home03_content).isRefreshing = false
    }

    private fun loadMore() {
        mViewModel.getData()
    }

    private fun onSuccess(it: ArrayList<Home03List.DataX>) {
        hideInitLoadView()
        hideTransLoadingView()

        // page still holds the number of the request that produced this data, because it is only
        // incremented below.
        if (mViewModel.page == 1) {
            home03Adapter.setList(it)
        } else {
            home03Adapter.addData(it)
        }

        // With limit 10: a page of 10 rows completes normally and allows another load, while a
        // page of 7 rows (or 0) ends paging.
        if (it.size < mViewModel.limit) {//是否还有更多
            home03Adapter.loadMoreModule.loadMoreEnd(true)
        } else {
            home03Adapter.loadMoreModule.loadMoreComplete()
        }

        // For example, page 2 returns 10 rows, which are appended, and page becomes 3 for the next
        // load-more.
        mViewModel.page++

        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_home03_content).isRefreshing = false
    }

    override fun createViewModel(): Class<Home03Model> {
        return Home03Model::class.java
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, so the current range and list stay as they are.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == GET_SCOPE){
                // Both !! throw if SelectActivity returns OK without an "id" extra.
                mViewModel.mRangeData = data!!.getStringExtra("id")!!
                requireView().findViewById<TextView>(R.id.tv_home03_range).text = data.getStringExtra("name")
                // Hidden by onSuccess or onError once the reload started by refresh answers.
                showTransLoadingView()
                refresh()
            }else if (requestCode == SCAN){
                showTransLoadingView()
            }
        }
    }

}
