/*
 * Builds the form body as name-value pairs in a fixed order: sessionId, deviceSerial, type, value.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form fields of /api/device/configAlgorithm: the session of the given sender, the device, the
 * camera's algorithm type and the new sensitivity level ("0" to "6").
 */
public class ConfigAlgorithmRequest extends ArrayList<NameValuePair> {

    public ConfigAlgorithmRequest(ApiRequestSender sender, String deviceSerial, int algorithmType, String value) {
        // A null sender or an empty session leaves sessionId out of the form rather than sending
        // an empty field; the algorithm type goes as its decimal string.
        String sessionId = sender == null ? null : sender.sessionId;
        if (!TextUtils.isEmpty(sessionId)) {
            add(new BasicNameValuePair("sessionId", sessionId));
        }
        add(new BasicNameValuePair("deviceSerial", deviceSerial));
        add(new BasicNameValuePair("type", String.valueOf(algorithmType)));
        add(new BasicNameValuePair("value", value));
    }
}
