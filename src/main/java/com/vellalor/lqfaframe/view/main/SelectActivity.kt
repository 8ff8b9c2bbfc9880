/*
 * The model loads the parent list into the left pane, and a tap on a parent fills the right pane
 * with that parent's children. Tapping a child flips the selected flag on the shared child object,
 * so ticks survive switching between parents. Confirming gathers the ticked children across all
 * parents in list order.
 */
package com.vellalor.lqfaframe.view.main

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peldevo.tour.common.mvvm.BaseVMActivity
import com.peldevo.tour.common.util.ToastUtil
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.bean.Select03
import com.vellalor.lqfaframe.viewmodel.SelectModel

/**
 * 范围选择：左边父项，右边所选父项的子项；确定时返回勾选子项的 id 与 name（逗号连接）
 */
class SelectActivity : BaseVMActivity<SelectModel>() {

    /**
     * selectId is set to the id of the parent whose children are shown on the right.
     */
    val areaAdapter = Select03AreaAdapter()
    val childAdapter = SelectChildAdapter()

    override fun onBindLayout() = R.layout.activity_select

    override fun createViewModel() = SelectModel::class.java

    override fun getTootBarTitle(): String {
        mToolbar?.background = getDrawable(R.color.color_white)
        mToolbar?.navigationIcon = getDrawable(R.drawable.btn_back_menu)
        return "范围选择"
    }

    override fun initData() {
        // Defaults to true when the caller passes no is03 extra, and it is set before getData runs
        // below.
        mViewModel.is03 = intent.getBooleanExtra("is03", true)
        findViewById<RecyclerView>(R.id.rv_select_area).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_select_area).adapter = areaAdapter
        findViewById<RecyclerView>(R.id.rv_select_child).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_select_child).adapter = childAdapter
        // The overlay stays up until either mDataData or mError delivers.
        showInitLoadView()
        mViewModel.getData()
    }

    override fun initListener() {
        super.initListener()
        areaAdapter.setOnItemClickListener { _, _, position -> selectArea(areaAdapter.getItem(position)) }
        childAdapter.setOnItemClickListener { _, _, position ->
            childAdapter.getItem(position).selected = !childAdapter.getItem(position).selected
            childAdapter.notifyItemChanged(position)
        }
        findViewById<TextView>(R.id.tv_select_sure).setOnClickListener {
            // Ticks stay on the children, so those of every parent are returned.
            val selected = areaAdapter.data.flatMap { childrenOf(it) }.filter { it.selected }
            setResult(RESULT_OK, Intent()
                .putExtra("id", selected.joinToString(",") { it.id.toString() })
                .putExtra("name", selected.joinToString(",") { it.name }))
            finishActivity()
        }
        mViewModel.mDataData.observe(this, Observer {
            hideInitLoadView()
            areaAdapter.setList(it)
            // The first parent is shown at once, and an empty list leaves the right pane as it
            // was.
            if (it.isNotEmpty()) selectArea(it[0])
        })
        mViewModel.mError.observe(this, Observer {
            hideInitLoadView()
            ToastUtil.showToast(it)
        })
    }

    private fun selectArea(data: Select03.Data) {
        // The chosen parent is marked through the area adapter by id, then its children replace
        // the right list.
        areaAdapter.selectId = data.id
        childAdapter.setList(childrenOf(data))
    }

    // Gson leaves children null when the JSON has none; the cast makes the null check real.
    private fun childrenOf(data: Select03.Data): List<Select03.Children> =
        (data.children as List<Select03.Children>?) ?: emptyList()
}
