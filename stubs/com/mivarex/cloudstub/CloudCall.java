/*
 * Part of the stand-in for the cloud API server (see CloudStandIn): one received request, as the
 * endpoint handlers read it.
 */
package com.mivarex.cloudstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A received request: its parameters by name (query, form, JSON body, path, headers) and by position. */
public final class CloudCall {

    /** Raised by a handler to answer with an error code (the code the app's exception carries). */
    public static final class Fail extends RuntimeException {
        public final int code;
        public final Map<String, Object> extra;

        public Fail(int code, String message) {
            this(code, message, null);
        }

        public Fail(int code, String message, Map<String, Object> extra) {
            super(message);
            this.code = code;
            this.extra = extra;
        }
    }

    public final String httpMethod;
    public final String path;
    /** "Interface.method" of the Retrofit method the request was routed to, or the restful path. */
    public final String endpoint;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    /** Values of the Retrofit method's parameters in declaration order (null when not sent). */
    String[] args = new String[0];
    String body = "";
    final CloudState state;
    final String baseUrl;

    CloudCall(String httpMethod, String path, String endpoint, CloudState state, String baseUrl) {
        this.httpMethod = httpMethod;
        this.path = path;
        this.endpoint = endpoint;
        this.state = state;
        this.baseUrl = baseUrl;
    }

    /** The i-th argument of the app's Retrofit call, as sent. */
    public String arg(int i) {
        return i < args.length ? args[i] : null;
    }

    /** The first of the named parameters that was sent (query, form, JSON body, path or header). */
    public String param(String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null) {
                return v;
            }
        }
        for (String n : names) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(n)) {
                    return e.getValue();
                }
            }
        }
        for (String n : names) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(n)) {
                    return e.getValue();
                }
            }
        }
        return null;
    }

    /**
     * The first named parameter that was sent, else the i-th argument of the Retrofit call (its
     * callers fix the order; the names are the interface's choice).
     */
    public String argOr(int i, String... names) {
        String v = param(names);
        return v != null ? v : arg(i);
    }

    public int intParam(int dflt, String... names) {
        String v = param(names);
        try {
            return v == null || v.isEmpty() ? dflt : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    public String body() {
        return body;
    }

    /** The session the app sent (header, query or form "sessionId"), or null. */
    public CloudState.Session session() {
        String sid = param("sessionId", "sessionid", "session_id");
        return sid == null ? null : state.sessions.get(sid);
    }

    /** The signed-in account, or a session error (99997, the code the app handles as session error). */
    public CloudState.Account user() {
        CloudState.Session s = session();
        if (s == null) {
            throw new Fail(CloudStandIn.CODE_SESSION_INVALID, "session invalid");
        }
        CloudState.Account a = state.accountsById.get(s.userId);
        if (a == null) {
            throw new Fail(CloudStandIn.CODE_SESSION_INVALID, "session invalid");
        }
        return a;
    }

    void addJsonBody(String text) {
        try {
            JsonElement el = new JsonParser().parse(text);
            if (el.isJsonObject()) {
                JsonObject o = el.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    if (!params.containsKey(e.getKey())) {
                        JsonElement v = e.getValue();
                        params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: only the raw body is kept
        }
    }

    static void putAll(Map<String, String> into, Map<String, List<String>> from) {
        for (Map.Entry<String, List<String>> e : from.entrySet()) {
            if (!e.getValue().isEmpty()) {
                into.put(e.getKey(), e.getValue().get(0));
            }
        }
    }
}
