/*
 * Shows the user's profile, first from the phone number stored in SPUtils and then from details
 * fetched from the server, and routes taps on four text views to a logout dialog or to web pages.
 * initData fills the phone label from local storage and then calls getInfo. getInfo runs
 * ApiUtil.getInfo in a GlobalScope coroutine, parses the body with Gson into InfoBean, and writes
 * the fields on the main thread. initListener registers this fragment as the listener for all four
 * views, and onClick picks the action by view id.
 */
package com.vellalor.lqfaframe.view.mine

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.peldevo.tour.common.mvvm.BaseVMFragment
import com.peldevo.tour.common.util.SPUtils
import com.peldevo.tour.common.util.ToastUtil
import com.peldevo.tour.common.view.CommonDialogFragment
import com.google.gson.Gson
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.bean.InfoBean
import com.vellalor.lqfaframe.constant.SPConstant
import com.vellalor.lqfaframe.utils.ApiUtil
import com.vellalor.lqfaframe.view.LoginActivity
import com.vellalor.lqfaframe.view.WebActivity
import com.vellalor.lqfaframe.viewmodel.MineModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MineFragment : BaseVMFragment<MineModel>(), View.OnClickListener {
    override fun onBindLayout(): Int {
        return R.layout.fragment_mine
    }

    override fun createViewModel(): Class<MineModel> {
        return MineModel::class.java
    }

    override fun initData() {
        // If no phone has been stored, the default empty string is used, so the label shows its
        // prefix with nothing after it.
        view!!.findViewById<TextView>(R.id.tv_mine_phone).text =
            "手机号  ${SPUtils.get(SPConstant.PHONE, "") as String}"
        getInfo()
    }

    fun getInfo() {
        // The coroutine is not tied to the fragment's lifecycle, so it can finish after the view
        // is gone, which is why the null check below is needed.
        GlobalScope.launch {
            ApiUtil.getInfo().apply {
                if (isSuccessful) {
                    try {
                        // A missing body makes body!! throw, and a malformed body makes Gson
                        // throw; both are caught below and shown as a toast.
                        val info = Gson().fromJson(
                            body!!.string(),
                            InfoBean::class.java
                        )
                        // When the server code is rejected, nothing is written, and the phone from
                        // local storage stays on screen.
                        if (ApiUtil.isSuccess(info.code)) {
                            // Views may only be touched on the main thread, so the switch comes
                            // before any findViewById call. A user who has left the screen has no
                            // view left to fill.
                            withContext(Dispatchers.Main) {
                                if (view == null) return@withContext
                                view!!.findViewById<TextView>(R.id.tv_mine_phone).text =
                                    "手机号：  ${info.data.mobile}"
                                view!!.findViewById<TextView>(R.id.tv_mine_name).text =
                                    "姓    名：  ${info.data.name}"
                                view!!.findViewById<TextView>(R.id.tv_mine_mycompany).text =
                                    info.data.company_name
                                view!!.findViewById<TextView>(R.id.tv_mine_depot).text =
                                    "权    限：  ${info.data.dept_name}"
                            }
                        }
                    } catch (e:Exception){
                        // Toasts also need the main thread; an exception without a message shows
                        // the text "null".
                        withContext(Dispatchers.Main){
                            ToastUtil.showToast(e.message.toString())
                        }
                    }
                } else {
                    // This runs on the coroutine's background thread, and no view is updated.
                    close()
                }
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // All four views share this fragment as their listener, so each id must have a branch in
        // onClick or the tap does nothing.
        view!!.findViewById<TextView>(R.id.tv_mine_out).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_mine_role).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_login_agree1).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_login_agree2).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_mine_out -> {
                CommonDialogFragment.Builder()
                    .setTitle("信息提示")
                    .setDescribe("确定退出登陆吗？")
                    .setLeftbtn("取消")
                    .setRightbtn("确定")
                    .setOnDialogClickListener(object : CommonDialogFragment.OnDialogClickListener {
                        // Cancel performs no action of its own.
                        override fun onLeftBtnClick(dialogView: View) {
                        }

                        override fun onRightBtnClick(dialogView: View) {
                            // Only the token and company are cleared; the stored phone is kept, so
                            // the next initData still shows it.
                            SPUtils.remove(SPConstant.TOKEN)
                            SPUtils.remove(SPConstant.COMPANY)
                            startActivity(Intent(activity, LoginActivity::class.java))
                            finishActivity()
                        }
                    }).build().show(activity!!.supportFragmentManager, "dialog")
            }

            // The three web branches differ only in the id query value and the title, both passed
            // as extras to WebActivity.
            R.id.tv_mine_role -> {
                startActivity(
                    Intent(activity, WebActivity::class.java)
                        .putExtra("url", "https://app.example/api/article/info?id=2")
                        .putExtra("title", "规则介绍")
                )
            }

            R.id.tv_login_agree1 -> {
                startActivity(
                    Intent(activity, WebActivity::class.java)
                        .putExtra("url", "https://app.example/api/article/info?id=1")
                        .putExtra("title", "用户协议")
                )
            }

            R.id.tv_login_agree2 -> {
                startActivity(
                    Intent(activity, WebActivity::class.java)
                        .putExtra("url", "https://app.example/api/article/info?id=3")
                        .putExtra("title", "隐私政策")
                )
            }
        }
    }
}
