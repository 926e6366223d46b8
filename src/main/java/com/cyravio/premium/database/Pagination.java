package com.cyravio.premium.database;

/**
 * limit has no setter and keeps its default of 0 here.
 */
public class Pagination {

    private int limit;
    private int offset;

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
