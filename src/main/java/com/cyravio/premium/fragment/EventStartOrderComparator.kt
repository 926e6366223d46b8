/*
 * Orders b_2 events ascending by their c() value using compareValues.
 */
package com.cyravio.premium.fragment

import se.kmdev.tvepg.epg.e.b_2

class EventStartOrderComparator : Comparator<b_2> {
    override fun compare(lhs: b_2, rhs: b_2): Int {
        return compareValues(lhs.c(), rhs.c())
    }
}
