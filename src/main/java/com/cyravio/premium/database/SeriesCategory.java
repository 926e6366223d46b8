package com.cyravio.premium.database;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A series category, a row of series_categories, which keeps category_id as the server gives it.
 */
public class SeriesCategory {

    private int id;
    private String name;

    /**
     * Reads the get_series_categories array. Like Category.parseCategories it never returns null and,
     * on a JSONException, returns what was parsed so far; it adds no FAVORITES row.
     */
    public List<SeriesCategory> parseCategories(String json) {
        List<SeriesCategory> items = new ArrayList<>();
        try {
            JSONArray jArr = new JSONArray(json);
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);

                SeriesCategory item = new SeriesCategory();
                item.setName(obj.getString("category_name"));
                item.setId(obj.getInt("category_id"));

                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
