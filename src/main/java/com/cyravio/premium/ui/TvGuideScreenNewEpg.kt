package com.cyravio.premium.ui

import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyravio.premium.ViewIds
import com.cyravio.premium.database.LiveStream
import com.cyravio.premium.dialogs.EpgProgressDialogFragment
import com.cyravio.premium.models.modelEpgEvents.EpgListingsItem

import e.a.a.b.g_2
import e.a.a.e.c_2

import kotlin.jvm.internal.Ref

import se.kmdev.tvepg.epg.e.a_2

class TvGuideScreenNewEpg {

    // Orders channels by their sort key.
    val channelComparator: Comparator<LiveStream> = compareBy { it.sortOrder }

    // Closes the progress dialog when loading fails and logs the error.
    fun epgErrorHandler(progressDialog: EpgProgressDialogFragment): c_2<Throwable> = c_2 { e ->
        if (progressDialog.a0()) {
            progressDialog.E1()
        }
        Log.i("test", "result.size :$e")
    }

    /**
     * Returns the same instance, neither copied nor filtered.
     */
    object IdentityMapper : e.a.a.e.d_2<g_2<List<EpgListingsItem>>, g_2<List<EpgListingsItem>>> {
        override fun e(epgListings: g_2<List<EpgListingsItem>>): g_2<List<EpgListingsItem>> {
            return passThrough(epgListings)
        }
        private fun passThrough(items: g_2<List<EpgListingsItem>>): g_2<List<EpgListingsItem>> = items
    }

    // Brings the selected row back into view after the guide has been scrolled.
    inner class ScrollListener(
        private val mLastDy: Ref.IntRef,
        private val mLayoutManager: Ref.ObjectRef<*>
    ) : RecyclerView.t() {

        override fun a(recyclerView: RecyclerView, newState: Int) {
            super.a(recyclerView, newState)
        }

        override fun b(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.b(recyclerView, dx, dy)
            (findCachedViewById(ViewIds.newEpg) as RecyclerView?)?.post {
                mLastDy.element = dy
                // Zero counts with upward scrolls, and this branch keeps dy in mLastDy instead of
                // resetting it.
                if (dy <= 0) {
                    val lastVisible = Math.max(
                        (epgAdapter?.selectedPosition ?: 0) - 1,
                        (mLayoutManager.element as LinearLayoutManager).e2()
                    )
                    // Both sides are equal exactly when the layout value lies within one of the
                    // selected position. For example, selected 5 and value 9 give 9 versus 6, so
                    // the check passes. With no adapter the selected position counts as 0.
                    if (lastVisible != Math.min(
                            (mLayoutManager.element as LinearLayoutManager).e2(),
                            (epgAdapter?.selectedPosition ?: 0) + 1
                        )
                    ) {
                        val firstVisible = Math.max(
                            (epgAdapter?.selectedPosition ?: 0) - 1,
                            (mLayoutManager.element as LinearLayoutManager).Z1()
                        )
                        // Same within-one test, and the two layout values must also differ before
                        // jumping to the selected row.
                        if (firstVisible != Math.min(
                                (mLayoutManager.element as LinearLayoutManager).Z1(),
                                (epgAdapter?.selectedPosition ?: 0) + 1
                            )
                            && (mLayoutManager.element as LinearLayoutManager).i2() != (mLayoutManager.element as LinearLayoutManager).f2()
                        ) {
                            (findCachedViewById(ViewIds.newEpg) as RecyclerView?)
                                ?.j1(epgAdapter?.selectedPosition ?: 0)
                        }
                    }
                } else {
                    if ((mLayoutManager.element as LinearLayoutManager).i2() != (mLayoutManager.element as LinearLayoutManager).f2()) {
                        (findCachedViewById(ViewIds.newEpg) as RecyclerView?)
                            ?.j1(epgAdapter?.selectedPosition ?: 0)
                    }
                    // Only positive scrolls clear the stored dy.
                    mLastDy.element = 0
                }
            }
        }
    }

    val NoOpRunnable = Runnable { }

    // Callback that ignores the loaded EPG data.
    val ignoreEpgData: (List<Pair<a_2, List<EpgListingsItem>>>, Boolean) -> Unit = { _, _ -> }
}
