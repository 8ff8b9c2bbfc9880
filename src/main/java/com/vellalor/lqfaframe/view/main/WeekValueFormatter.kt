/*
 * Labels each bar of the week bar chart with its value truncated toward zero to an integer, so 4.9
 * shows as 4.
 */
package com.vellalor.lqfaframe.view.main

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

object WeekValueFormatter : IValueFormatter {
    override fun getFormattedValue(
        value: Float,
        entry: Entry?,
        dataSetIndex: Int,
        viewPortHandler: ViewPortHandler?
    ): String {
        return value.toInt().toString()
    }
}
