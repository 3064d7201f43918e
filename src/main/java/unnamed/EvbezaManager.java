/*
 * A process-wide singleton. start collects evbeza panel serials from DeviceManager's list,
 * connections keeps the open EvbezaConnection objects, and history and output requests are passed
 * on to PyroManager. When PyroManager cannot send a request, this class posts the failure on the
 * EventBus itself, so screens waiting on that event still get one.
 */
package unnamed;

import android.content.Context;

import com.videogo.device.DeviceInfoEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the evbeza (Pyronix) alarm panels of the logged-in user: started after login when the
 * device list holds one, it records which panels are there for the panel screens to connect to.
 */
public final class EvbezaManager {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static EvbezaManager instance;

    private Context context;
    private final List<String> deviceIds = new ArrayList<>();

    private EvbezaManager() {
    }

    public static synchronized EvbezaManager getInstance() {
        if (instance == null) {
            instance = new EvbezaManager();
        }
        return instance;
    }

    /** What the panel last reported (areas, inputs, outputs), or null when nothing is known of it. */
    public com.videogo.pyronix.bean.PyronixInfo getEvbezaInfo(String deviceId) {
        return PyroManager.getInstance().getEvbezaInfo(deviceId);
    }

    /**
     * Asks the panel for its operation history; the answer is a PyroHistoryEvent (at once, with
     * success false, when the app has no open connection to the panel).
     */
    public void requestHistory(String deviceId) {
        // sendHistoryRequest returns false when no open connection is registered, so the failure
        // event is posted here instead.
        if (!PyroManager.getInstance().sendHistoryRequest(deviceId)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new PyroHistoryEvent(false, null));
        }
    }

    /** Open panel sessions (EvbezaConnection), by device serial + the connection's save-password flag. */
    public final java.util.Map<String, EvbezaConnection> connections = new java.util.HashMap<>();

    /** Ends and forgets the sessions opened for panel deviceId. */
    public synchronized void closeConnection(String deviceId) {
        // Removing through the iterator lets entries be dropped while the map is walked, without a
        // ConcurrentModificationException.
        java.util.Iterator<java.util.Map.Entry<String, EvbezaConnection>> it = connections.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<String, EvbezaConnection> entry = it.next();
            // Keys begin with the serial, so every session of this panel matches whatever flag
            // follows; a null id closes nothing.
            if (deviceId != null && entry.getKey().startsWith(deviceId)) {
                entry.getValue().client.close();
                it.remove();
            }
        }
    }

    /**
     * Asks the panel to switch output outputId on (state 1) or off (0); the panel's answer reloads the
     * screens (PyroMainEvent), at once with the outputs unchanged when it could not be sent.
     */
    public void setOutput(String deviceId, int outputId, int state) {
        if (!PyroManager.getInstance().setOutput(deviceId, outputId, state)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new PyroMainEvent());
        }
    }

    /** Takes the evbeza panels of the current device list. */
    public synchronized void start(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // an activity.
        this.context = context.getApplicationContext();
        // The list is rebuilt each time, so panels gone from the device list drop out.
        deviceIds.clear();
        for (DeviceInfoEx device : DeviceManager.getInstance().getDeviceListCopy()) {
            if ("evbeza".equals(device.getCategory())) {
                deviceIds.add(device.getDeviceSerial());
            }
        }
    }
}
