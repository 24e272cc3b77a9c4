/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: it keeps what the app gives it and draws nothing. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** The data of a chart: its sets. */
public abstract class ChartData<T extends IDataSet> {
    /** The set with the most entries. */
    public abstract T getMaxEntryCountSet();
}
