/*
 * A Volley string request fixed to GET (method 0) with no URL and no listeners.
 */
package com.cyravio.premium.ui;

import com.android.volley.toolbox.StringRequest;

class EmptyRequest extends StringRequest {
    protected EmptyRequest() {
        super(0, null, null, null);
    }
}
