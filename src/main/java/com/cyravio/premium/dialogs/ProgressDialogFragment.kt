/*
 * Shows a non-cancellable dialog whose progress bar fills over a fixed number of seconds, driven
 * by a countdown timer rather than by caller updates. newInstance stores the seconds in the
 * arguments, and onCreateView copies them into the companion progressTime. Both the bar's max and
 * every timer tick read that value, and bindViews starts the timer. onStart sizes, insets and
 * optionally dims the window just as the EPG dialog does, and onDestroyView cancels the timer so
 * it stops writing to a discarded view.
 */
package com.cyravio.premium.dialogs

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.cyravio.premium.ViewIds
import etechblitz.dm.tv.premium.R
import java.util.concurrent.TimeUnit

class ProgressDialogFragment : androidx.fragment.app.DialogFragment() {

    private var firstTimeLaunch: Boolean = false
    /**
     * Must be set by the caller before onStart runs, the only place it is read.
     */
    var dimBackground: Boolean = false
    private var topInsetDp=150f
    private var countDownTimer: CountDownTimer? = null
    /**
     * Bind all the view of current dialog
     * */
    private fun bindViews(view: View) {
        if (firstTimeLaunch) {
            view.findViewById<TextView>(ViewIds.firstTimeLaunch).visibility = VISIBLE
            view.findViewById<LinearLayout>(ViewIds.firstTimeLaunchHelper).visibility = VISIBLE
        } else {
            view.findViewById<TextView>(ViewIds.firstTimeLaunch).visibility = GONE
            view.findViewById<LinearLayout>(ViewIds.firstTimeLaunchHelper).visibility = GONE
        }


        // The max is the duration in milliseconds, so the bar's progress maps directly to elapsed
        // time.
        view.findViewById<ProgressBar>(ViewIds.progress).max = (progressTime * 1000)
        // Ticks every 100 ms, so the bar moves in roughly 100-unit steps. Cancelled with the view.
        countDownTimer = ProgressCountDownTimer(
            view,
            TimeUnit.SECONDS.toMillis(progressTime.toLong()),
            100
        ).start()
    }

    override fun onStart() {
        super.onStart()
        val display = (context as Activity).windowManager.defaultDisplay
        val point = Point()
        display.getSize(point)
        val width: Int = point.x

        dialog?.setCancelable(false)

        // The top inset is 150 dp turned into pixels by dpToPx and drawn as a transparent band in
        // the window background.
        val topInsetPx = dpToPx(topInsetDp,activity!!).toInt()
        val inset = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, topInsetPx, 0, 0)
        dialog?.window?.setBackgroundDrawable(inset)
        // is there a better way to set max width???
        dialog!!.window!!.setLayout(
            (width * .6).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val params = view?.findViewById<LinearLayout>(ViewIds.progressHelper)?.layoutParams
        params?.width = (width * 0.4).toInt()
        view?.findViewById<LinearLayout>(ViewIds.progressHelper)?.layoutParams = params

        if (dimBackground) {
            val lp = dialog?.window?.attributes
            lp?.dimAmount = 0.1f
            lp?.flags = lp?.flags!! or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            dialog!!.window!!.attributes = lp
        }
    }

    /**
     * Converts using densityDpi / 160; for example, 150 dp at 320 dpi is 300 px.
     */
    fun dpToPx(dp: Float, context: Context): Float {
        val density = context.resources.displayMetrics.densityDpi.toFloat()
        return dp * (density / DisplayMetrics.DENSITY_DEFAULT)
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.dialogue_progress_bar, container, false)
        // This writes the shared companion value, so a newer instance changes the duration that
        // older running timers compute with.
        progressTime = arguments!!.getInt("progressTime")
        bindViews(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops further ticks, which would otherwise keep looking up the bar in a view that has
        // been torn down.
        countDownTimer?.cancel()
    }

    /**
     * A nested rather than inner class, so it reaches the duration only through the companion
     * progressTime and the bar only through the view it was given.
     */
    private class ProgressCountDownTimer(private val view: View, millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Progress is elapsed milliseconds: for 5 seconds, a tick with 3200 ms left sets 1800 of
         * 5000. Ticks come about every 100 ms, and onFinish does not update the bar, so the bar
         * keeps its last tick value.
         */
        override fun onTick(millisUntilFinished: Long) {
            view.findViewById<ProgressBar>(ViewIds.progress).progress = (TimeUnit.SECONDS.toMillis(
                progressTime.toLong()
            ) - millisUntilFinished.toInt()).toInt()
        }

        override fun onFinish() {
        }

    }

    companion object {
        /**
         * Shared by all instances and overwritten from the arguments in each onCreateView.
         */
        var progressTime: Int = 0
        fun newInstance(seconds: Int): ProgressDialogFragment {
            val frag = ProgressDialogFragment()
            val args = Bundle()
            args.putInt("progressTime", seconds)
            frag.arguments = args
            return frag
        }

    }


}
