// Stand-in support (not part of any SDK): the settings part of the alarm hub stand-in (AxiomHub):
// what the hub's settings screens read and write through the cloud's ISAPI tunnel. It keeps the
// hub's identity and language (/ISAPI/System/deviceInfo, XML), battery and network state, its cards
// (a card held to the hub is the one "currentAdd" reports), keyfob adds, and the register mode of
// its wireless receivers, and answers from them. AxiomHub.handle asks it before its "not found".
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AxiomHubSettings {

    private static final String CONFIG = "/ISAPI/SecurityCP/Configuration/";

    public String deviceName = "AX Hub";
    public String model = "DS-PWA32-HS";
    public String firmwareVersion = "V1.2.0";
    /** The hub's language and the languages it offers. */
    public String language = "English";
    public List<String> languages = new ArrayList<>(Arrays.asList("English", "French", "German"));
    public int batteryPercent = 80;
    public String wired = "normal";
    public String wifi = "normal";
    public int wifiSignal = 4;
    public String mobile = "break";
    public int mobileSignal = 0;
    public double flow = 12.5;
    /** Whether the hub manages cards (its configuration capability). */
    public boolean cardSupported = true;
    /** Highest card id (the card capability's id range is 1..cardSlots). */
    public int cardSlots = 8;
    /** Cards by id: {"id":1,"name":"..","seq":"..","enabled":true,"cardType":"operateCard",...}. */
    public final List<JsonObject> cards = new ArrayList<>();
    /** Whether the hub learns cards in an add mode the app opens and closes (card capability method "currentAddAsyn"). */
    public boolean asyncCardAdd;
    /** Card add modes the app set, oldest first ("enter", "exit"). */
    public final List<String> cardModes = new ArrayList<>();
    /** Serial of the card held to the hub's reader (what currentAdd reports), or null when none. */
    public String heldCardSeq;
    /** Outputs (relays) by id: {"id":1,"related":true,"outputModuleNo":1,"linkage":"alarm","duration":30,...}. */
    public final List<JsonObject> outputs = new ArrayList<>();
    /** Keyfobs (remote controls) by id: {"id":1,"name":"..","seq":"..","enabled":true}. */
    public final List<JsonObject> remoteCtrls = new ArrayList<>();
    /** Serial of the keyfob being pressed for the hub to learn (what remoteCtrl/currentAdd reports), or null. */
    public String heldRemoteCtrlSeq;
    /** Highest keyfob id. */
    public int remoteCtrlSlots = 8;
    /** Receiver addresses per register-mode device type (register mode capability). */
    public List<Integer> detectorRecvAddresses = new ArrayList<>(Arrays.asList(1, 2));
    public List<String> registerModeDevTypes = new ArrayList<>(Arrays.asList("detetor", "wirelessSiren"));
    /** Register mode requests the hub took, oldest first ({"mode":"enter","exDevType":..,"wirelessRecvAddress":..}). */
    public final List<JsonObject> registerModeRequests = new ArrayList<>();
    /** Requests ("METHOD /ISAPI/path" without the query) the hub refuses (device busy). */
    public final Set<String> refused = new HashSet<>();
    /** The refused requests that were asked, oldest first. */
    public final List<String> refusedAsked = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Hub-wide entry/exit delay and sounder time (seconds), and the hub's volume (0..10). */
    public int delayTime = 30;
    public int sounderTime = 180;
    public int volume = 6;

    /** Key iterations of the hub's user data encryption (security capability). */
    public int keyIterateNum = 100;
    /**
     * Password of the hub user the app is signed in as: the key of the encrypted user fields (AES-128
     * CBC, key = SHA-256 iterated keyIterateNum times over password + USER_KEY, the request's iv).
     */
    public String appUserPassword = "";
    /** Ids of the hub users that are switched off. */
    public final Set<Integer> disabledUsers = new HashSet<>();

    private static final String USER_KEY = "AaBbCcDd1234!@#$";

    /** Answers one request of the settings part, or null when it is not one of them. */
    String handle(AxiomHub hub, String method, String url, String path, String body) {
        if (refused.contains(method + " " + path)) {
            refusedAsked.add(method + " " + path);
            return error();
        }
        if (path.equals("/ISAPI/Security/capabilities") && method.equals("GET")) {
            return xml("<SecurityCap><keyIterateNum>" + keyIterateNum + "</keyIterateNum></SecurityCap>");
        }
        if (path.equals("/ISAPI/Security/UserPermission") && method.equals("GET")) {
            return xml("<UserPermissionList/>");
        }
        if (path.equals("/ISAPI/Security/users") && method.equals("GET")) {
            String iv = query(url, "iv");
            StringBuilder out = new StringBuilder("<UserList>");
            for (AxiomHub.User u : hub.users) {
                out.append("<User><id>").append(u.id).append("</id><userName>").append(encrypt(u.userName, iv))
                        .append("</userName><userLevel>").append(u.userLevel).append("</userLevel><enabled>")
                        .append(!disabledUsers.contains(u.id)).append("</enabled></User>");
            }
            return xml(out.append("</UserList>").toString());
        }
        if (path.startsWith("/ISAPI/Security/users/") && method.equals("PUT")) {
            AxiomHub.User user = null;
            for (AxiomHub.User u : hub.users) {
                if (path.equals("/ISAPI/Security/users/" + u.id)) {
                    user = u;
                }
            }
            String enabled = element(body, "enabled");
            if (user == null || enabled == null) {
                return xml("<ResponseStatus><statusCode>4</statusCode><statusString>Invalid Operation</statusString>"
                        + "<subStatusCode>badParameters</subStatusCode><errorCode>1610612737</errorCode></ResponseStatus>");
            }
            if (Boolean.parseBoolean(enabled)) {
                disabledUsers.remove(user.id);
            } else {
                disabledUsers.add(user.id);
            }
            String password = element(body, "password");
            if (password != null && !password.isEmpty()) {
                user.password = decrypt(password, query(url, "iv"));
            }
            return xml("<ResponseStatus><statusCode>1</statusCode><statusString>OK</statusString>"
                    + "<subStatusCode>ok</subStatusCode><errorCode>0</errorCode></ResponseStatus>");
        }
        if (path.equals("/ISAPI/System/deviceInfo")) {
            if (method.equals("GET")) {
                return "HTTP/1.1 200 OK\r\nContent-Type: application/xml\r\n\r\n" + deviceInfoXml();
            }
            if (method.equals("PUT")) {
                Matcher m = Pattern.compile("<languageType[^>]*>([^<]*)</languageType>").matcher(body == null ? "" : body);
                if (!m.find() || !languages.contains(m.group(1).trim())) {
                    return "HTTP/1.1 200 OK\r\nContent-Type: application/xml\r\n\r\n"
                            + "<ResponseStatus><statusCode>4</statusCode><statusString>Invalid Operation</statusString>"
                            + "<subStatusCode>badParameters</subStatusCode><errorCode>1610612737</errorCode></ResponseStatus>";
                }
                language = m.group(1).trim();
                return "HTTP/1.1 200 OK\r\nContent-Type: application/xml\r\n\r\n"
                        + "<ResponseStatus><statusCode>1</statusCode><statusString>OK</statusString>"
                        + "<subStatusCode>ok</subStatusCode><errorCode>0</errorCode></ResponseStatus>";
            }
        }
        if (path.equals("/ISAPI/SecurityCP/status/batteries") && method.equals("GET")) {
            JsonObject battery = new JsonObject();
            battery.addProperty("id", 1);
            battery.addProperty("percent", batteryPercent);
            battery.addProperty("charge", "normal");
            JsonObject item = new JsonObject();
            item.add("Battery", battery);
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject out = AxiomHub.ok();
            out.add("BatteryList", list);
            return out.toString();
        }
        if (path.equals("/ISAPI/SecurityCP/status/communication") && method.equals("GET")) {
            JsonObject st = new JsonObject();
            st.addProperty("wired", wired);
            st.addProperty("wifi", wifi);
            st.addProperty("wifiSignal", wifiSignal);
            st.addProperty("mobile", mobile);
            st.addProperty("mobileSignal", mobileSignal);
            st.addProperty("flow", flow);
            JsonObject out = AxiomHub.ok();
            out.add("CommuniStatus", st);
            return out.toString();
        }
        if (path.equals(CONFIG + "capabilities") && method.equals("GET")) {
            JsonObject cap = new JsonObject();
            cap.addProperty("isSptCard", cardSupported);
            JsonObject out = AxiomHub.ok();
            out.add("HostConfigCap", cap);
            return out.toString();
        }
        if (path.equals(CONFIG + "deviceTime")) {
            if (method.equals("GET")) {
                JsonObject t = new JsonObject();
                t.addProperty("permeterDelayTime", delayTime);
                t.addProperty("sounderTime", sounderTime);
                JsonObject out = AxiomHub.ok();
                out.add("deviceTime", t);
                return out.toString();
            }
            JsonObject t = object(body).getAsJsonObject("deviceTime");
            if (t == null) {
                return error();
            }
            if (t.has("permeterDelayTime") && !t.get("permeterDelayTime").isJsonNull()) {
                delayTime = t.get("permeterDelayTime").getAsInt();
            }
            if (t.has("sounderTime") && !t.get("sounderTime").isJsonNull()) {
                sounderTime = t.get("sounderTime").getAsInt();
            }
            return AxiomHub.ok().toString();
        }
        if (path.equals(CONFIG + "systemManage/capabilities") && method.equals("GET")) {
            JsonObject cap = new JsonObject();
            cap.add("sysVolume", AxiomHub.range(0, 10));
            JsonObject out = AxiomHub.ok();
            out.add("ManageCap", cap);
            return out.toString();
        }
        if (path.equals(CONFIG + "systemManage")) {
            if (method.equals("GET")) {
                JsonObject m = new JsonObject();
                m.addProperty("sysVolume", volume);
                JsonObject out = AxiomHub.ok();
                out.add("manage", m);
                return out.toString();
            }
            JsonObject m = object(body).getAsJsonObject("manage");
            if (m == null || !m.has("sysVolume")) {
                return error();
            }
            volume = m.get("sysVolume").getAsInt();
            return AxiomHub.ok().toString();
        }
        if (path.equals(CONFIG + "outputs/capabilities") && method.equals("GET")) {
            JsonObject cap = new JsonObject();
            cap.add("name", AxiomHub.range(1, 32));
            JsonObject linkage = new JsonObject();
            linkage.addProperty("opt", "zone,manualCtrl,alarm,arming,disarming");
            cap.add("linkage", linkage);
            cap.add("duration", AxiomHub.range(1, 600));
            JsonObject out = AxiomHub.ok();
            out.add("OutputCap", cap);
            return out.toString();
        }
        if (path.equals(CONFIG + "outputs") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject o : outputs) {
                JsonObject item = new JsonObject();
                item.add("Output", o.deepCopy());
                list.add(item);
            }
            JsonObject out = AxiomHub.ok();
            out.add("list", list);
            return out.toString();
        }
        if (path.startsWith(CONFIG + "outputs/") && method.equals("PUT")) {
            int id;
            try {
                id = Integer.parseInt(path.substring((CONFIG + "outputs/").length()));
            } catch (NumberFormatException e) {
                return null;
            }
            JsonObject o = object(body).getAsJsonObject("Output");
            if (o == null) {
                return error();
            }
            AxiomHub.mergeById(outputs, id, o);
            return AxiomHub.ok().toString();
        }
        if (path.startsWith(CONFIG + "remoteCtrl/")) {
            return remoteCtrl(method, path.substring((CONFIG + "remoteCtrl").length()), body);
        }
        if (path.startsWith(CONFIG + "card")) {
            return card(method, path.substring((CONFIG + "card").length()), body);
        }
        if (path.equals(CONFIG + "registerMode/capabilities") && method.equals("GET")) {
            JsonObject cap = new JsonObject();
            cap.add("mode", options(Arrays.asList("enter", "exit")));
            cap.add("exDevType", options(registerModeDevTypes));
            JsonArray addresses = new JsonArray();
            for (int a : detectorRecvAddresses) {
                addresses.add(a);
            }
            JsonObject detector = new JsonObject();
            detector.add("opt", addresses);
            cap.add("detetorRecvAddress", detector);
            JsonObject out = AxiomHub.ok();
            out.add("RegisterModeCap", cap);
            return out.toString();
        }
        if (path.equals(CONFIG + "registerMode") && method.equals("PUT")) {
            JsonObject req = object(body);
            JsonObject mode = req.has("RegisterMode") ? req.getAsJsonObject("RegisterMode") : req.getAsJsonObject("registerMode");
            if (mode == null || !mode.has("mode")) {
                return error();
            }
            registerModeRequests.add(mode);
            return AxiomHub.ok().toString();
        }
        return null;
    }

    /** card, card/capabilities, card/currentAdd(Asyn), card/mode, card/ID. */
    private String card(String method, String rest, String body) {
        if (!cardSupported) {
            return null;
        }
        if (rest.isEmpty() && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject c : cards) {
                JsonObject item = new JsonObject();
                item.add("Card", c.deepCopy());
                list.add(item);
            }
            JsonObject out = AxiomHub.ok();
            out.add("list", list);
            return out.toString();
        }
        if (rest.equals("/capabilities") && method.equals("GET")) {
            JsonObject cap = new JsonObject();
            cap.add("id", AxiomHub.range(1, cardSlots));
            cap.add("name", AxiomHub.range(1, 32));
            cap.add("armEnabled", options(Arrays.asList("true", "false")));
            cap.add("disarmEnabled", options(Arrays.asList("true", "false")));
            if (asyncCardAdd) {
                cap.add("method", options(Arrays.asList("currentAddAsyn")));
            }
            JsonObject out = AxiomHub.ok();
            out.add("CardCap", cap);
            return out.toString();
        }
        if ((rest.equals("/currentAdd") || rest.equals("/currentAddAsyn")) && method.equals("GET")) {
            if (heldCardSeq == null) {
                return error();
            }
            int id = freeCardId();
            if (id < 0) {
                JsonObject o = new JsonObject();
                o.addProperty("statusCode", 4);
                o.addProperty("statusString", "Invalid Operation");
                o.addProperty("subStatusCode", "cardNumLimited");
                o.addProperty("errorCode", 0x40008017);
                return o.toString();
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("seq", heldCardSeq);
            c.addProperty("enabled", false);
            c.addProperty("status", "success");
            JsonObject out = AxiomHub.ok();
            out.add("Card", c);
            return out.toString();
        }
        if (rest.equals("/mode") && method.equals("PUT")) {
            JsonObject req = object(body);
            JsonObject mode = req.has("CardMode") ? req.getAsJsonObject("CardMode") : req.getAsJsonObject("cardMode");
            if (mode == null || !mode.has("mode")) {
                return error();
            }
            cardModes.add(mode.get("mode").getAsString());
            return AxiomHub.ok().toString();
        }
        if (rest.startsWith("/")) {
            int id;
            try {
                id = Integer.parseInt(rest.substring(1));
            } catch (NumberFormatException e) {
                return error();
            }
            JsonObject existing = null;
            for (JsonObject c : cards) {
                if (c.get("id").getAsInt() == id) {
                    existing = c;
                }
            }
            if (method.equals("DELETE")) {
                if (existing == null) {
                    return error();
                }
                cards.remove(existing);
                return AxiomHub.ok().toString();
            }
            if (method.equals("PUT")) {
                JsonObject req = object(body);
                JsonObject c = req.getAsJsonObject("Card");
                if (c == null || id < 1 || id > cardSlots) {
                    return error();
                }
                if (existing == null) {
                    existing = new JsonObject();
                    cards.add(existing);
                    // the card held to the reader is the one the hub learns
                    if (heldCardSeq != null && !c.has("seq")) {
                        existing.addProperty("seq", heldCardSeq);
                    }
                    heldCardSeq = null;
                }
                for (java.util.Map.Entry<String, JsonElement> e : c.entrySet()) {
                    existing.add(e.getKey(), e.getValue());
                }
                existing.addProperty("id", id);
                return AxiomHub.ok().toString();
            }
        }
        return null;
    }

    /** The keyfob list as AxiomHub's GET Configuration/remoteCtrl answers it ({"RemoteCtrl": {...}} items). */
    JsonArray remoteCtrlList() {
        JsonArray list = new JsonArray();
        for (JsonObject r : remoteCtrls) {
            JsonObject item = new JsonObject();
            item.add("RemoteCtrl", r.deepCopy());
            list.add(item);
        }
        return list;
    }

    /** remoteCtrl/capabilities, remoteCtrl/currentAdd(Asyn), remoteCtrl/ID (PUT, DELETE). */
    private String remoteCtrl(String method, String rest, String body) {
        if (rest.equals("/capabilities") && method.equals("GET")) {
            JsonObject cap = new JsonObject();
            cap.add("id", AxiomHub.range(1, remoteCtrlSlots));
            cap.add("name", AxiomHub.range(1, 32));
            JsonObject out = AxiomHub.ok();
            out.add("RemoteCtrlCap", cap);
            return out.toString();
        }
        if ((rest.equals("/currentAdd") || rest.equals("/currentAddAsyn")) && method.equals("GET")) {
            if (heldRemoteCtrlSeq == null) {
                return error();
            }
            int id = -1;
            for (int i = remoteCtrlSlots; i >= 1; i--) {
                boolean taken = false;
                for (JsonObject r : remoteCtrls) {
                    taken |= r.get("id").getAsInt() == i;
                }
                if (!taken) {
                    id = i;
                }
            }
            if (id < 0) {
                JsonObject o = new JsonObject();
                o.addProperty("statusCode", 4);
                o.addProperty("statusString", "Invalid Operation");
                o.addProperty("subStatusCode", "remoteCtrlNumLimited");
                o.addProperty("errorCode", 0x40008017);
                return o.toString();
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            r.addProperty("seq", heldRemoteCtrlSeq);
            r.addProperty("enabled", false);
            r.addProperty("status", "success");
            JsonObject out = AxiomHub.ok();
            out.add("RemoteCtrl", r);
            return out.toString();
        }
        int id;
        try {
            id = Integer.parseInt(rest.substring(1));
        } catch (NumberFormatException e) {
            return null;
        }
        JsonObject existing = null;
        for (JsonObject r : remoteCtrls) {
            if (r.get("id").getAsInt() == id) {
                existing = r;
            }
        }
        if (method.equals("DELETE")) {
            if (existing == null) {
                return error();
            }
            remoteCtrls.remove(existing);
            return AxiomHub.ok().toString();
        }
        if (method.equals("PUT")) {
            JsonObject r = object(body).getAsJsonObject("RemoteCtrl");
            if (r == null || id < 1 || id > remoteCtrlSlots) {
                return error();
            }
            if (existing == null) {
                existing = new JsonObject();
                remoteCtrls.add(existing);
                heldRemoteCtrlSeq = null;
            }
            for (java.util.Map.Entry<String, JsonElement> e : r.entrySet()) {
                existing.add(e.getKey(), e.getValue());
            }
            existing.addProperty("id", id);
            return AxiomHub.ok().toString();
        }
        return null;
    }

    private int freeCardId() {
        for (int id = 1; id <= cardSlots; id++) {
            boolean taken = false;
            for (JsonObject c : cards) {
                taken |= c.get("id").getAsInt() == id;
            }
            if (!taken) {
                return id;
            }
        }
        return -1;
    }

    private static String xml(String body) {
        return "HTTP/1.1 200 OK\r\nContent-Type: application/xml\r\n\r\n" + body;
    }

    private static String query(String url, String name) {
        int q = url.indexOf('?');
        if (q >= 0) {
            for (String kv : url.substring(q + 1).split("&")) {
                if (kv.startsWith(name + "=")) {
                    return kv.substring(name.length() + 1);
                }
            }
        }
        return "";
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml == null ? "" : xml);
        return m.find() ? m.group(1) : null;
    }

    private javax.crypto.Cipher cipher(int mode, String iv) throws Exception {
        java.security.MessageDigest sha = java.security.MessageDigest.getInstance("SHA-256");
        byte[] key = sha.digest((appUserPassword + USER_KEY).getBytes("UTF-8"));
        for (int i = 1; i < keyIterateNum; i++) {
            key = sha.digest(key);
        }
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new javax.crypto.spec.SecretKeySpec(Arrays.copyOf(key, 16), "AES"),
                new javax.crypto.spec.IvParameterSpec(hex(iv)));
        return c;
    }

    /** A user field as the hub sends it: base64 of the text, AES-encrypted, in hex. */
    private String encrypt(String text, String iv) {
        try {
            byte[] data = java.util.Base64.getEncoder().encode(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : cipher(javax.crypto.Cipher.ENCRYPT_MODE, iv).doFinal(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // no usable iv: the field cannot be sent
            return "";
        }
    }

    private String decrypt(String hexText, String iv) {
        try {
            byte[] plain = cipher(javax.crypto.Cipher.DECRYPT_MODE, iv).doFinal(hex(hexText));
            return new String(java.util.Base64.getDecoder().decode(new String(plain, "UTF-8").trim()), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] hex(String text) {
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    private String deviceInfoXml() {
        return "<DeviceInfo><deviceName>" + deviceName + "</deviceName><model>" + model + "</model>"
                + "<firmwareVersion>" + firmwareVersion + "</firmwareVersion>"
                + "<languageType opt=\"" + String.join(",", languages) + "\">" + language + "</languageType></DeviceInfo>";
    }

    private static JsonObject options(List<String> values) {
        JsonArray opt = new JsonArray();
        for (String v : values) {
            opt.add(v);
        }
        JsonObject o = new JsonObject();
        o.add("opt", opt);
        return o;
    }

    /** The hub is busy: "Device Busy" (statusCode 3). */
    private static String error() {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", 3);
        o.addProperty("statusString", "Device Busy");
        o.addProperty("subStatusCode", "deviceBusy");
        o.addProperty("errorCode", 0x30000001);
        return o.toString();
    }

    private static JsonObject object(String body) {
        JsonElement e = AxiomHub.parse(body);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
