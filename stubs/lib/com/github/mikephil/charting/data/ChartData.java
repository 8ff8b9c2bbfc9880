// Stand-in for MPAndroidChart (com.github.mikephil.charting): the data sets of a chart and the bounds of their entries.
package com.github.mikephil.charting.data;

import java.util.List;

public class ChartData<S extends DataSet<? extends Entry>> {
    private final List<S> dataSets;
    private int entryCount;
    private float xMin, xMax, yMin, yMax;

    public ChartData(List<S> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    public List<S> getDataSets() {
        return dataSets;
    }

    /** Recomputes the entry count and the x / y bounds from the entries. */
    public void notifyDataChanged() {
        entryCount = 0;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (S set : dataSets) {
            for (Entry e : set.getEntries()) {
                entryCount++;
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (entryCount == 0) {
            xMin = xMax = yMin = yMax = 0f;
        }
    }

    public int getEntryCount() {
        return entryCount;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
