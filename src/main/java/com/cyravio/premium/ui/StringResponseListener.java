package com.cyravio.premium.ui;

import d.a.a.o;

/**
 * Package-private; it declares no members of its own.
 */
class StringResponseListener implements o.b_2<String> {
}
