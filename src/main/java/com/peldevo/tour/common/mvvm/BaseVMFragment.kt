/*
 * Gives a fragment a view model of the class its subclass names, fetched during the common view
 * setup.
 */
package com.peldevo.tour.common.mvvm

import android.view.View

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

import com.peldevo.tour.common.base.BaseFragment

/**
 * 描述：Fragment MVVM基类
 **/
abstract class BaseVMFragment<VM : ViewModel> : BaseFragment() {
    lateinit var mViewModel: VM
    abstract fun createViewModel(): Class<VM>
    override fun initCommonView(view: View) {
        super.initCommonView(view)
        // The instance is scoped to this fragment, so it is a different object from any view model
        // of the same class that the host activity obtains.
        mViewModel = ViewModelProviders.of(this).get(createViewModel())
    }
}
