// Stand-in support (not part of any SDK): an alarm hub (AX series) that answers the ISAPI requests
// the app tunnels through the cloud's device call (UserDeviceApi.isapi, see CloudHandlers). It keeps
// the hub's subsystems (arm state, alarm), zones, users and peripherals (keypads, card readers,
// repeaters, output modules by slot), and answers from them: the request text
// is "METHOD /ISAPI/path[ HTTP/1.1]\r\n[headers\r\n][\r\n]body" as AxiomAuthUtil.buildRequest makes
// it; the answer is the JSON (or XML) body, or "HTTP/1.1 <code> ...\r\n...\r\n\r\n" for an error.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AxiomHub {

    public static final class SubSystem {
        public int id;
        public String name;
        public boolean enabled = true;
        /** "away", "stay" or "disarm". */
        public String arming = "disarm";
        public boolean alarm;
    }

    public static final class Zone {
        public int id;
        public String name;
        /** "online", "offline", "breakDown", "trigger", "notRelated", "heartbeatAbnormal". */
        public String status = "online";
        public int subSystemNo = 1;
        public String zoneType = "Instant";
        public String zoneAttrib = "wireless";
        public boolean bypassed;
        public boolean alarm;
        public int signal = 80;
    }

    public static final class User {
        public int id;
        public String userName;
        public String password;
        public String userLevel = "Administrator";
    }

    private static final Map<String, AxiomHub> HUBS = new LinkedHashMap<>();
    private static final String REALM = "DVRNVRDVS";

    public final String serial;
    public final List<SubSystem> subSystems = new ArrayList<>();
    public final List<Zone> zones = new ArrayList<>();
    public final List<User> users = new ArrayList<>();
    /**
     * Peripherals by kind as the ISAPI paths name them ("keypad", "cardReader", "repeaters",
     * "outputModules", "wirelessSiren"): each the object the hub keeps for one slot ({"id":1,"related":true,...}).
     */
    public final Map<String, List<JsonObject>> peripherals = new LinkedHashMap<>();
    /** Highest slot id per peripheral kind (the capability's id range is 1..max). */
    public final Map<String, Integer> slots = new LinkedHashMap<>();
    /** Nonce handed out in the last 401 answer; a digest request must use it. */
    public String nonce = "0";
    private int nonceCount;

    public AxiomHub(String serial) {
        this.serial = serial;
    }

    public static synchronized void add(AxiomHub hub) {
        HUBS.put(hub.serial, hub);
    }

    public static synchronized AxiomHub bySerial(String serial) {
        return HUBS.get(serial);
    }

    public static synchronized void clear() {
        HUBS.clear();
    }

    public SubSystem subSystem(int id) {
        for (SubSystem s : subSystems) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    /** Answers one tunnelled ISAPI request. */
    public synchronized String handle(String apiData) {
        if (apiData == null) {
            return status(400, "badRequest", "badParameters", 0x60000001);
        }
        int eol = apiData.indexOf("\r\n");
        String requestLine = eol < 0 ? apiData : apiData.substring(0, eol);
        String rest = eol < 0 ? "" : apiData.substring(eol + 2);
        String[] parts = requestLine.split(" ");
        if (parts.length < 2) {
            return status(400, "badRequest", "badParameters", 0x60000001);
        }
        String method = parts[0];
        String url = parts[1];
        boolean digest = parts.length > 2;
        String authorization = null;
        String body = rest;
        if (digest) {
            int blank = rest.indexOf("\r\n\r\n");
            String headers = blank < 0 ? rest : rest.substring(0, blank);
            body = blank < 0 ? "" : rest.substring(blank + 4);
            for (String h : headers.split("\r\n")) {
                if (h.startsWith("Authorization:")) {
                    authorization = h.substring("Authorization:".length()).trim();
                }
            }
        }
        String path = url;
        Map<String, String> query = new LinkedHashMap<>();
        int q = url.indexOf('?');
        if (q >= 0) {
            path = url.substring(0, q);
            for (String kv : url.substring(q + 1).split("&")) {
                int e = kv.indexOf('=');
                query.put(e < 0 ? kv : kv.substring(0, e), e < 0 ? "" : kv.substring(e + 1));
            }
        }
        if (path.equals("/ISAPI/Security/userCheck")) {
            return userCheck(method, url, authorization);
        }
        if (path.equals("/ISAPI/SecurityCP/status/subSystems") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (SubSystem s : subSystems) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s.id);
                o.addProperty("name", s.name);
                o.addProperty("enabled", s.enabled);
                o.addProperty("arming", s.arming);
                o.addProperty("alarm", s.alarm);
                JsonObject item = new JsonObject();
                item.add("SubSys", o);
                list.add(item);
            }
            JsonObject out = ok();
            out.add("SubSysList", list);
            return out.toString();
        }
        if (path.equals("/ISAPI/SecurityCP/status/zones") && method.equals("GET")) {
            JsonObject out = ok();
            out.add("ZoneList", zoneList(0, zones.size()));
            return out.toString();
        }
        if (path.equals("/ISAPI/SecurityCP/status/zones") && method.equals("POST")) {
            JsonElement req = parse(body);
            JsonObject cond = req.isJsonObject() ? req.getAsJsonObject().getAsJsonObject("ZoneCond") : null;
            int from = cond != null && cond.has("searchResultPosition") ? cond.get("searchResultPosition").getAsInt() : 0;
            int max = cond != null && cond.has("maxResults") ? cond.get("maxResults").getAsInt() : zones.size();
            JsonArray list = zoneList(from, max);
            JsonObject search = new JsonObject();
            if (cond != null && cond.has("searchID")) {
                search.add("searchID", cond.get("searchID"));
            }
            search.addProperty("responseStatusStrg", from + list.size() < zones.size() ? "MORE" : "OK");
            search.addProperty("numOfMatches", list.size());
            search.addProperty("totalMatches", zones.size());
            search.add("ZoneList", list);
            JsonObject out = ok();
            out.add("ZoneSearch", search);
            return out.toString();
        }
        if (path.startsWith("/ISAPI/SecurityCP/control/arm/") && method.equals("PUT")) {
            String way = query.get("ways");
            if (!"away".equals(way) && !"stay".equals(way)) {
                return status(400, "badRequest", "badParameters", 0x60000001);
            }
            List<SubSystem> targets = targets(path.substring("/ISAPI/SecurityCP/control/arm/".length()), body);
            if (targets == null) {
                return status(404, "invalidOperation", "notSupport", 0x40000001);
            }
            for (SubSystem s : targets) {
                s.arming = way;
            }
            return ok().toString();
        }
        if (path.startsWith("/ISAPI/SecurityCP/control/disarm/") && method.equals("PUT")) {
            List<SubSystem> targets = targets(path.substring("/ISAPI/SecurityCP/control/disarm/".length()), body);
            if (targets == null) {
                return status(404, "invalidOperation", "notSupport", 0x40000001);
            }
            for (SubSystem s : targets) {
                s.arming = "disarm";
            }
            return ok().toString();
        }
        if (path.startsWith("/ISAPI/SecurityCP/control/clearAlarm/") && method.equals("PUT")) {
            List<SubSystem> targets = targets(path.substring("/ISAPI/SecurityCP/control/clearAlarm/".length()), body);
            if (targets == null) {
                return status(404, "invalidOperation", "notSupport", 0x40000001);
            }
            for (SubSystem s : targets) {
                s.alarm = false;
                for (Zone z : zones) {
                    if (z.subSystemNo == s.id) {
                        z.alarm = false;
                    }
                }
            }
            return ok().toString();
        }
        if (path.equals("/ISAPI/SecurityCP/status/exDevStatus") && method.equals("GET")) {
            JsonObject st = new JsonObject();
            st.add("OutputModList", related("outputModules", "OutputMod"));
            st.add("RepeaterList", related("repeaters", "Repeater"));
            st.add("SirenList", related("wirelessSiren", "Siren"));
            st.add("CardReaderList", related("cardReader", "CardReader"));
            st.add("KeypadList", related("keypad", "Keypad"));
            JsonObject out = ok();
            out.add("ExDevStatus", st);
            return out.toString();
        }
        if (path.equals(CONFIG + "remoteCtrl") && method.equals("GET")) {
            JsonObject out = ok();
            out.add("list", new JsonArray());
            return out.toString();
        }
        String peripheral = peripheral(method, path, body);
        if (peripheral != null) {
            return peripheral;
        }
        return "HTTP/1.1 404 Not Found\r\nContent-Type: application/json\r\n\r\n";
    }

    private static final String CONFIG = "/ISAPI/SecurityCP/Configuration/";
    private static final String[][] KINDS = {
            {"keypad", "Keypad", "KeypadCap"}, {"cardReader", "CardReader", "CardReaderCap"},
            {"repeaters", "Repeater", "RepeaterCap"}, {"outputModules", "OutputModule", "OutputModuleCap"},
            {"wirelessSiren", "Siren", "SirenCap"}};

    /** The peripherals' slots: capability (id range, subsystem range), list, and PUT of one slot. */
    private String peripheral(String method, String path, String body) {
        if (!path.startsWith(CONFIG)) {
            return null;
        }
        String[] p = path.substring(CONFIG.length()).split("/");
        for (String[] kind : KINDS) {
            if (!kind[0].equals(p[0])) {
                continue;
            }
            List<JsonObject> list = peripherals.computeIfAbsent(kind[0], k -> new ArrayList<>());
            if (p.length == 2 && p[1].equals("capabilities") && method.equals("GET")) {
                JsonObject cap = new JsonObject();
                cap.add("id", range(1, slots.getOrDefault(kind[0], 4)));
                cap.add("subSystemNo", range(1, Math.max(1, subSystems.size())));
                cap.add("name", range(1, 32));
                JsonObject out = ok();
                out.add(kind[2], cap);
                return out.toString();
            }
            if (p.length == 1 && method.equals("GET")) {
                JsonArray items = new JsonArray();
                for (JsonObject o : list) {
                    JsonObject item = new JsonObject();
                    item.add(kind[1], o);
                    items.add(item);
                }
                JsonObject out = ok();
                out.add("list", items);
                return out.toString();
            }
            if (p.length == 2 && method.equals("PUT")) {
                int id;
                try {
                    id = Integer.parseInt(p[1]);
                } catch (NumberFormatException e) {
                    return status(400, "badRequest", "badParameters", 0x60000001);
                }
                JsonElement req = parse(body);
                JsonObject o = req.isJsonObject() ? req.getAsJsonObject().getAsJsonObject(kind[1]) : null;
                if (o == null || id < 1 || id > slots.getOrDefault(kind[0], 4)) {
                    return status(400, "badRequest", "badParameters", 0x60000001);
                }
                // The slot keeps what it had; the request's fields replace those it names.
                JsonObject slot = null;
                for (JsonObject x : list) {
                    if (x.get("id").getAsInt() == id) {
                        slot = x;
                    }
                }
                if (slot == null) {
                    slot = new JsonObject();
                    list.add(slot);
                }
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    slot.add(e.getKey(), e.getValue());
                }
                slot.addProperty("id", id);
                return ok().toString();
            }
        }
        return null;
    }

    /** Status entries (the slot's fields, "status": "online") of the related slots of one kind. */
    private JsonArray related(String kind, String key) {
        JsonArray items = new JsonArray();
        for (JsonObject o : peripherals.getOrDefault(kind, new ArrayList<>())) {
            if (!o.has("related") || !o.get("related").getAsBoolean()) {
                continue;
            }
            JsonObject st = o.deepCopy();
            if (!st.has("name")) {
                st.addProperty("name", key + " " + o.get("id").getAsInt());
            }
            st.addProperty("status", "online");
            JsonObject item = new JsonObject();
            item.add(key, st);
            items.add(item);
        }
        return items;
    }

    private static JsonObject range(int min, int max) {
        JsonObject r = new JsonObject();
        r.addProperty("min", min);
        r.addProperty("max", max);
        return r;
    }

    private JsonArray zoneList(int from, int max) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, from); i < zones.size() && list.size() < max; i++) {
            Zone z = zones.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", z.id);
            o.addProperty("name", z.name);
            o.addProperty("status", z.status);
            o.addProperty("subSystemNo", z.subSystemNo);
            o.addProperty("zoneType", z.zoneType);
            o.addProperty("zoneAttrib", z.zoneAttrib);
            o.addProperty("bypassed", z.bypassed);
            o.addProperty("alarm", z.alarm);
            o.addProperty("signal", z.signal);
            SubSystem s = subSystem(z.subSystemNo);
            o.addProperty("armed", s != null && !"disarm".equals(s.arming));
            JsonObject item = new JsonObject();
            item.add("Zone", o);
            list.add(item);
        }
        return list;
    }

    /**
     * The subsystems a control request names: "0xffffffff"/"all" for every enabled one, else ids
     * separated by commas (or the SubSysList of the body). Null when an id is not a subsystem.
     */
    private List<SubSystem> targets(String area, String body) {
        List<Integer> ids = new ArrayList<>();
        JsonElement req = parse(body);
        if (req.isJsonObject() && req.getAsJsonObject().has("SubSysList")) {
            for (JsonElement e : req.getAsJsonObject().getAsJsonArray("SubSysList")) {
                JsonObject sub = e.getAsJsonObject().getAsJsonObject("SubSys");
                if (sub != null && sub.has("id")) {
                    ids.add(sub.get("id").getAsInt());
                }
            }
        }
        List<SubSystem> out = new ArrayList<>();
        if (ids.isEmpty() && (area.equalsIgnoreCase("0xffffffff") || area.equalsIgnoreCase("all"))) {
            for (SubSystem s : subSystems) {
                if (s.enabled) {
                    out.add(s);
                }
            }
            return out;
        }
        if (ids.isEmpty()) {
            for (String id : area.split(",")) {
                try {
                    ids.add(Integer.parseInt(id.trim()));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        for (int id : ids) {
            SubSystem s = subSystem(id);
            if (s == null || !s.enabled) {
                return null;
            }
            out.add(s);
        }
        return out;
    }

    /** Digest check of RFC 2617 without qop, as AxiomAuthUtil.buildRequest computes it. */
    private String userCheck(String method, String url, String authorization) {
        if (authorization != null && authorization.startsWith("Digest ")) {
            Map<String, String> fields = new LinkedHashMap<>();
            for (String f : authorization.substring(7).split(",")) {
                int e = f.indexOf('=');
                if (e > 0) {
                    fields.put(f.substring(0, e).trim(), f.substring(e + 1).trim().replace("\"", ""));
                }
            }
            String userName = fields.get("username");
            for (User u : users) {
                if (u.userName.equals(userName) && nonce.equals(fields.get("nonce"))) {
                    String expected = md5(md5(u.userName + ":" + REALM + ":" + u.password) + ":" + nonce + ":" + md5(method + ":" + url));
                    if (expected.equals(fields.get("response"))) {
                        return "HTTP/1.1 200 OK\r\nContent-Type: application/xml\r\n\r\n"
                                + "<userCheck><statusValue>200</statusValue><statusString>OK</statusString></userCheck>";
                    }
                }
            }
        }
        nonce = md5(serial + ":" + (++nonceCount));
        return "HTTP/1.1 401 Unauthorized\r\nWWW-Authenticate: Digest qop=\"auth\", realm=\"" + REALM + "\", nonce=\"" + nonce + "\"";
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", 1);
        o.addProperty("statusString", "OK");
        o.addProperty("subStatusCode", "ok");
        o.addProperty("errorCode", 0);
        return o;
    }

    /** An ISAPI error: the JSON status body with the device's statusCode, subStatusCode and errorCode. */
    private static String status(int httpCode, String statusString, String subStatusCode, int errorCode) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", httpCode == 400 ? 4 : 6);
        o.addProperty("statusString", statusString);
        o.addProperty("subStatusCode", subStatusCode);
        o.addProperty("errorCode", errorCode);
        return o.toString();
    }

    private static JsonElement parse(String body) {
        try {
            JsonElement e = body == null || body.trim().isEmpty() ? null : new JsonParser().parse(body.trim());
            return e == null ? new JsonObject() : e;
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
