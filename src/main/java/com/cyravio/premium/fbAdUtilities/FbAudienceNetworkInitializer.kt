/*
 * Starts the Audience Network SDK only when it reports itself not yet initialized, passing a new
 * instance of this class as listener so the result message is logged when startup finishes.
 */
package com.cyravio.premium.fbAdUtilities

import android.content.Context
import android.util.Log
import com.facebook.ads.AudienceNetworkAds

class FbAudienceNetworkInitializer : AudienceNetworkAds.InitListener {
    override fun onInitialized(result: AudienceNetworkAds.InitResult) {
        Log.d("FBAudienceNetwork", result.message)
    }

    companion object {
        fun initialize(context: Context) {
            if (!AudienceNetworkAds.isInitialized(context)) {
                AudienceNetworkAds.buildInitSettings(context)
                    .withInitListener(FbAudienceNetworkInitializer())
                    .initialize()
            }
        }
    }
}
