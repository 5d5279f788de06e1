// Stand-in for the MPAndroidChart chart library, which no registry serves here: the chart's description caption.
package com.github.mikephil.charting.components;

/** The chart's caption settings; the app only turns it off, so it carries no text of its own. */
public class Description extends ComponentBase {
}
