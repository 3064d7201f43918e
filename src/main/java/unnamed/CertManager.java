/*
 * Keeps one process-wide instance that fetches a JSON list of certificate URLs and downloads each
 * one into a "cert" folder under the app's files directory. It also lists those files for other
 * code. A single-thread executor runs the list fetch first, and each CertDownloader it queues runs
 * afterwards, one at a time. The httpClient and certDir fields are filled on first use and shared
 * with CertDownloader, which reads and writes them directly.
 */
package unnamed;

import android.content.Context;

import com.videogo.util.IOUtil;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Internal;

import org.json.JSONArray;

public class CertManager {
    static final String TAG ="asa";
    private static CertManager instance;
    /**
     * The context is read from LocalInfo when the single instance is created, so LocalInfo must be
     * ready before the first getInstance call.
     */
    Context context = LocalInfo.getInstance().context;
    OkHttpClient httpClient;
    File certDir;
    /**
     * With one worker thread, the list fetch and every download run one after another and never at
     * the same time.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    private CertManager() {
    }

    /**
     * The first caller creates the instance under the class lock. Later calls return the existing
     * instance without taking the lock.
     */
    public static CertManager getInstance(){
        if(instance == null){
            synchronized (CertManager.class){
                if(instance == null){
                    instance = new CertManager();
                }
            }
        }
        return instance;
    }

    // Fetches the list of certificate URLs and queues a download for each entry.
    public final void fetchCertList() {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                // The same lazy setup appears in CertDownloader. Whichever task runs first builds
                // the client, and the other reuses it.
                if (httpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .sslSocketFactory(CertManager.createSslSocketFactory(context))
                            .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                            .writeTimeout(15000L, TimeUnit.MILLISECONDS)
                            .readTimeout(15000L, TimeUnit.MILLISECONDS);
                    Internal.instance.setCache(builder, new SessionCache(context).internalCache);
                    httpClient = builder.build();
                }
                try {
                    Response response = httpClient.newCall(new Request.Builder().url("https://download.certhost.example/cert/cer.json").build()).execute();
                    // The whole body is read as a string and parsed as a JSON array of URL
                    // strings. A body that is not such an array throws, is logged, and queues
                    // nothing.
                    String certList = response.body().string();
                    Logger2.debugLog(TAG, certList);
                    JSONArray urls = new JSONArray(certList);
                    int i = 0;
                    while (i < urls.length()) {
                        // These tasks go to the same single-thread executor, so they start only
                        // after this task returns and then run in index order. For example, a
                        // two-element array queues two downloads, index 0 first.
                        executor.execute(new CertDownloader(CertManager.this, urls.getString(i)));
                        i++;
                    }
                } catch (Exception e) {
                    Logger2.debugLog(TAG, e);
                }
            }
        });
    }
    public final File[] listCertFiles() {
        ensureCertDir();
        // The result holds every file in the directory, including any ".tmp" files that
        // CertDownloader left behind. File.listFiles returns null if the directory cannot be read.
        return certDir.listFiles();
    }

    final void ensureCertDir() {
        // certDir is set only on the first call, and the directory is created if it is absent.
        // Later calls return at once, without checking the directory again.
        if (certDir == null) {
            File file = new File(context.getFilesDir(), "cert");
            certDir = file;
            if (!file.exists()) {
                certDir.mkdirs();
            }
        }
    }

    // Socket factory that trusts only the certificate bundled in the assets.
    static SSLSocketFactory createSslSocketFactory(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("hc.pri.der");
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty keystore, so the asset certificate becomes its
            // only entry.
            keyStore.load(null);
            keyStore.setCertificateEntry("certificate", certificateFactory.generateCertificate(inputStream));
            IOUtil.closeQuietly((Closeable) inputStream);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust manager built from this keystore accepts only chains that lead to that one
            // certificate, not the system CAs.
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            Logger2.debugLog(TAG, e);
            // On any failure the result is null, and the failure is only logged.
            return null;
        } finally {
            IOUtil.closeQuietly((Closeable) inputStream);
        }
    }
}
