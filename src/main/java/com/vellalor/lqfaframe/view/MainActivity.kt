/*
 * Hosts two tabs, home and mine, chosen from a bottom navigation bar. The fragment instances and
 * the one currently shown are kept in MainModel, so switching tabs hides and shows fragments
 * instead of replacing them. initData starts WhiteService, and onDestroy stops it. Every tab
 * change goes through selectFragment, which adds a fragment only on first use. Two back presses
 * within 2000 ms finish the activity.
 */
package com.vellalor.lqfaframe.view

import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.peldevo.tour.common.mvvm.BaseVMActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.service.WhiteService
import com.vellalor.lqfaframe.view.main.HomeFragment
import com.vellalor.lqfaframe.view.mine.MineFragment
import com.vellalor.lqfaframe.viewmodel.MainModel
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseVMActivity<MainModel>() {

    override fun onBindLayout(): Int {
        return R.layout.activity_main
    }

    override fun initData() {
        // From API 26, startForegroundService is used, which requires the service to call
        // startForeground soon after starting. Older versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(Intent(this, WhiteService::class.java))
        } else {
            startService(Intent(this, WhiteService::class.java))
        }

        mToolbar.visibility = View.GONE
        // Fragments are held in the model. A recreated activity gets them back from the manager as
        // new instances, so the model is pointed at those and none is added a second time.
        supportFragmentManager.fragments.forEach {
            if (it is HomeFragment) mViewModel.homeFragment = it
            if (it is MineFragment) mViewModel.mineFragment = it
        }
        // This records whichever restored tab is visible. For example, if the restore brings back
        // Mine visible and Home hidden, the call below hides Mine and shows Home. On a fresh start
        // nothing is found, so the value is null.
        mViewModel.selectFragment = supportFragmentManager.fragments.firstOrNull { (it is HomeFragment || it is MineFragment) && !it.isHidden }
        if (mViewModel.homeFragment == null) {
            mViewModel.homeFragment = HomeFragment()
        }
        selectFragment(mViewModel.homeFragment!!)
    }

    override fun onDestroy() {
        // The service is stopped here, so it runs only while this activity exists.
        stopService(Intent(this, WhiteService::class.java))
        super.onDestroy()
    }

    override fun initListener() {
        bng_main_bottom.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(it: MenuItem): Boolean {
                // Returning true marks the tapped item as selected. Unknown ids fall through to
                // false, which leaves the selection unchanged.
                when (it.itemId) {
                    R.id.navigation_main_home -> {
                        if (mViewModel.homeFragment == null) {
                            mViewModel.homeFragment = HomeFragment()
                        }
                        selectFragment(mViewModel.homeFragment!!)
                        return true
                    }
                    R.id.navigation_main_mine -> {
                        if (mViewModel.mineFragment == null) {
                            mViewModel.mineFragment = MineFragment()
                        }
                        selectFragment(mViewModel.mineFragment!!)
                        return true
                    }
                }

                return false
            }
        })
    }

    // Returns early when the requested fragment is already shown, which avoids an empty
    // transaction. Adding only when isAdded is false keeps any fragment from being added twice to
    // fl_main_content.
    private fun selectFragment(select: Fragment) {
        if (mViewModel.selectFragment == select)
            return

        var transaction = supportFragmentManager.beginTransaction()
        if (!select.isAdded) {
            transaction.add(R.id.fl_main_content, select)
        }

        if (mViewModel.selectFragment != null)
            transaction!!.hide(mViewModel.selectFragment!!)
        mViewModel.selectFragment = select
        // commitAllowingStateLoss does not throw if state was already saved, but such a change may
        // be lost on restore.
        transaction!!.show(mViewModel.selectFragment!!).commitAllowingStateLoss()
    }

    override fun createViewModel() = MainModel::class.java

    // Starts at 0, so the first Back press always shows the toast.
    private var mExitTime: Long = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                mExitTime = System.currentTimeMillis()
            } else {
                // Unlike LoginActivity, this only finishes the activity, and onDestroy then stops
                // WhiteService.
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
