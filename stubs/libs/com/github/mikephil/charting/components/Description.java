// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API), which no registry serves:
// the chart's description; the stand-in has no description text, so none is drawn.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
