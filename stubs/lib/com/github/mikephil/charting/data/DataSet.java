// Stand-in for MPAndroidChart (com.github.mikephil.charting): a series of entries with its colour, value text and legend form.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public class DataSet<E extends Entry> {
    private final List<E> entries;
    private final String label;
    /**
     * One colour per set here, while MPAndroidChart keeps a list of colours used in turn per
     * entry.
     */
    private int color = Color.rgb(64, 128, 255);
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 9f;
    /**
     * Plain String.valueOf here, while MPAndroidChart's default formatter rounds to a set number
     * of decimals.
     */
    private IValueFormatter valueFormatter = (value, entry, dataSetIndex, viewPortHandler) -> String.valueOf(value);
    private Legend.LegendForm form = Legend.LegendForm.SQUARE;

    public DataSet(List<E> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<E> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    /** In dp. */
    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public Legend.LegendForm getForm() {
        return form;
    }

    public void setForm(Legend.LegendForm form) {
        this.form = form;
    }
}
