/*
 * Takes the c_2 built by EpgLoadTask, posted on the main-thread executor, and loads it into the
 * view from TvGuideFragment.getEpgView. The flag picks setEPGData with playback, or V(); then
 * Q(false), invalidate, requestLayout and requestFocus follow, each skipped when getEpgView
 * returns null. Playback uses getCurrentChannel(), which EpgLoadTask sets from the first stream
 * only on the flagged path.
 */
package com.cyravio.premium.fragment

import se.kmdev.tvepg.epg.f.c_2

class EpgUpdateRunnable(private var epgLoadTask: EpgLoadTask, private var epgData: c_2) : Runnable {


    override fun run() {
        // The flag is true only when EpgResultConsumer saw both isAdded checks pass; only then is
        // setEPGData used and the selected channel played.
        if (epgLoadTask.flag.element) {
            TvGuideFragment.getEpgView(epgLoadTask.resultConsumer.fragment)?.setEPGData(epgData)
            val channel =
                TvGuideFragment.getCurrentChannel()
            if (channel != null) {
                epgLoadTask.resultConsumer.fragment.setSelectedStreamId(channel.streamId)
                TvGuideFragment.playChannelOf(epgLoadTask.resultConsumer.fragment,channel)
            }
        } else {
            TvGuideFragment.getEpgView(epgLoadTask.resultConsumer.fragment)?.V(epgData)
        }
        TvGuideFragment.getEpgView(epgLoadTask.resultConsumer.fragment)?.Q(false)
        TvGuideFragment.getEpgView(epgLoadTask.resultConsumer.fragment)?.invalidate()
        TvGuideFragment.getEpgView(epgLoadTask.resultConsumer.fragment)?.requestLayout()
        TvGuideFragment.getEpgView(epgLoadTask.resultConsumer.fragment)?.requestFocus()
    }
}
