/*
 * Holds one playlist entry's name, stream link, group, logo and guide id; only channelId and
 * category can change afterwards.
 */
package com.cyravio.premium.auth

import com.cyravio.premium.database.Category

class M3uData(
    val channelName: String?,
    val channelLink: String?,
    val group: String?,
    val logo: String?,
    var channelId: String?,
) {
    
    /**
     * Null until a caller assigns it; ChannelSync reads it with !!, so each entry needs one before
     * mapping.
     */
    var category: Category? = null
    
    
    override fun toString(): String {
        return "M3UData(channelName=$channelName, channelLink=$channelLink, group=$group, logo=$logo, channelId=$channelId)"
    }
}
