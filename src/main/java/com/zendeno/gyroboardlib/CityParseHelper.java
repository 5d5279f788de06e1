package com.zendeno.gyroboardlib;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendeno.gyroboardlib.model.bean.ProvinceBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the provinces, cities and districts of assets/city.json.
 */
public class CityParseHelper {

    private ArrayList<ProvinceBean> provinceBeanArrayList = new ArrayList<>();

    public ArrayList<ProvinceBean> getProvinceBeanArrayList() {
        return provinceBeanArrayList;
    }

    public void initData(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("city.json"), StandardCharsets.UTF_8)) {
            ArrayList<ProvinceBean> provinces = new Gson().fromJson(reader, new TypeToken<ArrayList<ProvinceBean>>() { }.getType());
            if (provinces != null) {
                provinceBeanArrayList = provinces;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
