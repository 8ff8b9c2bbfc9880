/*
 * Gives an activity a view model of the class its subclass names, fetched during the common view
 * setup.
 */
package com.peldevo.tour.common.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

import com.peldevo.tour.common.base.BaseActivity

/**
 * 描述：Activity MVVM基类
 **/
abstract class BaseVMActivity<VM : ViewModel> : BaseActivity() {
    lateinit var mViewModel: VM
    abstract fun createViewModel(): Class<VM>
    override fun initCommonView() {
        super.initCommonView()
        // mViewModel is unset until this line runs, and reading it earlier throws.
        mViewModel = ViewModelProviders.of(this).get(createViewModel())
    }
}
