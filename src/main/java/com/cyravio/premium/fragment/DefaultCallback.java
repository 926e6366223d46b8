package com.cyravio.premium.fragment;

import com.cyravio.premium.ApiClient;

/**
 * Stateless singleton: use DEFAULT, since the private constructor blocks other instances.
 */
public final class DefaultCallback implements ApiClient.RequestOptions {
    public static final DefaultCallback DEFAULT = new DefaultCallback();

    private DefaultCallback() {
    }

}
