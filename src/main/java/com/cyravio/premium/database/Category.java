/*
 * Holds a category id and name, and turns a JSON array of categories into a list headed by a
 * synthetic favourites entry.
 */
package com.cyravio.premium.database;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category {

    private int id;
    public String name;

    public List<Category> parseCategories(String json) {
        List<Category> items = new ArrayList<>();
        try {

            // A FAVORITES entry with id -1 is added before parsing, so it is always first and
            // survives bad JSON: an array of two categories yields three items, and an unparsable
            // string yields one.
            Category f= new Category();
            f.setName("FAVORITES");
            f.setId(-1);
            items.add(f);

            JSONArray jArr = new JSONArray(json);
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);

                Category item = new Category();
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
