package com.facebook.ads;

/** Stand-in for Audience Network's banner: nothing is shown, so destroy has nothing to free. */
public class AdView implements Ad {

    public void destroy() {
    }
}
