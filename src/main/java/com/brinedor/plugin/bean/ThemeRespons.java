/*
 * Parses theme-list JSON into ThemeSortBean objects. parseToBean reads the downSort array, copies
 * each entry's name and optional bigImage, and returns the filled instance, or null when any JSON
 * step throws.
 */
package com.brinedor.plugin.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme list: {"downSort":[{"name":"<package>","bigImage":"<url>"}, ...]}.
 */
public class ThemeRespons {
    private List<ThemeSortBean> downSort = new ArrayList<>();

    /** Null when the text is not the expected JSON. */
    public static ThemeRespons parseToBean(String json) {
        try {
            JSONArray array = new JSONObject(json).getJSONArray("downSort");
            ThemeRespons respons = new ThemeRespons();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ThemeSortBean theme = new ThemeSortBean();
                // A missing name throws JSONException, so one bad entry drops the whole list. A
                // missing bigImage leaves the field null.
                theme.name = item.getString("name");
                theme.bigImage = item.optString("bigImage", null);
                respons.downSort.add(theme);
            }
            return respons;
        } catch (JSONException e) {
            return null;
        }
    }

    public List<ThemeSortBean> getDownSort() {
        return downSort;
    }
}
