/*
 * Plays an intro video in a borderless full-screen dialog and hands control back through a
 * ContentLoader.LoadListener when done. newInstance keeps the listener in a static slot.
 * onViewCreated calls setupVideo and installs a back-key handler, and playback starts once the
 * player reports it is prepared. Four paths end the dialog: no intro path, playback completion, a
 * player error and the back key. Each one drops the root key listener, dismisses, calls onLoaded
 * and clears the slot, so whichever path runs first notifies the listener and later ones find
 * nothing to call.
 */
package com.cyravio.premium.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.classic.ijkplayer.widget.IjkVideoView
import com.cyravio.premium.ApplicationCore
import com.cyravio.premium.ContentLoader
import com.cyravio.premium.ViewIds
import etechblitz.dm.tv.premium.R
import java.util.HashMap

class VideoIntroDialog : androidx.appcompat.app.AppCompatDialogFragment() {
    companion object {
        /**
         * All instances share this slot, so a newer newInstance call replaces a listener that has
         * not yet been notified.
         */
        private var sCallback: ContentLoader.LoadListener? = null

        fun getCallback(): ContentLoader.LoadListener? = sCallback

        fun setCallback(value: ContentLoader.LoadListener?) {
            sCallback = value
        }

        fun newInstance(callBack: ContentLoader.LoadListener): VideoIntroDialog {
            setCallback(callBack)
            val frag = VideoIntroDialog()
            val args = Bundle()
            frag.arguments = args
            return frag
        }
    }

    // Plays the configured intro video; without one, or once it ends or fails, the dialog closes.
    private fun setupVideo(view: View) {
        val p = ApplicationCore.getPrefs()
        // With no intro path the dialog closes at once. The code below still runs, and only
        // setVideoPath is skipped further down.
        if (p.getVideoIntro("").isEmpty()) {
            if (isAdded) {
                view?.setOnKeyListener(null)
                dismiss()
                val callback = getCallback()
                if (callback != null) {
                    callback.onLoaded()
                }
                setCallback(null)
            }
        }

        // No playback controls are shown over the video.
        view.findViewById<IjkVideoView>(ViewIds.splashscreen).setMediaController(null)
        view.findViewById<IjkVideoView>(ViewIds.splashscreen).requestFocus()

        // Playback is started from VideoPreparedListener once the player reports it is prepared.
        view.findViewById<IjkVideoView>(ViewIds.splashscreen)?.setOnPreparedListener(
            VideoPreparedListener(
                view
            )
        )
        view.findViewById<IjkVideoView>(ViewIds.splashscreen).setOnCompletionListener {
            if (isAdded) {
                view?.setOnKeyListener(null)
                dismiss()
                val callback = getCallback()
                if (callback != null) {
                    callback.onLoaded()
                }
                setCallback(null)
            }
        }
        view.findViewById<IjkVideoView>(ViewIds.splashscreen).setOnErrorListener { mp, what, extra ->
            if (isAdded) {
                view?.setOnKeyListener(null)
                dismiss()
                val callback = getCallback()
                if (callback != null) {
                    callback.onLoaded()
                }
                setCallback(null)
            }
            // Returning true marks the error as handled by this listener.
            true

        }
        // The path is set last, once the listeners are attached, and is skipped entirely when no
        // path is configured.
        if (ApplicationCore.getPrefs().getVideoIntro("").isNotEmpty())
            view.findViewById<IjkVideoView>(ViewIds.splashscreen).setVideoPath(
                ApplicationCore.getPrefs()
                    .getVideoIntro("")
            )
    }

    internal class VideoPreparedListener constructor(
        private val view: View
    ) :
        tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener {
        override fun onPrepared(player: tv.danmaku.ijk.media.player.IMediaPlayer?) {
            // Looks the video view up again from the stored root view. If it is no longer found,
            // the ?. call skips playback.
            view.findViewById<IjkVideoView>(ViewIds.splashscreen)?.startPlayback()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title feature has to be requested before the dialog's content is set, which is why
        // it is done here rather than in onStart.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }


    // Stretches the dialog over the whole full-screen window without dimming what lies behind.
    override fun onStart() {
        super.onStart()
        val size = Point()
        val display = (context as Activity).windowManager
        display.defaultDisplay.getSize(size)

        this.dialog!!.window!!.setLayout(
            -1,
            -1
        )
        // This changes the host activity's window, not the dialog's, and nothing here restores it
        // when the dialog closes.
        this.activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        val window = this.dialog?.window
        window?.let {
            val windowParams = it.attributes
            windowParams.dimAmount = 0.0f
            windowParams.flags = windowParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            it.attributes = windowParams
        }
    }

    override fun onViewCreated(
        v: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(v, savedInstanceState)
        setupVideo(v)
        // Making the root focusable and focusing it lets it receive key events. Because this runs
        // after setupVideo, focus moves off the video view onto the root.
        this.view?.isFocusableInTouchMode = true
        this.view?.requestFocus()
        // The lambda's view parameter is the root view. Removing its listener on the first back
        // event keeps the matching key-up from reaching this code. Other keys return false so they
        // pass on.
        this.view?.setOnKeyListener(View.OnKeyListener { view, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isAdded) {
                    view?.setOnKeyListener(null)
                    dismiss()
                    val callback = getCallback()
                    if (callback != null) {
                        callback.onLoaded()
                    }
                    setCallback(null)
                }
                true
            } else {
                false
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialogue_video_intro_about, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
    private var cachedViews: HashMap<Int, View>? = null

    fun clearViewCache() {
        cachedViews?.clear()
    }

}
