/*
 * A null-safe emptiness test; a string of only spaces counts as not empty.
 */
package com.prilania.cysdk.utils;

public class StringUitl {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
