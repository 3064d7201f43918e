/*
 * Runs one alarm panel session. The caller builds EvbezaConnection, calls client.channel.init() to
 * create the HomeControl session, then calls client.start to send the sign-in settings.
 * HomeControl calls back on Channel: onEvent turns connection events into a handler message and
 * EventBus posts, and onData parses each pipe-separated line into a PyronixInfo kept in channel
 * fields. The complete flag is set by END and cleared on disconnect or close. It separates the
 * first load from live updates, and it decides whether PyroManager may send history, bypass and
 * output requests back through send. Client and Channel share one HomeControl instance and the
 * deviceId that start sets.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import com.evbeza.homecontrol.libhomecontrol.HomeControl;
import com.videogo.pyronix.bean.AreaReference;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroDeviceInfo;
import com.videogo.pyronix.bean.PyroHistoryInfo;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A session with an evbeza panel through the panel cloud (HomeControl over its WebSocket). The
 * client's channel is made ready with init(), then start() signs in with the panel id, user code and
 * password. What the session learns goes to handler: message 10 carries the panel password the
 * cloud keeps for the app (obj, a String; null when the cloud refused or the connection failed).
 * <p>
 * Once the panel took the user code, its data (one line a message) is kept in PyroManager and the
 * screens are told on the EventBus: USER|name|arm|disarm, DEVICE|type|major|minor|areas|inputs|outputs,
 * AREA|no|name|status|setUser|setTime|unsetUser|unsetTime, INPUT|id|name|location|status|bypassEnable|
 * bypass|areaNos, OUTPUT|id|name|On/Off, then END: the panel info is complete (PyroMainEvent) and the
 * session takes the panel's requests (PyroManager.PanelConnection: HISTORY, BYPASS|id|state,
 * OUTPUT|id|state). Later AREA lines are arm changes (PyroArmEvent), OUTPUT lines output changes,
 * BYPASS|id|state|ok bypass answers, HISTORY|time|text ... HISTORYEND the history; DENIED: the user
 * code was refused. A closed or failed session is a PyroStateEvent.
 */
public final class EvbezaConnection {

    /** Handler message: the panel password kept by the cloud (obj). */
    public static final int MSG_SAVED_PASSWORD = 10;

    public final Client client;

    /**
     * Builds the client and its channel only; no session exists until client.channel.init() and
     * then client.start(...) are called, in that order.
     */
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
            // Set before the session starts, so every parsed line and every PyroManager call is
            // tagged with this panel.
            channel.deviceId = deviceId;
            JSONObject options = new JSONObject();
            // A missing app user name, OS release or device name is sent as an empty string rather
            // than left out.
            String user = LocalInfo.getInstance().userName;
            options.put("AppUser", user == null ? "" : user);
            // The panel id goes out twice, as PushId and as PanelId.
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
            // The flag travels as 1 or 0; the password the cloud keeps comes back later as
            // MSG_SAVED_PASSWORD.
            options.put("SaveAppPwd", savePassword ? 1 : 0);
            options.put("SystemName", deviceName == null ? "" : deviceName);
            // Settings are loaded before startSession, which opens the connection with them.
            channel.homeControl.loadSettings(options);
            channel.homeControl.startSession();
        }

        /** Ends the session. */
        public void close() {
            // Delegates to the channel, so PyroManager also stops sending requests to this
            // session.
            channel.close();
        }
    }

    /** The HomeControl session; its events reach the handler, the panel's data PyroManager. */
    public static final class Channel implements HomeControl.Listener, PyroManager.PanelConnection {
        private final Handler handler;
        /**
         * Null until init(); send() and close() check for that.
         */
        HomeControl homeControl;
        String deviceId;
        /** The panel info being read (until END), then the one kept in PyroManager. */
        private PyronixInfo info;
        /**
         * False while the first lines are read, true from END until a disconnect or close; it
         * switches AREA and OUTPUT lines from building info to updating it.
         */
        private boolean complete;
        /**
         * Collects the HISTORY lines of one answer; null between answers.
         */
        private List<PyroHistoryInfo> histories;

        Channel(Handler handler) {
            this.handler = handler;
        }

        /** A new session (secure connection), ready to start. */
        public void init() {
            // The listener is set before initialise, so events raised from then on reach this
            // channel.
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
            // Only a session that finished loading was registered with PyroManager, so only that
            // one is unregistered; complete is reset so a later close() does not unregister it
            // again.
            if ("disconnected".equals(event) && complete) {
                PyroManager.getInstance().setConnection(deviceId, null);
                complete = false;
            }
            // A disconnect and an error both post a state change; an error event also sends the
            // null password message above.
            if ("disconnected".equals(event) || event.startsWith("error")) {
                EventBus.getDefault().post(new PyroStateEvent());
            }
        }

        @Override
        public void onData(String rawData) {
            // Limit -1 keeps trailing empty fields, so an INPUT line with no areas still has f[7]
            // = "" and does not run out of range.
            String[] f = rawData.trim().split("\\|", -1);
            switch (f[0]) {
                case "USER":
                    // A USER line starts a fresh info and drops any earlier one; DEVICE, AREA,
                    // INPUT, OUTPUT and END lines rely on it having come first.
                    info = new PyronixInfo();
                    info.deviceSerial = deviceId;
                    info.areas = new ArrayList<>();
                    info.inputs = new ArrayList<>();
                    info.outputs = new ArrayList<>();
                    info.evbezaUserInfo = new PyronixInfo.EvbezaUserInfo();
                    info.evbezaUserInfo.userName = f[1];
                    // Only the field "1" grants a permission; any other value, empty included,
                    // means no permission.
                    info.evbezaUserInfo.armPermission = "1".equals(f[2]);
                    info.evbezaUserInfo.disarmPermission = "1".equals(f[3]);
                    break;
                case "DEVICE":
                    info.deviceInfo = new PyroDeviceInfo();
                    info.deviceInfo.deviceType = f[1];
                    // Fields 2 to 6 must be integers; a malformed number throws
                    // NumberFormatException out of onData.
                    info.deviceInfo.majorVersion = Integer.parseInt(f[2]);
                    info.deviceInfo.minorVersion = Integer.parseInt(f[3]);
                    info.deviceInfo.systemLimit = Integer.parseInt(f[4]);
                    info.deviceInfo.defendLimit = Integer.parseInt(f[5]);
                    info.deviceInfo.outputLimit = Integer.parseInt(f[6]);
                    break;
                case "AREA":
                    onArea(f);
                    break;
                case "INPUT":
                    info.inputs.add(input(f));
                    break;
                case "OUTPUT":
                    // After END an OUTPUT line is a state change, and only its id and state (f[3])
                    // are passed on; before END it adds a whole output to info.
                    if (complete) {
                        PyroManager.getInstance().onOutputResult(deviceId, Integer.parseInt(f[1]), f[3]);
                    } else {
                        PyroOutputInfo output = new PyroOutputInfo();
                        output.id = Integer.parseInt(f[1]);
                        output.name = f[2];
                        output.status = f[3];
                        info.outputs.add(output);
                    }
                    break;
                case "END":
                    // Links each input into every area in its areaNos: an input with areas 1,2
                    // joins the inputs of areas 1 and 2, whose lists onArea created empty.
                    for (PyroAreaBean area : info.areas) {
                        for (PyroInputBean input : info.inputs) {
                            for (int no : input.areaReference.areaNos) {
                                if (no == area.areaNo) {
                                    area.inputs.add(input);
                                }
                            }
                        }
                    }
                    // Set before registering, so later AREA and OUTPUT lines count as changes and
                    // PyroManager may send requests through this channel from now on.
                    complete = true;
                    PyroManager.getInstance().putEvbezaInfo(deviceId, info);
                    PyroManager.getInstance().setConnection(deviceId, this);
                    EventBus.getDefault().post(new PyroMainEvent());
                    break;
                case "BYPASS":
                    // The fields are the input id, the new state, and "1" when the panel accepted
                    // the change.
                    PyroManager.getInstance().onBypassResult(deviceId, Integer.parseInt(f[1]), Integer.parseInt(f[2]),
                            "1".equals(f[3]));
                    break;
                case "HISTORY":
                    // Lines arrive one at a time, so the list is made on the first line and kept
                    // until HISTORYEND.
                    if (histories == null) {
                        histories = new ArrayList<>();
                    }
                    PyroHistoryInfo history = new PyroHistoryInfo();
                    history.time = f[1];
                    history.content = f[2];
                    histories.add(history);
                    break;
                case "HISTORYEND":
                    // A HISTORYEND with no HISTORY before it still reports success, with an empty
                    // list; histories is reset so the next answer starts empty.
                    List<PyroHistoryInfo> list = histories == null ? new ArrayList<PyroHistoryInfo>() : histories;
                    histories = null;
                    PyroManager.getInstance().onHistoryResult(true, list);
                    break;
                case "DENIED":
                    Logger2.debug("EvbezaConnection", "user code refused by " + deviceId);
                    break;
                default:
                    // Unknown lines are logged by their length only, not their content.
                    Logger2.debug("EvbezaConnection", "panel data " + rawData.length());
                    break;
            }
        }

        /** An area line: part of the info while it is read, later an arm change of a kept area. */
        private void onArea(String[] f) {
            // After END only an area already in info is updated, and an unknown area number is
            // ignored with nothing posted; before END every line makes a new area.
            PyroAreaBean area = complete ? info.getArea(Integer.parseInt(f[1])) : new PyroAreaBean();
            if (area == null) {
                return;
            }
            area.areaNo = Integer.parseInt(f[1]);
            area.name = f[2];
            area.status = Integer.parseInt(f[3]);
            // The last set and unset users are replaced on every line; empty fields give empty
            // strings.
            area.lastSetUser = new PyroAreaBean.LastUser();
            area.lastSetUser.userName = f[4];
            area.lastSetUser.time = f[5];
            area.lastUnSetUser = new PyroAreaBean.LastUser();
            area.lastUnSetUser.userName = f[6];
            area.lastUnSetUser.time = f[7];
            // A kept area keeps its linked inputs; only a newly read area gets an empty list for
            // END to fill.
            if (complete) {
                EventBus.getDefault().post(new PyroArmEvent());
            } else {
                area.inputs = new ArrayList<>();
                info.areas.add(area);
            }
        }

        /**
         * Maps id|name|location|status|bypassEnable|bypass|areaNos; for example,
         * INPUT|3|Door|Hall|0|1|0|1,2 gives id 3, bypass state 0 and areas [1, 2].
         */
        private static PyroInputBean input(String[] f) {
            PyroInputBean input = new PyroInputBean();
            input.id = Integer.parseInt(f[1]);
            input.name = f[2];
            input.location = f[3];
            input.status = Integer.parseInt(f[4]);
            input.bypassEnable = Integer.parseInt(f[5]);
            input.bypassState = Integer.parseInt(f[6]);
            // bypassStatus starts equal to the bypass state the panel reported.
            input.bypassStatus = input.bypassState;
            input.areaReference = new AreaReference();
            // The area numbers are kept twice: as areaReference.areaNos for the linking at END,
            // and as areaList.ids.
            input.areaList = new PyroInputBean.AreaList();
            input.areaList.ids = new ArrayList<>();
            // An empty field means no areas; splitting it would give one empty string, which
            // parseInt rejects.
            String[] nos = f[7].isEmpty() ? new String[0] : f[7].split(",");
            input.areaReference.areaNos = new int[nos.length];
            for (int i = 0; i < nos.length; i++) {
                input.areaReference.areaNos[i] = Integer.parseInt(nos[i]);
                input.areaList.ids.add(input.areaReference.areaNos[i]);
            }
            return input;
        }

        /**
         * Returns false when init() was never called or HomeControl did not take the bytes;
         * requests are UTF-8 text in the same pipe format as the panel's lines.
         */
        private boolean send(String request) {
            return homeControl != null && homeControl.sendData(request.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean requestHistory() {
            return send("HISTORY");
        }

        @Override
        public boolean setBypass(int inputId, int state) {
            // For example, setBypass(5, 1) sends BYPASS|5|1; the answer comes back as a BYPASS
            // line handled in onData.
            return send("BYPASS|" + inputId + "|" + state);
        }

        @Override
        public boolean setOutput(int outputId, int state) {
            // Answered by an OUTPUT line after END, which goes to PyroManager.onOutputResult.
            return send("OUTPUT|" + outputId + "|" + state);
        }

        /**
         * Closes the session and unregisters from PyroManager here, so requests stop even when no
         * disconnected event follows.
         */
        void close() {
            if (homeControl != null) {
                homeControl.closeSession();
            }
            if (complete) {
                PyroManager.getInstance().setConnection(deviceId, null);
                complete = false;
            }
        }
    }
}
