// Stand-in support (not part of any SDK): an access-control terminal (door station) that the app
// reaches through the cloud's ISAPI tunnel (DeviceApi.isapi, see CloudHandlers). It keeps its event
// log and answers the event search (POST /ISAPI/AccessControl/AcsEvent?format=json) from it.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EntranceTerminal {

    public static final class Event {
        public int major;
        public int minor;
        /** ISAPI time, "yyyy-MM-ddTHH:mm:ss+hh:mm". */
        public String time;
        public String name;
        public String cardNo;
        public int doorNo = 1;
    }

    private static final Map<String, EntranceTerminal> TERMINALS = new LinkedHashMap<>();

    public final String serial;
    public final List<Event> events = new ArrayList<>();
    /** Remote door control (PUT /ISAPI/AccessControl/RemoteControl/door/N): the password it wants (null: any), the last command taken. */
    public String doorPassword;
    public String lastDoorCommand;
    /** Seconds the door stays open (GET/PUT /ISAPI/AccessControl/Door/param/N). */
    public int doorOpenDuration = 5;

    public EntranceTerminal(String serial) {
        this.serial = serial;
    }

    public static synchronized void add(EntranceTerminal t) {
        TERMINALS.put(t.serial, t);
    }

    public static synchronized EntranceTerminal bySerial(String serial) {
        return TERMINALS.get(serial);
    }

    public static synchronized void clear() {
        TERMINALS.clear();
    }

    public Event addEvent(int major, int minor, String time, String name, String cardNo) {
        Event e = new Event();
        e.major = major;
        e.minor = minor;
        e.time = time;
        e.name = name;
        e.cardNo = cardNo;
        events.add(e);
        return e;
    }

    /** Answers one tunnelled ISAPI request ("METHOD /ISAPI/...\r\n body"); null when not served. */
    public synchronized String handle(String apiData) {
        if (apiData == null) {
            return null;
        }
        int eol = apiData.indexOf("\r\n");
        String requestLine = eol < 0 ? apiData : apiData.substring(0, eol);
        String body = eol < 0 ? "" : apiData.substring(eol + 2).trim();
        if (requestLine.startsWith("PUT /ISAPI/AccessControl/RemoteControl/door/")) {
            String cmd = xmlValue(body, "cmd");
            String password = xmlValue(body, "password");
            if (doorPassword != null && !doorPassword.equals(password)) {
                return "<ResponseStatus><statusCode>4</statusCode><statusString>Invalid Operation</statusString>"
                        + "<subStatusCode>badPassword</subStatusCode></ResponseStatus>";
            }
            lastDoorCommand = cmd;
            return "<ResponseStatus><statusCode>1</statusCode><statusString>OK</statusString>"
                    + "<subStatusCode>ok</subStatusCode></ResponseStatus>";
        }
        if (requestLine.startsWith("GET /ISAPI/AccessControl/Door/param/")) {
            return "<DoorParam><doorName>Door1</doorName><openDuration>" + doorOpenDuration + "</openDuration>"
                    + "<remoteControlPWStatus>" + (doorPassword != null) + "</remoteControlPWStatus></DoorParam>";
        }
        if (requestLine.startsWith("PUT /ISAPI/AccessControl/Door/param/")) {
            String value = xmlValue(body, "openDuration");
            int seconds;
            try {
                seconds = value == null ? -1 : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                seconds = -1;
            }
            if (seconds < 1 || seconds > 255) {
                return "<ResponseStatus><statusCode>4</statusCode><statusString>Invalid Operation</statusString>"
                        + "<subStatusCode>badParameters</subStatusCode></ResponseStatus>";
            }
            doorOpenDuration = seconds;
            return "<ResponseStatus><statusCode>1</statusCode><statusString>OK</statusString>"
                    + "<subStatusCode>ok</subStatusCode></ResponseStatus>";
        }
        if (requestLine.startsWith("PUT /ISAPI/AccessControl/remoteControlPWCfg/door/")) {
            // {"RemoteControlPWCfg":{"password":"..."}}: the password remote door control asks for from now on
            JsonObject cfg = new Gson().fromJson(body, JsonObject.class).getAsJsonObject("RemoteControlPWCfg");
            if (cfg == null || !cfg.has("password") || cfg.get("password").getAsString().isEmpty()) {
                return "{\"statusCode\":4,\"statusString\":\"Invalid Operation\",\"subStatusCode\":\"badParameters\"}";
            }
            doorPassword = cfg.get("password").getAsString();
            return "{\"statusCode\":1,\"statusString\":\"OK\",\"subStatusCode\":\"ok\"}";
        }
        if (!requestLine.startsWith("POST /ISAPI/AccessControl/AcsEvent")) {
            return null;
        }
        JsonObject cond = new Gson().fromJson(body, JsonObject.class).getAsJsonObject("AcsEventCond");
        int position = cond.has("searchResultPosition") ? cond.get("searchResultPosition").getAsInt() : 0;
        int max = cond.has("maxResults") ? cond.get("maxResults").getAsInt() : 30;
        int major = cond.has("major") ? cond.get("major").getAsInt() : 0;
        int minor = cond.has("minor") ? cond.get("minor").getAsInt() : 0;
        String start = cond.has("startTime") ? cond.get("startTime").getAsString() : "";
        String end = cond.has("endTime") ? cond.get("endTime").getAsString() : "9";
        List<Event> matches = new ArrayList<>();
        for (Event e : events) {
            // Times of one terminal share a zone, so their text order is their time order.
            String t = e.time.substring(0, 19);
            if ((major == 0 || e.major == major) && (minor == 0 || e.minor == minor)
                    && t.compareTo(start.substring(0, Math.min(19, start.length()))) >= 0
                    && t.compareTo(end.substring(0, Math.min(19, end.length()))) <= 0) {
                matches.add(e);
            }
        }
        List<Event> page = new ArrayList<>();
        for (int i = position; i < matches.size() && page.size() < max; i++) {
            page.add(matches.get(i));
        }
        Map<String, Object> acsEvent = new LinkedHashMap<>();
        acsEvent.put("searchID", cond.has("searchID") ? cond.get("searchID").getAsString() : "");
        acsEvent.put("totalMatches", matches.size());
        acsEvent.put("responseStatusStrg", matches.isEmpty() ? "NO MATCH" : position + page.size() < matches.size() ? "MORE" : "OK");
        acsEvent.put("numOfMatches", page.size());
        acsEvent.put("InfoList", page);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("AcsEvent", acsEvent);
        return new Gson().toJson(out);
    }

    private static String xmlValue(String xml, String name) {
        int start = xml.indexOf("<" + name + ">");
        int end = xml.indexOf("</" + name + ">");
        return start < 0 || end < start ? null : xml.substring(start + name.length() + 2, end);
    }
}
