/*
 * Holds binding id constants; _all, with id 0, is the only one.
 */
package com.cylevia.smartmotion.smartapp.android;

public class BR {
  public static final int _all = 0;
}
