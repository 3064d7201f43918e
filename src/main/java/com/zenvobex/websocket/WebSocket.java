/*
 * Keeps a static registry of HomeControl connections by string key, along with helpers that read
 * connection settings from a JSON config: a protocol draft, headers and a receive buffer size.
 * sendMessage and disconnect look connections up in homeControls by key; nothing in this class
 * adds to that map. An instance only holds serverUri, which the constructor rewrites when casual
 * is true.
 */
package com.zenvobex.websocket;

import android.app.Activity;
import android.os.Bundle;

import com.evbeza.homecontrol.libhomecontrol.HomeControl;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.json.JSONException;
import org.json.JSONObject;

import org.java_websocket.WebSocketImpl;
public class WebSocket extends Activity
{
    public URI serverUri = URI.create("wss://app.alarmhub.example:443");
    private static Boolean enabled = false;
    public Draft draft;
    public Map<String, String> headers;
    private static final Map<String, String> draftClassNames =
            new HashMap<String, String>();
    static
    {
        draftClassNames.put("draft10", "org.java_websocket.drafts.Draft_10");
        draftClassNames.put("draft17", "org.java_websocket.drafts.Draft_17");
        draftClassNames.put("draft75", "org.java_websocket.drafts.Draft_75");
        draftClassNames.put("draft76", "org.java_websocket.drafts.Draft_76");
    }
    /**
     * Shared by every caller; its key is the string later passed to sendMessage and disconnect.
     */
    public static final Map<String, HomeControl> homeControls = new HashMap<String, HomeControl>();
    public WebSocket(Boolean casual) throws URISyntaxException
    {
        // String.replace substitutes every occurrence, so each "app" in the URI text becomes
        // "apptest", not just the first.
        if(casual)
            serverUri = URI.create(serverUri.toString().replace("app", "apptest"));
    }
    /**
     * This falls back to a Draft_17 instance when "draft" is absent, names no known draft, or the
     * reflective construction throws. For example, {"draft":"draft76"} yields a new Draft_76,
     * while {"draft":"x"} yields Draft_17.
     */
    public static Draft parseDraft(JSONObject config)
    {
        String draftName;
        Draft ret = new Draft_17();
        try
        {
            draftName = config.getString("draft");
        }
        catch(JSONException e)
        {
            return ret;
        }
        if (draftName == null) return ret;
        String className = draftClassNames.get(draftName);
        if (className == null) return ret;
        try
        {
            ret = (Draft)Class.forName(className).getConstructor().newInstance();
        }
        catch(Exception e)
        {
        }
        return ret;
    }
    public static void disconnect(String key)
    {
        // The entry is removed even before closing; a missing key is a no-op.
        HomeControl client = homeControls.remove(key);
        if (client == null) return;
        client.close();
    }
    public static Map<String, String> parseHeaders(JSONObject config)
    {
        try
        {
            // If "headers" is missing or is not an object, the caller gets null rather than an
            // empty map.
            JSONObject jsonHeaders = config.getJSONObject("headers");
            return Utils.parseStringMap(jsonHeaders);
        }
        catch(JSONException e)
        {
            // header access errors will result in no headers that's ok.
            return null;
        }
    }
    public static void applyReceiveBufferSize(JSONObject config)
    {
        try
        {
            if (config.has("rcvBufSize"))
            {
                // This sets a static field, so the size applies to connections created afterwards.
                // A missing key, or a value that cannot be read as an int, leaves it unchanged.
                WebSocketImpl.RCVBUF = config.getInt("rcvBufSize");
            }
        }
        catch(JSONException e)
        {
        }
    }
    public static void sendMessage(String key, Object message)
    {
        // An unknown key or a non-String message, such as a byte array, is dropped without error.
        HomeControl socket = homeControls.get(key);
        // Only non-empty text is sent, and only over an open connection.
        if (message != null && socket != null && socket.engine != null && socket.engine.isOpen()
                && message instanceof String && ((String)message).length() > 0)
        {
            String text = (String)message;
            WebSocketImpl connection = socket.engine;
            if (text == null)
                throw new IllegalArgumentException("Cannot send 'null' data to a WebSocketImpl.");
            connection.send(text);
        }
    }
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

}
