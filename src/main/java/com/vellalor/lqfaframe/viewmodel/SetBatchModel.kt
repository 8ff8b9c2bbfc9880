/*
 * Fetches one page of batch records for the item mId and publishes either the parsed list or an
 * error message through LiveData. isArea chooses which of two list endpoints is called. Callers
 * set isArea and mId before calling refresh or loadMore, and both run through getData, which reads
 * page and limit when it is called.
 */
package com.vellalor.lqfaframe.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellalor.lqfaframe.bean.BaseListBean
import com.vellalor.lqfaframe.bean.SetBatch
import com.vellalor.lqfaframe.utils.ApiUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SetBatchModel : ViewModel() {
    val mDataData = MutableLiveData<ArrayList<SetBatch.Data>>()
    var page = 1
    val limit = 10
    val mError = MutableLiveData<String>()
    var isArea = false
    var mId = -1
    // A reply whose body can't be read as the expected JSON ends the request as a failed call.
    private val onFail = CoroutineExceptionHandler { _, _ -> mError.postValue("连接失败") }

    fun getData() {
        GlobalScope.launch(onFail) {
            val response = if (isArea) {
                ApiUtil.getAreaBatchList(mId, page, limit)
            } else {
                ApiUtil.getBatchList(mId, page, limit)
            }
            if (response.isSuccessful) {
                val type = object : TypeToken<BaseListBean<SetBatch.Data>>() {}.type
                val batchList =
                    Gson().fromJson<BaseListBean<SetBatch.Data>>(response.body!!.string(), type)
                withContext(Dispatchers.Main) {
                    // A readable reply can still carry a failing code, and then its msg is
                    // published as the error instead of the list.
                    if (ApiUtil.isSuccess(batchList.code)) {
                        val list = batchList.data as ArrayList
                        // Each post replaces the whole published list with this page's items.
                        mDataData.postValue(list)
                    } else {
                        mError.value = batchList.msg

                    }
                }
            } else {
                // An HTTP failure status gets the same connection-failure text as an unreadable
                // body, after the response is closed.
                response.close()
                mError.postValue("连接失败")
            }
        }
    }

    fun refresh() {
        // Only refresh resets page to 1, while loadMore fetches whatever page currently holds.
        page = 1
        getData()
    }

    fun loadMore() {
        getData()
    }
}
