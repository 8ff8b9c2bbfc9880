/*
 * Hosts three tab fragments inside fl_home_content and switches between them from the top
 * RadioGroup. The tabs are committed to the activity's supportFragmentManager, and they are hidden
 * and shown instead of replaced, so each keeps its state. Tabs are created lazily, and
 * selectFragment tracks which one is visible. Tapping an already created tab refreshes it, and
 * onResume refreshes every tab that exists. The title shows the company name from App and is
 * padded below the status bar.
 */
package com.vellalor.lqfaframe.view.main

import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.peldevo.tour.common.mvvm.BaseVMFragment
import com.peldevo.tour.common.util.DisplayUtil
import com.peldevo.tour.common.util.ScreenUtils
import com.vellalor.lqfaframe.App
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.viewmodel.HomeModel

class HomeFragment : BaseVMFragment<HomeModel>() {

    override fun onBindLayout(): Int = R.layout.fragment_home

    var selectFragment: Fragment? = null
    var home01Fragment: Home01Fragment? = null
    var home02Fragment: Home02Fragment? = null
    var home03Fragment: Home03Fragment? = null

    override fun initData() {
        // Top padding is the status bar height plus 12dp, so the title sits below the status bar;
        // the bottom padding is 12dp.
        requireView().findViewById<TextView>(R.id.tv_main_title).setPadding(0, ScreenUtils.getStatusHeight(mActivity) + DisplayUtil.dip2px(12F), 0, DisplayUtil.dip2px(12F));
        requireView().findViewById<TextView>(R.id.tv_main_title).text = (requireActivity().application as App).getCompanyName()
        // A recreated activity restores the tabs in its manager: those are taken again, so that
        // none is added a second time.
        val restored = requireActivity().supportFragmentManager.fragments
        home02Fragment = restored.filterIsInstance<Home02Fragment>().firstOrNull()
        home03Fragment = restored.filterIsInstance<Home03Fragment>().firstOrNull()
        // Marking the visible restored tab as selected lets selectFragment below hide it, or
        // return early if it is already the first tab.
        selectFragment = restored.firstOrNull { (it is Home01Fragment || it is Home02Fragment || it is Home03Fragment) && !it.isHidden }
        // A new first tab is created only when none was restored.
        home01Fragment = restored.filterIsInstance<Home01Fragment>().firstOrNull() ?: Home01Fragment()
        selectFragment(home01Fragment!!)
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<RadioGroup>(R.id.rg_main_top).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // A newly created tab is not refreshed here; only an existing one is refreshed
                // before it is shown.
                when(checkedId){
                    R.id.rb_main_top1 -> {
                        if (home01Fragment == null){
                            home01Fragment = Home01Fragment()
                        }else{
                            home01Fragment?.refresh()
                        }
                        selectFragment(home01Fragment!!)
                    }
                    R.id.rb_main_top2 -> {
                        if (home02Fragment == null){
                            home02Fragment = Home02Fragment()
                        }else{
                            home02Fragment?.refresh()
                        }
                        selectFragment(home02Fragment!!)
                    }
                    R.id.rb_main_top3 -> {
                        if (home03Fragment == null){
                            home03Fragment = Home03Fragment()
                        }else{
                            home03Fragment?.refresh()
                        }
                        selectFragment(home03Fragment!!)
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Tabs that were never opened are still null and are skipped.
        home01Fragment?.refresh()
        home02Fragment?.refresh()
        home03Fragment?.refresh()
    }

    private fun selectFragment(select: Fragment) {
        // Reselecting the visible tab does nothing, so it is never hidden and shown in one
        // transaction.
        if (selectFragment == select) return
        val beginTransaction = requireActivity().supportFragmentManager.beginTransaction()
        // A tab is added only once; later switches only hide and show it. For example, with tab 1
        // showing, the first tap on tab 3 adds tab 3, hides tab 1 and shows tab 3.
        if (!select.isAdded) {
            beginTransaction.add(R.id.fl_home_content, select)
        }
        if (selectFragment != null) {
            beginTransaction.hide(selectFragment!!)
        }
        selectFragment = select
        // commitAllowingStateLoss does not throw after state is saved, but the switch may then be
        // lost on restore.
        beginTransaction.show(selectFragment!!).commitAllowingStateLoss()
    }

    override fun createViewModel(): Class<HomeModel> {
        return HomeModel::class.java
    }
}
