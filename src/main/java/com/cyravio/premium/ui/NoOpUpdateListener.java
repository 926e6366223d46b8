/*
 * A shared singleton ApiClient.RequestOptions; Splash passes INSTANCE as the options argument of
 * checkAppUpdate's request.
 */
package com.cyravio.premium.ui;

public final class NoOpUpdateListener implements com.cyravio.premium.ApiClient.RequestOptions {
    public static final NoOpUpdateListener INSTANCE = new NoOpUpdateListener();

    private NoOpUpdateListener() {
    }
}
