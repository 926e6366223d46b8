/*
 * Carries a category id and a limit; only the category id has a setter, and insertHiddenCategory
 * takes this type.
 */
package com.cyravio.premium.database;

public class Pagination {

    private int limit;
    private int categoryId;

    public int getCategoryId() {
        return categoryId;
    }

    public int getLimit() {
        return limit;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
