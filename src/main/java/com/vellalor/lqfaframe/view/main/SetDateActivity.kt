/*
 * Lets the user pick a start and an end date, shows the days between them as an age label, and
 * saves all three through SetDateModel. initData reads id and dept_id from the intent and fills
 * both date fields with today. When an id is given, it also asks the model for stored data, and
 * the mDataData observer then fills the fields with that data. A save click shows a loading view
 * until the mSaveData observer either finishes with RESULT_OK or hides the view again. Any mError
 * value shows a toast and closes the screen.
 */
package com.vellalor.lqfaframe.view.main

import android.app.DatePickerDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.peldevo.tour.common.mvvm.BaseVMActivity
import com.peldevo.tour.common.util.DateUtil
import com.peldevo.tour.common.util.ToastUtil
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.bean.NormalBean
import com.vellalor.lqfaframe.bean.SetBatch.Data
import com.vellalor.lqfaframe.utils.ApiUtil
import com.vellalor.lqfaframe.viewmodel.SetDateModel
import java.util.Calendar
import java.util.Date

class SetDateActivity : BaseVMActivity<SetDateModel>(), View.OnClickListener {

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_set_date_date01 -> setDate(findViewById<TextView>(R.id.tv_set_date_date01))
            R.id.ll_set_date_date02 -> setDate(findViewById<TextView>(R.id.tv_set_date_date02))
            R.id.tv_set_date_save -> {
                showTransLoadingView()
                // Arguments go in this order: the age label text exactly as shown, then the start
                // date, then the end date.
                mViewModel.saveData(
                    findViewById<TextView>(R.id.tv_set_date_age02).text.toString(),
                    findViewById<TextView>(R.id.tv_set_date_date01).text.toString(),
                    findViewById<TextView>(R.id.tv_set_date_date02).text.toString(),
                )
            }
        }
    }

    private fun setDate(tv: TextView) {
        val mCalendar = Calendar.getInstance()
        // An empty field leaves the calendar at the current time. Otherwise the picker opens on
        // the date already shown.
        if (tv.text.trim().toString() != "") {
            mCalendar.time = DateUtil.parseTime(tv.text.trim().toString(), DateUtil.FormatType.yyyyMMdd)
        }
        //日期对话框选择
        var mDialog = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { _, year, month, day ->
                mCalendar.set(Calendar.YEAR, year)
                // DatePickerDialog and Calendar.MONTH are both zero-based, so the month is stored
                // without adjustment.
                mCalendar.set(Calendar.MONTH, month)
                mCalendar.set(Calendar.DAY_OF_MONTH, day)
                tv.text = DateUtil.formatDate(mCalendar.time, DateUtil.FormatType.yyyyMMdd)

                // The age is worked out again from both fields after either date is picked. Both
                // texts must parse, or the !! throws.
                findViewById<TextView>(R.id.tv_set_date_age02).text = "${DateUtil.daysBetween(
                    DateUtil.parseTime(findViewById<TextView>(R.id.tv_set_date_date01).text.trim().toString())!!,
                    DateUtil.parseTime(findViewById<TextView>(R.id.tv_set_date_date02).text.trim().toString())!!
                )}日龄"
            },
            mCalendar.get(Calendar.YEAR),
            mCalendar.get(Calendar.MONTH),
            mCalendar.get(Calendar.DAY_OF_MONTH)
        )
        mDialog.show()
    }

    override fun initData() {
        mToolbar.setBackground(getDrawable(R.color.color_white))
        mToolbar.setNavigationIcon(getDrawable(R.drawable.btn_back_menu))
        mViewModel.mId = intent.getIntExtra("id", -1)
        mViewModel.mDeptId = intent.getIntExtra("dept_id", -1)
        // An id of -1 means the intent carried no id, so nothing is loaded and both fields keep
        // today's date.
        if (mViewModel.mId != -1) {
            showInitLoadView()
            mViewModel.getData()
        }
        findViewById<TextView>(R.id.tv_set_date_name).text = intent.getStringExtra("name")
        findViewById<TextView>(R.id.tv_set_date_robot).text = intent.getStringExtra("robot")
        findViewById<TextView>(R.id.tv_set_date_date01).text = DateUtil.formatDate(Date(), DateUtil.FormatType.yyyyMMdd)
        findViewById<TextView>(R.id.tv_set_date_date02).text = DateUtil.formatDate(Date(), DateUtil.FormatType.yyyyMMdd)
    }

    override fun initListener() {
        super.initListener()
        findViewById<LinearLayout>(R.id.ll_set_date_date01).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_set_date_date02).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_set_date_save).setOnClickListener(this)
        // This observer replaces the default dates with the loaded ones and ends the initial
        // loading view started in initData.
        mViewModel.mDataData.observe(this, object : Observer<Data> {
            override fun onChanged(t: Data?) {
                hideInitLoadView()
                findViewById<TextView>(R.id.tv_set_date_date01).text = t!!.start_time_text
                findViewById<TextView>(R.id.tv_set_date_date02).text = t.end_time_text
                findViewById<TextView>(R.id.tv_set_date_age02).text = "${t.day}日龄"
            }
        })
        // A failed request toasts its message and closes the screen, even when it comes from a
        // save.
        mViewModel.mError.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                ToastUtil.showToast(t!!)
                finishActivity()
            }
        })
        mViewModel.mSaveData.observe(this, object : Observer<NormalBean> {
            override fun onChanged(t: NormalBean?) {
                ToastUtil.showToast(t!!.msg!!)
                // Only a successful code sets RESULT_OK for the launching screen and finishes.
                // Other codes keep the screen open so the user can edit and save again.
                if (ApiUtil.isSuccess(t.code)) {
                    setResult(RESULT_OK)
                    finishActivity()
                } else {
                    hideTransLoadingView()
                }
            }
        })
    }

    override fun getTootBarTitle(): String {
        return "时间选择"
    }

    override fun onBindLayout(): Int {
        return R.layout.activity_set_date
    }

    override fun createViewModel(): Class<SetDateModel> {
        return SetDateModel::class.java
    }
}
