// Stand-in for the MPAndroidChart chart library, which no registry serves here: the legend's placement and look.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

/** Where the legend (one colour box and label per data set, or per slice) is drawn and how. */
public class Legend extends ComponentBase {

    /**
     * MPAndroidChart's LegendForm also has NONE, EMPTY and DEFAULT, which this stub lacks.
     */
    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    public enum LegendVerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    /** Older way to place the legend; it sets both alignments. */
    public enum LegendPosition {
        ABOVE_CHART_LEFT, ABOVE_CHART_RIGHT, RIGHT_OF_CHART, BELOW_CHART_LEFT
    }

    private LegendForm mForm = LegendForm.SQUARE;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private float mFormSize = Utils.convertDpToPixel(8f);
    private float mFormToTextSpace = Utils.convertDpToPixel(5f);
    private float mXEntrySpace = Utils.convertDpToPixel(6f);

    public Legend() {
        mXOffset = Utils.convertDpToPixel(5f);
        mYOffset = Utils.convertDpToPixel(3f);
    }

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public LegendForm getForm() {
        return mForm;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        mVerticalAlignment = alignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return mVerticalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        mHorizontalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return mHorizontalAlignment;
    }

    public void setPosition(LegendPosition position) {
        // Only the two alignments are set here; MPAndroidChart's setPosition also sets the
        // legend's orientation (vertical beside the chart) and whether it is drawn inside the
        // chart.
        switch (position) {
            case ABOVE_CHART_LEFT:
                mVerticalAlignment = LegendVerticalAlignment.TOP;
                mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
                break;
            case ABOVE_CHART_RIGHT:
                mVerticalAlignment = LegendVerticalAlignment.TOP;
                mHorizontalAlignment = LegendHorizontalAlignment.RIGHT;
                break;
            case RIGHT_OF_CHART:
                mVerticalAlignment = LegendVerticalAlignment.CENTER;
                mHorizontalAlignment = LegendHorizontalAlignment.RIGHT;
                break;
            case BELOW_CHART_LEFT:
                mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
                mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
                break;
        }
    }

    /** Size in dp of the colour box before each label. */
    public void setFormSize(float size) {
        mFormSize = Utils.convertDpToPixel(size);
    }

    public float getFormSize() {
        return mFormSize;
    }

    /** Space in dp between the colour box and its label. */
    public void setFormToTextSpace(float space) {
        mFormToTextSpace = Utils.convertDpToPixel(space);
    }

    public float getFormToTextSpace() {
        return mFormToTextSpace;
    }

    /** Space in dp between two legend entries. */
    public void setXEntrySpace(float space) {
        mXEntrySpace = Utils.convertDpToPixel(space);
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }
}
