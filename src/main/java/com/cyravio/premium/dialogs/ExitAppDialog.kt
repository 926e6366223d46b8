/*
 * Dialog fragment that ends the host activity when the user confirms. onCreateView inflates
 * dialogue_exit_app, and bindButtons then wires two buttons: btn_yes dismisses the dialog and
 * finishes the activity, while speedTest only dismisses it. btn_yes receives initial focus.
 * onStart sizes the window to 60% of screen width over a transparent background.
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

class ExitAppDialog : DialogFragment() {
    companion object {
        fun newInstance(): ExitAppDialog {
            val args = Bundle()

            val fragment = ExitAppDialog()
            fragment.arguments = args

            return fragment
        }
    }

    private fun bindButtons(view: View) {
        // Set click listeners for the dialog buttons
        view.findViewById<Button>(ViewIds.btn_yes).setOnClickListener {
            // Dismissal is requested first; the ?. call then skips finish when the fragment has no
            // host activity.
            dismiss()
            // Only this button reaches finish. The speedTest button just dismisses.
            activity?.finish()
        }
        // Initial focus on btn_yes makes it the default target for key navigation.
        view.findViewById<Button>(ViewIds.btn_yes).requestFocus()
        view.findViewById<Button>(ViewIds.speedTest).setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val mWindowManager = (context as Activity).windowManager
        val mDisplay: Display = mWindowManager.defaultDisplay
        val mMetrics = Point()
        mDisplay.getSize(mMetrics)
        val width = mMetrics.x  // Get the screen width
        // 60% of a 1080-pixel width gives 648 pixels, and the height wraps the content.
        dialog?.window!!.setLayout(
            (width * 0.6).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        ) // Set the width to 60% of the screen
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialogue_exit_app, container, false)
        bindButtons(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
