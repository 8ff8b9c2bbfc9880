// Stand-in for MPAndroidChart (com.github.mikephil.charting): a chart of polylines, one per set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (LineDataSet set : getData().getDataSets()) {
            stroke.setColor(set.getColor());
            stroke.setStrokeWidth(set.getLineWidth() * density);
            fill.setColor(set.getColor());
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float x = screenX(e.getX(), e.getY());
                float y = screenY(e.getX(), e.getY());
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, stroke);
            // Circles here are always 3 dp, take the set's colour and have no hole; MPAndroidChart
            // takes their radius, hole and colour from LineDataSet settings.
            if (set.isDrawCirclesEnabled()) {
                for (Entry e : set.getEntries()) {
                    canvas.drawCircle(screenX(e.getX(), e.getY()), screenY(e.getX(), e.getY()), 3 * density, fill);
                }
            }
        }
    }
}
