// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, not served): only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * notifyDataChanged does nothing here, so no value range is recomputed, and the formatter, text
 * size and colors stay on this object, whereas the library passes them to every data set.
 */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> mDataSets;
    private IValueFormatter valueFormatter;
    private float valueTextSize = 10f;
    private final List<Integer> valueTextColors = new ArrayList<>();

    public ChartData() {
        mDataSets = new ArrayList<>();
    }

    public ChartData(List<T> sets) {
        mDataSets = sets == null ? new ArrayList<T>() : sets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** Works out the value range again after entries changed; the range is read when drawn. */
    public void notifyDataChanged() {
    }

    public void setValueFormatter(IValueFormatter f) {
        valueFormatter = f;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColors.clear();
        valueTextColors.add(color);
    }

    public void setValueTextColors(List<Integer> colors) {
        valueTextColors.clear();
        valueTextColors.addAll(colors);
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) {
            if (set instanceof DataSet) {
                ((DataSet<?>) set).setDrawValues(enabled);
            }
        }
    }
}
