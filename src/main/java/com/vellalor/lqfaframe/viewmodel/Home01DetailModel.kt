/*
 * Fetches a day record and a week record for one id and selected day over HTTP, and publishes each
 * decoded payload or an error message through LiveData that a view observes. getDayData starts
 * both requests at once but handles them in order, day then week, while getWeek01Data refreshes
 * only the week. checkResult screens out non-2xx replies, the success handlers decode a BaseBean
 * envelope with Gson, and onFail turns any uncaught exception into the fixed failure text. mId and
 * mSelectDay should be set before a fetch, because each request reads them when it runs.
 */
package com.vellalor.lqfaframe.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellalor.lqfaframe.bean.BaseBean
import com.vellalor.lqfaframe.bean.Home01
import com.vellalor.lqfaframe.utils.ApiUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.Response
import java.lang.reflect.Type

class Home01DetailModel : ViewModel() {

    var mId = -1
    var mSelectDay = "2020-10-19"

    /**
     * Values are posted rather than set because the coroutines run on GlobalScope's default
     * background dispatcher.
     */
    val mDayData = MutableLiveData<Home01.DayData>()
    val mWeekData = MutableLiveData<Home01.WeekData>()

    val mError = MutableLiveData<String>()
    // A reply whose body can't be read as the expected JSON ends the request as a failed call.
    private val onFail = CoroutineExceptionHandler { _, _ -> mError.postValue("连接失败") }

    val levels = arrayListOf("0级","1级","2级","3级","4级","5级")

    fun getDayData() {
        GlobalScope.launch(onFail) {
            //不同的两个api需要等待请求在一起获取
            val req1 = async { ApiUtil.getHome01DetailDay(mId,mSelectDay) }
            val req2 = async { ApiUtil.getHome01DetailWeek(mId,mSelectDay) }

            // Awaiting the day reply first means the week reply is handled only after it; if day
            // parsing throws, onFail fires and the week reply is never read. The second await
            // returns the same already-completed Response.
            checkResult(req1.await()) { onDaySuccess(req1.await()) }
            checkResult(req2.await()) { onWeekSuccess(req2.await()) }
        }
    }


    /**
     * Inline so the success lambda runs in the caller's coroutine; a non-2xx response is closed
     * and posts a fixed error instead of reading the body.
     */
    private inline fun checkResult(res: Response, success: () -> Unit) {
        if (res.isSuccessful) {
            success.invoke()
        } else {
            res.close()
            mError.postValue("连接失败")
        }
    }

    fun onDaySuccess(res: Response) {
        val type: Type = object : TypeToken<BaseBean<Home01.DayData>>() {}.type
        // A null body throws here and reaches onFail; string() consumes the body, so it can be
        // read only once.
        val bean: BaseBean<Home01.DayData> = Gson().fromJson(res.body!!.string(), type)
        // A 2xx reply can still carry an application-level failure code, in which case the
        // server's msg is shown instead.
        if (ApiUtil.isSuccess(bean.code)) {
           mDayData.postValue(bean.data)
        } else{
            mError.postValue(bean.msg)
        }
    }

    fun onWeekSuccess(res: Response) {
        val type: Type = object : TypeToken<BaseBean<Home01.WeekData>>() {}.type
        val bean: BaseBean<Home01.WeekData> = Gson().fromJson(res.body!!.string(), type)
        if (ApiUtil.isSuccess(bean.code)) {
            mWeekData.postValue(bean.data)
        } else{
            mError.postValue(bean.msg)
        }
    }

    /**
     * Reuses the current mSelectDay, so changing the day before this call fetches only the new
     * week, leaving mDayData unchanged.
     */
    fun getWeek01Data() {
        GlobalScope.launch(onFail) {
            val req1 = async { ApiUtil.getHome01DetailWeek(mId,mSelectDay) }
            checkResult(req1.await()) { onWeekSuccess(req1.await()) }
        }
    }
}
