package com.cyravio.premium.database;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A movie category, a row of vod_categories, which keeps category_id as the server gives it.
 */
public class VodCategory {

    private int id;
    private String name;

    /**
     * Reads the get_vod_categories array. Like Category.parseCategories it never returns null and,
     * on a JSONException, returns what was parsed so far; it adds no FAVORITES row.
     */
    public List<VodCategory> parseCategories(String json) {
        List<VodCategory> items = new ArrayList<>();
        try {
            JSONArray jArr = new JSONArray(json);
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);

                VodCategory item = new VodCategory();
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
