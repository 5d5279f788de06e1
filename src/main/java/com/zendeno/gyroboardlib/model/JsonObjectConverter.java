/*
 * greenDAO calls convertToDatabaseValue when writing an entity and convertToEntityProperty when
 * reading one, so a JsonObject property round-trips through a TEXT column.
 */
package com.zendeno.gyroboardlib.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a Gson JsonObject as its JSON text.
 */
public class JsonObjectConverter implements PropertyConverter<JsonObject, String> {

    @Override
    public JsonObject convertToEntityProperty(String databaseValue) {
        // Null maps to null in both directions, so an empty column stays empty.
        if (databaseValue == null) {
            return null;
        }
        // Text that is not valid JSON, or JSON that is not an object, throws here instead of
        // returning null.
        return JsonParser.parseString(databaseValue).getAsJsonObject();
    }

    @Override
    public String convertToDatabaseValue(JsonObject entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return entityProperty.toString();
    }
}
