/*
 * Stateless static checks on strings and on the connection state, each answering false on null or
 * empty input instead of throwing. The password rule makes one pass over the characters, and the
 * network check reads the context held by LocalInfo and asks the system ConnectivityManager.
 */
package com.videogo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.LocalInfo;

/**
 * Checks of user input (passwords) and of the network state. Length limits are checked by the
 * callers; here only the character rules.
 */
public final class ValidateUtil {

    private ValidateUtil() {
    }

    /**
     * An account password: printable ASCII without spaces, with characters of at least two of the
     * kinds letters, digits and symbols.
     */
    public static boolean isValidPassword(String password) {
        // Null and empty input fail here, so the loop below always sees at least one character.
        if (password == null || password.isEmpty()) {
            return false;
        }
        boolean letter = false;
        boolean digit = false;
        boolean symbol = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            // Space, control characters and anything above '~' reject the whole password at once,
            // so only '!' through '~' can pass.
            if (c <= ' ' || c > '~') {
                return false;
            }
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else if (c >= '0' && c <= '9') {
                digit = true;
            } else {
                symbol = true;
            }
        }
        // Counts the kinds seen: "abc123" gives letter and digit, 2, true; "abcdef" gives 1,
        // false; "ab!" gives letter and symbol, true.
        int kinds = (letter ? 1 : 0) + (digit ? 1 : 0) + (symbol ? 1 : 0);
        return kinds >= 2;
    }

    /** Same rule as {@link #isValidPassword(String)}. */
    public static boolean isPasswordValid(String password) {
        return isValidPassword(password);
    }

    /** True when the text is not empty and all its characters are the same, e.g. "aaaaaa". */
    public static boolean isAllSameCharacter(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        // A one-character string returns true because the loop never runs.
        char first = text.charAt(0);
        for (int i = 1; i < text.length(); i++) {
            if (text.charAt(i) != first) {
                return false;
            }
        }
        return true;
    }

    /** True when the application's context sees a connected network. */
    public static boolean isNetworkAvailable() {
        // When LocalInfo holds no context yet, the answer is false, never an exception.
        Context context = LocalInfo.getInstance().context;
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, which counts as not
        // connected.
        return info != null && info.isConnected();
    }
}
