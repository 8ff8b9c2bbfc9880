// Stand-in for MPAndroidChart (com.github.mikephil.charting): a chart of vertical bars, one filled rectangle per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends Chart<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Places the i-th bar of every set side by side in group i: group i starts at fromX + i * group width, where the
     * group width is sets * (bar width + barSpace) + groupSpace; each bar sits in its own barSpace-padded slot after
     * half the groupSpace. Needs the data and its bar width set first.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        BarData data = getData();
        // The library throws on null data and recomputes the axes after grouping; this stub does
        // neither.
        if (data == null) {
            return;
        }
        List<BarDataSet> sets = data.getDataSets();
        float barWidth = data.getBarWidth();
        float groupWidth = sets.size() * (barWidth + barSpace) + groupSpace;
        int groups = 0;
        for (BarDataSet set : sets) {
            groups = Math.max(groups, set.getEntries().size());
        }
        for (int i = 0; i < groups; i++) {
            float start = fromX + i * groupWidth + groupSpace / 2f;
            for (int j = 0; j < sets.size(); j++) {
                List<BarEntry> entries = sets.get(j).getEntries();
                if (i < entries.size()) {
                    entries.get(i).setX(start + j * (barWidth + barSpace) + barSpace / 2f + barWidth / 2f);
                }
            }
        }
    }

    @Override
    protected float getXPadding() {
        // Padded always; the library pads only with setFitBars(true).
        return getData() == null ? 0f : getData().getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        BarData data = getData();
        float half = data.getBarWidth() / 2f;
        YAxis axis = getAxisLeft();
        float base = Math.max(axis.getAxisMinimum(), Math.min(axis.getAxisMaximum(), 0f));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (BarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                canvas.drawRect(box(e.getX() - half, e.getX() + half, base, e.getY()), paint);
            }
        }
    }
}
