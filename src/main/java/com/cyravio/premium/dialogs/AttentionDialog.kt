/*
 * Dialog fragment shown at 60% of screen width over a transparent window. onCreateView inflates
 * dialogue_attention, and bindButtons then wires the buttons: btn_yes closes the dialog and takes
 * first focus, while speedTest opens an AboutDialogFragment as a child dialog. newInstance and
 * DialogManager.create both return a new instance with an empty arguments bundle.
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
import androidx.fragment.app.Fragment

import com.cyravio.premium.ViewIds

import etechblitz.dm.tv.premium.R

class AttentionDialog : DialogFragment() {
    companion object {
        fun newInstance(

        ): AttentionDialog {
            val args = Bundle()
            val fragment = AttentionDialog()
            fragment.arguments = args

            return fragment
        }
    }

    /** The name PictureInPictureFragment creates this dialog by. */
    object DialogManager {
        @JvmStatic
        fun create(): AttentionDialog = newInstance()
    }

    private fun bindButtons(view: View) {
        // Set click listeners for the dialog buttons
        view.findViewById<Button>(ViewIds.btn_yes).setOnClickListener {
            dismiss()
        }
        view.findViewById<Button>(ViewIds.btn_yes).requestFocus()
        view.findViewById<Button>(ViewIds.speedTest).setOnClickListener {
            val fm = childFragmentManager
            val ft = fm.beginTransaction()
            // Removing any fragment already under this tag in the same transaction keeps at most
            // one such child dialog attached.
            val prev: Fragment? = fm.findFragmentByTag("SpeedTestDialogue")
            if (prev != null) {
                ft.remove(prev)
            }
            // The transaction is recorded on the child fragment manager's back stack under the
            // same tag, so dismissing the child pops it.
            ft.addToBackStack("SpeedTestDialogue")

            val dialogFrag =
                AboutDialogFragment.newInstance()
            dialogFrag.show(ft, "SpeedTestDialogue")
        }
    }

    override fun onStart() {
        super.onStart()
        // The cast requires the dialog to be attached to an Activity context.
        val mWindowManager = (context as Activity).windowManager
        val mDisplay: Display = mWindowManager.defaultDisplay
        val mMetrics = Point()
        mDisplay.getSize(mMetrics)
        val width = mMetrics.x  // Get the screen width
        // 60% of a 1920-pixel screen width gives a 1152-pixel dialog, while the height wraps the
        // content.
        dialog?.window!!.setLayout(
            (width * 0.6).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        ) // Set the width to 60% of the screen
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialogue_attention, container, false)
        bindButtons(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
