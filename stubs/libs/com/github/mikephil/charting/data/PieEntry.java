// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API), which no registry serves:
// one slice of a pie: its value and label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label, Object data) {
        super(0, value, data);
        this.label = label;
    }

    public PieEntry(float value, String label) {
        this(value, label, null);
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return getY();
    }
}
