/*
 * A shared singleton ApiClient.RequestOptions; Splash passes INSTANCE as the options argument of
 * the oauth/token form post.
 */
package com.cyravio.premium.ui;

public final class NoOpTokenListener
        implements com.cyravio.premium.ApiClient.RequestOptions {
    public static final NoOpTokenListener INSTANCE = new NoOpTokenListener();

    private NoOpTokenListener() {
    }
}
