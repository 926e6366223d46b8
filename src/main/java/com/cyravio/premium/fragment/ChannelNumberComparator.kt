/*
 * Orders live streams by name, null names first; a null stream throws.
 */
package com.cyravio.premium.fragment

import com.cyravio.premium.database.LiveStream

class ChannelNumberComparator : Comparator<LiveStream> {

    override fun compare(p0: LiveStream?, p1: LiveStream?): Int {
        return compareValues(p0!!.name, p1!!.name)
    }
}
