/*
 * An abstract Volley listener for String responses that adds nothing of its own and leaves
 * onResponse to subclasses.
 */
package com.cyravio.premium.ui;

import com.android.volley.Response;

abstract class StringResponseListener implements Response.Listener<String> {
}
