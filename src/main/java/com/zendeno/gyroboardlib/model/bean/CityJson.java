/*
 * Empty model class that declares no fields, methods or constructors.
 */
package com.zendeno.gyroboardlib.model.bean;

public class CityJson {
}
