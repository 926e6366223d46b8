/*
 * A shared singleton ApiClient.RequestOptions implementation that adds no members; use INSTANCE
 * rather than constructing one.
 */
package com.cyravio.premium.ui;

public final class NoOpCancelListener
        implements com.cyravio.premium.ApiClient.RequestOptions {
    public static final NoOpCancelListener INSTANCE = new NoOpCancelListener();

    private NoOpCancelListener() {
    }
}
