package com.cyravio.premium.fragment

import com.cyravio.premium.database.LiveStream
import com.cyravio.premium.models.modelEpgEvents.EpgListingsItem

import e.a.a.b.g_2
import e.a.a.e.d_2

import kotlin.Pair

object EpgListingsIdentityMapper : d_2<Any?, Any> {
    /**
     * Returns its input unchanged. A null or non-g_2 value throws; type arguments are never
     * checked.
     */
    override fun e(t: Any?): Any {
        val source = t as g_2<Pair<LiveStream?, List<EpgListingsItem>>>
        return identity(source)
    }

    fun identity(source: g_2<Pair<LiveStream?, List<EpgListingsItem>>>): g_2<Pair<LiveStream?, List<EpgListingsItem>>> {
        return source
    }
}
