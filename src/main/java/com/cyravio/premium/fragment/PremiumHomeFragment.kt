/*
 * Lays a custom home layout over the leanback browse view and uses a row of menu entries to swap
 * which child fragment fills the new_browse_fragment container. bindViews wires each entry's click
 * to a show method. Each show method records the new screen in HomeActivity.currentFragment,
 * usually hides the menu row, drops any earlier fragment with the same tag and commits a
 * replacement. showNewHomeFragment brings the row back and reloads the recent channels screen. The
 * menu views live in companion fields shared by all instances, and the menu getters need
 * onCreateView to have run first.
 */
package com.cyravio.premium.fragment

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.leanback.app.BrowseSupportFragment

import com.cyravio.premium.AppConfig
import com.cyravio.premium.ApplicationCore
import com.cyravio.premium.ContentLoader
import com.cyravio.premium.FragmentType
import com.cyravio.premium.AppPreferences
import com.cyravio.premium.ResponseCallback
import com.cyravio.premium.sync.AppExecutors
import com.cyravio.premium.sync.CategoryCache
import com.cyravio.premium.sync.ChannelSync
import com.cyravio.premium.ui.HomeActivity

import etechblitz.dm.tv.premium.R

class PremiumHomeFragment : BrowseSupportFragment(), SettingsFragment.RefreshListener {
    /**
     * Holds the inflated home layout, not the view that onCreateView returns; the menu getters and
     * the externally called show methods search inside it.
     */
    var rootView: View? = null
        private set

    /**
     * Both getters run findViewById on every access and throw through rootView!! if used before
     * onCreateView has set rootView.
     */
    private val imageButtons: LinearLayout get() = rootView!!.findViewById(R.id.imageButtons)
    private val liveTv: TextView get() = rootView!!.findViewById(R.id.liveTv)

    // Enlarges the text of the focused menu entry and resets the others
    private val focusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            // Every TextView child drops to 12sp first, Buttons included since Button extends
            // TextView, so only the focused entry ends at 14sp. For example, moving from Live TV
            // to Settings shrinks Live TV back to 12sp. Losing focus does nothing; the next entry
            // to gain focus resets the sizes.
            for (i in 0 until imageButtons.childCount) {
                val child = imageButtons.getChildAt(i)
                if (child is TextView) {
                    child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                }
            }
            if (v is TextView) {
                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
            // The row is asked to lay out and redraw once, after all the sizes have changed.
            imageButtons?.requestLayout()
            imageButtons?.invalidate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity goes into a companion field, so it outlives this instance; the refresh
        // dialog's onDone recreates whichever activity the latest onCreate stored.
        homeActivity = activity as HomeActivity?
        AppPreferences(homeActivity)
        AppExecutors()
        initHomeLayout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // super builds the leanback browse view, and the home layout is added over it at full size
        // (-1 is MATCH_PARENT). That outer view is returned, while the property rootView keeps the
        // inflated layout.
        val rootView = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup?
        val params = FrameLayout.LayoutParams(-1, -1)
        params.setMargins(0, 0, 0, 0)
        this.rootView = inflater.inflate(R.layout.new_premium_home_fragment, null)
        rootView!!.addView(this.rootView, params)
        bindViews(this.rootView)
        HomeActivity.currentFragment = FragmentType.NewHomeFragment
        val fragmentContainer = this.rootView?.findViewById<FrameLayout>(R.id.new_browse_fragment)
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        val existingFragment = fm.findFragmentByTag("NewHomeScreen")
        // Removal uses commit, which is queued, and the replace below is queued after it, so both
        // run in that order on a later main-thread turn.
        if (existingFragment != null) {
            val removeTransaction = fm.beginTransaction()
            removeTransaction.remove(existingFragment)
            removeTransaction.commit()
        }
        val f = RecentChannelsFragment.create()
        transaction.replace(fragmentContainer?.id!!, f, "NewHomeScreen")
        transaction.commit()
        return rootView
    }

    /**
     * Receives the inflated home layout, and every click handler passes this same view on so the
     * show methods can find the content container in it. The views are written to companion
     * fields, so each call rebinds them to the newest layout.
     */
    private fun bindViews(x: View?) {
        liveTvView = x?.findViewById(R.id.liveTv)
        tvGuideView = x?.findViewById(R.id.tvGuide)
        pipModeView = x?.findViewById(R.id.pipMode)
        settingsView = x?.findViewById(R.id.settings)
        myAccountButton = x?.findViewById(R.id.myAccount)
        val imageButtons = x?.findViewById<LinearLayout>(R.id.imageButtons)
        specialEventsView = x?.findViewById(R.id.specialEvents)
        searchButton = x?.findViewById(R.id.search_)
        searchButton?.setOnClickListener { v: View? -> showSearchFragment(x) }
        liveTvView?.setOnFocusChangeListener(focusChangeListener)
        tvGuideView?.setOnFocusChangeListener(focusChangeListener)
        pipModeView?.setOnFocusChangeListener(focusChangeListener)
        settingsView?.setOnFocusChangeListener(focusChangeListener)
        myAccountButton?.setOnFocusChangeListener(focusChangeListener)
        specialEventsView?.setOnFocusChangeListener(focusChangeListener)
        liveTvView?.setOnClickListener { v: View? -> showLiveTvChannels(x) }
        tvGuideView?.setOnClickListener { v: View? -> showTvGuideFragment(x) }
        pipModeView?.setOnClickListener { v: View? -> showPipFragment(x) }
        settingsView?.setOnClickListener { v: View? -> showSettingsFragment(x) }
        myAccountButton?.setOnClickListener { v: View? -> showAccountFragment(x) }
        specialEventsView?.setOnClickListener { v: View? -> showSearchPpvFragment(x) }
        // Focus is requested in a posted runnable, after the view is attached, so the home screen
        // opens with Live TV selected.
        liveTvView?.post {
            liveTv?.requestFocus()
        }
        refreshButton = x?.findViewById(R.id.refreshData)
        refreshButton?.setOnClickListener { v: View? -> showRefreshDialog() }
    }

    /**
     * Any earlier channel list is removed with commitNow before a fresh one is added, so the tag
     * never matches two fragments and each visit starts from a new instance.
     */
    private fun showLiveTvChannels(x: View?) {
        imageButtons.visibility = View.GONE
        HomeActivity.currentFragment = FragmentType.LiveTvChannelFragment2
        val frameLayout = x!!.findViewById<FrameLayout>(R.id.new_browse_fragment)
        val fm = childFragmentManager
        val existingFragment = fm.findFragmentByTag("LiveTvChannelFragment2")
        if (existingFragment != null) {
            val removeTransaction = fm.beginTransaction()
            removeTransaction.remove(existingFragment)
            removeTransaction.commitNow()
        }
        val channelListFragment = ChannelListFragment.newInstance()
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(frameLayout.id, channelListFragment, "LiveTvChannelFragment2")
        transaction.commitNow()
    }

    private fun showPipFragment(x: View?) {
        imageButtons.visibility = View.GONE
        HomeActivity.currentFragment = FragmentType.PIPFragment
        val frameLayout = x!!.findViewById<FrameLayout>(R.id.new_browse_fragment)
        val fm = childFragmentManager
        // This transaction is begun before the removal but committed after it, so it runs against
        // the state that no longer holds the old fragment.
        val transaction = fm.beginTransaction()
        val existingFragment = fm.findFragmentByTag("PIPFragment")
        if (existingFragment != null) {
            val removeTransaction = fm.beginTransaction()
            removeTransaction.remove(existingFragment)
            removeTransaction.commitNow()
        }
        val pipFragment = PictureInPictureFragment.newInstance()
        transaction.replace(frameLayout.id, pipFragment, "PIPFragment")
        transaction.commitNow()
    }

    private fun showRefreshDialog() {
        // Confirming shows a progress dialog that cannot be cancelled; which loader runs decides
        // how the dialog is closed.
        AlertDialog.Builder(activity)
            .setTitle("Refresh")
            .setMessage("This will refresh EPG and Stream data, Continue?")
            .setIcon(android.R.drawable.ic_dialog_info)
            .setPositiveButton(android.R.string.yes) { x : DialogInterface?, y : Int ->
                val progressDialog = ProgressDialog(activity)
                progressDialog.setTitle("Refresh")
                progressDialog.setMessage("Updating...")
                progressDialog.setCancelable(false)
                progressDialog.show()
                // With AppConfig.isEnabled, the sync loader runs against the database with URLs
                // read from AppPreferences; otherwise ContentLoader reloads all categories.
                if (AppConfig.isEnabled) {
                    // Reloads streams and categories, showing progress messages in the dialog
                    ChannelSync.syncChannels(ApplicationCore.getDatabase(), true, AppPreferences(requireContext()).getUrlDemo(""), AppPreferences(requireContext()).getUrlEpgDemo(""), {}, { message: String? ->
                        if (isAdded) {
                            val currentActivity = activity
                            if (currentActivity != null && !currentActivity.isFinishing) {
                                // The message is posted to the main looper, so the dialog is
                                // updated on the main thread whichever thread reports progress. It
                                // is skipped once the fragment is detached or the activity is
                                // finishing.
                                Handler(Looper.getMainLooper()).post { progressDialog.setMessage(message) }
                            }
                        }
                    }) { streams, categories ->
                        progressDialog.dismiss()
                        AppConfig.isEnabled = true
                        CategoryCache.categories = categories
                        // The reloaded streams replace the old ones instead of joining them.
                        CategoryCache.streamsByCategory.clear()
                        // Order matters: the categories and the regrouped streams must be in
                        // CategoryCache before the visible list is read from it for
                        // ApplicationCore.
                        CategoryCache.groupStreamsByCategory(streams)
                        ApplicationCore.setCategories(CategoryCache.getVisibleCategories(true))
                    }
                } else {
                    val contentLoader = ContentLoader(activity)
                    contentLoader.setCallback(object : ResponseCallback {
                        override fun onResponse(response: String) {
                            // A response only shows a toast; the dialog stays up until onDone.
                            Toast.makeText(activity, "Successfully updated", Toast.LENGTH_LONG).show()
                        }

                        // Errors and failures only dismiss the progress dialog. onDone dismisses it
                        // and recreates the activity.
                        override fun onException(error: Exception) { progressDialog.dismiss() }
                        override fun onFailure() { progressDialog.dismiss() }
                        override fun onDone() {
                            progressDialog.dismiss()
                            // homeActivity!! throws if no activity was stored; recreating the
                            // activity rebuilds it and its fragments after the reload.
                            homeActivity!!.recreate()
                        }
                    })
                    contentLoader.loadAllCategories()
                }
            }
            .setNegativeButton(android.R.string.no, null).show()
    }

    /**
     * Unlike the other entries, this one leaves the menu row visible and replaces without first
     * removing an earlier fragment by tag.
     */
    private fun showSearchFragment(x: View?) {
        HomeActivity.currentFragment = FragmentType.SEARCH_FRAGMENT
        val frameLayout = x!!.findViewById<FrameLayout>(R.id.new_browse_fragment)
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(frameLayout.id, SearchFragment.newInstance(), "SearchFragment")
        transaction.commitNow()
    }

    private fun showSearchPpvFragment(x: View?) {
        imageButtons.visibility = View.GONE
        HomeActivity.currentFragment = FragmentType.SearchFragmentPPV
        val frameLayout = x!!.findViewById<FrameLayout>(R.id.new_browse_fragment)
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        val existingFragment = fm.findFragmentByTag("SearchFragmentPPV")
        if (existingFragment != null) {
            val removeTransaction = fm.beginTransaction()
            removeTransaction.remove(existingFragment)
            removeTransaction.commitNow()
        }
        transaction.replace(frameLayout.id, PpvBrowseFragment.newInstance(), "SearchFragmentPPV")
        transaction.commitNow()
    }

    private fun showSettingsFragment(x: View?) {
        imageButtons.visibility = View.GONE
        HomeActivity.currentFragment = FragmentType.SettingsFragment
        val frameLayout = x!!.findViewById<FrameLayout>(R.id.new_browse_fragment)
        val transaction = childFragmentManager.beginTransaction()
        val f = SettingsFragment.newInstance()
        transaction.replace(frameLayout.id, f, "SettingsFragment")
        transaction.commitNow()
    }

    /**
     * Lets other classes trigger a menu action. Posting to the main looper runs the switch on the
     * main thread in a later turn, using the stored rootView instead of a clicked view.
     */
    fun postPipClick() {
        Handler(Looper.getMainLooper()).post { showPipFragment(rootView) }
    }

    fun postSpecialEventsClick() {
        Handler(Looper.getMainLooper()).post { showSearchPpvFragment(rootView) }
    }

    /**
     * Shows the leanback headers and lets Back move from the rows to the headers.
     */
    private fun initHomeLayout() {
        setHeadersState(BrowseSupportFragment.HEADERS_ENABLED)
        setHeadersTransitionOnBackEnabled(true)
        android.app.Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    private fun showTvGuideFragment(x: View?) {
        imageButtons.visibility = View.GONE
        HomeActivity.currentFragment = FragmentType.TvGuideFragment
        val frameLayout = x!!.findViewById<FrameLayout>(R.id.new_browse_fragment)
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        val existingFragment = fm.findFragmentByTag("TvGuideFragment")
        if (existingFragment != null) {
            val removeTransaction = fm.beginTransaction()
            removeTransaction.remove(existingFragment)
            removeTransaction.commitNow()
        }
        val tvGuideFragment = TvGuideFragment.newInstance()
        // Falls back to the cached visible categories when none are loaded yet
        TvGuideFragment.setCategories(if (ApplicationCore.getCategories() != null && !ApplicationCore.getCategories().isEmpty()) ApplicationCore.getCategories() else CategoryCache.getVisibleCategories(true))
        if (TvGuideFragment.getCategories() != null) {
            // The guide opens on the second category if there is one, else the first. For example,
            // [All, News, Sports] opens on News, [All] opens on All, and an empty list gives a
            // null current category.
            TvGuideFragment.setCurrentCategory(TvGuideFragment.getCategories()?.getOrNull(1) ?: TvGuideFragment.getCategories()?.getOrNull(0))
            tvGuideFragment.setChannels(tvGuideFragment.getCategoryChannels())
        } else {
            // With no category list at all, the channels are left to the fragment's own
            // getChannels call.
            tvGuideFragment.getChannels()
        }
        transaction.replace(frameLayout.id, tvGuideFragment, "TvGuideFragment")
        transaction.commitNow()
    }

    /**
     * Only Button and ImageButton children are checked, so plain TextView entries such as Live TV
     * never count. hasFocus is also true when focus sits on a view inside a child.
     */
    fun hasImageButtonFocus(): Boolean {
        for (i in 0 until imageButtons.childCount) {
            val child = imageButtons.getChildAt(i)
            if (child is Button) {
                if (child.hasFocus()) {
                    return true
                }
            } else if (child is ImageButton) {
                if (child.hasFocus()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns to the home screen. The menu row is shown again and focus goes to Live TV before the
     * recent channels fragment is rebuilt, here with commitNow, so it is in place when this
     * returns.
     */
    fun showNewHomeFragment() {
        liveTv.requestFocus()
        imageButtons.visibility = View.VISIBLE

        HomeActivity.currentFragment = FragmentType.NewHomeFragment
        val fragmentContainer = rootView?.findViewById<FrameLayout>(R.id.new_browse_fragment)
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        val existingFragment = fm.findFragmentByTag("NewHomeScreen")
        if (existingFragment != null) {
            val removeTransaction = fm.beginTransaction()
            removeTransaction.remove(existingFragment)
            removeTransaction.commitNow()
        }
        val f = RecentChannelsFragment.create()
        transaction.replace(fragmentContainer?.id!!, f, "NewHomeScreen")
        transaction.commitNow()
    }

    /**
     * Public, with the stored layout as the default view. Removal and replace both use commit, so
     * the switch happens later and callers cannot count on AccountFragment being attached on
     * return.
     */
    fun showAccountFragment(rootView: View? = this.rootView) {
        imageButtons.visibility = View.GONE
        HomeActivity.currentFragment = FragmentType.AccountFragment
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        val existingFragment = fm.findFragmentByTag("AccountFragment")
        if (existingFragment != null) {
            val removeTransaction = fm.beginTransaction()
            removeTransaction.remove(existingFragment)
            removeTransaction.commit()
        }
        val accountFragment = AccountFragment.newInstance()
        val frameLayout = rootView!!.findViewById<FrameLayout>(R.id.new_browse_fragment)
        transaction.replace(frameLayout.id, accountFragment, "AccountFragment")
        transaction.commit()
    }

    // The settings screen's account info entry: AccountInfoFragment, which HomeActivity knows by
    // the "ComingSoonFragment" tag.
    fun refreshAccountInfo() {
        imageButtons.visibility = View.GONE
        HomeActivity.currentFragment = FragmentType.ComingSoonFragment
        val transaction = childFragmentManager.beginTransaction()
        // The container id is used directly here instead of being looked up through a passed view.
        transaction.replace(R.id.new_browse_fragment, AccountInfoFragment(), "ComingSoonFragment")
        transaction.commitNow()
    }

    /**
     * Nothing is done when SettingsFragment reports a refresh.
     */
    override fun onRefreshed() {}

    /**
     * Only defers to super; the companion view fields still point at the old views until the next
     * bindViews.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        var specialEventsView: TextView? = null
            private set
        /**
         * Set in onCreate and read by the refresh dialog's onDone to recreate the activity.
         */
        private var homeActivity: HomeActivity? = null
        @JvmField
        var pipModeView: TextView? = null
        var settingsView: TextView? = null
            private set
        @JvmField
        var myAccountButton: Button? = null
        var searchButton: ImageButton? = null
            private set
        var refreshButton: ImageButton? = null
            private set
        var liveTvView: TextView? = null
            private set
        var tvGuideView: TextView? = null
            private set
    }
}
