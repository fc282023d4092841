/*
 * True only for non-null text of at least one character.
 */
package com.selvenor.read.util;

public class EmptyUtils {

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }
}
