/*
 * Shows a non-cancellable progress dialog for an EPG load. Its bar moves one step for each
 * incrementProgress call, and the D-pad closes it. Callers configure it through the setters before
 * it is shown, because bindViews reads maxProgress, maxPercent, categoryName and firstTimeLaunch
 * only once, when onCreateView builds the view. onStart then sizes and insets the window and may
 * dim what lies behind it, while onViewCreated attaches the key listener that reports to the
 * shared companion callback. Progress steps are posted to the main looper, so callers on other
 * threads reach the view only through the UI thread.
 */
package com.cyravio.premium.dialogs

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.cyravio.premium.ViewIds
import etechblitz.dm.tv.premium.R

class EpgProgressDialogFragment : androidx.fragment.app.DialogFragment() {
    private var firstTimeLaunch: Boolean = false
    private var dimBackground: Boolean = false
    /**
     * Step count that currentPosition is capped at and scaled against; a value of zero makes every
     * animated target 0.
     */
    var maxProgress:Int=0
    var categoryName:String=""
    /**
     * Steps counted so far. It changes only inside runnables posted to the main looper and never
     * rises above maxProgress.
     */
    var currentPosition:Int = 0
    var keyListenerAttached:Boolean = false
    /**
     * Transparent top margin of the dialog window in dp, converted to pixels in onStart.
     */
    var topInsetDp=150f
    /**
     * When above zero, this replaces maxProgress as the bar's max, so the bar shows a share of the
     * steps; 100 makes it a percentage.
     */
    private var maxPercent = 0f

    /** A first load shows the first-launch note and dims what lies behind. */
    fun setFirstLoad(firstLoad: Boolean) {
        firstTimeLaunch = firstLoad
        dimBackground = firstLoad
    }

    /** The number of steps (channels) that incrementProgress counts up to. */
    fun setTotal(total: Int) {
        maxProgress = total
    }

    /**
     * Takes effect only if called before the view is created, since bindViews reads it once.
     */
    fun setMaxProgress(percent: Float) {
        maxPercent = percent
    }

    /**
     * Read once in bindViews, so calling this on a dialog already shown does not change its label.
     */
    fun setMessage(message: String) {
        categoryName = message
    }

    fun incrementProgress() = advanceProgress()
    /**
     * Bind all the view of current dialog
     * */
    private fun bindViews(view: View) {

        view.findViewById<ProgressBar>(ViewIds.progress)?.progress = 0
        view.findViewById<TextView>(ViewIds.categoryName).text = categoryName

        if (firstTimeLaunch) {
            view.findViewById<TextView>(ViewIds.firstTimeLaunch).visibility = VISIBLE
            view.findViewById<LinearLayout>(ViewIds.firstTimeLaunchHelper).visibility = VISIBLE
        } else {
            view.findViewById<TextView>(ViewIds.firstTimeLaunch).visibility = GONE
            view.findViewById<LinearLayout>(ViewIds.firstTimeLaunchHelper).visibility = GONE
        }


        view.findViewById<ProgressBar>(ViewIds.progress).max = (maxProgress)
        // With a percentage maximum set, the bar counts in percent of maxProgress steps.
        if (maxPercent > 0f) view.findViewById<ProgressBar>(ViewIds.progress).max = maxPercent.toInt()


    }

    override fun onStart() {
        super.onStart()
        // Assumes the fragment is hosted by an Activity, since the cast fails otherwise. The width
        // is the full display width in pixels.
        val display = (context as Activity).windowManager.defaultDisplay
        val point = Point()
        display.getSize(point)
        val width: Int = point.x

        dialog?.setCancelable(false)

        // The inset draws a transparent band at the top of the window background, pushing the
        // content down; 150 dp at 320 dpi gives 300 px.
        val topInsetPx = dpToPx(topInsetDp,activity!!).toInt()
        val inset = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, topInsetPx, 0, 0)
        dialog?.window?.setBackgroundDrawable(inset)
        // is there a better way to set max width???
        dialog!!.window!!.setLayout(
            (width * .6).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The progress container gets 40% of the display width, inside a window that is 60% wide.
        val params = view?.findViewById<LinearLayout>(ViewIds.progressHelper)?.layoutParams
        params?.width = (width * 0.4).toInt()
        view?.findViewById<LinearLayout>(ViewIds.progressHelper)?.layoutParams = params

        // Only a first load dims the screen behind the dialog, and then only lightly (0.1).
        if (dimBackground) {
            val lp = dialog?.window?.attributes
            lp?.dimAmount = 0.1f
            lp?.flags = lp?.flags!! or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            dialog!!.window!!.attributes = lp
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!keyListenerAttached)
        {
            // Making the root view focusable in touch mode and focusing it lets it receive D-pad
            // key events.
            this.view?.isFocusableInTouchMode = true
            this.view?.requestFocus()

            // Set the key listener
            this.view?.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    // Handle D-pad events
                    if (event?.action == KeyEvent.ACTION_DOWN) {
                        // Either direction clears the shared callback right after reporting, so it
                        // fires at most once. It then removes this listener and dismisses the
                        // dialog.
                        when (keyCode) {
                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                // Handle D-pad Left
                                callback?.onCancelled()
                                callback = null
                                this@EpgProgressDialogFragment.view?.setOnKeyListener(null) // Remove the listener
                                dismiss()
                                return true // Consume the event
                            }
                            KeyEvent.KEYCODE_DPAD_RIGHT -> {

                                // Handle D-pad Right
                                callback?.onFinished()
                                callback = null
                                // Remove the listener
                                this@EpgProgressDialogFragment.view?.setOnKeyListener(null)
                                dismiss()
                                return true // Consume the event
                            }
                        }
                    }
                    return false // Let other components or parent views handle the event if not consumed here
                }
            })
        }
    }

    /**
     * Converts using densityDpi / 160; for example, 150 dp at 480 dpi is 450 px.
     */
    fun dpToPx(dp: Float, context: Context): Float {
        val density = context.resources.displayMetrics.densityDpi.toFloat()
        return dp * (density / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * Each step runs on the UI thread in the order the steps were posted, so concurrent callers
     * cannot interleave their updates to currentPosition.
     */
    fun advanceProgress() {
        // Advance the progress by one step, capped at maxProgress
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                currentPosition ++
                if (currentPosition >= maxProgress) {
                    currentPosition = maxProgress
                }


                val progressBar = view?.findViewById<ProgressBar>(ViewIds.progress)
                progressBar?.let {
                    // The target is currentPosition * max / maxProgress in integer math: with 200
                    // steps and a max of 100, the 51st step targets 25. Each animation starts from
                    // the bar's present value, so a step taken mid-animation starts a new
                    // animation from wherever the bar is.
                    val animator =
                        ObjectAnimator.ofInt(it, "progress", it.progress, if (maxProgress > 0) currentPosition * it.max / maxProgress else 0)
                    animator.duration =
                        1000 // Duration in milliseconds
                    animator.interpolator =
                        DecelerateInterpolator()
                    animator.start()
                }


            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.dialogue_progress_bar_epg, container, false)
        // Requires arguments, which newInstance always sets; a fragment created without them
        // throws here.
        arguments!!.getInt("progressTime")
        bindViews(view)

        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * Shared by every instance: each newInstance call replaces it, and the key handler sets it
         * to null after reporting once.
         */
        var callback: EpgProgressCallback? = null
        fun newInstance(milliSeconds: Int,epgProgressCallBack:EpgProgressCallback): EpgProgressDialogFragment {
            val frag = EpgProgressDialogFragment()
            callback=epgProgressCallBack
            val args = Bundle()
            args.putInt("progressTime", milliSeconds)
            frag.arguments = args
            return frag
        }

    }
    /**
     * onFinished is reported on D-pad right and onCancelled on D-pad left, each just before the
     * dialog dismisses itself.
     */
    interface EpgProgressCallback {
        fun onFinished()
        fun onCancelled()

    }


}
