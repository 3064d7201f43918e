// Stand-in support (not part of any SDK): the devices that the SDK stand-ins in stubs/ know.
// They come from one settings file, read once: the path in the system property
// "standin.devices", else the class path resource /standin/devices.properties (see that file for
// the keys). Tests and the start command add or change devices at run time with add/clear.
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

public final class DeviceRegistry {
    public static final String PROPERTY = "standin.devices";
    private static final List<StandInDevice> devices = new ArrayList<>();
    /** Cloud recordings the CAS stand-in can download: file id -> local file with the stream bytes. */
    private static final Map<String, String> cloudFiles = new HashMap<>();
    private static boolean loaded;

    private DeviceRegistry() {
    }

    public static synchronized void add(StandInDevice device) {
        load();
        remove(device.serial);
        devices.add(device);
    }

    public static synchronized void remove(String serial) {
        load();
        devices.removeIf(d -> d.serial != null && d.serial.equals(serial));
    }

    public static synchronized void clear() {
        loaded = true;
        devices.clear();
        cloudFiles.clear();
    }

    public static synchronized void addCloudFile(String fileId, String path) {
        load();
        cloudFiles.put(fileId, path);
    }

    public static synchronized String cloudFile(String fileId) {
        load();
        return fileId == null ? null : cloudFiles.get(fileId);
    }

    public static synchronized List<StandInDevice> all() {
        load();
        return new ArrayList<>(devices);
    }

    public static synchronized StandInDevice bySerial(String serial) {
        load();
        if (serial == null) {
            return null;
        }
        for (StandInDevice d : devices) {
            if (serial.equalsIgnoreCase(d.serial)) {
                return d;
            }
        }
        return null;
    }

    public static synchronized StandInDevice byAddress(String address, int port) {
        load();
        for (StandInDevice d : devices) {
            if (d.address != null && d.address.equals(address) && (port <= 0 || d.port == port)) {
                return d;
            }
        }
        return null;
    }

    public static synchronized StandInDevice byMac(String mac) {
        load();
        if (mac == null) {
            return null;
        }
        for (StandInDevice d : devices) {
            if (d.mac != null && d.mac.replace('-', ':').equalsIgnoreCase(mac.replace('-', ':'))) {
                return d;
            }
        }
        return null;
    }

    /** Reads the settings file named by the system property, or the class path resource. */
    public static synchronized void reload() {
        loaded = false;
        devices.clear();
        cloudFiles.clear();
        load();
    }

    private static void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        Properties p = new Properties();
        String path = System.getProperty(PROPERTY);
        try (InputStream in = path != null ? new FileInputStream(path)
                : DeviceRegistry.class.getResourceAsStream("/standin/devices.properties")) {
            if (in == null) {
                return;
            }
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.err.println("standin: cannot read device settings " + path + ": " + e);
            return;
        }
        TreeSet<String> ids = new TreeSet<>();
        for (String key : p.stringPropertyNames()) {
            if (key.startsWith("cloudFile.")) {
                cloudFiles.put(key.substring(10), p.getProperty(key));
            }
            if (key.startsWith("device.")) {
                int dot = key.indexOf('.', 7);
                if (dot > 0) {
                    ids.add(key.substring(7, dot));
                }
            }
        }
        for (String id : ids) {
            String k = "device." + id + ".";
            StandInDevice d = new StandInDevice();
            d.serial = p.getProperty(k + "serial");
            d.address = p.getProperty(k + "address");
            d.port = integer(p, k + "port", d.port);
            d.httpPort = integer(p, k + "httpPort", d.httpPort);
            d.user = p.getProperty(k + "user", d.user);
            d.password = p.getProperty(k + "password");
            d.channels = integer(p, k + "channels", d.channels);
            d.alarmOutputs = integer(p, k + "alarmOutputs", d.alarmOutputs);
            d.audioChannels = integer(p, k + "audioChannels", d.audioChannels);
            d.activated = Boolean.parseBoolean(p.getProperty(k + "activated", "true"));
            d.natType = integer(p, k + "natType", d.natType);
            d.natIp = p.getProperty(k + "natIp");
            d.mac = p.getProperty(k + "mac");
            d.gateway = p.getProperty(k + "gateway");
            d.subnetMask = p.getProperty(k + "subnetMask");
            d.dhcp = Boolean.parseBoolean(p.getProperty(k + "dhcp", "false"));
            d.model = p.getProperty(k + "model");
            d.softwareVersion = p.getProperty(k + "softwareVersion");
            d.verificationCode = p.getProperty(k + "verificationCode");
            d.encrypted = Boolean.parseBoolean(p.getProperty(k + "encrypted", "false"));
            d.hcPlatformEnabled = Boolean.parseBoolean(p.getProperty(k + "hcPlatformEnabled", "false"));
            d.operationCode = p.getProperty(k + "operationCode");
            d.encryptKey = p.getProperty(k + "encryptKey");
            d.audioEncType = integer(p, k + "audioEncType", d.audioEncType);
            String resolution = p.getProperty(k + "resolution");
            if (resolution != null && resolution.indexOf('x') > 0) {
                try {
                    d.videoWidth = Integer.parseInt(resolution.substring(0, resolution.indexOf('x')).trim());
                    d.videoHeight = Integer.parseInt(resolution.substring(resolution.indexOf('x') + 1).trim());
                } catch (NumberFormatException ignored) {
                }
            }
            String recordings = p.getProperty(k + "recordings");
            if (recordings != null) {
                // channel:start-stop[:type],... e.g. 1:20240131T080000Z-20240131T083000Z
                for (String entry : recordings.split(",")) {
                    String[] f = entry.trim().split("[:-]");
                    if (f.length >= 3) {
                        d.recordings.add(new String[]{f[0], f[1], f[2], f.length > 3 ? f[3] : "1"});
                    }
                }
            }
            String wifi = p.getProperty(k + "wifiNetworks");
            if (wifi != null) {
                for (String pair : wifi.split(",")) {
                    int c = pair.indexOf(':');
                    if (c > 0) {
                        d.wifiNetworks.put(pair.substring(0, c).trim(), pair.substring(c + 1));
                    }
                }
            }
            for (int i = 0; i < d.alarmOutputs; i++) {
                String name = p.getProperty(k + "alarmOutput." + i + ".name");
                if (name != null) {
                    d.alarmOutputNames.put(i, name);
                }
                d.alarmOutputStates.put(i, Boolean.parseBoolean(p.getProperty(k + "alarmOutput." + i + ".on", "false")));
            }
            if (d.serial != null) {
                devices.add(d);
            }
        }
    }

    private static int integer(Properties p, String key, int def) {
        String v = p.getProperty(key);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
