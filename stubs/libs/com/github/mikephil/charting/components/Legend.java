// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API), which no registry serves:
// the chart's legend; the stand-in draws charts simply and draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
