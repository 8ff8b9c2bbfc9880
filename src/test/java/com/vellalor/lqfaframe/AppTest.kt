package com.vellalor.lqfaframe

import android.os.Looper
import backend.BackendServer
import com.google.gson.Gson
import com.peldevo.tour.common.util.SPUtils
import com.vellalor.lqfaframe.bean.Login
import com.vellalor.lqfaframe.constant.SPConstant
import com.vellalor.lqfaframe.utils.ApiUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Base of the app's tests: a fresh backend stand-in per test, the app pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * A new server per test, so data saved in one test never reaches another.
     */
    lateinit var server: BackendServer

    /** Exceptions that no code caught, in any thread: on a device each of them ends the app. */
    val crashes = ArrayList<Throwable>()

    @Before
    fun startServer() {
        // Set before each test, so a crash on a background thread is recorded instead of ending
        // the run.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        // Port 0 lets the system choose a free port.
        server = BackendServer.start(0)
        // Must be set before any ApiUtil call; ApiUtil reads it on every request.
        System.setProperty("api.base", server.baseUrl())
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main looper until [done] holds (the models answer from background coroutines). */
    fun waitUntil(done: () -> Boolean) {
        // Gives up after 10 seconds.
        val end = System.currentTimeMillis() + 10000
        while (true) {
            // Runs main-thread work posted from background threads.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** Lets background replies arrive for a while, then checks that none of them crashed. */
    fun assertNoCrash() {
        // About half a second in 25 steps of 20 ms.
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /** Signs the seeded user in through ApiUtil and saves the session as LoginModel does. */
    fun signIn(phone: String = PHONE) {
        // Only the code the server keeps matters; the response is closed unread.
        ApiUtil.getCode(phone).close()
        val body = ApiUtil.doLogin(phone, server.lastCode(phone)).body!!.string()
        // A failed login throws here, ending the test.
        val data = Gson().fromJson(body, Login.LoginData::class.java).data
        SPUtils.put(SPConstant.TOKEN, data.token)
        SPUtils.put(SPConstant.COMPANY, data.company_name)
        SPUtils.put(SPConstant.PHONE, phone)
    }

    companion object {
        const val PHONE = "13800000000"
    }
}
