/*
 * Works out the OAuth sign-in kind from a kept token, with a private constructor so the class is
 * never instantiated.
 */
package com.mivarex.mira.open.common;

import android.text.TextUtils;

/**
 * Sign-in through another app with an OAuth token (kept by LocalInfo.oauthToken).
 */
public final class OpenService {

    private OpenService() {
    }

    /** How the current user signed in when an OAuth token is kept. */
    public enum OAuthType {
        /** Signed in with an OAuth token handed over by another app. */
        OAUTH;

        /** The sign-in kind of a kept token; null when there is no token. */
        public static OAuthType getOAuthType(String oauthToken) {
            // Null and empty count alike as no token. Any other value gives OAUTH, whatever it
            // holds.
            return TextUtils.isEmpty(oauthToken) ? null : OAUTH;
        }
    }
}
