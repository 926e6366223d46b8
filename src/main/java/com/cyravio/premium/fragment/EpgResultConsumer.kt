/*
 * Receives the loaded stream-and-listings pairs, dismisses the progress dialog when it and the
 * fragment are both attached, and queues an EpgLoadTask on the disk IO executor. The flag it
 * creates records whether that dismissal happened; EpgLoadTask and EpgUpdateRunnable read it later
 * to choose the first-load path.
 */
package com.cyravio.premium.fragment

import com.cyravio.premium.database.LiveStream
import com.cyravio.premium.dialogs.EpgProgressDialogFragment
import com.cyravio.premium.models.modelEpgEvents.EpgListingsItem

import io.reactivex.rxjava3.functions.Consumer

import kotlin.jvm.internal.Ref

class EpgResultConsumer(
    val fragment: TvGuideFragment,
    private val progressDialog: EpgProgressDialogFragment
) : Consumer<List<Pair<LiveStream?, List<EpgListingsItem>>>> {
    override fun accept(t: List<Pair<LiveStream?, List<EpgListingsItem>>>) {
        val flag = Ref.BooleanRef()
        flag.element = false
        if (fragment.isAdded && progressDialog.isAdded == true) {
            progressDialog.dismiss()
            flag.element = true
            TvGuideFragment.getEpgView(fragment)?.A()
            progressDialog.dismiss()
        }


        TvGuideFragment.getAppExecutors()?.diskIO()?.execute(
            EpgLoadTask(
                this,
                t,
                flag
            )
        )
    }
}
