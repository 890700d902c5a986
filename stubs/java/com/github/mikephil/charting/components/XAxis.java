// Stand-in for MPAndroidChart (not served by any registry): the x axis settings; the line chart here draws no x-axis labels.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
