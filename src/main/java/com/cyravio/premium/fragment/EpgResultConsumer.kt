package com.cyravio.premium.fragment

import com.cyravio.premium.database.LiveStream
import com.cyravio.premium.dialogs.EpgProgressDialogFragment
import com.cyravio.premium.models.modelEpgEvents.EpgListingsItem

import e.a.a.e.c_2

import kotlin.jvm.internal.Ref

class EpgResultConsumer(
    val fragment: TvGuideFragment,
    private val progressDialog: EpgProgressDialogFragment
) : c_2<List<Pair<LiveStream?, List<EpgListingsItem>>>> {
    /**
     * The flag is decided here on the calling thread and fixed before parsing starts. Parsing then
     * runs on diskIO; with no executor, nothing runs.
     */
    override fun accept(t: List<Pair<LiveStream?, List<EpgListingsItem>>>) {
        val flag = Ref.BooleanRef()
        flag.element = false
        if (fragment.a0() && progressDialog.a0() == true) {
            progressDialog.E1()
            flag.element = true
            TvGuideFragment.getEpgView(fragment)?.A()
            progressDialog.E1()
        }


        TvGuideFragment.sharedState.getAppExecutors()?.diskIO()?.execute(
            EpgLoadTask(
                this,
                t,
                flag
            )
        )
    }
}
