/*
 * Routes HTTP authentication to helpers. For a challenged response, it picks the first challenge
 * whose scheme has a registered Authenticator and lets that helper build the retry request. For an
 * outgoing request, it asks each RequestAuthenticator in turn until one returns a request. Both
 * maps are LinkedHashMaps, so they iterate in insertion order.
 */
package com.mivarex.ys.pub.http.digest;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Authenticator;
import okhttp3.Challenge;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import unnamed.RequestAuthenticator;

public final class DispatchingAuthenticator implements RequestAuthenticator {

    private Map<String, Authenticator> authenticators = new LinkedHashMap<>();
    private Map<String, RequestAuthenticator> delegates = new LinkedHashMap<>();

    @Override
    public final Request authenticate(Route route, Response response) throws IOException {
        List<Challenge> list = response.challenges();
        if (!list.isEmpty()) {
            for (Challenge challenge : list) {
                Authenticator authenticator = null;
                String scheme = challenge.scheme();
                if (scheme != null) {
                    // Keys must be lower case, because the scheme is lowercased before lookup;
                    // Digest and DIGEST both find an entry stored as digest.
                    authenticator = authenticators.get(scheme.toLowerCase(Locale.getDefault()));
                }

                if (authenticator != null) {
                    return authenticator.authenticate(route, response);
                }
            }
        }
        // Returning null tells OkHttp not to retry; this happens when the response has no
        // challenges or no scheme matches.
        return null;
    }

    @Override
    public final Request authenticateRequest(Route route, Request response) throws IOException {
        Request nextRequest;
        Iterator<Map.Entry<String, RequestAuthenticator>> iterator = delegates.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, RequestAuthenticator> entry = iterator.next();
            // The first non-null result wins, and later delegates are not asked.
            nextRequest = entry.getValue().authenticateRequest(route, response);
            if (nextRequest != null) {
                return nextRequest;
            }
        }
        return null;
    }

    public final static class Builder {

        Map<String, Authenticator> authenticators;

        public Builder() {
            this.authenticators = new LinkedHashMap<>();
        }
    };

}
