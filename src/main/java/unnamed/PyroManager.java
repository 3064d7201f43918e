/*
 * Keeps two per-serial maps behind the instance lock: panel reports, written by putEvbezaInfo and
 * patched by the result callbacks, and connections, registered by setConnection and looked up by
 * every request. Requests look up the connection under the lock, but setBypass and setOutput call
 * it after releasing the lock; only sendHistoryRequest calls it while locked. Outcomes reach the
 * screens only as EventBus posts, either at once when a send fails or later from the on...
 * callbacks that the panel session calls. setOutput is the one request that returns its result
 * instead of posting.
 */
package unnamed;

import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyronixInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The evbeza (Pyronix) panel screens' access to a panel: what the panel last reported (areas,
 * inputs, outputs: {@link PyronixInfo}) per device serial, and the requests the screens send it
 * (operation history, bypassing an input). Answers come back on the EventBus: PyroHistoryEvent,
 * PyroInputEvent. A request to a panel the app has no open connection to fails at once (its
 * event carries success false), so the screens show their failure state instead of waiting.
 */
public final class PyroManager {

    /**
     * Created lazily by getInstance under the class lock and never reset, so both maps live as
     * long as the process.
     */
    private static PyroManager instance;

    /** What each panel reported, by device serial. */
    private final Map<String, PyronixInfo> infos = new HashMap<>();

    /** The open panel connections, by device serial. */
    private final Map<String, PanelConnection> connections = new HashMap<>();

    /** An open connection to a panel (the panel session sends the requests and reports back here). */
    public interface PanelConnection {
        /** Sends the history request; false when it could not be sent. */
        boolean requestHistory();

        /** Sends a bypass change (state 1 bypassed, 0 not) of an input; false when it could not be sent. */
        boolean setBypass(int inputId, int state);

        /** Switches an output on (state 1) or off (0); false when it could not be sent. */
        default boolean setOutput(int outputId, int state) {
            // A connection that does not override this reports every output switch as unsent, so
            // PyroManager.setOutput returns false for it.
            return false;
        }
    }

    private PyroManager() {
    }

    public static synchronized PyroManager getInstance() {
        if (instance == null) {
            instance = new PyroManager();
        }
        return instance;
    }

    /** What the panel last reported, or null when nothing is known of it. */
    public synchronized PyronixInfo getEvbezaInfo(String deviceId) {
        // A null serial always answers null, even if putEvbezaInfo stored a report under a null
        // key.
        return deviceId == null ? null : infos.get(deviceId);
    }

    /** Keeps what a panel reported (a panel session calls this when the panel sent its configuration). */
    public synchronized void putEvbezaInfo(String deviceId, PyronixInfo info) {
        // Null info drops the kept report, so getEvbezaInfo then answers null; a non-null report
        // replaces the old one whole rather than merging.
        if (info == null) {
            infos.remove(deviceId);
        } else {
            infos.put(deviceId, info);
        }
    }

    /** A panel session opened (connection) or closed (null). */
    public synchronized void setConnection(String deviceId, PanelConnection connection) {
        // After a null connection, every request for this serial fails at once with its failure
        // event.
        if (connection == null) {
            connections.remove(deviceId);
        } else {
            connections.put(deviceId, connection);
        }
    }

    /** Asks the panel for its operation history; the answer is a PyroHistoryEvent. */
    public void loadHistory(String deviceId) {
        // A successful send posts nothing here; the PyroHistoryEvent with the list comes when
        // onHistoryResult is called.
        if (!sendHistoryRequest(deviceId)) {
            EventBus.getDefault().post(new PyroHistoryEvent(false, null));
        }
    }

    /** Sends the history request over the panel's connection; false when there is none or it failed. */
    synchronized boolean sendHistoryRequest(String deviceId) {
        PanelConnection connection = deviceId == null ? null : connections.get(deviceId);
        // Unlike setBypass and setOutput, the connection is called with the manager lock held, so
        // other synchronized calls wait until requestHistory returns.
        return connection != null && connection.requestHistory();
    }

    /** Asks the panel to bypass (state 1) or restore (0) an input; the answer is a PyroInputEvent. */
    public void setBypass(String deviceId, int inputId, int state) {
        PanelConnection connection;
        // Only the lookup is locked; the send below runs without the lock, so a connection removed
        // meanwhile is still used for this one request.
        synchronized (this) {
            connection = deviceId == null ? null : connections.get(deviceId);
        }
        // A missing connection and a refused send both post failure at once with the requested
        // state; a sent request posts nothing until onBypassResult.
        if (connection == null || !connection.setBypass(inputId, state)) {
            EventBus.getDefault().post(new PyroInputEvent(false, inputId, state));
        }
    }

    /**
     * Asks the panel to switch an output on (state 1) or off (0) over its open connection; false when
     * there is none or it could not be sent.
     */
    public boolean setOutput(String deviceId, int outputId, int state) {
        PanelConnection connection;
        synchronized (this) {
            connection = deviceId == null ? null : connections.get(deviceId);
        }
        // Returns false without posting any event; a connection that keeps the default setOutput
        // makes this false too.
        return connection != null && connection.setOutput(outputId, state);
    }

    /** The panel answered a bypass request: the kept inputs take the new state and the screens are told. */
    public void onBypassResult(String deviceId, int inputId, int state, boolean success) {
        // Only a success patches the kept inputs; a failed answer leaves them as they were but is
        // still posted below.
        if (success) {
            synchronized (this) {
                PyronixInfo info = infos.get(deviceId);
                if (info != null && info.inputs != null) {
                    // Every input with this id is updated, and both bypassState and bypassStatus
                    // take the same value.
                    for (PyroInputBean input : info.inputs) {
                        if (input.id == inputId) {
                            input.bypassState = state;
                            input.bypassStatus = state;
                        }
                    }
                }
            }
        }
        // Posted after the lock is released, so a subscriber that calls getEvbezaInfo already sees
        // the patched state.
        EventBus.getDefault().post(new PyroInputEvent(success, inputId, state));
    }

    /**
     * The panel reported an output's state ("On" or "Off"): the kept output takes it and the screens
     * reload (PyroMainEvent).
     */
    public void onOutputResult(String deviceId, int outputId, String status) {
        // No success flag here: the status string is stored as given, and a panel with no kept
        // report is skipped.
        synchronized (this) {
            PyronixInfo info = infos.get(deviceId);
            if (info != null && info.outputs != null) {
                for (com.videogo.pyronix.bean.PyroOutputInfo output : info.outputs) {
                    if (output.id == outputId) {
                        output.status = status;
                    }
                }
            }
        }
        // Posted even when no output matched, so the screens reload in any case.
        EventBus.getDefault().post(new PyroMainEvent());
    }

    /**
     * The panel answered the history request; both history screens (the history list and the panel
     * settings) hear the PyroHistoryEvent.
     */
    public void onHistoryResult(boolean success, java.util.List<com.videogo.pyronix.bean.PyroHistoryInfo> histories) {
        EventBus.getDefault().post(new PyroHistoryEvent(success, histories));
    }

    /** An alarm or event message from a panel, for the message list. */
    public void onPanelMessage(com.videogo.alarm.AlarmLogInfoEx alarmLog) {
        EventBus.getDefault().post(new PyroMessageEvent(alarmLog));
    }

    /** Forgets a panel (device deleted). */
    public synchronized void removeDevice(String deviceId) {
        // Drops both the report and the connection, so later requests for this serial fail at once
        // and getEvbezaInfo answers null.
        infos.remove(deviceId);
        connections.remove(deviceId);
    }
}
