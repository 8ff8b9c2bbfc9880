/*
 * Application class that runs the base class startup, then resets the resource configuration to
 * defaults. Doing so keeps the user's system font size from scaling the app's text. It also reads
 * the stored company name from shared preferences.
 */
package com.vellalor.lqfaframe

import android.content.res.Configuration
import com.peldevo.tour.common.BaseApplication
import com.peldevo.tour.common.util.SPUtils
import com.vellalor.lqfaframe.constant.SPConstant
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class App : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        initOkGo()
        val resources = super.getResources()
        // setToDefaults sets fontScale to 1.0, so text ignores the user's system font size
        // setting. Any other configuration values are reset as well.
        val configuration = Configuration()
        //还原系统字体
        configuration.setToDefaults()
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
    fun getCompanyName():String{
        // Returns an empty string when nothing is stored under COMPANY; a non-String stored
        // value throws on the cast.
        return SPUtils.get(SPConstant.COMPANY,"") as String
    }
    private fun initOkGo() {
    }

    private class SafeHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String?, session: SSLSession?): Boolean {
            // 交给系统默认的主机名校验
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }
}
