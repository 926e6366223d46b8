package com.facebook.ads;

/** Stand-in for Audience Network's rewarded video: nothing is shown, so destroy has nothing to free. */
public class RewardedVideoAd implements Ad {

    public void destroy() {
    }
}
