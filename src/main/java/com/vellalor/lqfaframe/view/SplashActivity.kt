/*
 * Shows a splash screen whose behaviour depends on whether a token is stored in SPUtils. With a
 * token, the entry button is hidden and a background coroutine fetches account info through
 * ApiUtil, then switches to the main thread to open MainActivity or, on failure, to clear stored
 * data and open LoginActivity. Without a token, an agreement dialog is shown whose links open
 * WebActivity, and the entry button leads to LoginActivity. saveData writes the token that this
 * check reads on the next launch.
 */
package com.vellalor.lqfaframe.view

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import com.peldevo.tour.common.BaseApplication
import com.peldevo.tour.common.base.BaseActivity
import com.peldevo.tour.common.manager.ActivityManager
import com.peldevo.tour.common.util.SPUtils
import com.google.gson.Gson
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.bean.InfoBean
import com.vellalor.lqfaframe.constant.SPConstant
import com.vellalor.lqfaframe.utils.ApiUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : BaseActivity(), View.OnClickListener {
    override fun onBindLayout(): Int {
        return R.layout.activity_splash
    }

    override fun initData() {
        mToolbar.visibility = View.GONE
        findViewById<View>(R.id.tv_splash_in).setOnClickListener(this)
        // A non-empty stored token counts as an existing session, so the user skips both the
        // agreement dialog and the entry button.
        if (SPUtils.get(SPConstant.TOKEN, "") != "") {
            findViewById<View>(R.id.tv_splash_in).visibility = View.GONE
            // GlobalScope.launch runs on Dispatchers.Default, so the network call stays off the
            // main thread, and every UI step below is wrapped in withContext(Dispatchers.Main).
            GlobalScope.launch {
                val response = ApiUtil.getInfo()
                // On an unsuccessful HTTP response, or with no connection at all (ApiUtil), nothing
                // happens, so the splash screen stays with its entry button hidden.
                if (response.isSuccessful) {
                    try {
                        val body = response.body
                        // A null body throws here, as does malformed JSON in fromJson, and both
                        // land in the catch below.
                        val string = body!!.string()
                        val gson = Gson()
                        val infoBean = gson.fromJson(string, InfoBean::class.java)
                        withContext(Dispatchers.Main) {
                            // The company name is saved only for a success code, but MainActivity
                            // is opened whatever the code is.
                            if (ApiUtil.isSuccess(infoBean.code)) {
                                SPUtils.put(SPConstant.COMPANY, infoBean.data.company_name)
                            }
                            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                            finishActivity()
                        }
                    } catch (e: Exception) {
                        // Session could not be restored: clear stored data and go back to login
                        withContext(Dispatchers.Main) {
                            // The application context is used, which is not an Activity, so
                            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from it.
                            BaseApplication.getInstance().applicationContext.startActivity(Intent(BaseApplication.getInstance().applicationContext, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                            // Clearing all preferences removes the token too, so the next launch
                            // shows the agreement dialog again.
                            SPUtils.clear()
                            ActivityManager.getInstance().finishActivity(MainActivity::class.java)
                            finishActivity()
                        }
                    }
                }
            }
        } else {
            // No token: the entry button stays visible and the agreement dialog is shown above it.
            val inflate =
                View.inflate(this@SplashActivity, R.layout.layout_agree, null)
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setView(inflate)
            // show() returns the displayed dialog, which is kept so the agree button can dismiss
            // it.
            val show = builder.show()
            inflate.findViewById<View>(R.id.tv_yhxy).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(Intent(this@SplashActivity, WebActivity::class.java)
                        .putExtra("url", "https://app.example/api/article/info?id=1").putExtra("title", "用户协议"))
                }

            })
            inflate.findViewById<View>(R.id.tv_zxzc).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(Intent(this@SplashActivity, WebActivity::class.java)
                        .putExtra("url", "https://app.example/api/article/info?id=3").putExtra("title", "隐私政策"))
                }
            })
            inflate.findViewById<View>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Cancelling closes the splash activity itself, leaving the app without going
                    // on.
                    finish()
                }

            })
            inflate.findViewById<View>(R.id.tv_agree)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Agreeing only closes the dialog and is not stored, so it is asked again
                        // on each launch until a token exists.
                        show.dismiss()
                    }

                })
        }
    }

    /**
     * Only the entry button is handled; any other id, or a null view, does nothing.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.tv_splash_in -> {
                    startActivity(Intent(this, LoginActivity::class.java))
                    finishActivity()
                }
            }
        }
    }

    /**
     * The token is both persisted and handed to ApiUtil, so later requests in this run can use it
     * without reading preferences.
     */
    fun saveData(token: String, company: String) {
        SPUtils.put(SPConstant.TOKEN, token)
        SPUtils.put(SPConstant.COMPANY, company)
        ApiUtil.setToken(token)
    }
}
