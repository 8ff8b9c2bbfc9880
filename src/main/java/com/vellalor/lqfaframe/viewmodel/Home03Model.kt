/*
 * Loads rows from ApiUtil.getHome03List using page, limit and mRangeData, parses the body with
 * Gson, and posts either the rows on mDataData or the server message on mError. bindRobot sends
 * scanId, admin_id and a code, then posts the parsed NormalBean on mBindData. Callers set
 * mRangeData, scanId and admin_id first and observe the LiveData fields. A non-success HTTP
 * status, or a thrown exception via onFail, posts a fixed connection-failure text on mError.
 */
package com.vellalor.lqfaframe.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.vellalor.lqfaframe.bean.Home03List
import com.vellalor.lqfaframe.bean.NormalBean
import com.vellalor.lqfaframe.utils.ApiUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Home03Model : ViewModel() {

    var page = 1
    /**
     * Sent as the row count on every getData call.
     */
    val limit = 10000
    var mRangeData : String = ""

    val mDataData = MutableLiveData<ArrayList<Home03List.DataX>>()
    val mError = MutableLiveData<String>()
    val mBindData = MutableLiveData<NormalBean>()

    var selectPosition = -1
    /**
     * Both ids go into bindRobot unchanged and stay -1 until a caller sets them.
     */
    var scanId = -1
    var admin_id = -1
    // A reply whose body can't be read as the expected JSON ends the request as a failed call.
    private val onFail = CoroutineExceptionHandler { _, _ -> mError.postValue("连接失败") }

    fun getData() {
        // The reply counts as the page it asked for, as in Home01Model.
        val asked = page
        GlobalScope.launch(onFail) {
            val response = ApiUtil.getHome03List(asked,limit,mRangeData)
            if (response.isSuccessful) {
                val gson = Gson()
                val bean = gson.fromJson(response.body!!.string(), Home03List::class.java)
                withContext(Dispatchers.Main) {
                    if (ApiUtil.isSuccess(bean.code)) {
                        page = asked
                        mDataData.postValue(bean.data.data as ArrayList<Home03List.DataX>)
                    } else {
                        mError.value = bean.msg
                    }
                }
            } else {
                // The body is never read on this path, so closing frees the connection.
                response.close()
                mError.postValue("连接失败")
            }
        }
    }

    fun bindRobot(code: String) {
        GlobalScope.launch(onFail) {
            val response = ApiUtil.bindRobot(scanId,admin_id,code)
            if (response.isSuccessful) {
                val gson = Gson()
                val bean = gson.fromJson(response.body!!.string(), NormalBean::class.java)
                mBindData.postValue(bean)
            } else {
                response.close()
                mError.postValue("连接失败")
            }
        }
    }

}
