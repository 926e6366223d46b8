package com.cyravio.premium.fragment

import android.widget.TextView

import e.a.a.e.c_2

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Ignores the tick value and formats the device clock on each call.
 */
class ClockUpdater(private val view: TextView) :
    c_2<Long> {
    override fun accept(time: Long) {
        val sdf = SimpleDateFormat("MMM , dd - hh:mm a")
        view.text = sdf.format(Date())
    }
}
