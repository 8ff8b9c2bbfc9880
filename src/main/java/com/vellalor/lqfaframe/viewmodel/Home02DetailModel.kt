/*
 * Fetches the detail data for one item in the background and publishes the results through
 * LiveData. Callers set mId and mSelectDay (or mBatchId) first, then call getData, getDayData or
 * getBatchData. Each of these starts a coroutine that sends ApiUtil requests and passes each
 * Response through checkResult. An HTTP success is parsed with Gson into a BaseBean. A success
 * code posts the data to its LiveData, while an HTTP failure, a failing code or a thrown exception
 * posts to mError.
 */
package com.vellalor.lqfaframe.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellalor.lqfaframe.bean.BaseBean
import com.vellalor.lqfaframe.bean.Home02
import com.vellalor.lqfaframe.utils.ApiUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.Response

class Home02DetailModel : ViewModel() {

    /**
     * Both ids start at -1 and are sent to ApiUtil unchanged, so they must be assigned before
     * fetching.
     */
    var mId = -1
    var mBatchId = -1

    /**
     * Sent with both the day request and the week request, and this default is used if the caller
     * never assigns it.
     */
    var mSelectDay = "2020-10-19"

    val mDayData = MutableLiveData<Home02.DayData>()
    val mWeekData = MutableLiveData<Home02.WeekData>()
    val mBatchData = MutableLiveData<Home02.BatchData>()

    /**
     * Shared by all three fetches and posted from background threads, so several quick errors may
     * reach observers as only the last one.
     */
    val mError = MutableLiveData<String>()
    // A reply whose body can't be read as the expected JSON ends the request as a failed call.
    private val onFail = CoroutineExceptionHandler { _, _ -> mError.postValue("连接失败") }

    //获取数据（异步）
    fun getData() {
        GlobalScope.launch(onFail) {
            // Both requests start at once, but the week result is handled first, so mWeekData is
            // posted before mDayData even if the day reply arrives earlier.
            val dayDetailResult = async {
                ApiUtil.getHome02DetailDay(mId, mSelectDay)
            }
            val weekResult = async { ApiUtil.getHome02DetailWeek(mId, mSelectDay) }

            checkResult(weekResult.await()) {
                onWeekSuccess(weekResult.await())
            }
            checkResult(dayDetailResult.await()) {
                onDaySuccess(dayDetailResult.await())
            }

        }
    }

    /**
     * Issues the same two requests in the same order as getData, so it refreshes the week data as
     * well.
     */
    fun getDayData() {
        GlobalScope.launch(onFail) {
            val dayDetailResult = async {
                ApiUtil.getHome02DetailDay(mId, mSelectDay)
            }
            val weekResult = async { ApiUtil.getHome02DetailWeek(mId, mSelectDay) }

            checkResult(weekResult.await()) {
                onWeekSuccess(weekResult.await())
            }
            checkResult(dayDetailResult.await()) {
                onDaySuccess(dayDetailResult.await())
            }

        }
    }

    fun getBatchData() {
        GlobalScope.launch(onFail) {
            val batchDetailResult = async { ApiUtil.getHome02DetailBatch(mId,mBatchId) }
            checkResult(batchDetailResult.await()) {
                onBatchSuccess(batchDetailResult.await())
            }
        }
    }

    //检测结果
    private inline fun checkResult(res: Response, success: () -> Unit) {
        if (res.isSuccessful) {
            success()
        } else {
            // The body is closed here because it won't be read, while on success the string() call
            // reads and closes it.
            res.close()
            mError.postValue("连接失败")
        }
    }

    //获取返回结果
    private fun onDaySuccess(res: Response) {
        val type = object : TypeToken<BaseBean<Home02.DayData>>() {}.type
        // A missing body throws here, and the exception reaches onFail.
        val bean = Gson().fromJson<BaseBean<Home02.DayData>>(res.body!!.string(), type)

        // An HTTP 200 reply whose code fails ApiUtil.isSuccess still ends in mError, carrying the
        // server's msg.
        if (ApiUtil.isSuccess(bean.code)) {
            mDayData.postValue(bean.data)
        } else {
            mError.postValue(bean.msg)
        }
    }

    private fun onWeekSuccess(res: Response) {
        val type = object : TypeToken<BaseBean<Home02.WeekData>>() {}.type
        val bean = Gson().fromJson<BaseBean<Home02.WeekData>>(res.body!!.string(), type)

        if (ApiUtil.isSuccess(bean.code)) {
            mWeekData.postValue(bean.data)
        } else {
            mError.postValue(bean.msg)
        }
    }

    private fun onBatchSuccess(res: Response) {
        val type = object : TypeToken<BaseBean<Home02.BatchData>>() {}.type
        val bean = Gson().fromJson<BaseBean<Home02.BatchData>>(res.body!!.string(), type)

        if (ApiUtil.isSuccess(bean.code)) {
            mBatchData.postValue(bean.data)
        } else {
            mError.postValue(bean.msg)
        }
    }
}
