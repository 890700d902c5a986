/*
 * Loads the whole address file once in the constructor, then answers each lookup by walking that
 * parsed array; names are compared exactly. A read or parse error is printed and leaves the array
 * empty, so every lookup then finds nothing.
 */
package com.cysania.iq.cliwer.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Provinces and cities with their region codes, read from assets/address.json:
 * [{"name": province, "code": "110000", "cities": [{"name": city, "code": "110100"}, ...]}, ...].
 */
public class GetAddressUtils {

    /**
     * Starts empty so the lookups return empty lists or "" when the constructor fails before
     * assigning.
     */
    private JSONArray provinces = new JSONArray();

    public GetAddressUtils(Context context) {
        try {
            InputStream in = context.getAssets().open("address.json");
            // The "\\A" delimiter makes the whole stream a single token, so next() returns the
            // full file text.
            provinces = JSONArray.parseArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static List<String> names(JSONArray array) {
        List<String> list = new ArrayList<String>();
        // A null array, such as a province without "cities", gives an empty list.
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i).getString("name"));
        }
        return list;
    }

    public List<String> getProvinceList() {
        return names(provinces);
    }

    public List<String> getCityList(String province) {
        for (int i = 0; i < provinces.size(); i++) {
            JSONObject p = provinces.getJSONObject(i);
            if (p.getString("name").equals(province)) {
                return names(p.getJSONArray("cities"));
            }
        }
        // An unknown or null province also gives an empty list rather than null.
        return new ArrayList<String>();
    }

    /** The code of a province or city by name (cities first, so a city named like its province gets its own code), or "" when unknown. */
    public String getCode(String name) {
        for (int i = 0; i < provinces.size(); i++) {
            JSONArray cities = provinces.getJSONObject(i).getJSONArray("cities");
            for (int j = 0; cities != null && j < cities.size(); j++) {
                if (cities.getJSONObject(j).getString("name").equals(name)) {
                    return cities.getJSONObject(j).getString("code");
                }
            }
        }
        for (int i = 0; i < provinces.size(); i++) {
            JSONObject p = provinces.getJSONObject(i);
            if (p.getString("name").equals(name)) {
                return p.getString("code");
            }
        }
        return "";
    }
}
