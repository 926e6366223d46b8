package com.cyravio.premium.fragment

import com.cyravio.premium.database.LiveStream
import com.cyravio.premium.models.modelEpgEvents.EpgListingsItem

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

import kotlin.Pair

object EpgListingsIdentityMapper : Function<Any, Any> {
    /**
     * Returns its input unchanged. A null or non-Single value throws; type arguments are never
     * checked.
     */
    override fun apply(t: Any): Any {
        val source = t as Single<Pair<LiveStream?, List<EpgListingsItem>>>
        return identity(source)
    }

    fun identity(source: Single<Pair<LiveStream?, List<EpgListingsItem>>>): Single<Pair<LiveStream?, List<EpgListingsItem>>> {
        return source
    }
}
