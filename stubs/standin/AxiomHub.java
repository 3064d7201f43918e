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
        // Subsystem times (SubSysTime) and the arm process.
        public int enteyDelay1 = 30;
        public int enteyDelay2 = 60;
        /** Seconds an arm stays "arming" in the arm status (armStatus) before it reads "armed". */
        public int exitDelay;
        public int permeterDelayTime = 10;
        public int sounderTime = 180;
        public boolean autoArmingEnable;
        public String autoArming;
        public boolean autoDisarmingEnable;
        public String autoDisarming;
        public boolean lateWarningEnable;
        public String lateWarning;
        public boolean weekendsExceptEnable;
        /** When the last arm's exit delay ends (ms); the arm status reads "arming" until then. */
        public long armedAt;
        /** The fault check lets this subsystem arm with its faults. */
        public boolean armWithFault = true;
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
        // The zone's configuration (Configuration/zones/{id}).
        public String detectorType = "passiveInfraredDetector";
        public String detectorSeq;
        public boolean relateDetector = true;
        public Boolean stayAwayEnabled = false;
        public Boolean chimeEnabled = false;
        public Boolean silentEnabled = false;
        public Integer delayTime;
        public Integer timeout;
        /** A fault the arm check reports for this zone (a FaultTypeEnum name), or null. */
        public String fault;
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
    /** Faults of the hub itself the arm check reports (FaultInfoEnum names). */
    public final List<String> sysFaults = new ArrayList<>();
    /** An arm is answered "arm process" (errorCode 0x10000005): the app checks faults, then follows the arm status. */
    public boolean armProcess;
    /** Nonce handed out in the last 401 answer; a digest request must use it. */
    public String nonce = "0";
    /** The function key as last set (PUT /ISAPI/SecurityCP/Configuration/functionKey); null: never set. */
    public Boolean funcKeyEnabled;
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
        if (path.equals("/ISAPI/SecurityCP/Configuration/functionKey") && method.equals("PUT")) {
            // {"FunctionKey":{"enabled":bool}}; refused with error 1205 while a subsystem is armed
            for (SubSystem s : subSystems) {
                if (!"disarm".equals(s.arming)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("statusCode", 4);
                    o.addProperty("statusString", "Invalid Operation");
                    o.addProperty("subStatusCode", "systemInDefending");
                    o.addProperty("errorCode", 1205);
                    return o.toString();
                }
            }
            JsonElement req = parse(body);
            JsonObject key = req.isJsonObject() ? req.getAsJsonObject().getAsJsonObject("FunctionKey") : null;
            if (key == null || !key.has("enabled")) {
                return status(400, "badRequest", "badParameters", 0x60000001);
            }
            funcKeyEnabled = key.get("enabled").getAsBoolean();
            return ok().toString();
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
                s.armedAt = System.currentTimeMillis() + s.exitDelay * 1000L;
            }
            JsonObject armed = ok();
            if (armProcess) {
                armed.addProperty("errorCode", 0x10000005);
            }
            return armed.toString();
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
            for (String[] list : STATUS_LISTS) {
                st.add(list[1], related(list[2], list[3]));
            }
            JsonObject out = ok();
            out.add("ExDevStatus", st);
            return out.toString();
        }
        for (String[] list : STATUS_LISTS) {
            if (path.equals("/ISAPI/SecurityCP/status/" + list[0]) && method.equals("GET")) {
                JsonObject out = ok();
                out.add(list[1], related(list[2], list[3]));
                return out.toString();
            }
        }
        if (path.equals(CONFIG + "remoteCtrl") && method.equals("GET")) {
            JsonObject out = ok();
            out.add("list", settings.remoteCtrlList());
            return out.toString();
        }
        String more = zoneAndArm(method, path, body);
        if (more != null) {
            return more;
        }
        String peripheral = peripheral(method, path, body);
        if (peripheral != null) {
            return peripheral;
        }
        String setting = settings.handle(this, method, url, path, body);
        if (setting != null) {
            return setting;
        }
        return "HTTP/1.1 404 Not Found\r\nContent-Type: application/json\r\n\r\n";
    }

    // Zone configuration, subsystem times, arm status and the arm fault check.
    private String zoneAndArm(String method, String path, String body) {
        if (path.equals(CONFIG + "zones/capabilities") && method.equals("GET")) {
            JsonObject out = ok();
            out.add("ZonesCap", zoneCap());
            out.add("WiredZonesCap", zoneCap());
            return out.toString();
        }
        if (path.startsWith(CONFIG + "zones/") && (method.equals("GET") || method.equals("PUT"))) {
            Zone z = null;
            try {
                int id = Integer.parseInt(path.substring((CONFIG + "zones/").length()));
                for (Zone x : zones) {
                    if (x.id == id) {
                        z = x;
                    }
                }
            } catch (NumberFormatException e) {
                return status(400, "badRequest", "badParameters", 0x60000001);
            }
            if (z == null) {
                return status(400, "badRequest", "badParameters", 0x60000001);
            }
            if (method.equals("GET")) {
                JsonObject out = ok();
                out.add("Zone", zoneConfig(z));
                return out.toString();
            }
            JsonElement req = parse(body);
            JsonObject o = req.isJsonObject() ? req.getAsJsonObject().getAsJsonObject("Zone") : null;
            if (o == null || (o.has("zoneName") && o.get("zoneName").getAsString().trim().isEmpty())) {
                return status(400, "badRequest", "badParameters", 0x60000001);
            }
            if (o.has("zoneName")) z.name = o.get("zoneName").getAsString();
            if (o.has("zoneType")) z.zoneType = o.get("zoneType").getAsString();
            if (o.has("detectorType")) z.detectorType = o.get("detectorType").getAsString();
            if (o.has("relateDetector")) z.relateDetector = o.get("relateDetector").getAsBoolean();
            if (o.has("stayAwayEnabled")) z.stayAwayEnabled = o.get("stayAwayEnabled").getAsBoolean();
            if (o.has("chimeEnabled")) z.chimeEnabled = o.get("chimeEnabled").getAsBoolean();
            if (o.has("silentEnabled")) z.silentEnabled = o.get("silentEnabled").getAsBoolean();
            if (o.has("delayTime")) z.delayTime = o.get("delayTime").getAsInt();
            if (o.has("timeout")) z.timeout = o.get("timeout").getAsInt();
            if (!z.relateDetector) {
                z.detectorSeq = null;
                z.status = "notRelated";
            }
            return ok().toString();
        }
        if (path.equals(CONFIG + "subSysTime/capabilities") && method.equals("GET")) {
            JsonObject cap = new JsonObject();
            cap.add("enteyDelay1", range(0, 600));
            cap.add("enteyDelay2", range(0, 600));
            cap.add("exitDelay", range(0, 600));
            cap.add("permeterDelayTime", range(0, 600));
            cap.add("sounderTime", range(10, 900));
            JsonObject out = ok();
            out.add("SubSysTimeCap", cap);
            return out.toString();
        }
        if (path.equals(CONFIG + "subSysTime") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (SubSystem s : subSystems) {
                JsonObject item = new JsonObject();
                item.add("SubSysTime", subSysTime(s));
                list.add(item);
            }
            JsonObject out = ok();
            out.add("list", list);
            return out.toString();
        }
        if (path.startsWith(CONFIG + "subSysTime/") && method.equals("PUT")) {
            SubSystem s;
            try {
                s = subSystem(Integer.parseInt(path.substring((CONFIG + "subSysTime/").length())));
            } catch (NumberFormatException e) {
                s = null;
            }
            JsonElement req = parse(body);
            JsonObject o = req.isJsonObject() ? req.getAsJsonObject().getAsJsonObject("SubSysTime") : null;
            if (s == null || o == null) {
                return status(400, "badRequest", "badParameters", 0x60000001);
            }
            if (o.has("enteyDelay1")) s.enteyDelay1 = o.get("enteyDelay1").getAsInt();
            if (o.has("enteyDelay2")) s.enteyDelay2 = o.get("enteyDelay2").getAsInt();
            if (o.has("exitDelay")) s.exitDelay = o.get("exitDelay").getAsInt();
            if (o.has("permeterDelayTime")) s.permeterDelayTime = o.get("permeterDelayTime").getAsInt();
            if (o.has("sounderTime")) s.sounderTime = o.get("sounderTime").getAsInt();
            if (o.has("autoArmingEnable")) s.autoArmingEnable = o.get("autoArmingEnable").getAsBoolean();
            s.autoArming = o.has("autoArming") ? o.get("autoArming").getAsString() : null;
            if (o.has("autoDisarmingEnable")) s.autoDisarmingEnable = o.get("autoDisarmingEnable").getAsBoolean();
            s.autoDisarming = o.has("autoDisarming") ? o.get("autoDisarming").getAsString() : null;
            if (o.has("lateWarningEnable")) s.lateWarningEnable = o.get("lateWarningEnable").getAsBoolean();
            s.lateWarning = o.has("lateWarning") ? o.get("lateWarning").getAsString() : null;
            if (o.has("weekendsExceptEnable")) s.weekendsExceptEnable = o.get("weekendsExceptEnable").getAsBoolean();
            return ok().toString();
        }
        if (path.equals("/ISAPI/SecurityCP/status/armStatus") && method.equals("POST")) {
            JsonArray list = new JsonArray();
            for (SubSystem s : targets("", body) == null ? new ArrayList<SubSystem>() : targets("", body)) {
                JsonObject st = new JsonObject();
                st.addProperty("id", s.id);
                boolean armed = !"disarm".equals(s.arming);
                st.addProperty("status", !armed ? "disarmed"
                        : System.currentTimeMillis() < s.armedAt ? "arming" : "armed");
                st.addProperty("exitDelayTime", s.exitDelay);
                JsonObject item = new JsonObject();
                item.add("ArmStatus", st);
                list.add(item);
            }
            JsonObject out = ok();
            out.add("ArmStatusList", list);
            return out.toString();
        }
        if (path.equals("/ISAPI/SecurityCP/status/systemFault") && method.equals("POST")) {
            JsonObject fault = new JsonObject();
            fault.addProperty("status", "checked");
            if (!sysFaults.isEmpty()) {
                JsonObject item = new JsonObject();
                JsonArray names = new JsonArray();
                for (String f : sysFaults) {
                    names.add(f);
                }
                item.add("sysFault", names);
                fault.add("SysFault", faultList(item));
            }
            JsonArray subs = new JsonArray();
            List<SubSystem> asked = targets("", body);
            for (SubSystem s : asked == null ? subSystems : asked) {
                JsonArray zoneFaults = new JsonArray();
                for (Zone z : zones) {
                    if (z.subSystemNo == s.id && z.fault != null) {
                        JsonObject zf = new JsonObject();
                        zf.addProperty("id", z.id);
                        zf.addProperty("name", z.name);
                        JsonArray types = new JsonArray();
                        types.add(z.fault);
                        zf.add("faultType", types);
                        zoneFaults.add(zf);
                    }
                }
                JsonObject sf = new JsonObject();
                sf.addProperty("id", s.id);
                sf.addProperty("armWithFault", s.armWithFault);
                if (zoneFaults.size() > 0) {
                    JsonObject item = new JsonObject();
                    item.add("zoneFault", zoneFaults);
                    sf.add("FaultList", faultList(item).get("FaultList"));
                }
                JsonObject entry = new JsonObject();
                entry.add("SubSysFault", sf);
                subs.add(entry);
            }
            fault.add("SubSysFaultList", subs);
            JsonObject out = ok();
            out.add("ArmFault", fault);
            return out.toString();
        }
        return null;
    }

    private static JsonObject faultList(JsonObject fault) {
        JsonObject wrap = new JsonObject();
        wrap.add("Fault", fault);
        JsonArray list = new JsonArray();
        list.add(wrap);
        JsonObject out = new JsonObject();
        out.add("FaultList", list);
        return out;
    }

    private JsonObject zoneCap() {
        JsonObject cap = new JsonObject();
        cap.add("zoneName", range(1, 32));
        JsonArray types = new JsonArray();
        String[][] kinds = {{"Instant", "awayBypass", "chime", "silent"}, {"Delay", "delayTime", "awayBypass", "chime"},
                {"24hNoSound"}};
        for (String[] k : kinds) {
            JsonObject t = new JsonObject();
            t.addProperty("type", k[0]);
            JsonArray props = new JsonArray();
            for (int i = 1; i < k.length; i++) {
                props.add(k[i]);
            }
            t.add("sptProp", props);
            JsonObject item = new JsonObject();
            item.add("ZoneType", t);
            types.add(item);
        }
        cap.add("ZoneTypeList", types);
        cap.add("timeout", range(1, 600));
        cap.add("limitTimeout", range(1, 600));
        JsonObject delay = new JsonObject();
        delay.addProperty("opt", "1,2");
        cap.add("delayTime", delay);
        cap.addProperty("stayAwayEnabled", "true,false");
        cap.addProperty("chimeEnabled", "true,false");
        cap.addProperty("silentEnabled", "true,false");
        return cap;
    }

    private static JsonObject zoneConfig(Zone z) {
        JsonObject o = new JsonObject();
        o.addProperty("id", z.id);
        o.addProperty("zoneName", z.name);
        o.addProperty("zoneType", z.zoneType);
        o.addProperty("zoneAttrib", z.zoneAttrib);
        o.addProperty("detectorType", z.detectorType);
        o.addProperty("detectorSeq", z.detectorSeq);
        o.addProperty("subSystemNo", z.subSystemNo);
        o.addProperty("relateDetector", z.relateDetector);
        o.addProperty("stayAwayEnabled", z.stayAwayEnabled);
        o.addProperty("chimeEnabled", z.chimeEnabled);
        o.addProperty("silentEnabled", z.silentEnabled);
        o.addProperty("delayTime", z.delayTime);
        o.addProperty("timeout", z.timeout);
        return o;
    }

    private static JsonObject subSysTime(SubSystem s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("enteyDelay1", s.enteyDelay1);
        o.addProperty("enteyDelay2", s.enteyDelay2);
        o.addProperty("exitDelay", s.exitDelay);
        o.addProperty("permeterDelayTime", s.permeterDelayTime);
        o.addProperty("sounderTime", s.sounderTime);
        o.addProperty("autoArmingEnable", s.autoArmingEnable);
        o.addProperty("autoArming", s.autoArming);
        o.addProperty("autoDisarmingEnable", s.autoDisarmingEnable);
        o.addProperty("autoDisarming", s.autoDisarming);
        o.addProperty("lateWarningEnable", s.lateWarningEnable);
        o.addProperty("lateWarning", s.lateWarning);
        o.addProperty("weekendsExceptEnable", s.weekendsExceptEnable);
        return o;
    }

    private static final String CONFIG = "/ISAPI/SecurityCP/Configuration/";
    /** The peripherals' status lists: path under status/, list name, peripheral kind, item key (exDevStatus has them all). */
    private static final String[][] STATUS_LISTS = {
            {"outputModStatus", "OutputModList", "outputModules", "OutputMod"},
            {"repeaterStatus", "RepeaterList", "repeaters", "Repeater"},
            {"sirenStatus", "SirenList", "wirelessSiren", "Siren"},
            {"cardReaderStatus", "CardReaderList", "cardReader", "CardReader"},
            {"keypadStatus", "KeypadList", "keypad", "Keypad"}};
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
                if (kind[0].equals("outputModules")) {
                    // an output module is added through the app and deleted (OutputModuleCapResp.method)
                    JsonObject how = new JsonObject();
                    JsonArray opt = new JsonArray();
                    opt.add("add");
                    opt.add("delete");
                    how.add("opt", opt);
                    cap.add("method", how);
                }
                JsonObject out = ok();
                out.add(kind[2], cap);
                return out.toString();
            }
            if (p.length == 1 && method.equals("GET")) {
                JsonArray items = new JsonArray();
                for (JsonObject o : list) {
                    JsonObject item = new JsonObject();
                    item.add(kind[1], linked(kind[0], o));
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
                mergeById(list, id, o);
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
            JsonObject st = linked(kind, o).deepCopy();
            if (!st.has("name")) {
                st.addProperty("name", key + " " + o.get("id").getAsInt());
            }
            // Every related slot is given the fixed status online, whatever else is stored for it,
            // whereas a real hub reports each peripheral's own link state, offline included.
            st.addProperty("status", "online");
            JsonObject item = new JsonObject();
            item.add(key, st);
            items.add(item);
        }
        return items;
    }

    /** A keypad's or siren's link (keypadAttrib, sirenAttrib: "wired" or "wireless"), kept in its slot; none given: wireless. */
    private static JsonObject linked(String kind, JsonObject slot) {
        String attrib = kind.equals("keypad") ? "keypadAttrib" : kind.equals("wirelessSiren") ? "sirenAttrib" : null;
        if (attrib != null && !slot.has(attrib)) {
            slot.addProperty(attrib, "wireless");
        }
        return slot;
    }

    static JsonObject range(int min, int max) {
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
                    // The response is checked in the RFC 2069 form, MD5(HA1:nonce:HA2), with HA2
                    // taken over the request line's url; any qop, nc, cnonce and uri fields sent
                    // are ignored, whereas RFC 2617 under the qop="auth" this challenge offers
                    // hashes nc, cnonce and qop in and takes HA2 from the uri field.
                    String expected = md5(md5(u.userName + ":" + REALM + ":" + u.password) + ":" + nonce + ":" + md5(method + ":" + url));
                    if (expected.equals(fields.get("response"))) {
                        return "HTTP/1.1 200 OK\r\nContent-Type: application/xml\r\n\r\n"
                                + "<userCheck><statusValue>200</statusValue><statusString>OK</statusString>"
                                + "<userLevel>" + u.userLevel + "</userLevel></userCheck>";
                    }
                }
            }
        }
        nonce = md5(serial + ":" + (++nonceCount));
        // The challenge comes as 400 (ErrorHandler.BAD_REQUEST "auth failed", the code UserVerifyPresenter
        // answers with the entered user); 401 is the app's "no permission".
        return "HTTP/1.1 400 Bad Request\r\nWWW-Authenticate: Digest qop=\"auth\", realm=\"" + REALM + "\", nonce=\"" + nonce + "\"";
    }

    static JsonObject ok() {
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

    static JsonElement parse(String body) {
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

    /** The hub's settings (identity, language, battery and network, cards, register mode): AxiomHubSettings. */
    public final AxiomHubSettings settings = new AxiomHubSettings();

    /** The entry with this id keeps what it had; the request's fields replace those it names (a new entry if none). */
    static void mergeById(List<JsonObject> list, int id, JsonObject fields) {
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
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            slot.add(e.getKey(), e.getValue());
        }
        slot.addProperty("id", id);
    }
}
