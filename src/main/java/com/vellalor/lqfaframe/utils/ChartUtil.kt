/*
 * Sets up MPAndroidChart line and bar charts with one look: gesture scaling off, an empty
 * description, a left Y axis starting at zero with five labels, a hidden right axis, and X labels
 * at the bottom from the caller's formatter. Each method zooms the viewport sideways so about
 * seven entries fill one screen, attaches the data sets the caller has built, then notifies and
 * redraws.
 */
package com.vellalor.lqfaframe.utils

import android.graphics.Matrix

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.vellalor.lqfaframe.R

object ChartUtil {
    fun detail03InitLineChart(lineChart: LineChart, lineDataSets: List<LineDataSet>, formatter: IAxisValueFormatter) {
        lineChart.setNoDataText("暂无数据")
        lineChart.setScaleEnabled(false)
        // 设置描述文本,不设置描述文本在配置不好的情况下可以会出现界面的描述出现一个默认的"Description Label"
        val description = lineChart.description
        description.text = ""
        // 右边Y轴
        val rightYAxis = lineChart.axisRight;
        // 是否绘制0所在的网格线
        rightYAxis.setDrawZeroLine(false);
        // 不显示网格线
        rightYAxis.setDrawGridLines(false);
        rightYAxis.setDrawLabels(false);
        val leftYAxis = lineChart.axisLeft;
        // 设置Y轴的数据最小值从0开始,不然会出现负数
        leftYAxis.axisMinimum = 0f;
        // 设置显示Y轴坐标数据个数，只限制个数不一定居中
        leftYAxis.labelCount = 5;

        // X轴
        val xAxis = lineChart.xAxis;
        xAxis.setTextSize(12f);
        // 设置X轴的数据最小值
        xAxis.setAxisMinimum(0f);
        xAxis.setLabelCount(6);
        // 设置x轴的显示位置,默认显示在上方
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.valueFormatter = formatter
        // Only the first data set's entry count sets the zoom; with no data sets the viewport
        // keeps its default scale.
        if (lineDataSets.size > 0) {
            // 按每屏 7 个点横向缩放
            val xScale = lineDataSets[0].entries.size.toFloat() / 7
            // Example: 14 entries give xScale 2, so half the line fits on screen at once, while
            // fewer than 7 entries give a scale below 1.
            val newMatrix = Matrix()
            newMatrix.postScale(xScale, 1f)
            // refresh replaces the viewport matrix; the false flag skips an immediate redraw,
            // since invalidate runs at the end.
            lineChart.viewPortHandler.refresh(newMatrix, lineChart, false)
        }
        /** 添加转化动画  */
        lineChart.animateY(1000)
        //折线的上面的字注解
        val legend = lineChart.legend;
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER;
        // Data is attached only after the axes and zoom are set; the data and chart notifications
        // then recompute value ranges and axes before invalidate redraws.
        lineChart.data = LineData(lineDataSets)
        (lineChart.data as LineData).notifyDataChanged()
        lineChart.notifyDataSetChanged()
        lineChart.invalidate()
    }

    fun detail03InitBarChart(barChart: BarChart, barDataSet: BarDataSet, formatter: IAxisValueFormatter) {
        barChart.setScaleEnabled(false)
        val description = barChart.description
        description.text = ""
        val leftAxis = barChart.axisLeft
        leftAxis.labelCount = 5
        leftAxis.axisMinimum = 0f
        val rightAxis = barChart.axisRight
        rightAxis.labelCount = 5
        rightAxis.axisMinimum = 0f
        rightAxis.setDrawZeroLine(false)
        rightAxis.setDrawLabels(false)
        rightAxis.setDrawGridLines(false)
        rightAxis.setDrawAxisLine(false)
        val xAxis = barChart.xAxis
        xAxis.setDrawGridLines(false)
        xAxis.axisLineColor = barChart.resources.getColor(R.color.light_blue)
        xAxis.valueFormatter = formatter
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.labelCount = 7

        barChart.animateY(1000)
        // 按每屏 7 个柱横向缩放
        val xScale = barDataSet.entries.size.toFloat() / 7
        // Same rule as the line chart: 21 bars give xScale 3, showing a third of them per screen.
        val newMatrix = Matrix()
        newMatrix.postScale(xScale, 1f)
        barChart.viewPortHandler.refresh(newMatrix, barChart, false)

        // The legend is drawn inside the chart area, aligned to the top.
        barChart.legend.setDrawInside(true)
        val legend = barChart.legend;
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP;

        val barData = BarData(barDataSet)
        barChart.data = barData
        // Bar width is in X-axis units, so 0.65 leaves a 0.35 gap between bars spaced one unit
        // apart; it is set before the notifications so they use it.
        barData.barWidth = 0.65f
        barChart.data.notifyDataChanged()
        barChart.notifyDataSetChanged()
        barChart.invalidate()
    }

}
