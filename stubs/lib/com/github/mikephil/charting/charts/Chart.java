// Stand-in for MPAndroidChart (com.github.mikephil.charting): base of the chart views. Keeps the data, axes, legend,
// description and viewport it is given and draws them plainly (no touch, no animation).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws everything in a single onDraw pass, with no touch handling, highlighting or animation, and
 * extends View, whereas MPAndroidChart's Chart is a ViewGroup that works out offsets and draws
 * through separate renderer objects.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    private T data;
    /**
     * MPAndroidChart's default no-data text is "No chart data available."
     */
    private String noDataText = "No chart data";
    private boolean scaleEnabled = true;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();

    /** Layout of the current draw: the plot area, the x zoom of the viewport and the screen density. */
    protected final RectF plot = new RectF();
    private float categoryScale = 1f;
    protected float density = 1f;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    /** Null clears the chart, which then shows the no-data text. */
    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /** Stored only: this stand-in has no touch zoom. */
    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /** No animation here: the chart is redrawn at once in its final state. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** Recomputes the axes' ranges (the ends not fixed by the caller) from the data's bounds. */
    public void notifyDataSetChanged() {
        if (data == null) {
            return;
        }
        float pad = getXPadding();
        xAxis.calculate(data.getXMin() - pad, data.getXMax() + pad);
        axisLeft.calculate(data.getYMin(), data.getYMax());
        axisRight.calculate(data.getYMin(), data.getYMax());
    }

    /** Room added on both x ends around the entries (half a bar for bar charts). */
    protected float getXPadding() {
        return 0f;
    }

    /** True when x runs down the view and values run to the right. */
    protected boolean isHorizontal() {
        return false;
    }

    /** Draws the sets' shapes inside {@link #plot}. */
    protected abstract void drawData(Canvas canvas);

    /** Screen position of x along the x axis; the viewport scale stretches it, showing the start of the range. */
    protected float categoryPixel(float x) {
        float f = (x - xAxis.getAxisMinimum()) / (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * categoryScale;
        return isHorizontal() ? plot.top + f * plot.height() : plot.left + f * plot.width();
    }

    /** Screen position of value y along the given value axis. */
    protected float valuePixel(float y, YAxis axis) {
        float f = (y - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum());
        return isHorizontal() ? plot.left + f * plot.width() : plot.bottom - f * plot.height();
    }

    /** Data plots against the left axis. */
    protected float screenX(float x, float y) {
        return isHorizontal() ? valuePixel(y, axisLeft) : categoryPixel(x);
    }

    protected float screenY(float x, float y) {
        return isHorizontal() ? categoryPixel(x) : valuePixel(y, axisLeft);
    }

    /** Screen rectangle of the data box x0..x1, y0..y1. */
    protected RectF box(float x0, float x1, float y0, float y1) {
        float ax = screenX(x0, y0), ay = screenY(x0, y0), bx = screenX(x1, y1), by = screenY(x1, y1);
        return new RectF(Math.min(ax, bx), Math.min(ay, by), Math.max(ax, bx), Math.max(ay, by));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        density = getResources().getDisplayMetrics().density;
        float pad = 4 * density;
        if (data == null || data.getEntryCount() == 0) {
            Paint paint = textPaint(12f, Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        boolean horizontal = isHorizontal();
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        List<? extends DataSet<? extends Entry>> sets = data.getDataSets();

        float[] m = new float[9];
        viewPortHandler.getMatrix().getValues(m);
        // Only the matrix's scale is read, never its translation, so the visible window always
        // starts at the axis minimum. In MPAndroidChart, the matrix's translation moves the window
        // along the axis.
        categoryScale = Math.max(1f, horizontal ? m[Matrix.MSCALE_Y] : m[Matrix.MSCALE_X]);
        // The x labels step through the whole x range; those in the visible part (its start) are drawn.
        float xMin = xAxis.getAxisMinimum();
        float xVisibleMax = xMin + (xAxis.getAxisMaximum() - xMin) / categoryScale;
        List<Float> xTicks = new ArrayList<>();
        for (float t : ticks(xAxis.getLabelCount(), xMin, xAxis.getAxisMaximum())) {
            if (t <= xVisibleMax + 1e-3f) {
                xTicks.add(t);
            }
        }
        List<Float> leftTicks = ticks(axisLeft.getLabelCount(), axisLeft.getAxisMinimum(), axisLeft.getAxisMaximum());
        List<Float> rightTicks = ticks(axisRight.getLabelCount(), axisRight.getAxisMinimum(), axisRight.getAxisMaximum());
        List<String> xLabels = labels(xAxis, xTicks);
        List<String> leftLabels = labels(axisLeft, leftTicks);
        List<String> rightLabels = labels(axisRight, rightTicks);
        // Axis label colours are fixed to dark grey here. MPAndroidChart takes them from each
        // axis's text colour, which is black by default.
        Paint xText = textPaint(xAxis.getTextSize(), Color.DKGRAY);
        Paint leftText = textPaint(axisLeft.getTextSize(), Color.DKGRAY);
        Paint rightText = textPaint(axisRight.getTextSize(), Color.DKGRAY);

        // Room for the value texts at the value end of the plot.
        float valueRoom = 0f;
        for (int i = 0; i < sets.size(); i++) {
            DataSet<? extends Entry> set = sets.get(i);
            Paint p = textPaint(set.getValueTextSize(), set.getValueTextColor());
            for (Entry e : set.getEntries()) {
                String text = set.getValueFormatter().getFormattedValue(e.getY(), e, i, viewPortHandler);
                valueRoom = Math.max(valueRoom, horizontal ? p.measureText(text) : p.getFontSpacing());
            }
        }
        valueRoom += pad;

        float xSize = !xAxis.isDrawLabelsEnabled() ? 0f
                : (horizontal ? widest(xLabels, xText) : tallest(xLabels, xText)) + pad;
        float leftSize = !axisLeft.isDrawLabelsEnabled() ? 0f
                : (horizontal ? tallest(leftLabels, leftText) : Math.max(widest(leftLabels, leftText), axisLeft.getMinWidth() * density)) + pad;
        float rightSize = !axisRight.isDrawLabelsEnabled() ? 0f
                : (horizontal ? tallest(rightLabels, rightText) : Math.max(widest(rightLabels, rightText), axisRight.getMinWidth() * density)) + pad;
        // The end x labels are centred on the plot's ends, so each end keeps room for half of one.
        float halfX = !xAxis.isDrawLabelsEnabled() ? 0f : (horizontal ? tallest(xLabels, xText) : widest(xLabels, xText)) / 2;
        float left = pad, top = pad, right = pad, bottom = pad;
        if (horizontal) {
            top += Math.max(leftSize, halfX);
            bottom += Math.max(rightSize, halfX);
            right += valueRoom;
            if (xBottom) {
                left += xSize;
            } else {
                right += xSize;
            }
        } else {
            left += Math.max(leftSize, halfX);
            right += Math.max(rightSize, halfX);
            top += valueRoom;
            if (xBottom) {
                bottom += xSize;
            } else {
                top += xSize;
            }
        }
        List<DataSet<? extends Entry>> legendSets = new ArrayList<>();
        for (DataSet<? extends Entry> set : sets) {
            if (set.getForm() != Legend.LegendForm.NONE) {
                legendSets.add(set);
            }
        }
        // The legend text size is fixed at 10dp and the square at 8dp in this stub. MPAndroidChart
        // reads both from the Legend's own text size and form size settings, whose defaults are
        // the same.
        Paint legendText = textPaint(10f, Color.DKGRAY);
        float legendRow = Math.max(8 * density, legendText.getFontSpacing());
        if (!legendSets.isEmpty() && !legend.isDrawInsideEnabled()) {
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                top += legendRow + pad;
            } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                bottom += legendRow + pad;
            }
        }
        plot.set(left, top, getWidth() - right, getHeight() - bottom);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        float catStart = horizontal ? plot.top : plot.left;
        float catEnd = horizontal ? plot.bottom : plot.right;
        float valStart = horizontal ? plot.left : plot.bottom;
        float valEnd = horizontal ? plot.right : plot.top;

        // Grid lines, zero lines and axis lines.
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(density);
        // Grid lines are always light grey and one dp wide here. MPAndroidChart uses each axis's
        // own grid colour and grid line width.
        line.setColor(Color.LTGRAY);
        if (xAxis.isDrawGridLinesEnabled()) {
            for (float t : xTicks) {
                across(canvas, true, categoryPixel(t), line);
            }
        }
        if (axisLeft.isDrawGridLinesEnabled()) {
            for (float t : leftTicks) {
                across(canvas, false, valuePixel(t, axisLeft), line);
            }
        }
        if (axisRight.isDrawGridLinesEnabled()) {
            for (float t : rightTicks) {
                across(canvas, false, valuePixel(t, axisRight), line);
            }
        }
        line.setColor(Color.DKGRAY);
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (axis.isDrawZeroLineEnabled() && axis.getAxisMinimum() <= 0f && axis.getAxisMaximum() >= 0f) {
                across(canvas, false, valuePixel(0f, axis), line);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            line.setColor(xAxis.getAxisLineColor());
            across(canvas, false, xBottom ? valStart : valEnd, line);
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            line.setColor(axisLeft.getAxisLineColor());
            across(canvas, true, catStart, line);
        }
        if (axisRight.isDrawAxisLineEnabled()) {
            line.setColor(axisRight.getAxisLineColor());
            across(canvas, true, catEnd, line);
        }

        // Axis labels.
        if (xAxis.isDrawLabelsEnabled()) {
            for (int i = 0; i < xTicks.size(); i++) {
                String label = xLabels.get(i);
                float pos = categoryPixel(xTicks.get(i));
                float h = height(label, xText);
                if (horizontal) {
                    xText.setTextAlign(xBottom ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    drawLines(canvas, label, xBottom ? plot.left - pad : plot.right + valueRoom + pad, pos - h / 2, xText);
                } else {
                    xText.setTextAlign(Paint.Align.CENTER);
                    drawLines(canvas, label, pos, xBottom ? plot.bottom + pad : plot.top - valueRoom - pad - h, xText);
                }
            }
        }
        if (axisLeft.isDrawLabelsEnabled()) {
            leftText.setTextAlign(horizontal ? Paint.Align.CENTER : Paint.Align.RIGHT);
            for (int i = 0; i < leftTicks.size(); i++) {
                String label = leftLabels.get(i);
                float pos = valuePixel(leftTicks.get(i), axisLeft);
                float h = height(label, leftText);
                if (horizontal) {
                    drawLines(canvas, label, pos, plot.top - pad - h, leftText);
                } else {
                    drawLines(canvas, label, plot.left - pad, pos - h / 2, leftText);
                }
            }
        }
        if (axisRight.isDrawLabelsEnabled()) {
            rightText.setTextAlign(horizontal ? Paint.Align.CENTER : Paint.Align.LEFT);
            for (int i = 0; i < rightTicks.size(); i++) {
                String label = rightLabels.get(i);
                float pos = valuePixel(rightTicks.get(i), axisRight);
                float h = height(label, rightText);
                if (horizontal) {
                    drawLines(canvas, label, pos, plot.bottom + pad, rightText);
                } else {
                    drawLines(canvas, label, plot.right + pad, pos - h / 2, rightText);
                }
            }
        }

        // Limit lines and the data, clipped to the plot.
        canvas.save();
        canvas.clipRect(plot);
        // Only the x axis's limit lines are drawn, and always before the data, so bars cover them.
        // MPAndroidChart also draws the y axes' limit lines, and by default draws limit lines on
        // top of the data unless told to draw them behind it.
        for (LimitLine limitLine : xAxis.getLimitLines()) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setStyle(Paint.Style.STROKE);
            p.setColor(limitLine.getLineColor());
            p.setStrokeWidth(limitLine.getLineWidth() * density);
            p.setPathEffect(limitLine.getDashPathEffect());
            float pos = categoryPixel(limitLine.getLimit());
            Path path = new Path();
            if (horizontal) {
                path.moveTo(plot.left, pos);
                path.lineTo(plot.right, pos);
            } else {
                path.moveTo(pos, plot.top);
                path.lineTo(pos, plot.bottom);
            }
            canvas.drawPath(path, p);
            if (!limitLine.getLabel().isEmpty()) {
                Paint lt = textPaint(xAxis.getTextSize(), limitLine.getLineColor());
                canvas.drawText(limitLine.getLabel(), horizontal ? plot.left + pad : pos + pad,
                        horizontal ? pos - pad : plot.top + lt.getFontSpacing(), lt);
            }
        }
        drawData(canvas);
        canvas.restore();

        // Each point's value through its set's formatter, at the value end of the point.
        for (int i = 0; i < sets.size(); i++) {
            DataSet<? extends Entry> set = sets.get(i);
            Paint p = textPaint(set.getValueTextSize(), set.getValueTextColor());
            p.setTextAlign(horizontal ? Paint.Align.LEFT : Paint.Align.CENTER);
            for (Entry e : set.getEntries()) {
                float pos = categoryPixel(e.getX());
                if (pos < catStart || pos > catEnd) {
                    continue;
                }
                String text = set.getValueFormatter().getFormattedValue(e.getY(), e, i, viewPortHandler);
                float value = valuePixel(e.getY(), axisLeft);
                if (horizontal) {
                    canvas.drawText(text, value + pad, pos - (p.ascent() + p.descent()) / 2, p);
                } else {
                    canvas.drawText(text, pos, value - pad, p);
                }
            }
        }

        // Legend row: a square in the set's colour and its label, for the sets whose form is not NONE.
        if (!legendSets.isEmpty()) {
            float y;
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                y = pad;
            } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER) {
                y = (getHeight() - legendRow) / 2;
            } else {
                y = getHeight() - pad - legendRow;
            }
            float x = plot.left;
            float square = 8 * density;
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            for (DataSet<? extends Entry> set : legendSets) {
                fill.setColor(set.getColor());
                canvas.drawRect(x, y + (legendRow - square) / 2, x + square, y + (legendRow + square) / 2, fill);
                x += square + pad;
                canvas.drawText(set.getLabel(), x, y + legendRow / 2 - (legendText.ascent() + legendText.descent()) / 2, legendText);
                x += legendText.measureText(set.getLabel()) + 2 * pad;
            }
        }

        if (!description.getText().isEmpty()) {
            // The description's size and colour are fixed here and it is always placed at the
            // bottom right. MPAndroidChart takes the text size, colour and position from the
            // Description object.
            Paint p = textPaint(8f, Color.DKGRAY);
            p.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - pad, getHeight() - pad, p);
        }
    }

    /** A line across the plot at pos: along x (category = true, a line at an x position) or at a value position. */
    private void across(Canvas canvas, boolean category, float pos, Paint paint) {
        if (category != isHorizontal()) {
            canvas.drawLine(pos, plot.top, pos, plot.bottom, paint);
        } else {
            canvas.drawLine(plot.left, pos, plot.right, pos, paint);
        }
    }

    /** Label positions from min to max: steps of about (max - min) / count, taken as the nearest 1, 2 or 5 times a power of ten. */
    private static List<Float> ticks(int count, float min, float max) {
        List<Float> out = new ArrayList<>();
        double range = max - min;
        if (range <= 0) {
            return out;
        }
        double raw = range / Math.max(1, count);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = magnitude;
        // MPAndroidChart instead rounds the raw step to one significant digit, so steps such as 3
        // or 4 times a power of ten can occur, and lifts only steps above 5 to 10. This stub picks
        // 1, 2, 5 or 10 times the magnitude, whichever is nearest by ratio, so its tick positions
        // can differ.
        for (double nice : new double[]{2, 5, 10}) {
            if (Math.abs(Math.log(nice * magnitude / raw)) < Math.abs(Math.log(step / raw))) {
                step = nice * magnitude;
            }
        }
        double first = Math.ceil(min / step - 1e-6) * step;
        for (int k = 0; first + k * step <= max + step * 1e-3; k++) {
            out.add((float) (first + k * step));
        }
        return out;
    }

    private static List<String> labels(AxisBase axis, List<Float> ticks) {
        List<String> out = new ArrayList<>();
        for (float t : ticks) {
            out.add(axis.getValueFormatter().getFormattedValue(t, axis));
        }
        return out;
    }

    private Paint textPaint(float sizeDp, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(sizeDp * density);
        paint.setColor(color);
        return paint;
    }

    private static float widest(List<String> labels, Paint paint) {
        float w = 0f;
        for (String label : labels) {
            for (String line : label.split("\n")) {
                w = Math.max(w, paint.measureText(line));
            }
        }
        return w;
    }

    private static float tallest(List<String> labels, Paint paint) {
        float h = 0f;
        for (String label : labels) {
            h = Math.max(h, height(label, paint));
        }
        return h;
    }

    private static float height(String label, Paint paint) {
        return label.split("\n").length * paint.getFontSpacing();
    }

    /** Draws the label's lines one under another, the first line's top at top. */
    private static void drawLines(Canvas canvas, String label, float x, float top, Paint paint) {
        String[] lines = label.split("\n");
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, top - paint.ascent() + i * paint.getFontSpacing(), paint);
        }
    }
}
