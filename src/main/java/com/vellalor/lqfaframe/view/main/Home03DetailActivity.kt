/*
 * Shows one record's detail screen with three chart panels, day, week and batch, and the radio
 * group keeps one of them visible at a time. initData reads the id and title extras, makes today
 * the selected day and asks the view model for data. LiveData observers then store each result in
 * mDayData, mWeekData or mBatchData and rebuild the matching chart and audio rows. The axis
 * formatters read those same fields with !!, so each observer sets its field before it draws.
 * Picking a date reloads through getData, and a batch chosen in SelectBatchActivity comes back
 * through onActivityResult and reloads through getBatchData.
 */
package com.vellalor.lqfaframe.view.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.peldevo.tour.common.mvvm.BaseVMActivity
import com.peldevo.tour.common.util.DateUtil
import com.peldevo.tour.common.util.ToastUtil
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.bean.Home03
import com.vellalor.lqfaframe.utils.ColorGetUtil
import com.vellalor.lqfaframe.utils.PlayUtil
import com.vellalor.lqfaframe.viewmodel.Home03DetailModel
import java.util.ArrayList
import java.util.Date

class Home03DetailActivity : BaseVMActivity<Home03DetailModel>(), View.OnClickListener {

    /**
     * Latest results delivered by the view model, read by the chart builders and formatters with
     * !!, so they must be set before any chart that uses them is drawn.
     */
    var mWeekData: Home03.WeekData? = null
    var mDayData: Home03.DayData? = null
    var mBatchData: Home03.BatchData? = null
    /**
     * The three panel containers; showData makes one VISIBLE and sets the rest to GONE so they
     * take no layout space.
     */
    private var viewData: List<View>? = null
    /**
     * Request code for SelectBatchActivity, checked again in onActivityResult.
     */
    val GET_BATCH = 102
    /**
     * Index of the day series shown on its own, or -1 when every series is drawn in its colour.
     */
    private var daySelect = -1
    override fun createViewModel(): Class<Home03DetailModel> {
        return Home03DetailModel::class.java
    }

    override fun onBindLayout(): Int {
        return R.layout.activity_home03_detail
    }

    override fun getTootBarTitle(): String {

        mToolbar.background = getDrawable(R.color.color_white)
        mToolbar.navigationIcon = getDrawable(R.drawable.btn_back_menu)
        // The "title" extra is required here; if it is missing, the !! throws while the toolbar is
        // being set up.
        return intent.getStringExtra("title")!!
    }

    override fun initData() {

        showInitLoadView()
        // The id defaults to 0 when the extra is absent, and every later request uses it.
        mViewModel.mId = intent.getIntExtra("id", 0)
        viewData = arrayListOf(
            findViewById(R.id.cl_home03_day_data),
            findViewById(R.id.cl_home03_batch_data),
            findViewById(R.id.cl_home03_week_data)
        )
        findViewById<TextView>(R.id.tv_home03_detail_name).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.tv_home03_detail_robot).text = intent.getStringExtra("robot")
        showData(findViewById<ConstraintLayout>(R.id.cl_home03_day_data))
        // The same formatted string is shown in the date row and stored as mSelectDay, so the
        // first getData asks for today and the display matches the request.
        val format = DateUtil.formatDate(Date(), DateUtil.FormatType.yyyyMMdd)
        findViewById<TextView>(R.id.tv_home03_detail_date).text = format
        mViewModel.mSelectDay = format
        // This text appears whenever initLineChart or initBarChart sets a chart's data to null.
        findViewById<LineChart>(R.id.lc_home03_batch_data).setNoDataText("暂无数据")
        findViewById<LineChart>(R.id.lc_home03_day_data).setNoDataText("暂无数据")
        findViewById<BarChart>(R.id.bc_home03_week_data).setNoDataText("暂无数据")
        mViewModel.getData()

    }

    override fun initListener() {
        super.initListener()
        // Day and week depend on the chosen date, so the date row shows for them; for batch it
        // becomes INVISIBLE rather than GONE, so the layout keeps its space.
        findViewById<RadioGroup>(R.id.rg_home03_detail_range).setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rb_home03_detail_top1 -> {
                    findViewById<LinearLayout>(R.id.ll_home03_detail_date).visibility = View.VISIBLE
                    showData(findViewById(R.id.cl_home03_day_data))
                }
                R.id.rb_home03_detail_top2 -> {
                    findViewById<LinearLayout>(R.id.ll_home03_detail_date).visibility = View.VISIBLE
                    showData(findViewById(R.id.cl_home03_week_data))
                }
                R.id.rb_home03_detail_top3 -> {
                    findViewById<LinearLayout>(R.id.ll_home03_detail_date).visibility =
                        View.INVISIBLE
                    showData(findViewById(R.id.cl_home03_batch_data))
                }
            }
        }
        // Both rows are handled in onClick by view id.
        findViewById<LinearLayout>(R.id.ll_home03_detail_date).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_home03_detail_batch).setOnClickListener(this)
        addLiveDataObserve()
    }

    private fun addLiveDataObserve() {

        mViewModel.mDayData.observe(this, {

            mDayData = it
            onDayChange(it)

        })

        mViewModel.mWeekData.observe(this, {

            hideInitLoadView()
            hideTransLoadingView()
            mWeekData = it
            initBarChart()
            // The old rows are cleared first so that a reload does not stack audio items on top of
            // the previous week's.
            findViewById<LinearLayout>(R.id.ll_home03_week_audio).removeAllViews()
            if (it.data_audio_path.isNotEmpty()) {
                // Paths and times are paired by index, so data_audio_time must hold at least as
                // many entries as data_audio_path.
                it.data_audio_path.forEachIndexed { index, s ->
                    val inflate = View.inflate(this, R.layout.item_play_audio, null)
                    inflate.findViewById<TextView>(R.id.tv_audio_name).text = it.data_audio_time[index]
                    inflate.setOnClickListener {
                        PlayUtil.playAudio(this, s)
                    }
                    findViewById<LinearLayout>(R.id.ll_home03_week_audio).addView(inflate)
                }
            }


        })

        mViewModel.mBatchData.observe(this, {

            hideInitLoadView()
            hideTransLoadingView()
            mBatchData = it
            // Batch data always uses the default label count of 6, so the limit lines in
            // initLineChart are never added to this chart.
            initLineChart(
                findViewById(R.id.lc_home03_batch_data),
                getBatchDataSet(),
                batchFormatter, true, 6
            )
        })

        mViewModel.mError.observe(this, {
            onError(it)
        })
    }

    private fun onError(it: String) {
        hideInitLoadView()
        hideTransLoadingView()
        ToastUtil.showToast(it)
    }

    /**
     * Redraws the whole day panel for a new result. The selection resets to -1 because the new
     * result may have a different set of series.
     */
    private fun onDayChange(it: Home03.DayData) {
        findViewById<TextView>(R.id.tv_home03_day_time).text = it.remark
        daySelect = -1
        hideInitLoadView()
        hideTransLoadingView()
        // A non-empty level gets the "级" suffix, and an empty one is shown as it is.
        findViewById<TextView>(R.id.tv_home03_detail_level).text = if ("" != it.today_rhi_text) {

            it.today_rhi_text + "级"

        } else {
            it.today_rhi_text
        }
        if ("" != it.today_rhi_text) {
            // The level text is parsed as an integer and used as an index into the six colours
            // from ColorGetUtil, so "3" picks the colour at index 3.
            findViewById<TextView>(R.id.tv_home03_detail_level).setTextColor(
                ColorGetUtil.getColors(
                    6
                )[it.today_rhi_text.toInt()]
            )
        }
        val lastIndex = it.data_time.size - 1
        // The label count follows the number of time points once there are more than seven, and
        // stays at least 6. For example, 10 points give lastIndex 9 and a count of 9, while 5
        // points give 6. A count other than 6 also turns on the limit lines in initLineChart.
        val labelCount = if (lastIndex > 6) lastIndex else 6
        ColorGetUtil.initColor(
            this,
            findViewById(R.id.ll_home03_day_color),
            it.data_type.mapIndexed { index, s ->
                s + it.data_total[index]
            }) { position, view ->
            if (position != daySelect) {
                daySelect = position
                view.background =
                    resources.getDrawable(R.drawable.shape_item_normal)
            } else {
                daySelect = -1
            }

            initLineChart(
                findViewById(R.id.lc_home03_day_data),
                getDayDataSet(),
                dayFormatter, false, labelCount
            )
        }
        // The first draw for new data is animated, unlike the redraws that follow a legend tap.
        initLineChart(
            findViewById(R.id.lc_home03_day_data),
            getDayDataSet(),
            dayFormatter, true, labelCount
        )
        findViewById<LinearLayout>(R.id.ll_home03_day_audio).removeAllViews()
        // Path and time arrive as comma-separated strings and are split, then paired by position,
        // so both must hold the same number of items.
        if (null != it.data_audio_path && "" != it.data_audio_path) {
            val path = it.data_audio_path.split(",")
            val time = it.data_audio_time.split(",")
            path.forEachIndexed { index, s ->
                val inflate = View.inflate(this, R.layout.item_play_audio, null)
                inflate.findViewById<TextView>(R.id.tv_audio_name).text = time[index]
                inflate.setOnClickListener {
                    PlayUtil.playAudio(this, s)
                }
                findViewById<LinearLayout>(R.id.ll_home03_day_audio).addView(inflate)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_home03_detail_date -> {
                // selectDate writes the picked date into the TextView. The callback then reads it
                // back, trimmed, as the new mSelectDay and reloads with the transparent loading
                // view.
                DateUtil.selectDate(
                    this,
                    findViewById(R.id.tv_home03_detail_date)
                ) {
                    mViewModel.mSelectDay =
                        findViewById<TextView>(R.id.tv_home03_detail_date).text.toString().trim()
                    showTransLoadingView()
                    mViewModel.getData()
                }
            }
            R.id.ll_home03_detail_batch -> {
                // The result is handled in onActivityResult under GET_BATCH.
                startActivityForResult(
                    Intent(this, SelectBatchActivity::class.java).putExtra(
                        "id",
                        mViewModel.mId
                    ),
                    GET_BATCH
                )

            }
        }
    }

    private fun showData(view: View) {

        for (index in viewData!!.indices) {
            if (viewData!![index] == view) {
                viewData!![index].visibility = View.VISIBLE
            } else {
                viewData!![index].visibility = View.GONE
            }
        }
    }

    /**
     * Builds one bar per data_rhi value, at x equal to its index, so the bars sit at 0, 1, 2 and
     * onward.
     */
    private fun getWeekDataSet(): BarDataSet {

        val weekData = ArrayList<BarEntry>()

        for (index in 0 until mWeekData!!.data_rhi.size) {

            weekData.add(
                BarEntry(
                    index.toFloat(),
                    mWeekData!!.data_rhi[index].toFloat()
                )
            )
        }
        // The empty label together with LegendForm.NONE keeps this set out of the legend.
        return BarDataSet(weekData, "").apply {

            color = resources.getColor(R.color.l2)
            valueTextColor = resources.getColor(R.color.l2)
            valueTextSize = 14f
            valueFormatter = WeekValueFormatter
            form = Legend.LegendForm.NONE

        }
    }

    /**
     * Configures the week bar chart and loads its data. It is called from the week observer after
     * mWeekData is set, because the x-axis formatter dereferences that field.
     */
    fun initBarChart() {
        findViewById<BarChart>(R.id.bc_home03_week_data).apply {
            // 禁用缩放
            setScaleEnabled(false)
            description.apply {
                text = ""
            }
            // Y轴
            axisLeft.apply {
                labelCount = 5 //标签个数
                axisMinimum = 0f //Y轴最小值
                // The Y range is fixed at 0 to 5, so the scale stays the same from week to week.
                axisMaximum = 5f //Y轴最大值
            }

            axisRight.apply {
                labelCount = 5  //标签个数
                axisMinimum = 0f
                setDrawZeroLine(false)
                setDrawLabels(false)
                setDrawGridLines(false)
                setDrawAxisLine(false)
            }

            //x轴
            xAxis.apply {

                //网格
                setDrawGridLines(false)

                //坐标
                valueFormatter = object : IAxisValueFormatter {
                    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                        // Each label is the time and text at that bar's index, on two lines.
                        // Positions outside data_text, such as the padding at -1, get an empty
                        // string.
                        return if (null != mWeekData!!.data_text && mWeekData!!.data_text.size > value.toInt()
                            && value.toInt() >= 0
                        ) {
                            mWeekData!!.data_time[value.toInt()] + "\n" + mWeekData!!.data_text[value.toInt()]
                        } else {
                            ""
                        }
                    }
                }

                axisLineColor = context.resources.getColor(R.color.l2)
                position = XAxis.XAxisPosition.BOTTOM
                labelCount = 8
                // The range from -1 to 7 leaves one unit of margin around bars at x 0 through 6,
                // so the edge bars are not clipped.
                axisMinimum = -1f //X轴最小值
                axisMaximum = 7f//X轴最大值
            }

            // 执行动画
            animateY(1000)

            //数据
            legend.setDrawInside(true)
            legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP

            val dataSet = getWeekDataSet()

            // An empty set clears the chart, so a week without values shows "暂无数据" rather than
            // the bars of the week shown before.
            if (dataSet.entries.isNotEmpty()) {
                this.data = BarData(dataSet)
                // A bar width of 0.65 x-units leaves a gap of 0.35 between neighbouring bars.
                this.data.barWidth = 0.65f
                this.data.notifyDataChanged()
                notifyDataSetChanged()
                invalidate()
            } else {
                this.data = null
                invalidate()
            }
        }

    }


    /**
     * Builds one line per data_type whose data_text entry is not empty. Each comma-separated value
     * becomes a point at its position, so "1,3,2" gives (0,1), (1,3) and (2,2). Colours are
     * indexed by the data_type position, so a skipped type does not shift the colours of the
     * others.
     */
    private fun getDayDataSet(): List<LineDataSet> {
        val dataSet = ArrayList<LineDataSet>()
        val color = ColorGetUtil.getColors(mDayData!!.data_type.size)

        val data_text = mDayData!!.data_text

        for (index in mDayData!!.data_type.indices) {

            val dataOne = ArrayList<Entry>()
            if ("" != data_text[index]) {
                val one = data_text[index].split(",")
                for (i in one.indices) {

                    dataOne.add(Entry(i.toFloat(), one[i].toFloat()))
                }
                dataSet.add(LineDataSet(dataOne, "").apply {

                    // Unselected series become transparent instead of being removed, so they still
                    // count toward the axis range and the scale does not jump when one series is
                    // highlighted.
                    if (daySelect == -1 || daySelect == index) {
                        this.color = color[index]
                        valueTextColor = color[index]
                    } else {
                        this.color = Color.TRANSPARENT
                        valueTextColor = Color.TRANSPARENT
                    }
                    lineWidth = 1.7f
                    setDrawCircles(false)
                    valueTextSize = 12f
                    valueFormatter = DayValueFormatter
                    form = Legend.LegendForm.NONE
                })
            }
        }
        return dataSet
    }

    /**
     * Maps each data_rhi value to a point at its index. An empty result returns an empty list,
     * which initLineChart turns into null data, and in that case the batch range text is left
     * unchanged.
     */
    private fun getBatchDataSet(): List<LineDataSet> {

        val batchList = ArrayList<Entry>()

        for (index in mBatchData!!.data_rhi.indices) {
            batchList.add(
                Entry(
                    index.toFloat(),
                    mBatchData!!.data_rhi[index].toFloat()
                )
            )
        }
        if (batchList.isEmpty()) {
            return arrayListOf()
        }
        findViewById<TextView>(R.id.tv_home03_detail_batch).text =
            mBatchData!!.start_time_text + "~" + mBatchData!!.end_time_text
        return listOf(
            LineDataSet(batchList, "").apply {
                color = resources.getColor(R.color.level04)
                setDrawCircles(false)
                valueFormatter = BatchValueFormatter
                form = Legend.LegendForm.NONE
            }
        )
    }

    /**
     * Shared setup for the day and batch line charts. animate is false for redraws after a legend
     * tap, and count sets the x label count and decides whether limit lines are drawn.
     */
    private fun initLineChart(
        lineChart: LineChart,
        lineDataSets: List<LineDataSet>,
        formatter: IAxisValueFormatter,
        animate: Boolean = true,
        count: Int = 6
    ) {
        lineChart.apply {

            // 禁用缩放
            setScaleEnabled(false)
            description.apply {
                text = ""
            }
            // Y轴
            axisRight.apply {
                setDrawZeroLine(false) //零线
                setDrawGridLines(false) //网格
                setDrawLabels(false) //坐标标签
            }

            axisLeft.apply {
                textSize = 12f
                axisMinimum = 0f
                labelCount = 5
                // The batch chart is recognised by comparing it with its view, and only that chart
                // gets a fixed Y maximum of 5; the day chart's maximum follows its data.
                if (lineChart == this@Home03DetailActivity.findViewById<LineChart>(R.id.lc_home03_batch_data)) {
                    axisMaximum = 5f
                }
                minWidth = 25f
            }

            //x轴
            xAxis.apply {
                textSize = 12f

                axisMinimum = 0f

                labelCount = count

                position = XAxis.XAxisPosition.BOTTOM

                valueFormatter = formatter
                if (lineDataSets.isNotEmpty()) {
                    // Only the first dataset sets the x range. For example, 10 entries give a
                    // maximum of 9, and 4 entries still give 6. With no datasets, the previous
                    // maximum stays.
                    axisMaximum =
                        if (lineDataSets[0].entries.size > 6) {
                            lineDataSets[0].entries.size.toFloat() - 1
                        } else {
                            6f
                        }
                }
                // Only the day chart can reach this branch, and only when it has more than seven
                // time points, since batch always passes 6. The lines are vertical and drawn at x
                // 4, 9 and 14.
                if (count != 6) {

                    val limitLine1 = LimitLine(4f, "")
                    limitLine1.lineWidth = 1f
                    limitLine1.lineColor = Color.GRAY
                    limitLine1.enableDashedLine(10f, 0f, 0f)

                    val limitLine2 = LimitLine(9f, "")
                    limitLine2.lineWidth = 1f
                    limitLine2.lineColor = Color.GRAY
                    limitLine2.enableDashedLine(10f, 0f, 0f)

                    val limitLine3 = LimitLine(14f, "")
                    limitLine3.lineWidth = 1f
                    limitLine3.lineColor = Color.GRAY
                    limitLine3.enableDashedLine(10f, 0f, 0f)

                    addLimitLine(limitLine1)
                    addLimitLine(limitLine2)
                    addLimitLine(limitLine3)

                }
            }


            // 执行动画
            if (animate) {
                animateY(1000)
            }

            //数据
            legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
            // Null data makes the chart show its no-data text instead of the previous lines.
            data = if (lineDataSets.isEmpty()) {
                null
            } else {
                LineData(lineDataSets)
            }
            // The chart must recompute its axes from the new data before invalidate redraws it.
            notifyDataSetChanged()
            invalidate()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The chosen batch's label is shown right away. Its id defaults to -1 if missing, and then
        // getBatchData reloads only the batch chart.
        if (resultCode == Activity.RESULT_OK && requestCode == GET_BATCH) {
            findViewById<TextView>(R.id.tv_home03_detail_batch).text =
                data!!.getStringExtra("batch")
            mViewModel.mBatchId = data.getIntExtra("id", -1)
            showTransLoadingView()
            mViewModel.getBatchData()
        }
    }

    /**
     * Maps an x position to data_time at the truncated index, so 2.0 and 2.5 both give
     * data_time[2]. Positions outside the list give an empty label.
     */
    private val dayFormatter = object : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            return when (value >= 0 && value < mDayData!!.data_time.size) {
                true -> {
                    mDayData!!.data_time[value.toInt()]
                }
                false -> {
                    ""
                }
            }
        }
    }

    /**
     * A label is the day number with "天", a line break, then data_text at the same index. The
     * bounds check covers only date_day, so data_text must be at least as long.
     */
    private val batchFormatter = object : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            return when (mBatchData!!.date_day != null &&
                    value >= 0 && value.toInt() < mBatchData!!.date_day.size
            ) {
                true -> {
                    mBatchData!!.date_day[value.toInt()] + "天\n" + mBatchData!!.data_text[value.toInt()]
                }
                false -> {
                    ""
                }
            }
        }
    }
}
