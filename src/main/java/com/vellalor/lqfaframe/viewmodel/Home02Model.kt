package com.vellalor.lqfaframe.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.vellalor.lqfaframe.bean.Home02List
import com.vellalor.lqfaframe.utils.ApiUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Same flow as Home01Model, with mId sent as an extra request parameter.
 */
class Home02Model : ViewModel() {
    var page = 1
    val limit = 10000
    /**
     * Empty until the caller sets it; getData sends whatever it holds.
     */
    var mId = ""
    val mDataData = MutableLiveData<ArrayList<Home02List.DataX>>()
    val mError = MutableLiveData<String>()
    // A reply whose body can't be read as the expected JSON ends the request as a failed call.
    private val onFail = CoroutineExceptionHandler { _, _ -> mError.postValue("连接失败") }

    fun getData() {
        // The reply counts as the page it asked for, as in Home01Model.
        val asked = page
        // Not cancelled with the ViewModel, so results may post after it is cleared.
        GlobalScope.launch(onFail) {
            val response = ApiUtil.getHome02List(asked, limit, mId)
            if (response.isSuccessful) {
                val bean = Gson().fromJson(response.body!!.string(), Home02List::class.java)
                withContext(Dispatchers.Main) {
                    if (ApiUtil.isSuccess(bean.code)) {
                        //请求数据处理
                        page = asked
                        mDataData.postValue(bean.data.data as ArrayList<Home02List.DataX>)
                    } else {
                        // setValue is valid only because this runs on Dispatchers.Main.
                        mError.setValue(bean.msg)
                    }
                }

            } else {
                response.close()
                // Off the main thread here, so postValue must be used.
                mError.postValue("连接失败")
            }

        }
    }


}
