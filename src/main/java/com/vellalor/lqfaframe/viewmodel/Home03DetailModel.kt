/*
 * Loads day, week and batch detail data through ApiUtil and publishes the parsed results as
 * LiveData. Callers set mId with mSelectDay or mBatchId, then call a getter. Each getter launches
 * a coroutine on GlobalScope under onFail, awaits the HTTP response and passes it to checkResult,
 * which runs the matching parser only on an HTTP success status. Each parser reads the body as a
 * JSON BaseBean and posts either bean.data or bean.msg, while HTTP failures post a fixed message
 * to mError.
 */
package com.vellalor.lqfaframe.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellalor.lqfaframe.bean.BaseBean
import com.vellalor.lqfaframe.bean.Home03
import com.vellalor.lqfaframe.utils.ApiUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.Response

class Home03DetailModel : ViewModel() {
    /**
     * These request parameters are read when each async block runs, so they must be set before the
     * getter is called.
     */
    var mId = 0
    var mBatchId = -1
    var mSelectDay = "2020-10-19"

    val mDayData = MutableLiveData<Home03.DayData>()
    val mWeekData = MutableLiveData<Home03.WeekData>()
    val mBatchData = MutableLiveData<Home03.BatchData>()
    val mError = MutableLiveData<String>()
    // A reply whose body can't be read as the expected JSON ends the request as a failed call.
    private val onFail = CoroutineExceptionHandler { _, _ -> mError.postValue("连接失败") }

    fun getData(){
        GlobalScope.launch(onFail) {
            // Both requests start at once, but the day reply is always handled first; an exception
            // while handling it ends the coroutine before the week reply is read.
            val dayDeferred = async { ApiUtil.getHome03DetailDay(mId, mSelectDay) }
            val weekDeferred = async { ApiUtil.getHome03DetailWeek(mId, mSelectDay) }
            var res = dayDeferred.await()
            checkResult(res){
                onDaySuccess(res)
            }
            res = weekDeferred.await()
            checkResult(res){
                onWeekSuccess(res)
            }
        }
    }

    fun getDayData(){
        GlobalScope.launch(onFail) {
            val dayDeferred = async { ApiUtil.getHome03DetailDay(mId, mSelectDay) }
            val res = dayDeferred.await()
            checkResult(res){
                onDaySuccess(res)
            }
        }
    }

    /**
     * On success the response is not closed here, because the parser's body.string() consumes and
     * closes the body; only the failure path must close it.
     */
    private fun checkResult(res: Response, success: () -> Unit) {
        if (res.isSuccessful){
            success()
        } else {
            res.close()
            mError.postValue("连接失败")
        }
    }

    private fun onDaySuccess(res: Response){
        val type = object : TypeToken<BaseBean<Home03.DayData>>() {}.type
        val gson = Gson()
        // A missing body makes the !! throw, which reaches onFail like a JSON parse error.
        val bean = gson.fromJson<BaseBean<Home03.DayData>>(res.body!!.string(), type)
        // mDayData is posted only when ApiUtil.isSuccess accepts bean.code; otherwise the server's
        // msg goes to mError.
        if (ApiUtil.isSuccess(bean.code)) {
            mDayData.postValue(bean.data)
        } else {
            mError.postValue(bean.msg)
        }
    }

    fun getWeekData(){
        GlobalScope.launch(onFail) {
            val weekDeferred = async { ApiUtil.getHome03DetailWeek(mId, mSelectDay) }
            val res = weekDeferred.await()
            checkResult(res) {
                onWeekSuccess(res)
            }
        }
    }

    fun getBatchData(){
        GlobalScope.launch(onFail) {
            val batchDeferred = async { ApiUtil.getHome03DetailBatch(mId, mBatchId) }
            val res = batchDeferred.await()
            checkResult(res) {
                onBatchSuccess(res)
            }
        }
    }

    private fun onWeekSuccess(res: Response) {
        val type = object : TypeToken<BaseBean<Home03.WeekData>>() {}.type
        val gson = Gson()
        val bean = gson.fromJson<BaseBean<Home03.WeekData>>(res.body!!.string(), type)
        if (ApiUtil.isSuccess(bean.code)) {
            mWeekData.postValue(bean.data)
        } else {
            mError.postValue(bean.msg)
        }
    }

    private fun onBatchSuccess(res: Response) {
        val type = object : TypeToken<BaseBean<Home03.BatchData>>() {}.type
        val gson = Gson()
        val bean = gson.fromJson<BaseBean<Home03.BatchData>>(res.body!!.string(), type)
        if (ApiUtil.isSuccess(bean.code)) {
            mBatchData.postValue(bean.data)
        } else {
            mError.postValue(bean.msg)
        }
    }
}
