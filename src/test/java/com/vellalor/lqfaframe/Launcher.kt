package com.vellalor.lqfaframe

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.vellalor.lqfaframe.view.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start: the backend stand-in on 127.0.0.1, the app pointed at it through the api.base
 * setting, then the launcher activity under Robolectric (the app's host here), printing what the
 * screen shows. Not part of the test run; README gives the command.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun launch() {
        // Port 0 lets the system choose a free port.
        val server = BackendServer.start(0)
        // Set before the activity is built, so the app reads this address.
        System.setProperty("api.base", server.baseUrl())
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Runs the posted work, so the printout shows the settled screen.
        shadowOf(Looper.getMainLooper()).idle()
        println("== ${activity.javaClass.simpleName} (backend stand-in at ${server.baseUrl()})")
        show(activity.window.decorView)
        // A dialog has its own window, so it is printed separately.
        ShadowDialog.getLatestDialog()?.let { println("== dialog"); show(it.window!!.decorView) }
        server.stop()
    }

    private fun show(view: View) {
        // Hidden views are skipped together with their children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it)) }
    }
}
