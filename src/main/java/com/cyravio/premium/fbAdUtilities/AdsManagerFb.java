/*
 * Manages an interstitial ad for one activity and holds fields for a banner and a rewarded video
 * ad, releasing whichever of them exist when the activity's lifecycle reaches ON_DESTROY. Loading
 * builds a fresh interstitial wired to the shared listener and posts the load to the main thread.
 * Showing stores a one-shot callback and a reload flag, then on the main thread either displays a
 * ready ad or answers the callback with an error at once. The listener answers and clears that
 * same callback on dismissal or load error, and may start a new load.
 */
package com.cyravio.premium.fbAdUtilities;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;

import etechblitz.dm.tv.premium.R;

public class AdsManagerFb implements LifecycleObserver {

    /**
     * Held from construction; used as the ad context and to read the placement id string.
     */
    private Activity activity;

    private InterstitialAd interstitialAd;
    private AdView adView;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * One-shot callback set by showInterstitial and answered and cleared by whichever comes first:
     * the posted show task, the dismissal handler or the error handler.
     */
    private InterstitialCallback dismissCallback;
    /**
     * Reload flag from the latest showInterstitial call; it is echoed to the callback and, on
     * dismissal, decides whether a new ad is fetched.
     */
    private boolean reloadAgain = true;
    private boolean autoLoad = true;

    public AdsManagerFb(AppCompatActivity applicationActivity) {
        this.activity = applicationActivity;
        // Register for lifecycle events so the ads are destroyed with the activity
        applicationActivity.getLifecycle().addObserver(this);
    }

    /**
     * Runs when the observed owner is destroyed; each ad object that was created is released.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroyInterstitial(LifecycleOwner owner) {

        if (interstitialAd != null) interstitialAd.destroy();
        if (adView != null) adView.destroy();
        if (rewardedVideoAd != null) rewardedVideoAd.destroy();
    }

    public void loadInterstitial() {
        // A usable ad already held is kept, so repeated calls do not throw it away and request
        // another.
        if (isInterstitialReady()) return;
        Log.i("test", "load ad requested " + isInterstitialReady());
        // An ad still loading is released before it is replaced.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_interistitial));
        // Every instance built here reports to the same adListener, so all loads share its
        // callbacks and its retry counter.
        final InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(adListener).build();
        // loadAd runs later on the main looper, so when this method returns the new ad is assigned
        // but not yet loaded and isInterstitialReady reports false.
        new Handler(Looper.getMainLooper()).post(() -> interstitialAd.loadAd(loadAdConfig));
    }

    /**
     * Ready means created, loaded and not invalidated; a loaded ad that has since been invalidated
     * counts as not ready.
     */
    public boolean isInterstitialReady() {
        if (interstitialAd == null) return false;
        if (!interstitialAd.isAdLoaded()) return false;
        return !interstitialAd.isAdInvalidated();
    }

    /**
     * Unlike loadInterstitial, this also drops a ready ad; clearing the field first makes the
     * ready check in loadInterstitial fail, so a new request is always made.
     */
    public void reloadInterstitial() {
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = null;
        loadInterstitial();
    }

    /**
     * An earlier callback that has not been answered yet is replaced here and is never called.
     */
    public void showInterstitial(boolean reload, InterstitialCallback callback) {
        dismissCallback = null;
        dismissCallback = callback;
        this.reloadAgain = reload;

        // The readiness check runs in the posted task, so it sees the ad state at that later
        // moment, not at call time.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isInterstitialReady())
                interstitialAd.show();
            else if (dismissCallback != null) {
                // An earlier task or a load error may have answered and cleared the callback.
                dismissCallback.onDismissed(reload, true);
                dismissCallback = null;
            }
        });
    }


    InterstitialAdListener adListener = new InterstitialAdListener() {
        // Counts NO_FILL retries over the manager's whole life because nothing shown resets it, so
        // there are at most three such retries in total.
        int retryCount = 0;

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            Log.i("test", " reloadAgain : " + reloadAgain);
            // Only a dismissal with a pending callback answers and reloads; a second dismissal
            // after the callback was cleared does nothing.
            if (dismissCallback != null) {
                dismissCallback.onDismissed(reloadAgain, false);
                dismissCallback = null;
                // The reload runs after the callback so the caller is told before the dismissed ad
                // is destroyed and replaced.
                if (reloadAgain) reloadInterstitial();
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {

            Log.i("test", "adError : " + adError.getErrorMessage() + " reloadAgain : " + reloadAgain);

            // A load error also answers a pending show request, with hasError true, because no ad
            // will be shown for it.
            if (dismissCallback != null) {
                dismissCallback.onDismissed(reloadAgain, true);
                dismissCallback = null;
            }
            // Retry up to three times when no ad was available
            if (AdError.NO_FILL.getErrorCode() == adError.getErrorCode() && retryCount < 3) {
                retryCount++;
                reloadInterstitial();
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {

        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };


    /**
     * reload echoes the flag given to showInterstitial; hasError is true when no ad was shown (not
     * ready, or a load error) and false after a normal dismissal.
     */
    public interface InterstitialCallback {
        void onDismissed(boolean reload, boolean hasError);
    }
}
