// Stand-in support (not part of any SDK): which device channels the player stand-ins are playing
// and how (client type), shared by com.oblatix.player and com.oblatix.stream.
package standin;

import java.util.HashMap;
import java.util.Map;

public final class Streams {
    // client types, as the callers number them (EZMediaPlayer.getClientType)
    public static final int CLIENT_TYPE_PRIVATE_STREAM = 0;
    public static final int CLIENT_TYPE_P2P = 1;
    public static final int CLIENT_TYPE_DIRECT_INNER = 2;

    private static final Map<String, Integer> playing = new HashMap<>();

    private Streams() {
    }

    public static synchronized void playing(String serial, int channel, int clientType) {
        playing.put(serial + "/" + channel, clientType);
    }

    public static synchronized void stopped(String serial, int channel) {
        playing.remove(serial + "/" + channel);
    }

    /** Client type of the channel being played, or -1. */
    public static synchronized int clientType(String serial, int channel) {
        Integer type = playing.get(serial + "/" + channel);
        return type == null ? -1 : type;
    }

    /** True when any channel of the device is being played. */
    public static synchronized boolean isPlaying(String serial) {
        for (String key : playing.keySet()) {
            if (key.startsWith(serial + "/")) {
                return true;
            }
        }
        return false;
    }
}
