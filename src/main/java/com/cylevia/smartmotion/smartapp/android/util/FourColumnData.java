/*
 * Plain row data: a title and three texts shown by FourColumnAdapter, plus three float values that
 * it does not display.
 */
package com.cylevia.smartmotion.smartapp.android.util;

public class FourColumnData {
    public String title;
    public String item1;
    public String item2;
    public String item3;
    public float value1;
    public float value2;
    public float value3;

}
