/*
 * Keeps each payload key as a raw JsonElement, so every caller picks the key its service fills and
 * parses that element itself.
 */
package com.zendeno.gyroboardlib.model;

import com.google.gson.JsonElement;

/**
 * The reply of every service call, as Gson reads it: {"result": 0, "content": {...}}. Some
 * services put their payload in "data" or "data_content" instead of "content". A key the reply
 * does not have stays null here.
 */
public class GyroResponse {

    /**
     * The result code of a call that succeeded. Any other value is one of the codes in
     * com.zendeno.gyroboardlib.Results.
     */
    public static final int RESULT_OK = 0;

    /**
     * Being an int, this stays 0 when the reply has no "result" key, so such a reply compares
     * equal to RESULT_OK.
     */
    private int result;

    private JsonElement content;

    private JsonElement data;

    private JsonElement data_content;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public JsonElement getContent() {
        return content;
    }

    public JsonElement getData() {
        return data;
    }

    public JsonElement getData_content() {
        return data_content;
    }

    public void setData_content(JsonElement data_content) {
        this.data_content = data_content;
    }

    @Override
    public String toString() {
        return "GyroResponse{result=" + result + ", content=" + content + ", data=" + data
                + ", data_content=" + data_content + "}";
    }
}
