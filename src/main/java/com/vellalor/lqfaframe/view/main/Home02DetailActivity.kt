/*
 * Shows a detail screen with three switchable chart panels: a horizontal bar chart for one day, a
 * multi-line chart by week, and a multi-line chart for a chosen batch. initData reads the id and
 * today's date into the view model and asks it for data. The observers registered in initListener
 * store each result in mDayData, mWeekData or mBatchData, hide the loading views and rebuild the
 * matching chart. Picking a date or a batch writes the choice into the view model and reloads only
 * that section. weekSelect and batchSelect hold the series picked in the colour legend, and the
 * data-set builders read them to keep only that line.
 */
package com.vellalor.lqfaframe.view.main

import android.app.Activity
import android.content.Intent
import android.graphics.Matrix
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.peldevo.tour.common.mvvm.BaseVMActivity
import com.peldevo.tour.common.util.DateUtil
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.bean.Home02
import com.vellalor.lqfaframe.utils.ColorGetUtil
import com.vellalor.lqfaframe.viewmodel.Home02DetailModel

import java.util.Date

/**
 * Acts as its own click listener for the date row and the batch row; the base class gets the view
 * model class from createViewModel.
 */
class Home02DetailActivity : BaseVMActivity<Home02DetailModel>(), View.OnClickListener {

    override fun createViewModel(): Class<Home02DetailModel> = Home02DetailModel::class.java

    /**
     * Styles the toolbar with a white background and a back icon as a side effect, then returns
     * the "title" extra from the launching intent.
     */
    override fun getTootBarTitle(): String {
        mToolbar?.background = getDrawable(R.color.color_white)
        mToolbar?.navigationIcon = getDrawable(R.drawable.btn_back_menu)
        return intent.getStringExtra("title")
    }

    /**
     * Latest results from the view model; the formatters and data-set builders read them with !!,
     * and they are only called from observers after these fields are assigned.
     */
    var mDayData: Home02.DayData? = null
    var mWeekData: Home02.WeekData? = null
    var mBatchData: Home02.BatchData? = null
    /**
     * Holds the day, batch and week panels in that order; showData walks this list, so it must be
     * filled before the first showData call.
     */
    private var viewData: MutableList<View>? = null


    /**
     * Request code for SelectBatchActivity, matched again in onActivityResult.
     */
    private val GET_BATCH = 101

    override fun initData() {
        viewData = mutableListOf(
                findViewById(R.id.cl_home02_day_data),
                findViewById(R.id.cl_home02_batch_data),
                findViewById(R.id.cl_home02_week_data)
        )
        // Stays -1 when the launching intent carries no "id" extra.
        mViewModel.mId = intent.getIntExtra("id", -1)
        // Sets the text each chart draws while its data is empty or null.
        findViewById<LineChart>(R.id.lc_home02_batch_data).setNoDataText("暂无数据")
        findViewById<HorizontalBarChart>(R.id.hbc_home02_day_data).setNoDataText("暂无数据")
        findViewById<LineChart>(R.id.lc_home02_week_data).setNoDataText("暂无数据")
        // The screen opens on the day panel.
        val layout = findViewById<ConstraintLayout>(R.id.cl_home02_day_data)
        showData(layout)
        // The same formatted date fills both labels and becomes the view model's selected day, so
        // the label and the first request agree.
        val currentTime = DateUtil.formatDate(Date(), DateUtil.FormatType.yyyyMMdd)

        findViewById<TextView>(R.id.tv_home02_detail_date).text = currentTime
        findViewById<TextView>(R.id.tv_home02_detail_batch).text = currentTime
        // This loading view stays up until one of the observers below hides it.
        showInitLoadView()

        mViewModel.mSelectDay = currentTime
        mViewModel.getData()

    }

    override fun initListener() {
        super.initListener()
        // The first button shows the day panel, the second the week panel, and the third the batch
        // panel; for the batch panel the date row becomes INVISIBLE, so it keeps its space while
        // the batch row is used instead.
        findViewById<RadioGroup>(R.id.rg_home02_detail_range).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_home02_detail_top1 -> {
                    findViewById<LinearLayout>(R.id.ll_home02_detail_date).visibility = View.VISIBLE
                    val layout = findViewById<ConstraintLayout>(R.id.cl_home02_day_data)
                    showData(layout)
                }
                R.id.rb_home02_detail_top2 -> {
                    findViewById<LinearLayout>(R.id.ll_home02_detail_date).visibility = View.VISIBLE
                    val layout = findViewById<ConstraintLayout>(R.id.cl_home02_week_data)
                    showData(layout)
                }
                R.id.rb_home02_detail_top3 -> {
                    findViewById<LinearLayout>(R.id.ll_home02_detail_date).visibility = View.INVISIBLE
                    val layout = findViewById<ConstraintLayout>(R.id.cl_home02_batch_data)
                    showData(layout)
                }
            }
        }
        // Both rows route to onClick, which tells them apart by view id.
        findViewById<LinearLayout>(R.id.ll_home02_detail_date).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_home02_detail_batch).setOnClickListener(this)

        // Hides both loading views, since a day result can answer either the initial load or a
        // later date change.
        mViewModel.mDayData.observe(this, Observer {
            hideTransLoadingView()
            hideInitLoadView()
            mDayData = it
            initDayDataChart()
        })
        mViewModel.mWeekData.observe(this, Observer {
            // Clears any earlier legend pick so that new week data first shows every series.
            weekSelect = -1
            mWeekData = it
            hideInitLoadView()
            hideTransLoadingView()
            // initColor builds legend items from data_text; tapping a new item selects only that
            // series, and tapping the picked item again resets to -1. For example, tapping item 2
            // leaves only series 2 on the chart, and tapping it again brings back all series; the
            // redraw skips the animation.
            ColorGetUtil.initColor(this, findViewById(R.id.ll_home02_week_color), mWeekData!!.data_text) { pos, view ->
                if (pos != weekSelect) {
                    weekSelect = pos
                    view.background = resources.getDrawable(R.drawable.shape_item_normal)
                } else {
                    weekSelect = -1
                }
                initLineChart(findViewById<LineChart>(R.id.lc_home02_week_data), getWeekDataSet(), weekFormatter, false)
            }
            // First draw of new week data uses the default animation.
            initLineChart(findViewById(R.id.lc_home02_week_data), getWeekDataSet(), weekFormatter)
        })

        // Follows the same pattern as the week observer, using batchSelect and the batch chart.
        mViewModel.mBatchData.observe(this, Observer {
            batchSelect = -1
            mBatchData = it
            hideInitLoadView()
            hideTransLoadingView()
            ColorGetUtil.initColor(this, findViewById(R.id.ll_home02_batch_color), mBatchData!!.data_text) { pos, view ->
                if (pos != batchSelect) {
                    batchSelect = pos
                    view.background = resources.getDrawable(R.drawable.shape_item_normal)
                } else {
                    batchSelect = -1
                }

                initLineChart(findViewById(R.id.lc_home02_batch_data), getBatchDataSet(), batchFormatter, false)
            }

            initLineChart(findViewById(R.id.lc_home02_batch_data), getBatchDataSet(), batchFormatter)
        })


    }

    /**
     * The date callback reads the picked text back from the label, so the view model gets exactly
     * what the picker wrote there. The batch row starts SelectBatchActivity with the id and
     * isArea=true, and onActivityResult handles the answer.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_home02_detail_date -> {
                DateUtil.selectDate(this, findViewById(R.id.tv_home02_detail_date)) {
                    mViewModel.mSelectDay = findViewById<TextView>(R.id.tv_home02_detail_date).text.toString().trim()
                    showTransLoadingView()
                    mViewModel.getDayData()
                }
            }
            R.id.ll_home02_detail_batch -> {
                startActivityForResult(Intent(this, SelectBatchActivity::class.java)
                        .putExtra("id", mViewModel.mId)
                        .putExtra("isArea", true)
                        , GET_BATCH)
            }
        }
    }

    /**
     * Makes the given view VISIBLE and every other panel GONE; a view that is not in the list
     * hides all three.
     */
    private fun showData(view: View) {
        viewData!!.forEach {
            when (it == view) {
                true -> {
                    it.visibility = View.VISIBLE
                }
                false -> it.visibility = View.GONE
            }
        }
    }


    //region 天数据
    private fun getDayDataSet(): BarDataSet {
        // Builds one bar per data_rhi value, with x as the index and y as the value; for example,
        // [3, 1] gives bars (0,3) and (1,1), labelled from data_name by the same index.
        val barEntries = mutableListOf<BarEntry>()
        (0 until mDayData!!.data_rhi.size).forEach {
            barEntries.add(BarEntry(it.toFloat(), mDayData!!.data_rhi[it].toFloat()))
        }
        val dataSet = BarDataSet(barEntries, "")
        dataSet.color = resources.getColor(R.color.l2)
        dataSet.valueTextColor = resources.getColor(R.color.l2)
        dataSet.valueTextSize = 14f
        // Bar labels are truncated to whole numbers, so 2.7 shows as "2".
        dataSet.valueFormatter = object : IValueFormatter {
            override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
                return value.toInt().toString()
            }

        }

        // NONE leaves this data set without a key shape in the legend.
        dataSet.form = Legend.LegendForm.NONE
        return dataSet
    }

    /**
     * Both value axes are fixed to 0..5 with five labels; the left axis draws no labels or line,
     * and the right axis shows the scale.
     */
    private fun initDayDataChart() {
        findViewById<HorizontalBarChart>(R.id.hbc_home02_day_data).apply {
            isScaleEnabled = false
            description.text = ""
            axisLeft.apply {
                setDrawZeroLine(false)
                setDrawLabels(false)
                setDrawAxisLine(false)
                labelCount = 5
                axisMinimum = 0f
                axisMaximum = 5f
            }
            axisRight.labelCount = 5
            axisRight.axisMinimum = 0f
            axisRight.setDrawGridLines(false)
            axisRight.textSize = 12f
            axisRight.axisMaximum = 5f
            xAxis.apply {
                setDrawGridLines(false)
                valueFormatter = object : IAxisValueFormatter {
                    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                        // Returns the data_name entry when the tick index falls inside the list
                        // and an empty string otherwise, so the -1 margin tick stays blank.
                        return if (!mDayData!!.data_name.isNullOrEmpty() && mDayData!!.data_name.size > value.toInt() && value.toInt() >= 0)
                            mDayData!!.data_name[value.toInt()]
                        else
                            ""
                    }

                }
                axisLineColor = resources.getColor(R.color.l2)
                position = XAxis.XAxisPosition.BOTTOM
                labelCount = 7
                // With axisMinimum -1 and axisMaximum 6 the x axis spans eight slots, giving
                // half-slot margins around bars at positions 0..6; more names stretch it to the last.
                axisMaximum = maxOf(6f, mDayData!!.data_name.size - 1f)
                axisMinimum = -1f
                textSize = 12f
            }

            animateY(1000)
            // Scales the view vertically by the number of names divided by 7; for example, 14
            // names give a scale of 2, so about seven bars fit on screen and the rest scroll.
            val mat = Matrix()
            mat.postScale(1f, mDayData!!.data_name.size.toFloat() / 7)
            viewPortHandler.refresh(mat, this, false)
            legend.apply {
                setDrawInside(true)
                verticalAlignment = Legend.LegendVerticalAlignment.TOP
            }
            val dayDataSet = getDayDataSet()
            // With no entries the chart data is set to null, so the no-data text appears instead
            // of an empty bar chart.
            if (dayDataSet.entries.isNotEmpty()) {
                data = BarData(dayDataSet)
                // Each bar takes 0.65 of one x unit, leaving a gap between neighbouring bars.
                data.barWidth = 0.65f
                (data as BarData).notifyDataChanged()
            } else {
                data = null
            }
            notifyDataSetChanged()
            invalidate()
        }
    }
    //endregion

    //region  周数据

    var weekSelect = -1

    /**
     * For an index inside date_day, builds a two-line label of the date_weeks entry above the
     * date_day entry; any other value gives an empty label.
     */
    val weekFormatter = object : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            return if (!mWeekData!!.date_day.isNullOrEmpty() && value >= 0 && mWeekData!!.date_day.size > value.toInt()) {
                "${mWeekData!!.date_weeks[value.toInt()]}\n${mWeekData!!.date_day[value.toInt()]}"
            } else {
                ""
            }
        }
    }

    /**
     * Makes one line per data_text entry, coloured by its index from getColors, so a filtered line
     * keeps its legend colour. When weekSelect is set, every other index is skipped. Points are
     * (index, value) from rhi[it], and if rhi is null or empty every line comes out empty.
     */
    fun getWeekDataSet(): List<LineDataSet> {
        val data = mutableListOf<LineDataSet>()
        val colors = ColorGetUtil.getColors(mWeekData!!.data_text.size)

        (0 until mWeekData!!.data_text.size).forEach {
            if (weekSelect != -1 && weekSelect != it) {
                return@forEach
            }
            val lineData = mutableListOf<Entry>()
            if (!mWeekData!!.rhi.isNullOrEmpty())
                (0 until mWeekData!!.rhi[it].size).forEach { index ->
                    lineData.add(Entry(index.toFloat(), mWeekData!!.rhi[it][index].toFloat()))
                }
            val lineDataSet = LineDataSet(lineData, "")
            lineDataSet.color = colors[it]
            lineDataSet.setDrawCircles(false) //是否绘制圆
            lineDataSet.lineWidth = 1.7f
            // Returning "" hides the value labels on the line points.
            lineDataSet.valueFormatter = object : IValueFormatter {
                override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
                    return ""
                }

            }

            lineDataSet.form = Legend.LegendForm.NONE
            data.add(lineDataSet)
        }
        return data
    }

    /**
     * Shared by the week and batch charts; each call resets the axes (left 0..5, right hidden, x
     * from 0 with the given formatter). Legend taps pass isAnim=false so that filtering does not
     * replay the animation.
     */
    fun initLineChart(lineChart: LineChart, lineDataSets: List<LineDataSet>, formatter: IAxisValueFormatter, isAnim: Boolean = true) {
        lineChart.run {
            isScaleEnabled = false
            description.text = ""
            axisRight.apply {
                setDrawZeroLine(false)
                setDrawGridLines(false)
                setDrawLabels(false)
            }
            axisLeft.apply {
                axisMinimum = 0f
                labelCount = 5
                axisMaximum = 5f
            }

            xAxis.apply {
                textSize = 10f
                axisMinimum = 0f
                labelCount = 6
                position = XAxis.XAxisPosition.BOTTOM
                valueFormatter = formatter
            }


            if (isAnim)
                animateY(1000)
            legend.apply {
                this.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
            }
            // Replaces all chart data with the given sets, so lines removed by a filter disappear.
            data = LineData(lineDataSets)
            (data as LineData).notifyDataChanged()
            notifyDataSetChanged()
            invalidate()
        }

    }
    //endregion

    //region 批次数据

    var batchSelect = -1
    /**
     * Same as getWeekDataSet, but over the batch data and batchSelect and without setting a line
     * width.
     */
    fun getBatchDataSet(): List<LineDataSet> {
        val data = mutableListOf<LineDataSet>()
        val colors = ColorGetUtil.getColors(mBatchData!!.data_text.size)
        (0 until mBatchData!!.data_text.size).forEach {
            if (batchSelect != -1 && batchSelect != it) {
                return@forEach
            }
            val lineData = mutableListOf<Entry>()
            if (!mBatchData!!.rhi.isNullOrEmpty())
                (0 until mBatchData!!.rhi[it].size).forEach { index ->
                    lineData.add(Entry(index.toFloat(), mBatchData!!.rhi[it][index].toFloat()))
                }
            val lineDataSet = LineDataSet(lineData, "")
            lineDataSet.color = colors[it]
            lineDataSet.setDrawCircles(false) //是否绘制圆
            lineDataSet.valueFormatter = object : IValueFormatter {
                override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
                    return ""
                }

            }

            lineDataSet.form = Legend.LegendForm.NONE
            data.add(lineDataSet)
        }

        return data
    }


    /**
     * Labels an index with the matching date_date entry and leaves any out-of-range value blank.
     */
    val batchFormatter = object : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            return if (!mBatchData!!.date_date.isNullOrEmpty() && value >= 0 && mBatchData!!.date_date.size > value.toInt()) {
                mBatchData!!.date_date[value.toInt()]
            } else {
                ""
            }
        }
    }
    //endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Reacts only to an OK result for GET_BATCH; it shows the returned "batch" name, stores
        // the returned "id" (-1 if absent) as the batch id, and then reloads the batch data only.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == GET_BATCH) {
            findViewById<TextView>(R.id.tv_home02_detail_batch).text = data!!.getStringExtra("batch")
            mViewModel.mBatchId = data.getIntExtra("id", -1)

            showTransLoadingView()
            mViewModel.getBatchData()
        }
    }

    /**
     * Layout that contains every view id looked up in this activity.
     */
    override fun onBindLayout() = R.layout.activity_home02_detail

}
