// Stand-in for MPAndroidChart (com.github.mikephil.charting): holds the chart's viewport matrix (its scale sets how much of the data fits on screen).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {
    private final Matrix matrix = new Matrix();

    /**
     * Does not limit scale or translation, unlike the library's refresh.
     */
    public void refresh(Matrix newMatrix, View chart, boolean invalidate) {
        matrix.set(newMatrix);
        if (invalidate) {
            chart.invalidate();
        }
    }

    public Matrix getMatrix() {
        return matrix;
    }
}
