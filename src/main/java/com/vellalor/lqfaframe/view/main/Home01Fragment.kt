/*
 * Shows a paged, pull-to-refresh list of Home01 items in a RecyclerView backed by Home01Adapter,
 * fed through the LiveData of Home01Model. A refresh resets the view model's page to 1 before
 * requesting; a load-more requests whatever page the view model currently holds. On success, page
 * 1 replaces the list and later pages are appended, then the page counter advances. Errors show a
 * toast and mark load-more as failed. Observers are attached in initListener, so results arriving
 * before that call are not delivered here.
 */
package com.vellalor.lqfaframe.view.main

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.peldevo.tour.common.mvvm.BaseVMFragment
import com.peldevo.tour.common.util.ToastUtil
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.bean.Home01List
import com.vellalor.lqfaframe.viewmodel.Home01Model
import kotlinx.android.synthetic.main.fragment_home01.*

class Home01Fragment : BaseVMFragment<Home01Model>() {

    // Built along with the fragment so it already exists when initData attaches it and when
    // initListener registers its listeners.
    val home01Adapter: Home01Adapter = Home01Adapter()

    override fun onBindLayout() = R.layout.fragment_home01

    override fun initData() {
        this.rv_home01_content.layoutManager = LinearLayoutManager(activity)
        this.rv_home01_content.adapter = home01Adapter
        // Only the initial loading view is shown here; onSuccess and onError are the places that
        // hide it again.
        this.showInitLoadView()
    }

    override fun initListener() {
        super.initListener()
        this.srl_home01_content.setOnRefreshListener { this.refresh() }
        this.home01Adapter.loadMoreModule.setOnLoadMoreListener { this.loadMore() }
        // Position indexes the adapter's current data, so the row's name is sent as the "title"
        // extra and its id as the "id" extra to the detail screen.
        this.home01Adapter.setOnItemChildClickListener { adapter, v, position ->
            if (v.id == R.id.ll_item_home01_look)
                startActivity(
                    Intent(activity, Home01DetailActivity::class.java)
                        .putExtra("title", this.home01Adapter.getItem(position).name)
                        .putExtra("id", this.home01Adapter.getItem(position).id)
                )
        }

        this.addLiveDataObserve()
    }

    private fun addLiveDataObserve() {
        // The fragment is the lifecycle owner, so updates are delivered only while it is started
        // and observation stops when it is destroyed.
        this.mViewModel.mError.observe(this, Observer { this.onError(it) })
        this.mViewModel.mDataData.observe(this, Observer { this.onSuccess(it) })
    }

    // A failed load-more is marked failed, so its footer offers the same page again.
    private fun onError(it: String) {
        this.hideInitLoadView()
        this.hideTransLoadingView()
        ToastUtil.showToast(it)
        this.home01Adapter.loadMoreModule.loadMoreFail()
    }

    fun refresh() {
        // Resetting to 1 makes onSuccess replace the whole list instead of appending to it.
        mViewModel.page = 1
        mViewModel.getData()
        // The spinner is cleared right after the request is sent rather than when the response
        // arrives; onSuccess clears it again.
        this.srl_home01_content.isRefreshing = false
    }

    private fun loadMore() {
        // Uses the page that the last successful response already advanced, so each scroll to the
        // end asks for the next page.
        mViewModel.getData()
    }

    private fun onSuccess(it: ArrayList<Home01List.DataX>) {

        this.hideInitLoadView()
        this.hideTransLoadingView()

        // Example: after a refresh page is 1 and the rows are replaced; on the second load page is
        // 2 and the rows are appended.
        if (mViewModel.page == 1) {
            this.home01Adapter.setList(it)
        } else {
            this.home01Adapter.addData(it)
        }

        // A short page marks the end of the data; with limit 10, a response of 7 rows calls
        // loadMoreEnd(true), which hides the end footer, while 10 rows allow another load.
        if (it.size < mViewModel.limit) this.home01Adapter.loadMoreModule.loadMoreEnd(true)
        else this.home01Adapter.loadMoreModule.loadMoreComplete()

        // The page advances only on success, so the next call fetches page + 1.
        mViewModel.page++
        this.srl_home01_content.isRefreshing = false
    }

    override fun createViewModel() = Home01Model::class.java
}
