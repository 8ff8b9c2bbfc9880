/*
 * Hides the value labels on the batch line chart by returning an empty string for every point,
 * whatever its value.
 */
package com.vellalor.lqfaframe.view.main

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

object BatchValueFormatter : IValueFormatter {
    override fun getFormattedValue(
        value: Float,
        entry: Entry?,
        dataSetIndex: Int,
        viewPortHandler: ViewPortHandler?
    ): String {
        return ""
    }
}
