/*
 * Collects app events as JSON strings in a bounded in-memory queue shared by all threads. Settings
 * live in static volatile fields and in an Options object, which setOptions replaces whole after
 * merging only what the new Options sets. Nothing is recorded until enable(true) is called. Each
 * log call flattens arrays, serializes non-strings with Gson, drops blacklisted named events,
 * appends under the queue's lock, trims the oldest entries beyond the cap, and may echo the event
 * to the console. getEvents hands out a snapshot, and clear empties the queue.
 */
package com.oblatix.ezvizlog;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The app's event recorder ("dclog"). Events (objects serialized with Gson, or ready JSON text)
 * are queued in memory while recording is enabled, tagged with the logged-in user and session;
 * events whose name is on the blacklist are dropped. The log server address is kept as set; this
 * build does not upload the queue anywhere.
 */
public final class OblatixLog {

    private static final String TAG = "OblatixLog";
    /**
     * Cap on queued events. Once it is exceeded the oldest entries go, so the 1001st event pushes
     * out the first.
     */
    private static final int MAX_EVENTS = 1000;

    /**
     * Gson instances are thread-safe, so one instance is shared by all callers.
     */
    private static final Gson GSON = new Gson();
    /**
     * Guarded by its own monitor: every read and write below synchronizes on this list.
     */
    private static final LinkedList<String> EVENTS = new LinkedList<>();
    /**
     * Made once when the class loads, so it stays the same for the whole process.
     */
    private static final String LIFECYCLE_ID = UUID.randomUUID().toString();

    /**
     * Starts false, so events are dropped until enable(true) is called.
     */
    private static volatile boolean enabled;
    private static volatile boolean printToConsole;
    private static volatile boolean printDetail;
    private static volatile String logServer;
    private static volatile String userId;
    private static volatile String sessionId;
    private static volatile String hardwareCode;
    private static volatile Context context;
    /**
     * Empty options at start: no blacklist, interval 0, and no client type set.
     */
    private static volatile Options options = new Options.Builder().build();

    private OblatixLog() {
    }

    public static void enable(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** Whether events are also printed to the console, and in full. */
    public static void log(boolean toConsole, boolean detail) {
        printToConsole = toConsole;
        printDetail = detail;
    }

    public static void onCreate(Context appContext, String hardware, Options opts) {
        // Only the application context is kept, so a screen passed in is not held after it closes.
        // A null context stays null.
        context = appContext == null ? null : appContext.getApplicationContext();
        hardwareCode = hardware;
        // Null options keep the current ones.
        if (opts != null) {
            options = opts;
        }
    }

    public static void setOptions(Options opts) {
        if (opts == null) {
            return;
        }
        // Only what the new options set replaces the old values.
        Options.Builder merged = new Options.Builder(options);
        if (opts.blacklist != null) {
            // The set is copied, so later changes to the caller's set do not reach the stored
            // options. A new blacklist replaces the old one rather than adding to it: old {a} with
            // new {b} gives {b}.
            merged.blacklist = new HashSet<>(opts.blacklist);
        }
        // An interval of 0 or less counts as not set and keeps the old interval.
        if (opts.timerInterval > 0) {
            merged.timerInterval = opts.timerInterval;
        }
        // The flag tells an explicitly set client type 0 apart from no type set.
        if (opts.clientTypeSet) {
            merged.clientType(opts.clientType, opts.clientTypeIntl);
        }
        // Published by a single volatile write of the new object.
        options = merged.build();
    }

    public static Options getOptions() {
        return options;
    }

    public static Options.Builder optionsBuilder() {
        return new Options.Builder();
    }

    public static void setLogServer(String server) {
        logServer = server;
    }

    public static String getLogServer() {
        return logServer;
    }

    /** Id of this run of the app, sent along with the stream requests. */
    public static String getLifecycleId() {
        return LIFECYCLE_ID;
    }

    /**
     * The values are only stored here; the getters read them and logout sets both to null.
     */
    public static void login(String user, String session) {
        userId = user;
        sessionId = session;
    }

    public static void logout() {
        userId = null;
        sessionId = null;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /** One event: an event object, JSON text, or an array of them. */
    public static void log(Object event) {
        // Arrays are flattened, nested ones too, so a String[] gives one text event per element.
        // Primitive arrays are not Object[] and go to Gson as a single event.
        if (event instanceof Object[]) {
            for (Object item : (Object[]) event) {
                log(item);
            }
            return;
        }
        record(event);
    }

    /**
     * One event, with how it is to be sent: INSTANT events are meant to leave at once rather than
     * with the queue. This build uploads nothing, so both kinds are queued alike.
     */
    public static void log(Object event, LogType type) {
        // type is not used.
        log(event);
    }

    /** Several events that belong together. */
    public static void group(Object... events) {
        // A null array is ignored; null elements reach record and are dropped there.
        if (events == null) {
            return;
        }
        for (Object event : events) {
            log(event);
        }
    }

    /** The queued events (JSON text), oldest first. */
    public static List<String> getEvents() {
        synchronized (EVENTS) {
            // A copy taken under the lock, so the caller can read it while events keep arriving;
            // the returned list cannot be changed.
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }

    public static void clear() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }

    private static void record(Object event) {
        // When recording is disabled, or the event is null, nothing else is done.
        if (!enabled || event == null) {
            return;
        }
        // A String is taken as ready JSON; any other object is serialized.
        String json = event instanceof String ? (String) event : GSON.toJson(event);
        // Only StatEvent subclasses have a name, so only they can be blacklisted; strings and
        // other objects always pass.
        String name = event instanceof unnamed.StatEvent ? ((unnamed.StatEvent) event).getSystemName() : null;
        if (name != null && options.blacklist != null && options.blacklist.contains(name)) {
            return;
        }
        synchronized (EVENTS) {
            EVENTS.add(json);
            // Trims from the oldest end, so the queue keeps the newest MAX_EVENTS entries.
            while (EVENTS.size() > MAX_EVENTS) {
                EVENTS.removeFirst();
            }
        }
        // Printed outside the lock. With detail on, the whole JSON is printed; otherwise the name,
        // or the word event when there is none.
        if (printToConsole) {
            Log.d(TAG, printDetail ? json : (name != null ? name : "event"));
        }
    }

    /** Recorder settings: dropped event names, upload interval and client type. */
    public static final class Options {
        /**
         * Null means no blacklist; getBlacklist presents that as an empty set.
         */
        final Set<String> blacklist;
        /**
         * Milliseconds as given to the builder; setOptions treats 0 as not set.
         */
        final long timerInterval;
        final int clientType;
        final boolean clientTypeIntl;
        /**
         * Set only through clientType(), so a merge can tell an explicit type from the default 0.
         */
        final boolean clientTypeSet;

        Options(Builder builder) {
            this.blacklist = builder.blacklist;
            this.timerInterval = builder.timerInterval;
            this.clientType = builder.clientType;
            this.clientTypeIntl = builder.clientTypeIntl;
            this.clientTypeSet = builder.clientTypeSet;
        }

        public Set<String> getBlacklist() {
            // Read-only view, so callers cannot change the stored set through it.
            return blacklist == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(blacklist);
        }

        public long getTimerInterval() {
            return timerInterval;
        }

        public int getClientType() {
            return clientType;
        }

        public static final class Builder {
            Set<String> blacklist;
            long timerInterval;
            int clientType;
            boolean clientTypeIntl;
            boolean clientTypeSet;

            public Builder() {
            }

            /**
             * Starts from existing options; the blacklist set is taken as the same object, not
             * copied.
             */
            Builder(Options from) {
                this.blacklist = from.blacklist;
                this.timerInterval = from.timerInterval;
                this.clientType = from.clientType;
                this.clientTypeIntl = from.clientTypeIntl;
                this.clientTypeSet = from.clientTypeSet;
            }

            public Builder blacklist(String... names) {
                // Adds to the names already set. Calling with no names still turns a null
                // blacklist into an empty one.
                if (blacklist == null) {
                    blacklist = new HashSet<>();
                }
                // A null array adds nothing.
                if (names != null) {
                    blacklist.addAll(Arrays.asList(names));
                }
                return this;
            }

            public Builder timerInterval(long millis) {
                this.timerInterval = millis;
                return this;
            }

            public Builder clientType(int type, boolean intl) {
                this.clientType = type;
                this.clientTypeIntl = intl;
                this.clientTypeSet = true;
                return this;
            }

            /**
             * The options take the builder's values at this moment; the set is handed over, not
             * copied.
             */
            public Options build() {
                return new Options(this);
            }
        }
    }
}
