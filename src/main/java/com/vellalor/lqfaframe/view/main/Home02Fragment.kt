/*
 * Shows a paged, pull-to-refresh list of Home02 items fed by the LiveData of Home02Model, using
 * the same page logic as Home01Fragment. It fetches the first load as soon as initData runs. A
 * scope bar opens SelectActivity for a result; the returned id is stored in mViewModel.mId and the
 * list is reloaded from page 1, so the rows follow the chosen scope. Success replaces or appends
 * rows depending on the page and then advances the page; errors show a toast and mark load-more as
 * failed.
 */
package com.vellalor.lqfaframe.view.main

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.peldevo.tour.common.mvvm.BaseVMFragment
import com.peldevo.tour.common.util.ToastUtil
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.bean.Home02List
import com.vellalor.lqfaframe.viewmodel.Home02Model
import kotlinx.android.synthetic.main.fragment_home02.*

class Home02Fragment : BaseVMFragment<Home02Model>() {

    val home02Adapter: Home02Adapter = Home02Adapter()

    // Request code passed to startActivityForResult when opening the scope picker; @JvmField
    // exposes it as a plain field with no getter.
    @JvmField
    val GET_SCOPE: Int = 100;

    override fun onBindLayout() = R.layout.fragment_home02

    override fun initData() {
        this.rv_home02_content.layoutManager = LinearLayoutManager(activity)
        this.rv_home02_content.adapter = home02Adapter
        this.showInitLoadView()
        // Requests the view model's current page, which is also what onSuccess later compares
        // against 1.
        mViewModel.getData();
    }

    override fun initListener() {
        super.initListener()
        this.srl_home02_content.setOnRefreshListener { this.refresh() }
        this.home02Adapter.loadMoreModule.setOnLoadMoreListener { this.loadMore() }
        // Sends the tapped row's name and id to the detail screen under the keys "title" and "id".
        this.home02Adapter.setOnItemChildClickListener { adapter, v, position ->
            if (v.id == R.id.ll_item_home02_look)
                startActivity(
                    Intent(activity, Home02DetailActivity::class.java)
                        .putExtra("title", this.home02Adapter.getItem(position).name)
                        .putExtra("id", this.home02Adapter.getItem(position).id)
                )
        }

        // Opens the picker with "is03" set to false; the picked name and id come back in
        // onActivityResult.
        this.ll_home02_scope.setOnClickListener {
            startActivityForResult(
                Intent(activity, SelectActivity::class.java)
                    .putExtra("is03", false),
                GET_SCOPE
            )
        }

        this.addLiveDataObserve()
    }

    private fun addLiveDataObserve() {
        this.mViewModel.mError.observe(this, Observer { this.onError(it) })
        this.mViewModel.mDataData.observe(this, Observer { this.onSuccess(it) })
    }

    // Errors hide the loading views, show their message and mark a failed load-more, as on Home01.
    private fun onError(it: String) {
        this.hideInitLoadView()
        this.hideTransLoadingView()
        ToastUtil.showToast(it)
        this.home02Adapter.loadMoreModule.loadMoreFail()
    }

    fun refresh() {
        // Page 1 makes the next onSuccess replace the rows instead of appending them.
        mViewModel.page = 1
        mViewModel.getData()
        this.srl_home02_content.isRefreshing = false
    }

    private fun loadMore() {
        mViewModel.getData()
    }

    private fun onSuccess(it: ArrayList<Home02List.DataX>) {

        this.hideInitLoadView()
        this.hideTransLoadingView()

        // Page 1 replaces the adapter data; any later page is appended after the rows already
        // shown.
        if (mViewModel.page == 1) {
            this.home02Adapter.setList(it)
        } else {
            this.home02Adapter.addData(it)
        }

        // Fewer rows than the view model's limit means no further page exists, so the footer ends
        // in a hidden state; a full page keeps load-more enabled.
        if (it.size < mViewModel.limit) this.home02Adapter.loadMoreModule.loadMoreEnd(true)
        else this.home02Adapter.loadMoreModule.loadMoreComplete()

        // Advanced only on success, so the following loadMore asks for the next page.
        mViewModel.page++
        this.srl_home02_content.isRefreshing = false

    }

    override fun createViewModel() = Home02Model::class.java

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled selection leaves the current scope and list untouched.
        if (Activity.RESULT_OK == resultCode) {
            // On RESULT_OK the returned intent must carry both "name" and "id"; if either the
            // intent or the id is missing, the !! operator throws.
            this.tv_home02_select.text = data!!.getStringExtra("name")
            mViewModel.mId = data.getStringExtra("id")!!
            // Refreshing from page 1 replaces the old scope's rows with those for the newly
            // selected id.
            this.refresh()

        }

    }
}
