/*
 * Lets the user set the parental password in a small dialog. onCreateView inflates the layout and
 * wires its buttons through setupButtons, and onStart sizes the window. The entry is written to
 * AppPreferences under PARENTAL_PASSWORD, the same key that ParentalEnabledDialog reads.
 */
package com.cyravio.premium.dialogs

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.cyravio.premium.AppPreferences
import com.cyravio.premium.ViewIds
import etechblitz.dm.tv.premium.R
import java.util.HashMap

class ParentalDialog : androidx.fragment.app.DialogFragment() {
    companion object {

        fun newInstance(): ParentalDialog {
            val frag = ParentalDialog()
            val args = Bundle()

            frag.arguments = args

            return frag
        }
    }

    // Saves the entered text as the parental password.
    private fun setupButtons(c: View) {
        val d = AppPreferences(activity)
        d.getStringWithDefault("PARENTAL_PASSWORD", "")
        c.findViewById<Button>(ViewIds.btn_yes).setOnClickListener {
            // Only a zero-length entry is rejected. Text made only of spaces passes, is stored
            // exactly as typed and replaces any earlier password.
            if (c.findViewById<EditText>(ViewIds.password_).text.toString().isEmpty()) {
                Toast.makeText(activity, "Password can not be empty", Toast.LENGTH_SHORT).show()
            } else {
                // The click handler keeps running after dismiss, so the save below still happens.
                dismiss()
                d.putString(
                    "PARENTAL_PASSWORD",
                    c.findViewById<EditText>(ViewIds.password_).text.toString()
                )
            }
        }
        // Focus starts on the confirm button, so key navigation begins there.
        c.findViewById<Button>(ViewIds.btn_yes).requestFocus()
        // This button closes the dialog without saving anything.
        c.findViewById<Button>(com.cyravio.premium.ViewIds.speedTest).setOnClickListener {
            dismiss()
        }

    }

    // Sizes the dialog to 60% of the screen width on a transparent background.
    override fun onStart() {
        super.onStart()
        val display = (context as android.app.Activity).getWindowManager().getDefaultDisplay()
        val size = android.graphics.Point()
        display.getSize(size)
        val width = size.x
        // The width is 60% of the display width, truncated: 1920 px gives 1152. The !! calls throw
        // if the fragment has no dialog window.
        dialog!!.getWindow()!!.setLayout(
            (width * 0.6).toInt(),
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog!!.getWindow()!!.setBackgroundDrawable(
            android.graphics.drawable.ColorDrawable(
                android.graphics.Color.TRANSPARENT
            )
        )
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        val view =
            inflater.inflate(R.layout.dialogue_parental_dialogue, container, false)
        setupButtons(view)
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
