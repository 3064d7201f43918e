/*
 * Disk cache of 10485760 bytes (10 MB) in the external cache directory's "okhttp" folder. Each
 * entry is keyed by the MD5 hex of the URL plus the sessionId and clientVersion headers, so
 * different sessions and app versions get separate entries.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import okhttp3.MyCache;
import okhttp3.Request;

import okio.ByteString;

public final class SessionCache extends MyCache {
    public SessionCache(Context context) {
        super(new File(context.getExternalCacheDir(), "okhttp"), 10485760L);
    }

    @Override
    public final String key(Request request) {
        String sessionId = request.header("sessionId");
        String clientVersion = request.header("clientVersion");
        return ByteString.encodeUtf8(request.url().toString() + (TextUtils.isEmpty(sessionId) ? "" : sessionId) + (TextUtils.isEmpty(clientVersion) ? "" : clientVersion)).md5().hex();
    }
}
