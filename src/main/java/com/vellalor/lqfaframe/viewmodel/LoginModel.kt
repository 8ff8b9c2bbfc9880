/*
 * ViewModel for a phone-number and verification-code login screen. The screen supplies form input
 * through mData and observes mTime for the code button's label and mDoLogin for progress and
 * outcome. getCode checks the phone number, starts a 60-second countdown and requests a code on a
 * background coroutine, ending the countdown early if the request fails. login checks the phone
 * number, code and agreement flag, marks loading and calls the server. On success it stores the
 * token, company and phone through saveData, and it publishes the updated Login back to mDoLogin.
 */
package com.vellalor.lqfaframe.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.peldevo.tour.common.util.SPUtils
import com.peldevo.tour.common.util.ToastUtil
import com.google.gson.Gson
import com.vellalor.lqfaframe.bean.Login
import com.vellalor.lqfaframe.bean.NormalBean
import com.vellalor.lqfaframe.constant.SPConstant
import com.vellalor.lqfaframe.utils.ApiUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginModel:ViewModel() {
    /**
     * Holds the phone number, code and agreement flag from the form; init seeds it so the non-null
     * reads in getCode, login and saveData succeed.
     */
    val mData = MutableLiveData<Login.ViewData>()
    
    val mDoLogin = MutableLiveData<Login>()
    
    /**
     * Label for the code button, which shows the initial or retry text when idle and the seconds
     * left while counting.
     */
    val mTime = MutableLiveData<String>()
    
    /**
     * Created on the first getCode and reused afterwards; calling start on the existing timer
     * restarts the full 60 seconds.
     */
    var mTimer:CountDownTimer? = null
    
    
    init {
        mData.value = Login.ViewData("", "", false)
        mDoLogin.value = Login()
        mTime.value = "获取验证码"
    }
    
    fun getCode(){
        val viewData = mData.value!!
        
        if (viewData.phone.trim() == "") {
            ToastUtil.showToast("请先填写手机号")
            return
        }
        
        // The countdown starts before the request so the button reacts at once, and both failure
        // branches below end it early.
        startTimer()
        
        GlobalScope.launch{
            val call = ApiUtil.getCode(viewData.phone.trim())
            
            if(call.isSuccessful){
                withContext(Dispatchers.Main){
                    val bean = Gson().fromJson(call.body!!.string(), NormalBean::class.java)
                    ToastUtil.showToast(bean.msg!!)
                    if (!ApiUtil.isSuccess(bean.code)) {
                        // Calling onFinish directly sets the retry label and cancels the running
                        // countdown.
                        mTimer?.onFinish()
                    }
                }
            }else {
                withContext(Dispatchers.Main){
                    ToastUtil.showToast("连接失败")
                    mTimer?.onFinish()
                }
            }
        }
        
    }
    
    private fun startTimer() {
        if (mTimer == null) {
            mTimer = object : CountDownTimer(60000, 1000)
            {
                override fun onTick(millisUntilFinished: Long)
                {
                    // With 42,300 ms left, integer division shows "42s".
                    mTime.value = "${millisUntilFinished / 1000}s"
                }
    
                override fun onFinish()
                {
                    mTime.value = "重新获取"
                    cancel()
                }
            }
            mTimer!!.start()
        } else {
            mTimer!!.start()
        }
    }
    
    fun login(){
        val viewData = mData.value!!
        
        if (viewData.phone.trim() == "") {
            ToastUtil.showToast("请先填写手机号")
            return
        }
    
        if (viewData.code.trim() == "") {
            ToastUtil.showToast("请先填写验证码")
            return
        }
    
        if (!viewData.agree) {
            ToastUtil.showToast("请先阅读服务协议")
            return
        }
        
        // The same Login object is changed and reassigned so observers see loading set before the
        // network call.
        val  login = mDoLogin.value!!
        login.loading = true
        mDoLogin.value = login
        
        GlobalScope.launch {
            val call = ApiUtil.doLogin(viewData.phone.trim(), viewData.code.trim())
            if(call.isSuccessful){
                withContext(Dispatchers.Main){
                    val bean = Gson().fromJson(call.body!!.string(), Login.LoginData::class.java)
                    ToastUtil.showToast(bean.msg)
                    if(ApiUtil.isSuccess(bean.code)){
                        saveData(bean.data.token,bean.data.company_name)
                        // On success, loading stays true and observers react to loginSuccess
                        // instead.
                        login.loginSuccess = true
                    }else login.loading = false
                }
            }else {
                login.loading = false
                withContext(Dispatchers.Main){
                    ToastUtil.showToast(call.message.toString())
                }
            }
            
            // postValue is used because this line runs on the coroutine's thread, and it publishes
            // the same object whichever branch ran.
            mDoLogin.postValue(login)
        }
    }
    
    fun saveData(token:String,company:String){
        SPUtils.put(SPConstant.TOKEN, token)
        SPUtils.put(SPConstant.COMPANY, company)
        // Stores the phone number as it appears in mData, without the trim applied to the login
        // request.
        SPUtils.put(SPConstant.PHONE,mData.value!!.phone)
        ApiUtil.setToken(token)
    }
    
    
    
}
