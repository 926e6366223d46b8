/*
 * A shared singleton ApiClient.RequestOptions; Splash passes INSTANCE as the options argument of
 * the client/all config request.
 */
package com.cyravio.premium.ui;

public final class NoOpConfigListener
        implements com.cyravio.premium.ApiClient.RequestOptions {
    public static final NoOpConfigListener INSTANCE = new NoOpConfigListener();

    private NoOpConfigListener() {
    }
}
