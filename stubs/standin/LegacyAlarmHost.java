// Stand-in support (not part of any SDK): a legacy alarm host (the kind the app sets up through the
// cloud's /api/device/alarmhost/... calls, see CloudHandlers): its voice prompt, the detector and
// zone types it supports, and its detectors (zones) with name, type and subsystem. The cloud
// stand-in answers those calls from this state and changes it.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LegacyAlarmHost {

    public static final class Detector {
        public int id;
        public String serial;
        public String name;
        public String type;
        /** The zone (defend area) type id of the detector's zone. */
        public String zoneType;
        public int subSystem;
    }

    private static final Map<String, LegacyAlarmHost> HOSTS = new LinkedHashMap<>();

    public final String serial;
    /** The host has voice prompts at all (1) or not (0). */
    public int soundEnable = 1;
    /** Voice prompts on (1) or off (0). */
    public int soundStatus;
    /** Detector type numbers the host supports. */
    public final List<String> detectorTypes = new ArrayList<>();
    /** Zone type numbers the host supports. */
    public final List<String> zoneTypes = new ArrayList<>();
    /** Serial numbers of detectors the host can hear and may learn. */
    public final List<String> detectorsInRange = new ArrayList<>();
    public final Map<Integer, Detector> detectors = new LinkedHashMap<>();
    public int subSystems = 1;
    /** Entry and exit delay (seconds) of each subsystem, by its number; a subsystem not set here has 30. */
    public final Map<Integer, Integer> inDelayTime = new LinkedHashMap<>();
    public final Map<Integer, Integer> outDelayTime = new LinkedHashMap<>();
    /** Longest delay (seconds) the host allows a subsystem. */
    public int maxDelayTime = 255;

    public LegacyAlarmHost(String serial) {
        this.serial = serial;
    }

    public static synchronized void add(LegacyAlarmHost host) {
        HOSTS.put(host.serial, host);
    }

    public static synchronized LegacyAlarmHost bySerial(String serial) {
        return HOSTS.get(serial);
    }

    public static synchronized List<LegacyAlarmHost> all() {
        return new ArrayList<>(HOSTS.values());
    }

    public static synchronized void clear() {
        HOSTS.clear();
    }

    /**
     * Learns the detector with that serial number into a subsystem: null when the host cannot hear
     * it or the subsystem does not exist; a detector already learned keeps its zone.
     */
    public synchronized Detector addDetector(String detectorSerial, int subSystem) {
        if (!detectorsInRange.contains(detectorSerial) || subSystem < 1 || subSystem > subSystems) {
            return null;
        }
        for (Detector d : detectors.values()) {
            if (d.serial.equals(detectorSerial)) {
                return d;
            }
        }
        Detector d = new Detector();
        d.id = detectors.size() + 1;
        d.serial = detectorSerial;
        d.subSystem = subSystem;
        detectors.put(d.id, d);
        return d;
    }
}
