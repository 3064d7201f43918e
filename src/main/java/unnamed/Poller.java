/*
 * A process-wide poller. Listeners go into a copy-on-write list, and the first addListener starts
 * a daemon thread. The thread ends itself once it finds the list empty, and the next addListener
 * starts a new one.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls its listeners about once a second on one background thread, for as long as there are
 * listeners (e.g. a recording watching the free space).
 */
public final class Poller {

    /** Called on the poller's thread about once a second. */
    public interface Listener {
        void onPoll();
    }

    private static final long PERIOD_MS = 1000;
    private static final Poller INSTANCE = new Poller();

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private Thread thread;

    private Poller() {
    }

    public static Poller getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        if (listener == null) {
            return;
        }
        // addIfAbsent stops a listener added twice from being called twice per round.
        listeners.addIfAbsent(listener);
        synchronized (this) {
            // Checked under the same lock the loop holds when it sees an empty list and clears the
            // field. So a listener added just as the loop exits still gets a new thread.
            if (thread == null) {
                thread = new Thread(this::loop, "Poller");
                // A daemon thread, so it does not keep the process alive.
                thread.setDaemon(true);
                thread.start();
            }
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void loop() {
        while (true) {
            synchronized (this) {
                if (listeners.isEmpty()) {
                    thread = null;
                    return;
                }
            }
            // Iterates a snapshot, so listeners may add or remove themselves inside onPoll.
            for (Listener listener : listeners) {
                // A listener that throws is logged, and the other listeners still run in this
                // round.
                try {
                    listener.onPoll();
                } catch (RuntimeException e) {
                    Logger2.error("Poller", "listener failed", e);
                }
            }
            try {
                Thread.sleep(PERIOD_MS);
            } catch (InterruptedException e) {
                synchronized (this) {
                    thread = null;
                }
                return;
            }
        }
    }
}
