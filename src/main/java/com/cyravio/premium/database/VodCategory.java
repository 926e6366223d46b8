/*
 * A movie category row. parseCategories is called on an instance and gives a list of new
 * VodCategory rows.
 */
package com.cyravio.premium.database;

import java.util.List;

/**
 * A movie category, a row of vod_categories.
 */
public class VodCategory extends CategoryRow {

    /** Reads the get_vod_categories array (see CategoryRow.parse). */
    public List<VodCategory> parseCategories(String json) {
        return parse(json, VodCategory::new);
    }
}
