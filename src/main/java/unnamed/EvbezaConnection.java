package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import com.evbeza.homecontrol.libhomecontrol.HomeControl;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.Locale;

/**
 * A session with an evbeza panel through the panel cloud (HomeControl over its WebSocket). The
 * client's channel is made ready with init(), then start() signs in with the panel id, user code and
 * password. What the session learns goes to handler: message 10 carries the panel password the
 * cloud keeps for the app (obj, a String; null when the cloud refused or the connection failed).
 */
public final class EvbezaConnection {

    /** Handler message: the panel password kept by the cloud (obj). */
    public static final int MSG_SAVED_PASSWORD = 10;

    public final Client client;

    public EvbezaConnection(Activity activity, String deviceId, String userCode, String password,
                            String deviceName, boolean savePassword, Handler handler) {
        client = new Client(activity, handler);
    }

    /** The panel client: its channel (the HomeControl session) and the sign-in. */
    public static final class Client {
        public final Channel channel;
        private final Activity activity;

        Client(Activity activity, Handler handler) {
            this.activity = activity;
            channel = new Channel(handler);
        }

        /** Signs in to panel deviceId (the channel must be initialised). */
        public void start(String deviceId, String userCode, String password, String deviceName, boolean savePassword)
                throws UnsupportedEncodingException, JSONException, URISyntaxException {
            JSONObject options = new JSONObject();
            String user = LocalInfo.getUserName();
            options.put("AppUser", user == null ? "" : user);
            options.put("PushId", deviceId);
            options.put("DeviceId", LocalInfo.getInstance().getHardwareCode());
            options.put("AppVersion", LocalInfo.getInstance().versionName);
            options.put("AppType", 1);
            options.put("OSVersion", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
            options.put("OSName", "Android");
            options.put("NetworkType", "");
            options.put("AppLang", Locale.getDefault().getLanguage());
            options.put("PanelId", deviceId);
            options.put("PanelPwd", password);
            options.put("UserCode", userCode);
            options.put("SaveAppPwd", savePassword ? 1 : 0);
            options.put("SystemName", deviceName == null ? "" : deviceName);
            channel.homeControl.loadSettings(options);
            channel.homeControl.startSession();
        }

        /** Ends the session. */
        public void close() {
            channel.close();
        }
    }

    /** The HomeControl session; its events reach the handler. */
    public static final class Channel implements HomeControl.Listener {
        private final Handler handler;
        HomeControl homeControl;

        Channel(Handler handler) {
            this.handler = handler;
        }

        /** A new session (secure connection), ready to start. */
        public void init() {
            homeControl = new HomeControl(true);
            homeControl.listener = this;
            homeControl.initialise();
        }

        @Override
        public void onEvent(String event) {
            if ("receivedCloudPwdData".equals(event)) {
                handler.obtainMessage(MSG_SAVED_PASSWORD, homeControl.cloudData).sendToTarget();
            } else if (event.startsWith("error")) {
                handler.obtainMessage(MSG_SAVED_PASSWORD, null).sendToTarget();
            }
        }

        @Override
        public void onData(String rawData) {
            Logger2.debug("EvbezaConnection", "panel data " + rawData.length());
        }

        void close() {
            if (homeControl != null) {
                homeControl.closeSession();
            }
        }
    }
}
