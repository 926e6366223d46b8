/*
 * Dialog fragment with two buttons that reports a continue choice through a callback held in the
 * companion object rather than in the arguments bundle. newInstance stores the callback, so a
 * later call replaces it for every instance. continueProcess dismisses the dialog, calls
 * onContinue, then clears the callback, while dismiss_ clears it without calling it. The window is
 * sized to 60% of screen width with a transparent background.
 */
package com.cyravio.premium.dialogs

import android.app.Activity
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button

import androidx.fragment.app.DialogFragment

import com.cyravio.premium.ViewIds

import etechblitz.dm.tv.premium.R

class EmptyEpgDialog : DialogFragment() {
    companion object {
        /**
         * Shared by all instances and null until newInstance runs; the ?. call below skips
         * onContinue while it is null.
         */
        var callback: EmptyEpgDialog.callback? = null

        fun newInstance(callbackEmptyEpg: EmptyEpgDialog.callback): EmptyEpgDialog {
            callback = callbackEmptyEpg
            val args = Bundle()

            val fragment =
                EmptyEpgDialog()

            fragment.arguments = args

            return fragment
        }
    }

    private fun bindButtons(view: View) {
        // Set click listeners for the dialog buttons
        view.findViewById<Button>(ViewIds.dismiss_).setOnClickListener {
            dismiss()
            // Clearing the field after dismissal keeps a later click from reaching this caller's
            // callback.
            callback = null
        }
        view.findViewById<Button>(ViewIds.dismiss_).requestFocus()
        view.findViewById<Button>(ViewIds.continueProcess).setOnClickListener {
            dismiss()
            // onContinue runs after dismiss has been requested, and the field is cleared only
            // afterward, so the callback fires once per dialog.
            callback?.onContinue()
            callback = null
        }
    }

    override fun onStart() {
        super.onStart()
        val mWindowManager = (context as Activity).windowManager
        val mDisplay: Display = mWindowManager.defaultDisplay
        val mMetrics = Point()
        mDisplay.getSize(mMetrics)
        val width = mMetrics.x  // Get the screen width
        // The ?. calls skip sizing if the dialog or its window is null; 60% of a 1280-pixel width
        // gives 768 pixels.
        dialog?.window?.setLayout(
            (width * 0.6).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        ) // Set the width to 60% of the screen
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialogue_empty_epg, container, false)
        bindButtons(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface callback {
        fun onContinue()
    }
}
