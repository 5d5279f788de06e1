/*
 * Declares an empty public class with no fields or methods.
 */
package com.cylevia.smartmotion.smartapp.android;

public class DataBindingTriggerClass {
}
