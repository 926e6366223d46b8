/*
 * Shows a TV settings screen. It inflates its own settings layout on top of a leanback browse
 * fragment and binds that layout's buttons to dialogs for player choice, parental control, the
 * speed-test tag, data refresh, logout and account info. Time-shift and EPG-hours radio groups
 * read and write their choices through AppPreferences. The category filter dialog reads hidden
 * category ids on a disk executor, builds checkboxes on the main thread and writes the changes
 * back on the disk executor. The parent is expected to call handleKeyEvent and handleBackPress,
 * which move focus between this layout and static views held by PremiumHomeFragment.
 */
package com.cyravio.premium.fragment

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.SparseBooleanArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.leanback.app.BrowseSupportFragment
import com.cyravio.premium.ApiClient
import com.cyravio.premium.ApplicationCore
import com.cyravio.premium.AppPreferences
import com.cyravio.premium.ContentLoader
import com.cyravio.premium.ResponseCallback
import com.cyravio.premium.ViewIds
import com.cyravio.premium.database.Pagination
import com.cyravio.premium.dialogs.AboutDialogFragment
import com.cyravio.premium.dialogs.ParentalDialog
import com.cyravio.premium.dialogs.ParentalEnabledDialog
import com.cyravio.premium.sync.AppExecutors
import com.cyravio.premium.sync.CategoryCache
import com.cyravio.premium.sync.UiUtils
import com.cyravio.premium.ui.PlayerActivity

/**
 * onCreate must run before onViewCreated, because bindButtons dereferences prefs with !! and the
 * filter dialog dereferences appExecutors with !!.
 */
class SettingsFragment : BrowseSupportFragment() {

    /**
     * Holds the "player", "time_shift", "epg_hours" and "PARENTAL_PASSWORD" entries. It is
     * assigned in onCreate, and every prefs!! used before then throws.
     */
    private var prefs: AppPreferences? = null
    /**
     * Supplies the disk and main-thread executors that showFilterCategories hops between. It is
     * read directly and also through getAppExecutors inside the posted runnables.
     */
    private var appExecutors: AppExecutors? = null

    /**
     * Called from the refresh callback's onDone through a safe call, so nothing happens while no
     * listener is set.
     */
    interface RefreshListener {
        fun onRefreshed()
    }

    companion object {
        /**
         * Arguments are an empty Bundle, so a new instance carries no state and every setting
         * comes from AppPreferences.
         */
        fun newInstance(): SettingsFragment {
            val args = Bundle()
            val fragment = SettingsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Has an effect only when this fragment is nested in a PremiumHomeFragment; in any other
     * parent the click does nothing.
     */
    private fun showAccountInfo() {
        if (parentFragment is PremiumHomeFragment) {
            (parentFragment as PremiumHomeFragment).refreshAccountInfo()
        }
    }

    /**
     * The choice is stored as the string form of the tapped index. Tapping the third label stores
     * "2", and that position is preselected the next time the dialog opens.
     */
    private fun showPlayerDialog() {
        val items = arrayOf(
            "Default", "VLC", "MX Player"
        )

        val dialog = AlertDialog.Builder(activity)
        dialog.setTitle("Player")
        // When nothing is stored, the default is the string form of
        // PlayerActivity.streamTypeDefault. toInt then throws NumberFormatException on any stored
        // value that is not numeric.
        val sel = prefs!!.getString("player") ?: PlayerActivity.streamTypeDefault.toString()
        dialog.setSingleChoiceItems(items, sel.toInt(),
            DialogInterface.OnClickListener { dialog, which ->
                prefs!!.putString("player", which.toString())
                dialog.dismiss()
            }
        )
        dialog.show()
    }



    /**
     * Returns false once the filter panel is GONE. Otherwise it is true only when a direct child
     * of the time-shift group holds focus, and a missing group also gives false.
     */
    private fun hasFilterFocus(): Boolean {
        val filterLayout = view?.findViewById<LinearLayout>(ViewIds.filterSettingsLayout)
        if (filterLayout != null && filterLayout.visibility == View.GONE) return false
        val radioGroup = view?.findViewById<RadioGroup>(ViewIds.filterCheckedGroup)
        if (radioGroup != null) {
            for (i in 0 until radioGroup.childCount) {
                if (radioGroup.getChildAt(i).hasFocus()) return true
            }
        }
        return false
    }

    /**
     * Swaps the settings panel for the filter panel. The second focus request moves focus from the
     * group onto its first radio button.
     */
    private fun showFilterSettings() {
        val settingsLayout = view?.findViewById<LinearLayout>(ViewIds.settingsLayout)
        settingsLayout?.visibility = View.GONE
        val filterLayout = view?.findViewById<LinearLayout>(ViewIds.filterSettingsLayout)
        filterLayout?.visibility = View.VISIBLE
        view?.findViewById<RadioGroup>(ViewIds.filterCheckedGroup)?.requestFocus()

        view?.findViewById<RadioGroup>(ViewIds.filterCheckedGroup)?.getChildAt(0)?.requestFocus()

    }

    /**
     * With a non-empty parental password, the category dialog opens only from the
     * ParentalEnabledDialog confirm callback. With no password it opens at once. Any earlier
     * dialog under the same tag is removed in the same transaction, so only one is shown.
     */
    private fun checkFilterAccess() {
        val password = prefs!!.getStringWithDefault("PARENTAL_PASSWORD", "")
        if (password!!.isNotEmpty()) {
            val fm = childFragmentManager
            val ft = fm.beginTransaction()
            val prev = fm.findFragmentByTag("ParentalControlEnabledDialogue")
            if (prev != null) {
                ft.remove(prev)
            }
            ft.addToBackStack("ParentalControlEnabledDialogue")
            val dialog = ParentalEnabledDialog.newInstance(object : ParentalEnabledDialog.PasswordCallback {
                override fun onConfirmed() {
                    showFilterCategories()
                }
            })
            dialog.show(ft, "ParentalControlEnabledDialogue")
        } else {
            showFilterCategories()
        }
    }

    private fun showFilterCategories() {
        // Records only the boxes the user toggles, keyed by category id, with the last checked
        // state as the value. Boxes left untouched never enter it, so saving writes nothing for
        // them.
        val checkedItems = SparseBooleanArray()

        val inflater = layoutInflater
        val view = inflater.inflate(etechblitz.dm.tv.premium.R.layout.dialog_filter_category_neww, null)
        val scrollView = view.findViewById<LinearLayout>(etechblitz.dm.tv.premium.R.id.checkboxes)
        val dismiss = view.findViewById<Button>(etechblitz.dm.tv.premium.R.id.dismiss_)
        val save = view.findViewById<Button>(etechblitz.dm.tv.premium.R.id.saveCategories)

        // The hidden ids are read off the main thread, and the checkboxes and dialog are then
        // built in a runnable posted to the main-thread executor.
        appExecutors!!.getDiskIO().execute(Runnable {
            val appDao = ApplicationCore.getDatabase().getDao()
            val hiddenCategories = appDao.getHiddenCategoryIds()
            getAppExecutors()!!.getMainThread().execute(Runnable {
                // Throws if CategoryCache.categories has not been filled yet.
                for (category in CategoryCache.categories!!) {
                    val checkBox = CheckBox(activity)
                    checkBox.setTextAppearance(activity, etechblitz.dm.tv.premium.R.style.my_checkbox_style)
                    val colorStateList = ColorStateList(
                        arrayOf(
                            intArrayOf(-android.R.attr.state_checked), // unchecked
                            intArrayOf(android.R.attr.state_checked)   // checked
                        ),
                        intArrayOf(
                            Color.parseColor("#ffffff"), // white color for unchecked
                            Color.parseColor("#296bce")  // blue color for checked
                        )
                    )

                    // Left and right from any box both jump to the save button, because the boxes
                    // are stacked in a single column.
                    checkBox.nextFocusLeftId = save.id
                    checkBox.nextFocusRightId = save.id
                    checkBox.text = category.name
                    // The id stored here is read back in the change listener through toString and
                    // parseInt, so it must be an integer id.
                    checkBox.tag = category.id
                    checkBox.setTextColor(resources.getColor(etechblitz.dm.tv.premium.R.color.light_font));
                    checkBox.setShadowLayer(4f, 2f, 2f, resources.getColor(etechblitz.dm.tv.premium.R.color.text_shadow))
                    // The text size follows UiUtils.scale; for example, a scale of 1.5 gives 24 ×
                    // 1.5 = 36.
                    checkBox.textSize = (24 * UiUtils.scale).toFloat()
                    checkBox.width = 400
                    // A box starts checked unless its category id is among the ids returned by
                    // getHiddenCategoryIds, so checked means not in that list.
                    if (!hiddenCategories.contains(category.id)) {
                        checkBox.isChecked = true
                    }
                    // The listener is attached after the initial isChecked is set, so starting
                    // states are not recorded in checkedItems.
                    checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                        checkedItems.put(Integer.parseInt(buttonView.tag.toString()), isChecked)
                    }
                    scrollView.addView(checkBox)
                }

                // The dialog is created and shown only after every checkbox has been added to the
                // list.
                val finalDialog = AlertDialog.Builder(activity).create()
                finalDialog.setView(view)
                finalDialog.show()

                save.setOnClickListener {
                    finalDialog.dismiss()
                    // Each changed key gets its own disk task. A checked key calls
                    // deleteHiddenCategory(key), and an unchecked key inserts a Pagination whose
                    // categoryId is the key. For example, toggling id 7 off and then on leaves
                    // checkedItems[7] true, so only deleteHiddenCategory(7) runs.
                    for (i in 0 until checkedItems.size()) {
                        val key = checkedItems.keyAt(i)
                        getAppExecutors()!!.getDiskIO().execute(Runnable {
                            // The value is read when the disk task runs, not when it was queued.
                            if (checkedItems.get(key)) {
                                appDao.deleteHiddenCategory(key)
                            } else {
                                val pagination = Pagination()
                                pagination.setCategoryId(key)
                                appDao.insertHiddenCategory(pagination)
                            }
                        })
                    }
                    // Queued after the writes, so the lists leave out the categories hidden now.
                    getAppExecutors()!!.getDiskIO().execute {
                        ApplicationCore.setCategories(CategoryCache.getVisibleCategories(true))
                    }
                }

                // Closing this way throws away checkedItems, so no hidden-category rows change.
                dismiss.setOnClickListener {
                    finalDialog.dismiss()
                }
            })
        })
    }

    /**
     * Each lookup assumes the id exists in the inflated layout; a missing non-null button would
     * throw on setOnClickListener. The epgTimeShift button opens the filter panel, and the
     * filterSettings button opens the category dialog.
     */
    private fun bindButtons(view: View) {
        view.findViewById<Button>(ViewIds.changePlayer).setOnClickListener { showPlayerDialog() }


        view.findViewById<Button>(ViewIds.epgTimeShift).setOnClickListener {
            showFilterSettings()
        }
        view.findViewById<Button>(ViewIds.parentalControl).setOnClickListener {
            showParentalControl()
        }

        view.findViewById<Button>(ViewIds.speedTest).setOnClickListener {
            showSpeedTest()
        }
        view.findViewById<Button>(ViewIds.filterSettings).setOnClickListener {
            checkFilterAccess()
        }

        view.findViewById<Button>(ViewIds.refreshData).setOnClickListener {
            confirmRefresh()
        }

        view.findViewById<Button>(ViewIds.logout).setOnClickListener {
            logout()
        }

        view.findViewById<Button>(ViewIds.accountInfo).setOnClickListener {
            showAccountInfo()
        }
        val timeShiftGroup = view.findViewById<RadioGroup>(ViewIds.filterCheckedGroup)

        if (timeShiftGroup != null) {
            // Only the RadioGroup callback does any work; the CompoundButton callback is empty and
            // is never registered.
            class TimeShiftSelectionListener : RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    val checkedGroup = view.findViewById<RadioGroup>(ViewIds.filterCheckedGroup)
                    val checkedRadio = view.findViewById<RadioButton>(checkedGroup.checkedRadioButtonId)
                    Log.i("test", "checkedRadio tag : ${checkedRadio?.tag}")
                    if (checkedRadio.isChecked) {
                        // The radio's tag string, not its index, is saved under "time_shift".
                        val timeshiftSelection = checkedRadio.tag.toString()
                        prefs!!.putString("time_shift", timeshiftSelection)
                    }
                }

                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {}
            }
            // Registered before the saved choice is checked below, so checking that radio fires
            // this listener and writes its tag back to prefs.
            timeShiftGroup.setOnCheckedChangeListener(TimeShiftSelectionListener())
        }

        // The stored value is used as a child index through parseTimeShift. With the default "12"
        // and fewer than 13 children, getChildAt returns null, the is-check fails and no radio is
        // checked.
        val timeshift = prefs!!.getString("time_shift") ?: "12"
        if (timeShiftGroup?.getChildAt(parseTimeShift(timeshift)) is RadioButton) {
            val radiobutton = timeShiftGroup?.getChildAt(parseTimeShift(timeshift)) as RadioButton
            radiobutton.isChecked = true
        }


        // Defaults to "6". Every radio in the group is cleared first, and then only "6", "12" or
        // "24" checks a button, so any other stored value leaves none checked.
        var hours = prefs!!.getString("epg_hours") ?: "6"

        Log.i("test", "epg_hours $hours time_shift : $timeshift")

        val hoursGroup = view.findViewById<RadioGroup>(ViewIds.epgHours)

        for (i in 0 until hoursGroup.childCount) {
            if (view.findViewById<RadioGroup>(ViewIds.epgHours).getChildAt(i) is RadioButton) {
                val radiobutton = view.findViewById<RadioGroup>(ViewIds.epgHours).getChildAt(i) as RadioButton
                radiobutton.isChecked = false
            }
        }
        when (hours) {
            "6" -> {
                val rbHours6 = view.findViewById<RadioButton>(ViewIds.hours_6_epg)
                rbHours6.isChecked = true
            }
            "12" -> {
                val rbHours12 = view.findViewById<RadioButton>(ViewIds.hours_12_epg)
                rbHours12.isChecked = true
            }
            "24" -> {
                val rbHours24 = view.findViewById<RadioButton>(ViewIds.hours_24_epg)
                rbHours24.isChecked = true
            }
        }

        // Saves only the tags "6", "12" and "24", each as the same string. Because of the ==
        // comparison, a tag that is not an equal String is ignored.
        class HoursChangeListener : RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                val checkedRadioButton = view.findViewById<RadioGroup>(ViewIds.epgHours)
                val checkedRadio = view.findViewById<RadioButton>(checkedRadioButton.checkedRadioButtonId)
                Log.i("test", "epg tag ${checkedRadio.tag}")
                if (checkedRadio.isChecked) {
                    when {
                        checkedRadio.tag == "6" -> prefs!!.putString("epg_hours", "6")
                        checkedRadio.tag == "12" -> prefs!!.putString("epg_hours", "12")
                        checkedRadio.tag == "24" -> prefs!!.putString("epg_hours", "24")
                    }
                }
            }

            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {}
        }
        // Registered after the initial check above, so restoring the saved hours does not write to
        // prefs.
        view.findViewById<RadioGroup>(ViewIds.epgHours).setOnCheckedChangeListener(HoursChangeListener())
    }

    /**
     * Logout is handled entirely by ApiClient's dialog.
     */
    private fun logout() {
        ApiClient(activity).showLogoutDialog()
    }

    /**
     * With no password set, ParentalDialog opens directly. With a password, ParentalEnabledDialog
     * must confirm first, and its callback opens ParentalDialog in a new transaction on
     * childFragmentManager.
     */
    private fun showParentalControl() {
        val password = prefs!!.getStringWithDefault("PARENTAL_PASSWORD", "")
        if (password!!.isEmpty()) {
            val fm = childFragmentManager
            val ft = fm.beginTransaction()
            val prev = fm.findFragmentByTag("ParentalControlDialogue")
            if (prev != null) {
                ft.remove(prev)
            }
            ft.addToBackStack("ParentalControlDialogue")
            val dialog = ParentalDialog.newInstance()
            dialog.show(ft, "ParentalControlDialogue")
        } else {
            val fm = childFragmentManager
            val ft = fm.beginTransaction()
            val prev = fm.findFragmentByTag("ParentalControlEnabledDialogue")
            if (prev != null) {
                ft.remove(prev)
            }
            ft.addToBackStack("ParentalControlEnabledDialogue")
            val dialog = ParentalEnabledDialog.newInstance(object : ParentalEnabledDialog.PasswordCallback {
                override fun onConfirmed() {
                    val fm = childFragmentManager
                    val ft = fm.beginTransaction()
                    val prev = fm.findFragmentByTag("ParentalControlDialogue")
                    if (prev != null) {
                        ft.remove(prev)
                    }
                    ft.addToBackStack("ParentalControlDialogue")
                    val dialog = ParentalDialog.newInstance()
                    dialog.show(ft, "ParentalControlDialogue")
                }
            })
            dialog.show(ft, "ParentalControlEnabledDialogue")
        }
    }

    /**
     * "No" closes the dialog with a null listener. "Yes" shows a blocking progress dialog and
     * starts ContentLoader.loadAllCategories with the callback below.
     */
    private fun confirmRefresh() {
        AlertDialog.Builder(activity)
            .setTitle("Refresh")
            .setMessage("Do you want to refresh streams?")
            .setIcon(android.R.drawable.ic_dialog_info)
            .setPositiveButton(android.R.string.yes,
                DialogInterface.OnClickListener { dialog, which ->
                    val progress = ProgressDialog(activity)
                    progress.setTitle("Refresh")
                    progress.setMessage("Updating...")
                    // The progress dialog cannot be cancelled by the user. onDone dismisses it and
                    // is the only place that notifies refreshListener; a failed load dismisses it.
                    progress.setCancelable(false)
                    progress.show()
                    val contentLoader = ContentLoader(activity)
                    contentLoader.setCallback(object : ResponseCallback {
                        // The success toast comes from onResponse. onFailure and onException only
                        // close the progress dialog.
                        override fun onResponse(response: String) {
                            Toast.makeText(activity, "Successfully updated", Toast.LENGTH_LONG).show()
                        }
                        override fun onDone() {
                            progress.dismiss()
                            refreshListener?.onRefreshed()
                        }
                        override fun onFailure() { progress.dismiss() }
                        override fun onException(e: Exception) { progress.dismiss() }
                    })
                    contentLoader.loadAllCategories()
                })
            .setNegativeButton(android.R.string.no, null).show()
    }

    private var refreshListener: RefreshListener? = null

    /**
     * Shows AboutDialogFragment under the "SpeedTestDialogue" tag, first removing any dialog
     * already shown under that tag.
     */
    private fun showSpeedTest() {
        val fm = childFragmentManager
        val ft = fm.beginTransaction()
        val prev = fm.findFragmentByTag("SpeedTestDialogue")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack("SpeedTestDialogue")
        val dialog = AboutDialogFragment.newInstance()
        dialog.show(ft, "SpeedTestDialogue")
    }

    override fun onResume() {
        super.onResume()
        // On every resume the filter panel is hidden and focus goes back to the player button.
        view?.findViewById<LinearLayout>(ViewIds.filterSettingsLayout)?.visibility = View.GONE
        val isSettings = view?.findViewById<LinearLayout>(ViewIds.settingsLayout)?.visibility
        view?.findViewById<Button>(ViewIds.changePlayer)?.requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Buttons and listeners are bound before super.onViewCreated runs.
        bindButtons(view)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Returns true when the key is consumed. Only ACTION_DOWN is handled; key-up events and any
     * other key codes return false.
     */
    fun handleKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {

                // Up from the player button, while the settings panel is visible, leaves this
                // screen for PremiumHomeFragment.liveTvView.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (view?.findViewById<LinearLayout>(ViewIds.settingsLayout)?.visibility == View.VISIBLE && view?.findViewById<Button>(
                            ViewIds.changePlayer
                        )?.hasFocus() == true
                    ) {
                        PremiumHomeFragment.liveTvView?.requestFocus()
                        return true
                    }
                    return false

                }

                // If nothing in this view has focus, focus goes to liveTvView. If focus is on the
                // home screen's guide, search or refresh view, it moves to the player button.
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (view?.findFocus() == null) {
                        PremiumHomeFragment.liveTvView?.requestFocus()
                        return true
                    }
                    if (PremiumHomeFragment.tvGuideView?.hasFocus() == true) {
                        view?.findViewById<Button>(ViewIds.changePlayer)?.requestFocus()
                        return true
                    }
                    if (PremiumHomeFragment.searchButton?.hasFocus() == true) {
                        view?.findViewById<Button>(ViewIds.changePlayer)?.requestFocus()
                        return true
                    }
                    if (PremiumHomeFragment.refreshButton?.hasFocus() == true) {
                        view?.findViewById<Button>(ViewIds.changePlayer)?.requestFocus()
                        return true
                    }
                    // Focus moves to the 6-hour radio, but false is still returned, so the key is
                    // not consumed here.
                    if (hasFilterFocus()) {
                        view?.findViewById<RadioButton>(ViewIds.hours_6_epg)?.requestFocus()
                    }
                    return false

                }
                // While the settings panel is GONE and the player button has focus, focus is
                // requested on it again and the key is consumed, so focus stays there.
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (view?.findViewById<LinearLayout>(ViewIds.settingsLayout)?.visibility == View.GONE) {
                        if (view?.findViewById<Button>(ViewIds.changePlayer)?.hasFocus() == true) {
                            view?.findViewById<Button>(ViewIds.changePlayer)?.requestFocus()
                            return true
                        }
                        return false
                    }
                    // Left from the 12-hour radio in the filter panel goes to the first time-shift
                    // radio.
                    if (view?.findViewById<LinearLayout>(ViewIds.filterSettingsLayout)?.visibility == View.VISIBLE && view?.findViewById<LinearLayout>(
                            ViewIds.filterSettingsLayout
                        )?.findViewById<RadioButton>(ViewIds.hours_12_epg)?.hasFocus() == true
                    ) {
                        view?.findViewById<RadioGroup>(ViewIds.filterCheckedGroup)
                            ?.getChildAt(0)?.requestFocus()
                        return true
                    }
                    return false

                }

            }
        }
        return false
    }


    /**
     * Null or non-numeric text gives 0. For example, "12" gives 12 and "abc" gives 0; a negative
     * number is returned as parsed.
     */
    fun parseTimeShift(value: String?): Int {
        var result = 0
        try {
            if (value != null) {
                result = Integer.parseInt(value)
            }
        } catch (e: Exception) {
        }

        return result
    }

    // Closes the filter settings if they are shown; returns true when nothing was closed.
    fun handleBackPress(): Boolean {
        if (view?.findViewById<LinearLayout>(ViewIds.filterSettingsLayout)?.visibility == View.VISIBLE) {
            view?.findViewById<LinearLayout>(ViewIds.settingsLayout)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(ViewIds.filterSettingsLayout)?.visibility = View.GONE
            // Focus is cleared inside both panels before it is sent to liveTvView.
            view?.findViewById<LinearLayout>(ViewIds.filterSettingsLayout)?.focusedChild?.clearFocus()
            view?.findViewById<LinearLayout>(ViewIds.settingsLayout)?.focusedChild?.clearFocus()
            PremiumHomeFragment.liveTvView?.requestFocus()
            return false
        } else {
            return true
        }

    }

    /**
     * Headers are enabled on the browse fragment, and prefs and the executors are created here so
     * that bindButtons can use them during onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHeadersState(BrowseSupportFragment.HEADERS_ENABLED)
        appExecutors = AppExecutors()
        prefs  =AppPreferences(context)
        ArrayList<Any>()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The settings layout is added at full size over the browse layout that the superclass
        // builds. Every ViewIds lookup in this class is expected to resolve inside that added
        // layout.
        val parentLayout = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        params.setMargins(0, 0, 0, 0)

        // Inflated with a null parent, so its size comes from the params passed to addView.
        val view = inflater.inflate(etechblitz.dm.tv.premium.R.layout.fragment_setting, null)
        parentLayout.addView(view, params)
        return parentLayout
    }

      override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns the field set in onCreate, so it is null before then.
     */
    fun getAppExecutors(): AppExecutors? {
        return appExecutors
    }
}
