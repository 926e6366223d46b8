/*
 * Start and end ints with getters only; nothing in this class sets them.
 */
package com.cyravio.premium.database;

public class Range {
    private int end;
    private int start;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
