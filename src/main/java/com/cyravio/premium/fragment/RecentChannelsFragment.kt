/*
 * Shows the home screen's horizontal row of recent channels and the app logo. onViewCreated calls
 * setupRecentChannels, which attaches an empty RecentChannelsAdapter to the RecyclerView and turns
 * off its item animations. It then reads allPlaylists from the database on the disk executor. It
 * switches back to the main-thread executor to fill the adapter, or to hide the section title when
 * the list is empty. handleKeyEvent uses the adapter's selection state and the parent
 * PremiumHomeFragment's focus to move focus to the search button when Left is released.
 */
package com.cyravio.premium.fragment

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.cyravio.premium.ApplicationCore
import com.cyravio.premium.ViewIds
import com.cyravio.premium.adapters.RecentChannelsAdapter
import com.cyravio.premium.sync.AppExecutors
import etechblitz.dm.tv.premium.R

class RecentChannelsFragment : Fragment() {

    /**
     * Starts empty and is filled once the database read finishes; handleKeyEvent reads its
     * selectedPosition.
     */
    var adapter: RecentChannelsAdapter? = null
    var executors: AppExecutors? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate so it exists before setupRecentChannels runs from onViewCreated.
        executors = AppExecutors()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_home_screen, container, false)
    }

    private fun setupRecentChannels() {
        adapter = RecentChannelsAdapter(
            arrayListOf(),
            requireContext(),
        )
        // Fixed size, horizontal, not reversed; each line looks the RecyclerView up again by the
        // same id.
        requireView().findViewById<RecyclerView>(ViewIds.recentChannels).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(ViewIds.recentChannels).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.recentChannels).adapter = adapter
        // Change animations are turned off first, but the item animator is then set to null, so no
        // item animations remain.
        if (requireView().findViewById<RecyclerView>(ViewIds.recentChannels)
                .itemAnimator is SimpleItemAnimator
        ) {
            (requireView().findViewById<RecyclerView>(ViewIds.recentChannels)
                .itemAnimator as SimpleItemAnimator?)?.let {
                it.setSupportsChangeAnimations(false)
            }
        } else {
            requireView().findViewById<RecyclerView>(ViewIds.recentChannels).itemAnimator
                ?.setChangeDuration(0)
        }
        requireView().findViewById<RecyclerView>(ViewIds.recentChannels)
            .itemAnimator = null
        executors?.diskIO()?.execute {
            // The database is read on the disk executor; results are handed to the view through
            // the main thread executor.
            val channels = (ApplicationCore.getDatabase().getDao()).allPlaylists
            if (channels.isEmpty()) {
                executors?.mainThread()?.execute {
                    // The row may have left the screen (a menu entry chosen) by the time this runs.
                    view?.findViewById<TextView>(ViewIds.recentFavTitle)?.visibility =
                        View.GONE
                }
            }
            // updateChannels receives the list even when it is empty, after the title has been
            // hidden.
            executors?.mainThread()?.execute {
                adapter?.updateChannels(channels)
            }
        }

        // Glide.with(this) ties the logo load to this fragment's lifecycle.
        Glide.with(this).load(
            ApplicationCore.getPrefs().getLogoBg("")
        ).into(requireView().findViewById<ImageView>(ViewIds.appLogo))

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecentChannels()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only the release of DPAD_LEFT has any effect, and false is always returned, so the caller
     * keeps handling the event.
     */
    fun handleKeyEvent(keyEvent: KeyEvent): Boolean {
        when (keyEvent.action) {
            KeyEvent.ACTION_DOWN -> when (keyEvent.keyCode) {
            }

            KeyEvent.ACTION_UP -> when (keyEvent.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Focus moves to the search button only when all of these hold: the adapter
                    // reports NO_POSITION, the parent is a PremiumHomeFragment without
                    // image-button focus, and the recent row lacks focus. A null adapter or a null
                    // view leaves focus where it is.
                    if (adapter?.selectedPosition == RecyclerView.NO_POSITION) {
                        if (parentFragment is PremiumHomeFragment)
                            if (!(parentFragment as PremiumHomeFragment?)!!.hasImageButtonFocus()) {
                                if (view?.findViewById<RecyclerView?>(ViewIds.recentChannels)?.hasFocus() == false) {
                                    PremiumHomeFragment.searchButton?.requestFocus()
                                }
                            }
                    }
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {

                }

                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                }
            }

        }
        return false
    }

    companion object {
        /**
         * Creates a new instance of this fragment.
         */
        fun create() =
            RecentChannelsFragment()
    }
}
