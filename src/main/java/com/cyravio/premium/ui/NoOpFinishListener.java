/*
 * A shared singleton ApiClient.RequestOptions implementation that adds no members; use INSTANCE
 * rather than constructing one.
 */
package com.cyravio.premium.ui;

public final class NoOpFinishListener
        implements com.cyravio.premium.ApiClient.RequestOptions {
    public static final NoOpFinishListener INSTANCE = new NoOpFinishListener();

    private NoOpFinishListener() {
    }
}
