/*
 * Stand-in for the evbeza (Pyronix) panel cloud and the panels behind it, which the app's HomeControl
 * reaches over a WebSocket (wss://app.alarmhub.example in the code). A plain Java-WebSocket 1.3.4
 * WebSocketServer on 127.0.0.1 speaks HomeControl's side of the protocol:
 * - cloud requests, "(" + Base64 of "<p>...</p>" + ")": <w>panel</w> subscription -> "<e>w:active</e>"
 *   (unknown panel: "<e>a</e>", access denied); <j>panel</j> -> "<e>j:KEY</e>", the panel key the cloud
 *   keeps for the app (empty when none); <a>panel</a> (to the cloud) -> "<e>u</e>", the panel is up;
 * - the plain connect-to-panel request "<p>...<a>panel</a><b>name</b><z>KEY</z>...": a non-empty <z>
 *   is kept as the panel key (the app's "save password");
 * - the key exchange: the app's "KEY|password" (the homecontrolpanelJNI stand-in sends it) -> "KEY|OK" when
 *   it is the panel's password or the key derived from it, else "KEY|FAIL" and the connection closes;
 * - panel data (HomeControl's ",CODE\n" sign-in, then requests): a known user code gets the panel's
 *   configuration, one line a frame: USER|name|arm|disarm, DEVICE|type|major|minor|areas|inputs|outputs,
 *   AREA|no|name|status|setUser|setTime|unsetUser|unsetTime, INPUT|id|name|location|status|bypassEnable|
 *   bypass|areaNos, OUTPUT|id|name|On/Off, END; an unknown code gets DENIED and the connection closes.
 *   Requests: BYPASS|id|state -> BYPASS|id|state|1 (0 when the input cannot be bypassed), OUTPUT|id|state
 *   -> OUTPUT|id|name|On/Off, HISTORY -> HISTORY|time|text lines then HISTORYEND.
 * The panels keep their users, password, areas (arm state, who set and unset them), inputs (state,
 * bypass), outputs and history; the app's requests change them, and arm(...) on the panel (its keypad)
 * reports the new area state to the signed-in sessions. start() points the app at the stand-in through
 * the setting WebSocketClientBase reads (system property evbeza.cloud); stop() clears it.
 */
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EvbezaPanel {

    /** The setting the app's WebSocketClientBase reads for the panel cloud's address. */
    public static final String ADDRESS_SETTING = "evbeza.cloud";

    public static final class Area {
        public final int no;
        public final String name;
        /** 0 unset, 1 set, 2 part set. */
        public volatile int status;
        public volatile String setUser = "", setTime = "", unsetUser = "", unsetTime = "";

        Area(int no, String name) {
            this.no = no;
            this.name = name;
        }

        String line() {
            return "AREA|" + no + "|" + name + "|" + status + "|" + setUser + "|" + setTime + "|" + unsetUser + "|" + unsetTime;
        }
    }

    public static final class Input {
        public final int id;
        public final String name, location;
        public final int[] areas;
        /** 0 normal (closed), 1 open, 2 fault. */
        public volatile int status;
        public volatile boolean bypassable = true;
        public volatile int bypass;

        Input(int id, String name, String location, int[] areas) {
            this.id = id;
            this.name = name;
            this.location = location;
            this.areas = areas;
        }

        String line() {
            StringBuilder nos = new StringBuilder();
            for (int a : areas) {
                nos.append(nos.length() == 0 ? "" : ",").append(a);
            }
            return "INPUT|" + id + "|" + name + "|" + location + "|" + status + "|" + (bypassable ? 1 : 0) + "|" + bypass + "|" + nos;
        }
    }

    public static final class Output {
        public final int id;
        public final String name;
        public volatile boolean on;

        Output(int id, String name) {
            this.id = id;
            this.name = name;
        }

        String line() {
            return "OUTPUT|" + id + "|" + name + "|" + (on ? "On" : "Off");
        }
    }

    /** One panel: its password, user codes (code -> user name), areas, inputs, outputs and history. */
    public final class Panel {
        public final String id;
        public final String password;
        public final Map<String, String> users = new ConcurrentHashMap<>();
        public final Map<Integer, Area> areas = new LinkedHashMap<>();
        public final Map<Integer, Input> inputs = new LinkedHashMap<>();
        public final Map<Integer, Output> outputs = new LinkedHashMap<>();
        public final List<String> history = new ArrayList<>();
        /** The panel key the cloud keeps for the app (the app chose to save its password), or null. */
        public volatile String savedKey;

        Panel(String id, String password) {
            this.id = id;
            this.password = password;
        }

        public Panel user(String code, String name) {
            users.put(code, name);
            return this;
        }

        public synchronized Panel area(int no, String name) {
            areas.put(no, new Area(no, name));
            return this;
        }

        public synchronized Panel input(int id, String name, String location, int... areaNos) {
            inputs.put(id, new Input(id, name, location, areaNos));
            return this;
        }

        public synchronized Panel output(int id, String name) {
            outputs.put(id, new Output(id, name));
            return this;
        }

        /** Sets (status 1 or 2) or unsets (0) an area from the panel's keypad as user; signed-in sessions are told. */
        public void arm(int areaNo, int status, String user) {
            Area area;
            synchronized (this) {
                area = areas.get(areaNo);
                area.status = status;
                if (status == 0) {
                    area.unsetUser = user;
                    area.unsetTime = now();
                } else {
                    area.setUser = user;
                    area.setTime = now();
                }
                history.add(now() + "|" + area.name + (status == 0 ? " unset by " : " set by ") + user);
            }
            for (Session s : sessions.values()) {
                if (s.panel == this && s.user != null) {
                    s.conn.send(area.line());
                }
            }
        }

        synchronized List<String> configuration(String userName) {
            List<String> lines = new ArrayList<>();
            lines.add("USER|" + userName + "|1|1");
            lines.add("DEVICE|evbeza|1|0|" + areas.size() + "|" + inputs.size() + "|" + outputs.size());
            for (Area a : areas.values()) {
                lines.add(a.line());
            }
            for (Input i : inputs.values()) {
                lines.add(i.line());
            }
            for (Output o : outputs.values()) {
                lines.add(o.line());
            }
            lines.add("END");
            return lines;
        }

        /** HomeControl's key for a saved password: the first 32 hex characters of SHA-256(password, 0, panel id). */
        String derivedKey() {
            try {
                byte[] p = password.getBytes(StandardCharsets.UTF_8);
                byte[] i = id.getBytes(StandardCharsets.UTF_8);
                byte[] all = new byte[p.length + 1 + i.length];
                System.arraycopy(p, 0, all, 0, p.length);
                System.arraycopy(i, 0, all, p.length + 1, i.length);
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-256").digest(all)) {
                    hex.append(String.format("%02x", b));
                }
                return hex.substring(0, 32);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** One app connection: which panel it reached, how far it got, and the signed-in user. */
    private static final class Session {
        final WebSocket conn;
        Panel panel;
        boolean keys, data;
        String user;

        Session(WebSocket conn) {
            this.conn = conn;
        }
    }

    private final Map<String, Panel> panels = new ConcurrentHashMap<>();
    private final Map<WebSocket, Session> sessions = new ConcurrentHashMap<>();
    /** Everything the app sent, in order (decoded cloud requests, plain requests, panel data). */
    public final List<String> received = java.util.Collections.synchronizedList(new ArrayList<String>());
    private Server server;
    /**
     * Java-WebSocket 1.3.4's server loses a send's write interest when the selector thread, just done
     * writing to that connection, resets it to read-only after another thread asked to write: the reply
     * then waits in the connection's queue for good. This asks again for connections with queued data.
     */
    private java.util.Timer flusher;

    public Panel addPanel(String id, String password) {
        Panel p = new Panel(id, password);
        panels.put(id, p);
        return p;
    }

    /** The number of app connections open now. */
    public int openConnections() {
        return sessions.size();
    }

    /** Starts the server and points the app at it (the evbeza.cloud setting); returns its ws:// address. */
    public String start() {
        server = new Server();
        server.start();
        flusher = new java.util.Timer("EvbezaPanel flusher", true);
        flusher.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                for (WebSocket conn : sessions.keySet()) {
                    if (conn.isOpen() && conn.hasBufferedData()) {
                        server.onWriteDemand(conn);
                    }
                }
            }
        }, 20, 20);
        try {
            if (!server.started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("panel stand-in did not start");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        String address = "ws://127.0.0.1:" + server.getPort();
        System.setProperty(ADDRESS_SETTING, address);
        return address;
    }

    /** Stops the server and clears the setting. */
    public void stop() {
        System.clearProperty(ADDRESS_SETTING);
        flusher.cancel();
        try {
            server.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String tag(String text, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private void onText(Session s, String text) {
        if (text.startsWith("(") && text.endsWith(")")) {
            String request = new String(Base64.getDecoder().decode(text.substring(1, text.length() - 1)), StandardCharsets.UTF_8);
            received.add(request);
            cloudRequest(s, request);
        } else if (!s.keys && !s.data && text.startsWith("<p>")) {
            received.add(text);
            s.panel = panels.get(tag(text, "a"));
            if (s.panel == null) {
                s.conn.close();
                return;
            }
            String key = tag(text, "z");
            if (key != null && !key.isEmpty()) {
                s.panel.savedKey = key;
            }
            s.keys = true;
        } else if (s.keys) {
            received.add(text);
            String given = text.startsWith("KEY|") ? text.substring(4) : "";
            if (given.equals(s.panel.password) || given.equals(s.panel.derivedKey())) {
                s.keys = false;
                s.data = true;
                s.conn.send("KEY|OK");
            } else {
                s.conn.send("KEY|FAIL");
                s.conn.close();
            }
        } else if (s.data) {
            received.add(text);
            panelData(s, text);
        }
    }

    private void cloudRequest(Session s, String request) {
        String w = tag(request, "w"), j = tag(request, "j"), a = tag(request, "a");
        if (w != null) {
            s.conn.send(panels.containsKey(w) ? "<e>w:active</e>" : "<e>a</e>");
        } else if (j != null) {
            Panel p = panels.get(j);
            String key = p == null || p.savedKey == null ? "" : p.savedKey;
            s.conn.send("<e>j:" + key + "</e>");
        } else if (a != null) {
            s.conn.send(panels.containsKey(a) ? "<e>u</e>" : "<e>n</e>");
        }
    }

    private void panelData(Session s, String text) {
        Panel p = s.panel;
        if (s.user == null) {
            if (!text.startsWith(",")) {
                return; // keepalive or bye before the sign-in
            }
            String name = p.users.get(text.substring(1).trim());
            if (name == null) {
                s.conn.send("DENIED");
                s.conn.close();
                return;
            }
            s.user = name;
            for (String line : p.configuration(name)) {
                s.conn.send(line);
            }
            return;
        }
        String[] f = text.trim().split("\\|");
        if (f[0].equals("BYPASS") && f.length == 3) {
            int id = Integer.parseInt(f[1]), state = Integer.parseInt(f[2]);
            boolean done;
            synchronized (p) {
                Input input = p.inputs.get(id);
                done = input != null && input.bypassable;
                if (done) {
                    input.bypass = state;
                    p.history.add(now() + "|" + input.name + (state == 1 ? " bypassed by " : " restored by ") + s.user);
                }
            }
            s.conn.send("BYPASS|" + id + "|" + state + "|" + (done ? 1 : 0));
        } else if (f[0].equals("OUTPUT") && f.length == 3) {
            Output output;
            synchronized (p) {
                output = p.outputs.get(Integer.parseInt(f[1]));
                if (output != null) {
                    output.on = "1".equals(f[2]);
                    p.history.add(now() + "|" + output.name + (output.on ? " on by " : " off by ") + s.user);
                }
            }
            if (output != null) {
                s.conn.send(output.line());
            }
        } else if (f[0].equals("HISTORY")) {
            List<String> lines;
            synchronized (p) {
                lines = new ArrayList<>(p.history);
            }
            for (String h : lines) {
                s.conn.send("HISTORY|" + h);
            }
            s.conn.send("HISTORYEND");
        }
    }

    private final class Server extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Server() {
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            sessions.put(conn, new Session(conn));
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            sessions.remove(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            Session s = sessions.get(conn);
            if (s != null) {
                onText(s, message);
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            System.err.println("EvbezaPanel stand-in: " + ex);
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
