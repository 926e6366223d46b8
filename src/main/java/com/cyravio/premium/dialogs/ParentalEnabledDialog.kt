/*
 * Asks for the parental password and reports a correct entry. newInstance stores the optional
 * PasswordCallback in a static slot that all instances share, and onCreateView wires the buttons.
 * A click on the confirm button compares the entry with the PARENTAL_PASSWORD value that
 * ParentalDialog saves. A match calls onConfirmed; an empty or wrong entry only shows a toast.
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

class ParentalEnabledDialog : androidx.fragment.app.DialogFragment() {

    interface PasswordCallback {
        fun onConfirmed()
    }

    companion object {
        /**
         * A null callback is accepted, in which case a matching password has no effect beyond the
         * check itself.
         */
        private var sCallback: PasswordCallback? = null

        fun getCallback(): PasswordCallback? = sCallback

        fun setCallback(value: PasswordCallback?) {
            sCallback = value
        }

        fun newInstance(callBackGuestMode: PasswordCallback?): ParentalEnabledDialog {
            setCallback(callBackGuestMode)
            val frag = ParentalEnabledDialog()
            val args = Bundle()

            frag.arguments = args

            return frag
        }
    }

    // Checks the entered text against the saved parental password.
    private fun setupButtons(d: View) {
        val prefs = AppPreferences(activity)

        d.findViewById<Button>(ViewIds.btn_yes).setOnClickListener {
            // The password is read on every click rather than once, so a password saved after the
            // dialog opened is still used.
            val savedPassword =
                prefs.getStringWithDefault("PARENTAL_PASSWORD", "")

            if (d.findViewById<EditText>(ViewIds.password_).text.toString()
                    .isEmpty()
            ) {
                android.widget.Toast.makeText(activity, "Password can not be empty", Toast.LENGTH_SHORT)
                    .show()
            } else {
                // This is an exact, case-sensitive match with no trimming: "Abc" does not equal
                // "abc".
                if (savedPassword == d.findViewById<EditText>(ViewIds.password_).text.toString()) {
                    // On a match the dialog stays open and the callback is not cleared, so every
                    // further correct entry calls onConfirmed again.
                    val callback = ParentalEnabledDialog.getCallback()
                    callback?.onConfirmed()
                } else {
                    android.widget.Toast.makeText(activity, "Incorrect Password", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
        d.findViewById<Button>(ViewIds.btn_yes).requestFocus()
        // This button closes the dialog without calling the callback.
        d.findViewById<Button>(com.cyravio.premium.ViewIds.speedTest).setOnClickListener {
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
        // The sizing matches ParentalDialog: 60% of the display width, so 1280 px gives 768, and
        // the height follows the content.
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
            inflater.inflate(R.layout.dialogue_parental_dialogue_enabled, container, false)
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
