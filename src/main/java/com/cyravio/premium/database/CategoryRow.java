/*
 * Stores a category's id and name, and turns a categories JSON array into rows of a chosen
 * subclass. Each subclass passes its own constructor reference as the supplier, and parse returns
 * a list typed to that subclass. Every element must have category_name and category_id.
 */
package com.cyravio.premium.database;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A movie or series category row (vod_categories, series_categories): category_id as the server
 * gives it, and its name.
 */
abstract class CategoryRow {

    private int id;
    private String name;

    /**
     * Reads a get_vod_categories or get_series_categories array. Like Category.parseCategories it
     * never returns null and, on a JSONException, returns what was parsed so far; it adds no
     * FAVORITES row.
     */
    static <T extends CategoryRow> List<T> parse(String json, Supplier<T> row) {
        // A failure at some element keeps only the rows before it: if element 3 throws, the list
        // holds elements 0 to 2. An unparsable string gives an empty list.
        List<T> items = new ArrayList<>();
        try {
            JSONArray jArr = new JSONArray(json);
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);

                // The supplier is called once per element, so every list entry is a separate
                // object.
                T item = row.get();
                item.setName(obj.getString("category_name"));
                // org.json's getInt also converts a numeric string such as "7" to 7. A missing key
                // or a non-numeric value throws, which ends the loop.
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
