/*
 * Same ordering by c(), but takes nullable arguments and throws on null.
 */
package com.cyravio.premium.fragment

import se.kmdev.tvepg.epg.e.b_2

class EventStartSortComparator : Comparator<b_2> {
    override fun compare(p0: b_2?, p1: b_2?): Int {
        return compareValues(p0!!.c(), p1!!.c())
    }
}
