/*
 * Builds the form as ordered name-value pairs: sessionId first, only when the sender has a
 * non-empty one, then deviceSerial, which is always added even when it is null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form fields of /api/device/queryAlgorithmConfig: the session of the given sender and the
 * device whose detection settings are asked for.
 */
public class QueryAlgorithmRequest extends ArrayList<NameValuePair> {

    public QueryAlgorithmRequest(ApiRequestSender sender, String deviceSerial) {
        String sessionId = sender == null ? null : sender.sessionId;
        if (!TextUtils.isEmpty(sessionId)) {
            add(new BasicNameValuePair("sessionId", sessionId));
        }
        add(new BasicNameValuePair("deviceSerial", deviceSerial));
    }
}
