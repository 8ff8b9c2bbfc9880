// Stand-in for MPAndroidChart (com.github.mikephil.charting): an axis' range, labels and what of it is drawn.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class AxisBase {
    private float axisMinimum;
    private float axisMaximum = 1f;
    private boolean customMinimum;
    private boolean customMaximum;
    private int labelCount = 6;
    private float textSize = 10f;
    private int axisLineColor = Color.GRAY;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private boolean drawAxisLine = true;
    private IAxisValueFormatter valueFormatter = new IAxisValueFormatter() {
        private final DecimalFormat format = new DecimalFormat("#.##");

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return format.format(value + 0f);
        }
    };

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** Fixes the lower end; without it the chart takes it from the data. */
    public void setAxisMinimum(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** Fixes the upper end; without it the chart takes it from the data. */
    public void setAxisMaximum(float max) {
        customMaximum = true;
        axisMaximum = max;
    }

    /** Sets the ends that were not fixed from the data's bounds; an empty range is widened by 1. */
    public void calculate(float dataMin, float dataMax) {
        float min = customMinimum ? axisMinimum : dataMin;
        float max = customMaximum ? axisMaximum : dataMax;
        // An empty range grows on its free end only; the library widens both ends by 1.
        if (max <= min) {
            if (!customMaximum) {
                max = min + 1f;
            } else if (!customMinimum) {
                min = max - 1f;
            }
        }
        axisMinimum = min;
        axisMaximum = max;
    }

    /** About how many steps the labels divide the range into. */
    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int count) {
        // Kept as given; the library clamps it to 2..25.
        labelCount = count;
    }

    /** In dp. */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
