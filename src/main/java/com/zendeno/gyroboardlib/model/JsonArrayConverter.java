/*
 * greenDAO calls convertToDatabaseValue when writing an entity and convertToEntityProperty when
 * reading one, so a JsonArray property round-trips through a TEXT column.
 */
package com.zendeno.gyroboardlib.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a Gson JsonArray as its JSON text.
 */
public class JsonArrayConverter implements PropertyConverter<JsonArray, String> {

    @Override
    public JsonArray convertToEntityProperty(String databaseValue) {
        // Null maps to null in both directions, so an empty column stays empty.
        if (databaseValue == null) {
            return null;
        }
        // Text that is not valid JSON, or JSON that is not an array, throws here instead of
        // returning null.
        return JsonParser.parseString(databaseValue).getAsJsonArray();
    }

    @Override
    public String convertToDatabaseValue(JsonArray entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return entityProperty.toString();
    }
}
