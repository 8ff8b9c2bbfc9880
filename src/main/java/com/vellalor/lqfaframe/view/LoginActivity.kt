/*
 * Runs a phone-and-verification-code login screen backed by a LoginModel. Each click first copies
 * the phone field, code field, agreement checkbox and countdown text into the model through
 * synData, then asks the model to request a code or log in. Observers push the model's countdown
 * text, field values and login state back into the views. A login state with loginSuccess set
 * opens MainActivity and closes this screen. Two back presses within 2000 ms end the process.
 */
package com.vellalor.lqfaframe.view

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.bean.Login
import com.vellalor.lqfaframe.viewmodel.LoginModel
import kotlinx.android.synthetic.main.activity_login.*
import kotlin.system.exitProcess

class LoginActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in initCommonView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: LoginModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Order matters: initListener observes mViewModel's LiveData, so the model must be
        // obtained first.
        initCommonView()
        initListener()
    }

    fun initCommonView() {
        // Scoped to this activity, so the same model instance and its LiveData values survive a
        // configuration change.
        mViewModel = ViewModelProviders.of(this).get(createViewModel())
    }

    fun initListener() {
        tv_login_get_code.setOnClickListener(this)
        tv_login_button.setOnClickListener(this)
        tv_login_agree1.setOnClickListener(this)
        tv_login_agree2.setOnClickListener(this)

        // With this activity as owner, updates arrive only while it is started, and the observer
        // is removed on destroy.
        mViewModel.mTime.observe(this, object : Observer<String> {
            override fun onChanged(t: String) {
                tv_login_get_code.text = t
            }
        })

        setDataObserve()
        setDoLoginObserve()
    }

    private fun setDataObserve() {
        mViewModel.mData.observe(this, object : Observer<Login.ViewData> {
            override fun onChanged(t: Login.ViewData) {
                et_login_phone.setText(t.phone)
                et_login_code.setText(t.code)
            }
        })
    }

    private fun setDoLoginObserve() {
        mViewModel.mDoLogin.observe(this, object : Observer<Login> {
            override fun onChanged(t: Login) {
                // The button stays unclickable while a request is loading, which blocks repeated
                // login calls, and becomes clickable again once loading is false.
                if (t.loading) {
                    tv_login_button.setClickable(false)
                } else {
                    tv_login_button.setClickable(true)
                }

                if (t.loginSuccess) {
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                    // Finishing removes the login screen from the back stack, so Back from
                    // MainActivity does not return here.
                    finish()
                }
            }
        })
    }

    fun createViewModel() = LoginModel::class.java

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.tv_login_get_code -> {//获取验证码
                // synData runs first, so mTime holds the button's current text when it is checked
                // below; that is also why the !! finds a value.
                synData()
                // a countdown text ends with "s"; only request a new code when none is running
                if (!mViewModel.mTime.value!!.endsWith("s")) {
                    mViewModel.getCode()
                }
            }
            R.id.tv_login_button -> {
                // Syncing first means the model holds the current inputs and checkbox state when
                // login is called.
                synData()
                mViewModel.login()
            }
            R.id.tv_login_agree1 -> {//用户协议
                startActivity(
                    Intent(this@LoginActivity, WebActivity::class.java)
                        .putExtra("url", "https://app.example/api/article/info?id=1")
                        .putExtra("title", "用户协议")
                )
            }
            R.id.tv_login_agree2 -> {//隐私政策
                startActivity(
                    Intent(this@LoginActivity, WebActivity::class.java)
                        .putExtra("url", "https://app.example/api/article/info?id=3")
                        .putExtra("title", "隐私政策")
                )
            }
        }
    }

    /**
     * Writing mData on the main thread also fires setDataObserve, which writes the same text back
     * into the fields. For example, "138" and "42" with the box checked become ViewData("138",
     * "42", true).
     */
    private fun synData() {
        mViewModel.mData.value = Login.ViewData(
            et_login_phone.text.toString(),
            et_login_code.text.toString(),
            cb_login_agree.isChecked
        )

        mViewModel.mTime.value = tv_login_get_code.text.toString().trim()
    }

    /**
     * Starts at 0, so the first Back press always exceeds the 2000 ms window and shows the toast.
     */
    private var mExitTime: Long = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a press at 10000 ms followed by one at 11500 ms gives a 1500 ms gap,
            // which exits. A second press at 12500 ms instead shows the toast again and resets the
            // window.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                mExitTime = System.currentTimeMillis()
            } else {
                // This ends the whole process, not only this activity.
                exitProcess(0)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
