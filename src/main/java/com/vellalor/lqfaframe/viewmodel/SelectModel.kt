package com.vellalor.lqfaframe.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.vellalor.lqfaframe.bean.Select03
import com.vellalor.lqfaframe.utils.ApiUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectModel : ViewModel() {

    val mDataData = MutableLiveData<ArrayList<Select03.Data>>()
    val mError = MutableLiveData<String>()

    /**
     * Picks the endpoint; both replies are parsed as Select03, so they must share that JSON shape.
     */
    var is03 = true
    // A reply whose body can't be read as the expected JSON ends the request as a failed call.
    private val onFail = CoroutineExceptionHandler { _, _ -> mError.postValue("连接失败") }

    fun getData() {
        GlobalScope.launch(onFail) {
            val response = if (is03) ApiUtil.getSelect03Scope() else ApiUtil.getSelect02Scope()
            if (response.isSuccessful) {
                val gson = Gson()
                // body is non-null for a successful response, hence the assertion.
                val bean = gson.fromJson(response.body!!.string(), Select03::class.java)
                withContext(Dispatchers.Main) {
                    if (ApiUtil.isSuccess(bean.code)) {
                        mDataData.postValue(bean.data as ArrayList<Select03.Data>)
                    } else {
                        // Safe to set directly because this runs on Dispatchers.Main.
                        mError.value = bean.msg
                    }
                }
            } else {
                // A failed HTTP status or no connection at all (ApiUtil) lands here.
                response.close()
                mError.postValue("连接失败")
            }
        }
    }

}
