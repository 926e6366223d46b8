/*
 * Writes the current time to a TextView on each Rx tick. It ignores the tick value and formats
 * with the default locale and time zone.
 */
package com.cyravio.premium.fragment

import android.widget.TextView

import io.reactivex.rxjava3.functions.Consumer

import java.text.SimpleDateFormat
import java.util.Date

class ClockUpdater(private val view: TextView) :
    Consumer<Long> {
    override fun accept(time: Long) {
        val sdf = SimpleDateFormat("MMM , dd - hh:mm a")
        view.text = sdf.format(Date())
    }
}
