/*
 * Downloads one certificate file from a URL into CertManager's certificate directory, and skips
 * the work if a file with the same derived name is already there. It reads and, if needed, fills
 * CertManager's shared httpClient and certDir fields directly. The client trusts only the
 * certificate bundled in the app assets. Every failure is logged and swallowed, so the task never
 * throws to the executor.
 */
package unnamed;

import android.text.TextUtils;

import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.IOUtil;
import com.videogo.util.Utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Internal;

final class CertDownloader implements Runnable {
    final CertManager certManager;
    final String url;

    CertDownloader(CertManager certManager, String url) {
        this.certManager = certManager;
        this.url = url;
    }

    @Override
    public final void run() {
        InputStream inputStream = null;
        // A null or empty URL ends the task at once, before anything is logged or any file is
        // touched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Logger2.debugLog(CertManager.TAG, "download " + url);
        // certDir stays null until ensureCertDir has run once, so this call must come before
        // certDir is read.
        certManager.ensureCertDir();
        String fileName = Utils.urlToFileName(url);
        // Only the final name is checked, not the ".tmp" one, so a temporary file left by an
        // earlier failed run does not block a retry.
        if (new File(certManager.certDir, fileName).exists()) {
            Logger2.debugLog(CertManager.TAG, "download " + url + " exists");
            return;
        }
        // Download into a temporary file first, then rename it into place.
        File file = new File(certManager.certDir, fileName + ".tmp");
        // On first use this builds the shared client with the same 15-second timeouts and
        // asset-pinned socket factory as fetchCertList, then stores it for later tasks.
        if (certManager.httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .sslSocketFactory(CertManager.createSslSocketFactory(certManager.context))
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(15000L, TimeUnit.MILLISECONDS)
                    .readTimeout(15000L, TimeUnit.MILLISECONDS);
            // The SessionCache is set through OkHttp's Internal hook, so responses are cached
            // under a key built from the URL plus the session and version headers.
            Internal.instance.setCache(builder, new SessionCache(certManager.context).internalCache);
            certManager.httpClient = builder.build();
        }
        FileOutputStream fileOutputStream = null;
        try {
            Response response = certManager.httpClient.newCall(new Request.Builder().url(url).build()).execute();
            Logger2.debugLog(CertManager.TAG, "download " + url + " code:" + response.code());
            // A non-2xx response writes nothing and leaves only the logged status code.
            if (response.isSuccessful()) {
                if (!file.exists()) {
                    file.createNewFile();
                }
                try {
                    inputStream = response.body().byteStream();
                    fileOutputStream = new FileOutputStream(file);
                    IOUtil.copy(inputStream, fileOutputStream);
                    // Both streams are closed before renameTo, so the copied bytes are written out
                    // before the file gets its final name.
                    IOUtil.closeQuietly((Closeable) inputStream);
                    IOUtil.closeQuietly(fileOutputStream);
                    file.renameTo(new File(certManager.certDir, fileName));
                    RetrofitFactory.clearCache();
                    Logger2.debugLog(CertManager.TAG, "download " + url + " done");
                } catch (Exception e) {
                    Logger2.debugLog(CertManager.TAG, e);
                    // After a copy failure the ".tmp" file may remain, but the final name is never
                    // created, so a later run downloads again.
                    IOUtil.closeQuietly((Closeable) inputStream);
                    IOUtil.closeQuietly(fileOutputStream);
                }
            }
        } catch (Exception e) {
            Logger2.debugLog(CertManager.TAG, e);
        }
    }
}
