/*
 * A series category row. parseCategories is an instance method, so it needs an instance to call,
 * and each parsed row is a new SeriesCategory.
 */
package com.cyravio.premium.database;

import java.util.List;

/**
 * A series category, a row of series_categories.
 */
public class SeriesCategory extends CategoryRow {

    /** Reads the get_series_categories array (see CategoryRow.parse). */
    public List<SeriesCategory> parseCategories(String json) {
        return parse(json, SeriesCategory::new);
    }
}
