/*
 * Stand-in for the chart library's ILineDataSet (its 2.x API), which no registry here serves:
 * what the chart reads of one line.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    String getLabel();

    int getColor();

    int getEntryCount();

    Entry getEntryForIndex(int index);
}
