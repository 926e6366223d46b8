/*
 * Orders live streams by name, null names first; a null stream throws.
 */
package com.cyravio.premium.fragment

import com.cyravio.premium.database.LiveStream

class ChannelGroupComparator : Comparator<LiveStream>   {
    override fun compare(o: LiveStream?, t1: LiveStream?): Int {
        return compareValues(o!!.name, t1!!.name)
    }


}
