// Stand-in for MPAndroidChart (com.github.mikephil.charting): where the chart's legend row goes; each set's form says if it shows.
package com.github.mikephil.charting.components;

public class Legend {
    /**
     * The library adds EMPTY, DEFAULT, CIRCLE and LINE.
     */
    public enum LegendForm { NONE, SQUARE }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private boolean drawInside;

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    /** Inside: drawn over the plot; otherwise a TOP or BOTTOM legend gets a row of its own. */
    public void setDrawInside(boolean value) {
        drawInside = value;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }
}
