/*
 * Shows one item's detail screen with two panels: one day's data as a grouped bar chart and a
 * week's data as two line charts. initData fills in the item id and today's date, then asks the
 * view model for the day data. The LiveData observers set up in initListener store each result in
 * mDayData or mWeekData, hide the loading views and redraw the matching chart. A radio group swaps
 * which panel is visible. The date row opens a picker that fetches the day data again. The chart
 * builders share the running maxima (maxDay, maxWeek01, maxWeek02) and the two series-selection
 * indices, which set axis heights and which lines are drawn.
 */
package com.vellalor.lqfaframe.view.main

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.peldevo.tour.common.mvvm.BaseVMActivity
import com.peldevo.tour.common.util.DateUtil
import com.peldevo.tour.common.util.ToastUtil
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.bean.Home01
import com.vellalor.lqfaframe.utils.ColorGetUtil
import com.vellalor.lqfaframe.viewmodel.Home01DetailModel

import java.util.Date

/**
 * Acts as its own click listener, but onClick only handles the date row.
 */
class Home01DetailActivity : BaseVMActivity<Home01DetailModel>(), View.OnClickListener {

    override fun createViewModel(): Class<Home01DetailModel> {
        return Home01DetailModel::class.java
    }

    override fun onBindLayout(): Int {
        return R.layout.activity_home01_detail
    }

    override fun getTootBarTitle(): String {
        // Besides returning the title, this styles the toolbar with a white background and a back
        // icon, so it must run after mToolbar exists.
        mToolbar.background =getDrawable(R.color.color_white)
        mToolbar.setNavigationIcon(getDrawable(R.drawable.btn_back_menu))
        return intent.getStringExtra("title")
    }

    /**
     * Holds the two panels that showData switches between: the day panel and the week panel. It
     * stays null until initData fills it, and showData dereferences it with !!.
     */
    private var viewData: List<View>? = null//布局数据

    override fun initData() {//初始化数据
        showInitLoadView()
        viewData = arrayListOf(findViewById<ConstraintLayout>(R.id.cl_home01_day_data),
            findViewById<ConstraintLayout>(R.id.cl_home01_week_data))
        // Falls back to -1 when the intent carries no "id" extra.
        mViewModel.mId = intent.getIntExtra("id", -1)

        // The same yyyyMMdd string is shown in the date label and sent to the view model as the
        // selected day, so the label and the request start out in sync.
        val date = DateUtil.formatDate(Date(), DateUtil.FormatType.yyyyMMdd)
        findViewById<TextView>(R.id.tv_home01_detail_date).text = date
        mViewModel.mSelectDay = date

        // Opens on the day panel, which matches the first radio option.
        showData(findViewById<ConstraintLayout>(R.id.cl_home01_day_data))

        // The result comes back through the mDayData observer, which hides the initial loading
        // view shown above.
        mViewModel.getDayData()
    }

    override fun initListener() {//初始化监听器
        super.initListener()
        findViewById<RadioGroup>(R.id.rg_home01_detail_range)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    // Only the two known radio ids switch panels; any other id leaves the
                    // visibility as it is.
                    when (checkedId) {
                        R.id.rb_home01_detail_top1 -> {
                            showData(findViewById<ConstraintLayout>(R.id.cl_home01_day_data))
                        }

                        R.id.rb_home01_detail_top2 -> {
                            showData(findViewById<ConstraintLayout>(R.id.cl_home01_week_data))
                        }
                    }
                }
            })
        findViewById<LinearLayout>(R.id.ll_home01_detail_date).setOnClickListener(this)

        // Each new day result replaces mDayData before the chart is rebuilt, because getDayDataSet
        // reads the stored field rather than the observer argument.
        mViewModel.mDayData.observe(this, object : Observer<Home01.DayData> {
            override fun onChanged(it: Home01.DayData?) {
                mDayData =it
                hideTransLoadingView()
                hideInitLoadView()
                initDayDataChart()
            }
        })

        mViewModel.mWeekData.observe(this, object : Observer<Home01.WeekData> {
            override fun onChanged(it: Home01.WeekData?) {
                // New week data clears both series selections, so both charts start with all six
                // lines showing.
                week01Select = -1
                week02Select = -1
                mWeekData =it
                hideTransLoadingView()
                hideInitLoadView()
                //颜色
                ColorGetUtil.initColor(this@Home01DetailActivity, findViewById<LinearLayout>(R.id.ll_home01_week_chart01_color), mViewModel.levels){ position, v ->
                    if (position != week01Select) {
                        // Tapping a colour item that is not selected narrows the chart to that one
                        // series and restyles the tapped item.
                        week01Select = position
                        v.background = resources.getDrawable(R.drawable.shape_item_normal)
                    } else {
                        // Tapping the selected item again clears the selection, so all six series
                        // are drawn on the redraw below.
                        week01Select = -1
                    }
                    // maxWeek01 and maxWeek02 start at 15 and 10 and rise with the largest value
                    // that the data sets meet, so no line runs past the top of the axis.
                    initLineChart(findViewById(R.id.lc_home01_week_chart01_data), getWeekDataSet(), weekFormatter, maxWeek01,false) }
                // The first draw of chart 01 animates. Redraws from the colour callback pass false
                // and skip the animation.
                initLineChart(findViewById(R.id.lc_home01_week_chart01_data), getWeekDataSet(), weekFormatter, maxWeek01)
                // Does the same for chart 02, using the farm columns, week02Select and maxWeek02.
                ColorGetUtil.initColor(this@Home01DetailActivity, findViewById<LinearLayout>(R.id.ll_home01_week_chart02_color), mViewModel.levels){position, v ->
                    if (position != week02Select) {
                        week02Select = position
                        v.background = resources.getDrawable(R.drawable.shape_item_normal)
                    } else {
                        week02Select = -1
                    }
                    initLineChart(findViewById(R.id.lc_home01_week_chart02_data), getBatchDataSet(), weekFormatter, maxWeek02,false)  }
                initLineChart(findViewById(R.id.lc_home01_week_chart02_data),  getBatchDataSet(), weekFormatter,maxWeek02)
            }
        })

        // On an error the toast is shown and both loading views are hidden, so a failed request
        // does not leave a spinner on screen.
        mViewModel.mError.observe(this, object : Observer<String> {
            override fun onChanged(it: String) {
                ToastUtil.showToast(it)
                hideTransLoadingView()
                hideInitLoadView()
            }
        })
    }

    /**
     * Makes the given view visible and sets every other panel in viewData to GONE, so exactly one
     * listed panel shows. A view not in the list hides both panels.
     */
    private fun showData(view: View) {
        viewData!!.forEach {
            if (it == view) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

    private fun getDayDataSet(): List<BarDataSet> {
        val dataSets = ArrayList<BarDataSet>()
        val farmEntries = ArrayList<BarEntry>()
        // Reads only the first row of data_farm and data_house. If either has no rows, indexing
        // [0] throws.
        for (index in 0 until mDayData!!.data_farm[0].size) {
            if (mDayData!!.data_farm[0][index] > maxDay) {
                maxDay = mDayData!!.data_farm[0][index]
            }
            // The x value is the position in the row, so bar i of both data sets lands in group i.
            farmEntries.add(BarEntry(index.toFloat(), mDayData!!.data_farm[0][index].toFloat()))
        }
        val houseEntries = ArrayList<BarEntry>()
        for (index in 0 until mDayData!!.data_house[0].size) {
            if (mDayData!!.data_house[0][index] > maxDay) {
                maxDay = mDayData!!.data_house[0][index]
            }
            houseEntries.add(BarEntry(index.toFloat(), mDayData!!.data_house[0][index].toFloat()))
        }
        // The house bars are added first and the farm bars second, so house bars take colour l1 and
        // the left slot of each group.
        val houseDataSet = BarDataSet(houseEntries,"")
        houseDataSet.color=resources.getColor(R.color.l1)
        houseDataSet.valueTextColor = resources.getColor(R.color.l1)
        houseDataSet.valueTextSize = 11f
        // Shows the value above each bar as a whole number. For example, 12.7 is cut to "12".
        houseDataSet.valueFormatter = IValueFormatter { value, entry, dataSetIndex, viewPortHandler -> value.toInt().toString() }
        // LegendForm.NONE together with the empty label keeps both sets out of the legend.
        houseDataSet.form = Legend.LegendForm.NONE
        dataSets.add(houseDataSet)
        val farmDataSet = BarDataSet(farmEntries,"")
        farmDataSet.color=resources.getColor(R.color.l2)
        farmDataSet.valueTextColor = resources.getColor(R.color.l2)
        farmDataSet.valueTextSize = 11f
        farmDataSet.valueFormatter = IValueFormatter { value, entry, dataSetIndex, viewPortHandler -> value.toInt().toString() }
        farmDataSet.form = Legend.LegendForm.NONE
        dataSets.add(farmDataSet)
        return dataSets
    }

    private fun initDayDataChart() {
        var mBarChart = findViewById<BarChart>(R.id.hbc_home01_day_data)
        mBarChart.setScaleEnabled(false) //多指触控放大
        var description: Description = mBarChart.getDescription()
        description.text = "" //关闭描述文字
        val leftAxis = mBarChart.getAxisLeft()
        leftAxis.labelCount = 6
        leftAxis.axisMinimum = 0f
        // Rounds maxDay up to the next multiple of ten, strictly above it, using integer division.
        // For example, 37 gives (1+3)*10 = 40, 40 gives 50, and the starting value 10 gives 20.
        leftAxis.axisMaximum = (1f + (maxDay / 10).toFloat()) * 10f
        val rightAxis = mBarChart.getAxisRight()
        rightAxis.labelCount = 6
        rightAxis.axisMinimum = 0f
        // The right axis copies the left axis range, so both scales line up.
        rightAxis.axisMaximum = (1f + (maxDay / 10).toFloat()) * 10f
        rightAxis.setDrawGridLines(false)

        val xAxis: XAxis = mBarChart.getXAxis()
        xAxis.setDrawGridLines(false)
        xAxis.axisLineColor = mBarChart.resources.getColor(R.color.level04)
        xAxis.position = XAxis.XAxisPosition.BOTTOM //x轴位置
        xAxis.labelCount = 5 //x轴显示标签的个数

        mBarChart.animateY(1000) //y轴动画
        mBarChart.getLegend().setDrawInside(true)
        val legend = mBarChart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        // getDayDataSet also raises maxDay as it scans the values.
        val barDataSets: List<BarDataSet> = getDayDataSet()
        val data = BarData(barDataSets)
        val groupSpace = 0.2f
        val barSpace = 0.1f // x2 dataset
        val barWidth = 0.3f
        mBarChart.data = data
        data.barWidth = barWidth
        // Each group is (0.3+0.1)*2+0.2 = 1.0 wide, so starting at -0.5 centres group i on x = i.
        // This width holds only for exactly two data sets.
        mBarChart.groupBars(-0.5f, groupSpace, barSpace)
        // Notifies both the data and the chart before invalidate, so the new grouping and axis
        // limits are used in the redraw.
        mBarChart.data.notifyDataChanged()
        mBarChart.notifyDataSetChanged()
        mBarChart.invalidate()
    }

    /**
     * Builds one line per column 0..5 of data_house. Each row becomes one x position. If
     * week01Select is set, only that column's line is built.
     */
    private fun getWeekDataSet(): List<LineDataSet> {
        val dataSets = java.util.ArrayList<LineDataSet>()
        var colors = ColorGetUtil.getColors(6)
        for (index in 0..5) {
            if(week01Select != -1) {
                if(index != week01Select) {
                        continue
                }
            }
            // For example, data_house [[3,5,...],[4,9,...]] gives series 0 the points (0,3),(1,4)
            // and series 1 the points (0,5),(1,9). Every row needs at least six values.
            val entries = mWeekData!!.data_house.mapIndexed { mindex, mdata ->
                if (mdata[index] > maxWeek01) maxWeek01 = mdata[index].toFloat()
                Entry(
                    mindex.toFloat(),
                    mdata[index].toFloat()
                )
            }
            var dataSet = LineDataSet(entries, "")
            // Each series index always maps to the same colour, so a filtered line keeps the
            // colour of its legend item.
            dataSet.color=colors[index]
            dataSet.setDrawCircles(false);//去点
            dataSet.valueTextColor = colors[index]
            dataSet.valueTextSize = 12f
            dataSet.lineWidth = 1.7f
            dataSet.valueFormatter = IValueFormatter { value, entry, dataSetIndex, viewPortHandler -> value.toInt().toString() }
            dataSet.form = Legend.LegendForm.NONE
            dataSets.add(dataSet)
        }
        return dataSets
    }

    /**
     * Mirrors getWeekDataSet, but reads data_farm and uses week02Select and maxWeek02.
     */
    private fun getBatchDataSet(): List<LineDataSet> {
        val dataSets = java.util.ArrayList<LineDataSet>()
        var colors = ColorGetUtil.getColors(6)
        for (index in 0..5) {
            if(week02Select != -1) {
                if(index != week02Select) {
                    continue
                }
            }
            val entries = mWeekData!!.data_farm.mapIndexed { mindex, mdata ->
                if (mdata[index] > maxWeek02) maxWeek02 = mdata[index].toFloat()
                Entry(
                    mindex.toFloat(),
                    mdata[index].toFloat()
                )
            }

            var dataSet = LineDataSet(entries, "")
            dataSet.color=colors[index]
            dataSet.setDrawCircles(false);//去点
            dataSet.lineWidth = 1.7f
            dataSet.valueTextColor = colors[index]
            dataSet.valueTextSize = 12f
            dataSet.valueFormatter = IValueFormatter { value, entry, dataSetIndex, viewPortHandler -> value.toInt().toString() }
            dataSet.form = Legend.LegendForm.NONE
            dataSets.add(dataSet)
        }
        return dataSets
    }

    /**
     * Each holds -1 for "show all six series", or else the one column index to draw in its chart.
     */
    private var week01Select = -1
    private var week02Select = -1
    /**
     * Redraws the given chart from scratch with the supplied series. Because the data is replaced,
     * repeated calls from the colour callbacks do not pile up lines.
     */
    private fun initLineChart(lineChart: LineChart, list: List<LineDataSet>, leftAxisFormatter: IAxisValueFormatter,max :Float,animateY : Boolean = true) {
        lineChart.setNoDataText("暂无数据")
        lineChart.setScaleEnabled(false) //多指触控放大
        val description: Description = lineChart.getDescription()
        description.text = "" //关闭描述文字
        val rightAxis: YAxis = lineChart.getAxisRight()
        rightAxis.setDrawZeroLine(false)
        rightAxis.setDrawGridLines(false) //去除网格线
        rightAxis.setDrawLabels(false)
        val leftAxis = lineChart.getAxisLeft()
        leftAxis.axisMinimum=0f
        leftAxis.labelCount=5
        // The caller passes a maximum that was read after its data sets were built, so the axis
        // height includes any values raised during that build.
        leftAxis.axisMaximum=max
        val xAxis: XAxis = lineChart.getXAxis()
        xAxis.setTextSize(12f)
        xAxis.axisMinimum = 0f
        xAxis.setLabelCount(6)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // The formatter passed in labels the x axis, turning each position into a date string.
        xAxis.valueFormatter =leftAxisFormatter
        // Fixes the x range at 0..6, which leaves room for seven daily points.
        xAxis.axisMaximum=6f
        if (animateY) lineChart.animateY(1000) //y轴动画
        //设置图例的显示位置
        val legend: Legend = lineChart.getLegend()
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        // setData is called last, after the axes and legend are configured, followed by the two
        // notifications and invalidate.
        lineChart.setData(LineData(list))
        lineChart.data.notifyDataChanged()
        lineChart.notifyDataSetChanged()
        lineChart.invalidate()
    }

    var mDayData: Home01.DayData? = null

    var mWeekData: Home01.WeekData? = null

    /**
     * Starts at 10 and is never reset when new day data arrives, so it only grows.
     */
    private var maxDay =10
    private var maxWeek01 =15f
    private var maxWeek02 =10f
    /**
     * Turns an x position into that index of date_date. For example, with seven dates, 2.0 gives
     * date_date[2], while 7.0 or a negative value gives "".
     */
    private val weekFormatter = IAxisValueFormatter() { value, axis ->
          if (mWeekData!!.date_date.isNotEmpty() && value >= 0 && mWeekData!!.date_date.size > value.toInt()) mWeekData!!.date_date[value.toInt()] else ""
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_home01_detail_date -> {
                // The callback reads the date back from the text view, so the request uses
                // whatever the label shows at that moment. The translucent loading view is hidden
                // again by the day-data or error observer.
                DateUtil.selectDate(this, findViewById<TextView>(R.id.tv_home01_detail_date)){
                    mViewModel.mSelectDay = findViewById<TextView>(R.id.tv_home01_detail_date).text.toString().trim()
                    showTransLoadingView()
                    mViewModel.getDayData()
                }
            }
        }
    }

}
