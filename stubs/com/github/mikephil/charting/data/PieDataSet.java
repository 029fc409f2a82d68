// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, not served): only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    private float sliceSpace;
    private float selectionShift = 18f;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    private int valueLineColor;
    private float valueLineWidth = 1f;
    private float valueLinePart1Length = 0.3f;
    private float valueLinePart2Length = 0.4f;
    private float valueLinePart1OffsetPercentage = 75f;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setSliceSpace(float space) {
        // The space is kept as given, whereas the library clamps it to 0–20 dp and converts it to
        // pixels; the stub PieChart subtracts it from each sweep in degrees.
        sliceSpace = space;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public void setYValuePosition(ValuePosition position) {
        yValuePosition = position;
    }

    public void setValueLineColor(int color) {
        valueLineColor = color;
    }

    public void setValueLineWidth(float width) {
        valueLineWidth = width;
    }

    public void setValueLinePart1Length(float length) {
        valueLinePart1Length = length;
    }

    public void setValueLinePart2Length(float length) {
        valueLinePart2Length = length;
    }

    public void setValueLinePart1OffsetPercentage(float percent) {
        valueLinePart1OffsetPercentage = percent;
    }
}
