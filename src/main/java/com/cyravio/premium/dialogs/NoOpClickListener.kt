/*
 * Singleton click listener that ignores clicks; PremiumDialog attaches it to btn_yes.
 */
package com.cyravio.premium.dialogs

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Intentionally does nothing.
    }
}
