// Stand-in support (not part of any SDK): a camera that the app reaches through the cloud's ISAPI
// tunnel (DeviceApi.isapi, see CloudHandlers). It keeps the motion detection area of its video
// input channels (GET/PUT /ISAPI/System/Video/inputs/channels/N/motionDetection): a grid of
// columns x rows, sent as gridMap (hex digits, 4 cells each, every row padded to columns + 2 cells),
// and its alarm outputs (GET/PUT /ISAPI/System/IO/outputs, PUT /ISAPI/System/IO/outputs/N).
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public final class IsapiCamera {

    private static final Map<String, IsapiCamera> CAMERAS = new LinkedHashMap<>();

    public final String serial;
    public final int columns;
    public final int rows;
    public int sensitivityLevel = 60;
    /** The motion area as the camera keeps it (gridMap text). */
    public String gridMap;
    /** Number of area changes taken. */
    public int puts;

    public IsapiCamera(String serial, int columns, int rows) {
        this.serial = serial;
        this.columns = columns;
        this.rows = rows;
        StringBuilder empty = new StringBuilder();
        for (int i = 0; i < gridMapLength(); i++) {
            empty.append('0');
        }
        this.gridMap = empty.toString();
    }

    /** Number of hex digits a valid gridMap has. */
    public int gridMapLength() {
        return (columns + 2) / 4 * rows;
    }

    public static synchronized void add(IsapiCamera c) {
        CAMERAS.put(c.serial, c);
    }

    public static synchronized IsapiCamera bySerial(String serial) {
        return CAMERAS.get(serial);
    }

    public static synchronized void clear() {
        CAMERAS.clear();
    }

    /** Answers one tunnelled ISAPI request ("METHOD /ISAPI/...\r\n body"); null when not served. */
    public synchronized String handle(String apiData) {
        if (apiData == null) {
            return null;
        }
        int eol = apiData.indexOf("\r\n");
        String requestLine = (eol < 0 ? apiData : apiData.substring(0, eol)).trim();
        String body = eol < 0 ? "" : apiData.substring(eol + 2).trim();
        if (requestLine.matches("(GET|PUT) /ISAPI/System/IO/outputs(/\\d+)?")) {
            return handleOutputs(requestLine, body);
        }
        if (!requestLine.matches("(GET|PUT) /ISAPI/System/Video/inputs/channels/\\d+/motionDetection")) {
            return null;
        }
        if (requestLine.startsWith("GET")) {
            return "<MotionDetection><Grid><rowGranularity>" + rows + "</rowGranularity><columnGranularity>" + columns
                    + "</columnGranularity></Grid><MotionDetectionLayout><sensitivityLevel>" + sensitivityLevel
                    + "</sensitivityLevel><layout><gridMap>" + gridMap + "</gridMap></layout></MotionDetectionLayout>"
                    + "</MotionDetection>";
        }
        String level = Xml.value(body, "sensitivityLevel");
        String map = Xml.value(body, "gridMap");
        if (map != null) {
            if (map.length() != gridMapLength() || !map.matches("[0-9a-fA-F]*")) {
                return "<ResponseStatus><statusCode>6</statusCode><statusString>Invalid Content</statusString>"
                        + "<subStatusCode>badXmlContent</subStatusCode></ResponseStatus>";
            }
            gridMap = map.toLowerCase();
            puts++;
        }
        if (level != null) {
            sensitivityLevel = Integer.parseInt(level.trim());
        }
        return "<ResponseStatus><statusCode>1</statusCode><statusString>OK</statusString>"
                + "<subStatusCode>ok</subStatusCode></ResponseStatus>";
    }

    /** Alarm outputs (GET/PUT /ISAPI/System/IO/outputs, PUT .../outputs/N): number -> on; none unless added. */
    private final Map<Integer, Boolean> outputs = new LinkedHashMap<>();

    /** Gives the camera an alarm output with that number, on or off. */
    public synchronized void addOutput(int id, boolean enabled) {
        outputs.put(id, enabled);
    }

    /** Whether the alarm output with that number is on (null: no such output). */
    public synchronized Boolean output(int id) {
        return outputs.get(id);
    }

    private String handleOutputs(String requestLine, String body) {
        if (requestLine.startsWith("GET")) {
            StringBuilder list = new StringBuilder("<IOOutputPortList>");
            for (Map.Entry<Integer, Boolean> e : outputs.entrySet()) {
                list.append("<IOOutputPort><id>").append(e.getKey()).append("</id><name>Output ").append(e.getKey())
                        .append("</name><enabled>").append(e.getValue()).append("</enabled></IOOutputPort>");
            }
            return list.append("</IOOutputPortList>").toString();
        }
        // one port (PUT .../outputs/N) or the whole list (PUT .../outputs): each IOOutputPort sent sets its output
        String[] ports = body.split("</IOOutputPort>");
        Map<Integer, Boolean> taken = new LinkedHashMap<>();
        for (String port : ports) {
            String id = Xml.value(port, "id");
            String enabled = Xml.value(port, "enabled");
            if (id == null || enabled == null) {
                continue;
            }
            int number = Integer.parseInt(id.trim());
            if (!outputs.containsKey(number)) {
                return "<ResponseStatus><statusCode>4</statusCode><statusString>Invalid Operation</statusString>"
                        + "<subStatusCode>notSupport</subStatusCode></ResponseStatus>";
            }
            taken.put(number, Boolean.parseBoolean(enabled.trim()));
        }
        outputs.putAll(taken);
        return "<ResponseStatus><statusCode>1</statusCode><statusString>OK</statusString>"
                + "<subStatusCode>ok</subStatusCode></ResponseStatus>";
    }

    /** Cell (column, row) of the kept area, as the camera reads its gridMap. */
    public synchronized boolean cell(int column, int row) {
        int perRow = (columns + 2) / 4;
        char c = gridMap.charAt(row * perRow + column / 4);
        int value = Character.digit(c, 16);
        return ((value >> (3 - column % 4)) & 1) != 0;
    }

    private static final class Xml {
        static String value(String xml, String tag) {
            int a = xml.indexOf("<" + tag + ">");
            int b = xml.indexOf("</" + tag + ">");
            if (a < 0 || b < a) {
                return null;
            }
            return xml.substring(a + tag.length() + 2, b);
        }
    }
}
