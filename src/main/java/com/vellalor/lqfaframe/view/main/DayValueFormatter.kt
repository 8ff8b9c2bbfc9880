/*
 * Labels each point of the day line chart with its value truncated toward zero to an integer, so
 * 3.7 shows as 3.
 */
package com.vellalor.lqfaframe.view.main

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

object DayValueFormatter : IValueFormatter {
    override fun getFormattedValue(
        value: Float,
        entry: Entry?,
        dataSetIndex: Int,
        viewPortHandler: ViewPortHandler?
    ): String {
        return  value.toInt().toString()
    }
}
