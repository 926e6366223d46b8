/*
 * A shared singleton ApiClient.RequestOptions implementation that adds no members of its own.
 */
package com.cyravio.premium.ui;

public final class NoOpAuthListener
        implements com.cyravio.premium.ApiClient.RequestOptions {
    public static final NoOpAuthListener INSTANCE = new NoOpAuthListener();

    private NoOpAuthListener() {
    }
}
