/*
 * Declares an empty ViewModel subclass; it holds no state and makes no calls.
 */
package com.vellalor.lqfaframe.viewmodel

import androidx.lifecycle.ViewModel

class MineModel : ViewModel() {

}
