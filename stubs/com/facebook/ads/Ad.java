package com.facebook.ads;

/** Stand-in for Audience Network's ad type, as the listeners name it. No ad is ever served here. */
public interface Ad {
}
