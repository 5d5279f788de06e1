/*
 * Groups the string constants used to name exercise categories.
 */
package com.cylevia.smartmotion.define;

public class SmartExercise {
    public class Category {
        public static final String Fitness = "eWXI";
        public static final String Rehabilitation = "UIiQ";
    }
}
