/*
 * initData must run before the getters give anything: it parses the asset with Gson and picks the
 * first province, its first city and that city's first district. Callers then move the choice with
 * setCityBean and setDistrictBean; there is no setter for the province.
 */
package com.zendeno.gyroboardlib;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendeno.gyroboardlib.model.bean.CityBean;
import com.zendeno.gyroboardlib.model.bean.DistrictBean;
import com.zendeno.gyroboardlib.model.bean.ProvinceBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the provinces, cities and districts of assets/city.json and keeps the current choice of
 * province, city and district, which starts at the first of each once the data is read.
 */
public class CityParseHelper {

    /**
     * Starts empty, so getProvinceBeanArrayList never gives null, even when initData failed or
     * never ran.
     */
    private ArrayList<ProvinceBean> provinceBeanArrayList = new ArrayList<>();

    private ProvinceBean provinceBean;
    private CityBean cityBean;
    private DistrictBean districtBean;

    public ArrayList<ProvinceBean> getProvinceBeanArrayList() {
        return provinceBeanArrayList;
    }

    public void initData(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("city.json"), StandardCharsets.UTF_8)) {
            // The TypeToken carries the generic list type, which a plain class literal cannot.
            ArrayList<ProvinceBean> provinces = new Gson().fromJson(reader, new TypeToken<ArrayList<ProvinceBean>>() { }.getType());
            // Gson returns null for an empty file, and the previous list is then kept.
            if (provinces != null) {
                provinceBeanArrayList = provinces;
            }
            provinceBean = provinceBeanArrayList.isEmpty() ? null : provinceBeanArrayList.get(0);
            cityBean = (provinceBean == null || provinceBean.getCityList().isEmpty())
                    ? null : provinceBean.getCityList().get(0);
            // Resetting last makes the district follow the city just chosen.
            resetDistrictBean();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ProvinceBean getProvinceBean() {
        return provinceBean;
    }

    public CityBean getCityBean() {
        return cityBean;
    }

    /**
     * Makes the given city the current one. The district is left as it was: callers that change
     * the city call {@link #resetDistrictBean()} afterwards.
     */
    public void setCityBean(CityBean cityBean) {
        this.cityBean = cityBean;
    }

    public DistrictBean getDistrictBean() {
        return districtBean;
    }

    public void setDistrictBean(DistrictBean districtBean) {
        this.districtBean = districtBean;
    }

    /**
     * Makes the first district of the current city the current district (null when there is no
     * city or it has no districts).
     */
    public void resetDistrictBean() {
        // The districts are the list that the current CityBean's getCityList returns.
        districtBean = (cityBean == null || cityBean.getCityList().isEmpty())
                ? null : cityBean.getCityList().get(0);
    }
}
