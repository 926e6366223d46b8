/*
 * Shows a full-screen, transparent loading dialog that closes itself and then reports back.
 * newInstance stores the caller's Callback in a static slot that every instance shares. onResume
 * schedules the timed close. That task dismisses the dialog, calls onFinished and then empties the
 * slot.
 */
package com.cyravio.premium.dialogs

import android.app.Activity
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import etechblitz.dm.tv.premium.R
import java.util.HashMap
import java.util.concurrent.TimeUnit

class LoadingAdDialog : androidx.fragment.app.DialogFragment() {

    interface Callback {
        fun onFinished()
    }

    companion object {
        /**
         * There is one slot for the whole class. A second newInstance call before the first dialog
         * finishes replaces the earlier callback, and the earlier caller is then never notified.
         */
        private var sCallback: Callback? = null

        fun getCallback(): Callback? = sCallback

        fun setCallback(value: Callback?) {
            sCallback = value
        }

        fun newInstance(callBack: Callback): LoadingAdDialog {
            setCallback(callBack)
            val frag = LoadingAdDialog()
            val args = Bundle()
            frag.arguments = args
            return frag
        }
    }

    // Closes the dialog three seconds later and notifies the callback.
    override fun onResume() {
        super.onResume()
        // This runs on every resume, so a dialog resumed twice queues two tasks. The first task to
        // run clears the callback, which leaves the later one nothing to call.
        lib.common.concurrent.scheduler.TaskScheduler.getInstance().schedule(object : Runnable {
            override fun run() {
                // If the fragment was removed before the delay ran out, nothing happens and the
                // callback stays set.
                if (isAdded) {
                    dismiss()

                    val callback = getCallback()
                    if (callback != null) {
                        callback.onFinished()
                    }
                    setCallback(null)
                }
            }
        }, 3, TimeUnit.SECONDS)
    }

    // Stretches the dialog over the whole screen on a transparent background.
    override fun onStart() {
        super.onStart()
        val size = Point()
        val display = (context as Activity).windowManager
        display.defaultDisplay.getSize(size)

        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, applied to both width and height.
        this.dialog?.window?.setLayout(
            -1,
            -1
        )
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun setupView(view: View) {
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialogue_loading_ad, container, false)
        setupView(view)
        return view
    }

    private var cachedViews: HashMap<Int, View>? = null
    fun clearViewCache() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
