/*
 * Orders live streams by name, null names first; the category click handler uses it.
 */
package com.cyravio.premium.fragment

import com.cyravio.premium.database.LiveStream

import java.util.Comparator

class ChannelNameSorterOnClick : Comparator<LiveStream> {
    override fun compare(f: LiveStream, s: LiveStream): Int {
        return compareValues(f.name, s.name)
    }
}
