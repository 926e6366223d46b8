/*
 * Orders live streams by name through compareValues, which puts null names first.
 */
package com.cyravio.premium.fragment

import com.cyravio.premium.database.LiveStream

import java.util.Comparator

class ChannelNameSorter :
    Comparator<LiveStream> {
    override fun compare(f: LiveStream, s: LiveStream): Int {
        return compareValues(f.name, s.name)
    }
}
