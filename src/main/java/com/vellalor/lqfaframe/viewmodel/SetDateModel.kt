/*
 * Fetches and saves one date-batch record through ApiUtil and publishes the results as LiveData.
 * Callers set mId, and mDeptId for saving, before calling getData or saveData. Both methods run on
 * GlobalScope, parse the body with Gson and post the outcome. getData sends failures to mError,
 * while saveData reports them inside mSaveData.
 */
package com.vellalor.lqfaframe.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellalor.lqfaframe.bean.BaseBean
import com.vellalor.lqfaframe.bean.NormalBean
import com.vellalor.lqfaframe.bean.SetBatch
import com.vellalor.lqfaframe.utils.ApiUtil

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SetDateModel : ViewModel() {
    val mDataData = MutableLiveData<SetBatch.Data>()
    val mSaveData = MutableLiveData<NormalBean>()
    val mError = MutableLiveData<String>()

    var mId: Int = -1
    var mDeptId: Int = -1
    // A reply whose body can't be read as the expected JSON ends the request as a failed call.
    private val onFail = CoroutineExceptionHandler { _, _ -> mError.postValue("连接失败") }

    fun getData() {
        GlobalScope.launch(onFail) {
            val response =
                    ApiUtil.getDateDetail(mId)
            if (response.isSuccessful) {
                // The TypeToken keeps the generic argument, so Gson builds SetBatch.Data inside
                // BaseBean instead of a plain map.
                val type = object : TypeToken<BaseBean<SetBatch.Data>>() {}.type
                val gson = Gson()
                val bean = gson.fromJson<BaseBean<SetBatch.Data>>(response.body!!.string(), type)
                withContext(Dispatchers.Main) {
                    // A readable reply can still carry a failure code; bean.msg then goes to
                    // mError.
                    if (ApiUtil.isSuccess(bean.code)) {
                        mDataData.postValue(bean.data)
                    } else {
                        // Setting the value directly is allowed because this block runs on the
                        // main dispatcher.
                        mError.value = bean.msg
                    }
                }
            } else {
                // The body is never read on this path, so it is closed here.
                response.close()
                mError.postValue("连接失败")
            }
        }
    }

    fun saveData(day: String, start_time: String, end_time: String) {
        GlobalScope.launch {
            val response =
                    ApiUtil.saveDate(mDeptId,day,start_time,end_time,mId)
            if (response.isSuccessful) {
                val gson = Gson()
                // The server code isn't checked here, so observers of mSaveData must read
                // bean.code themselves.
                val bean = gson.fromJson<NormalBean>(response.body!!.string(), NormalBean::class.java)
                withContext(Dispatchers.Main) {
                    mSaveData.postValue(bean)
                }
            } else {
                response.close()
                val bean = NormalBean()
                // Gives an HTTP failure the same shape as a server reply.
                bean.code =-10
                bean.msg="连接失败"
                mSaveData.postValue(bean)
            }
        }
    }

}
