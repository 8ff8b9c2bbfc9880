package com.vellalor.lqfaframe.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.vellalor.lqfaframe.bean.Home01List
import com.vellalor.lqfaframe.utils.ApiUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Exposes one list fetch as LiveData: mDataData gets the parsed rows, mError gets a message on a
 * failed call or a rejected code.
 */
class Home01Model : ViewModel() {
    var page = 1
    val limit = 10000
    val mDataData = MutableLiveData<ArrayList<Home01List.DataX>>()
    val mError = MutableLiveData<String>()
    // A reply whose body can't be read as the expected JSON ends the request as a failed call.
    private val onFail = CoroutineExceptionHandler { _, _ -> mError.postValue("连接失败") }

    fun getData() {
        // The reply counts as the page it asked for, so a second refresh sent before the first
        // reply arrives replaces the list again instead of appending to it.
        val asked = page
        // GlobalScope is not tied to this ViewModel, so the request keeps running after the
        // ViewModel is cleared.
        GlobalScope.launch(onFail) {
            val response = ApiUtil.getHome01List(asked, limit)
            if (response.isSuccessful) {
                val bean = Gson().fromJson(response.body!!.string(), Home01List::class.java)
                withContext(Dispatchers.Main) {
                    // Inside Dispatchers.Main, so setValue is allowed here; postValue would also
                    // work.
                    if (ApiUtil.isSuccess(bean.code)) {
                        //请求数据处理
                        page = asked
                        mDataData.postValue(bean.data.data as ArrayList<Home01List.DataX>)
                    } else {
                        mError.setValue(bean.msg)
                    }
                }

            } else {
                response.close()
                // Still on the launch thread, so postValue rather than setValue is required.
                mError.postValue("连接失败")
            }

        }
    }


}
