/*
 * Provides two String-to-Int helpers. One marks a failure with -2 and the other with null, so
 * callers choose which failure marker to test for.
 */
package com.cyravio.premium.sync

/**
 * Parses the string as an Int, or returns -2 if it cannot be parsed.
 */
fun String.catchIntException(): Int {
    // Any failure, such as "12a" or a number above Int.MAX_VALUE, gives -2; since a sign is
    // accepted, "-2" itself also returns -2.
    return try {
        this.toInt()
    } catch (e: Exception) {
        -2
    }
}

/**
 * Parses the string as an Int, or returns null if it cannot be parsed.
 */
fun String.toIntOrNullSafe(): Int? = toIntOrNull()
