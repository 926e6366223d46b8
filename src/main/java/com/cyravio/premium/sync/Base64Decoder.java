/*
 * Decodes a Base64 string with Android's default flags and reads the bytes as UTF-8; any failure,
 * such as malformed input, returns an empty string.
 */
package com.cyravio.premium.sync;

import android.util.Base64;

public class Base64Decoder {
    public static String decodedCache = "";
    public static String lastDecoded = "";

    public static String decodeBase64(final String s) {
        String ret = "";
        try {
            final byte[] data = Base64.decode(s, Base64.DEFAULT);
            ret = new String(data, "UTF-8");
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
