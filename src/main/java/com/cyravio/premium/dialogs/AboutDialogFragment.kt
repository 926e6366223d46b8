/*
 * Shows a full-screen dialog whose only content is a WebView that opens the fast.com speed-test
 * page. newInstance builds the fragment, and onCreateView inflates the layout and configures the
 * WebView before returning it. onStart then stretches the dialog window to match its parent and
 * clears the window background. Links the page opens stay inside the same WebView, so the user
 * never leaves the dialog.
 */
package com.cyravio.premium.dialogs

import android.app.Activity
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import com.cyravio.premium.ViewIds
import etechblitz.dm.tv.premium.R

class AboutDialogFragment : DialogFragment() {
    companion object {
        /**
         * Attaches an empty Bundle, so arguments is non-null but carries no values.
         */
        fun newInstance(): AboutDialogFragment {
            val args = Bundle()
            val fragment = AboutDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
    
    private class AboutWebViewClient : WebViewClient() {
        /**
         * Loads every requested URL into this same WebView and returns true, so links never hand
         * off to an outside browser.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            view.loadUrl(url)
            return true
        }
    
        override fun onPageFinished(view: WebView?, url: String?) {}
    }
    
    /**
     * Plain WebChromeClient subclass that adds no behaviour of its own.
     */
    private class AboutChromeClient : WebChromeClient()
    
    /**
     * Initializes the web view and loads fast.com.
     */
    private fun setupWebView(v: View) {
        /**
         * The view is looked up by id again for each setting, and all settings are applied before
         * the loadUrl call at the end, so the first page load already uses them.
         */
        v.findViewById<WebView>(ViewIds.webView).settings.javaScriptEnabled = true
        v.findViewById<WebView>(ViewIds.webView).settings.loadWithOverviewMode = true
        v.findViewById<WebView>(ViewIds.webView).settings.useWideViewPort = true
        v.findViewById<WebView>(ViewIds.webView).settings.builtInZoomControls = true
        v.findViewById<WebView>(ViewIds.webView).settings.javaScriptCanOpenWindowsAutomatically = true
        /**
         * Replaces the whole default user-agent string with this fixed text rather than appending
         * to it.
         */
        v.findViewById<WebView>(ViewIds.webView).settings.userAgentString = "Android WebView"
        v.findViewById<WebView>(ViewIds.webView).settings.pluginState = WebSettings.PluginState.ON
        v.findViewById<WebView>(ViewIds.webView).settings.domStorageEnabled = true
        v.findViewById<WebView>(ViewIds.webView).webChromeClient = AboutChromeClient()
        v.findViewById<WebView>(ViewIds.webView).webViewClient = AboutWebViewClient()
        v.findViewById<WebView>(ViewIds.webView).loadUrl("https://fast.com/")
    }
    
    override fun onStart() {
        super.onStart()
        // Casting context to Activity requires the fragment to be attached to an Activity; any
        // other host makes the cast throw ClassCastException.
        val display = (context as Activity).windowManager.defaultDisplay
        val size = Point()
        display.getSize(size);
        // Runs in onStart, after super.onStart, when the dialog window exists; the !! throws if
        // the fragment has no dialog window.
        dialog?.window!!.setLayout(   // Setting fullscreen dialog
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        // A transparent window background lets the inflated layout's own background show across
        // the whole screen.
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Get layout
        val v: View = inflater.inflate(/* resource = */ R.layout.dialogue_about, /* root = */
                                                                                  container, /* attachToRoot = */
                                                                                  false)
        // Runs before the view is returned, so the page starts loading while the dialog is being
        // created.
        setupWebView(v)
        return v
    }
    
    
    /**
     * Called when the view is being destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
