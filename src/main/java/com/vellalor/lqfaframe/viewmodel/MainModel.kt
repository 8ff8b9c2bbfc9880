/*
 * Keeps two fragment references and the currently selected fragment in a ViewModel; each stays
 * null until a caller assigns it.
 */
package com.vellalor.lqfaframe.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.vellalor.lqfaframe.view.main.HomeFragment
import com.vellalor.lqfaframe.view.mine.MineFragment

class MainModel : ViewModel() {

    var homeFragment : HomeFragment? = null
    var mineFragment : MineFragment? = null
    var selectFragment : Fragment? = null
}
