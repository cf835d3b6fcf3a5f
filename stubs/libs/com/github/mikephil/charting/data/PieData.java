// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API), which no registry serves:
// the one data set of a PieChart.
package com.github.mikephil.charting.data;

public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
