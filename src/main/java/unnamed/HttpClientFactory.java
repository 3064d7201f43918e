/*
 * Builds and caches one OkHttpClient for each flags value. Each client gets the
 * CommonParamInterceptor, the SessionCache, and either 15-second or 2-second timeouts. Unless flag
 * bit 3 is set, TLS trust is limited to certificates from five bundled assets and every file
 * CertManager lists whose public key matches one of five keys read from string resources. Those
 * clients also get the host allow-list verifier. Clients stay cached until clearInstances empties
 * the cache, so certificates downloaded later are used only by clients built afterwards.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

import com.mivarex.mira.R;
import com.videogo.util.IOUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.Internal;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;

public class HttpClientFactory
{
    private static final String TAG = "asd";
    private static SparseArray<HttpClientFactory> instances = new SparseArray<>(4);
    /**
     * The static setup reads resources from AppManager's application, so that application must
     * exist before this class is loaded.
     */
    private static Context appContext = AppManager.getInstance().application;
    /**
     * Each entry is compared with a certificate public key written as lowercase hex, as computed
     * in loadTrustManager.
     */
    private static List<String> trustedKeys = new ArrayList<>();

    static
    {
        trustedKeys.add(appContext.getResources().getString(R.string.ca_p_key_1));
        trustedKeys.add(appContext.getResources().getString(R.string.ca_p_key_2));
        trustedKeys.add(appContext.getResources().getString(R.string.ca_p_key_3));
        trustedKeys.add(appContext.getResources().getString(R.string.ca_p_key_4));
        trustedKeys.add(appContext.getResources().getString(R.string.ca_p_key_5));
    }

    public OkHttpClient client;

    // flags: bits 0-2 parameter mode, bit 3 skip certificate pinning, bit 4 short timeouts,
    // bit 5 replace host, bit 6 omit session id
    private HttpClientFactory(Context context, int flags)
    {
        // Worked example: flags 33 (binary 100001) gives mode 33 & 7 = 1 (headers) and bit 5 = 1
        // (replace host). Bit 6 = 0 keeps the session id, bit 3 = 0 keeps pinning, and bit 4 = 0
        // gives 15-second timeouts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(new CommonParamInterceptor(flags & 0x7,
                (flags >> 5 & 0x1) == 1,
                (flags >> 6 & 0x1) == 1));
        Internal.instance.setCache(builder, new SessionCache(context).internalCache);
        if ((flags >> 3 & 0x1) != 1)
        {
            X509TrustManager trustManager = loadTrustManager(context);
            // If loadTrustManager fails and returns null, the client keeps OkHttp's default TLS
            // trust and hostname verifier, the same as when bit 3 is set.
            if (trustManager != null)
            {
                builder.sslSocketFactory(createSocketFactory(trustManager), trustManager);
                builder.hostnameVerifier(new HostVerifierWrapper(new BrowserCompatHostnameVerifier()));
            }
        }
        switch (flags >> 4 & 0x1)
        {
            case 0:
                builder.connectTimeout(15000L, TimeUnit.MILLISECONDS).writeTimeout(15000L,TimeUnit.MILLISECONDS).readTimeout(15000L, TimeUnit.MILLISECONDS);
                break;
            case 1:
                builder.connectTimeout(2000L, TimeUnit.MILLISECONDS).writeTimeout(2000L, TimeUnit.MILLISECONDS).readTimeout(2000L, TimeUnit.MILLISECONDS);
        }
        client = builder.build();
    }

    /**
     * The method runs under the class lock, so each flags value gets exactly one instance until
     * clearInstances runs.
     */
    public static synchronized HttpClientFactory getInstance(int flags)
    {
        HttpClientFactory factory = instances.get(flags);
        if (factory == null)
        {
            synchronized (HttpClientFactory.class)
            {
                factory = instances.get(flags);
                if (factory == null)
                {
                    SparseArray<HttpClientFactory> cache = instances;
                    factory = new HttpClientFactory(appContext, flags);
                    cache.put(flags, factory);
                }
            }
        }
        return factory;
    }

    public static HttpClientFactory getDefaultInstance()
    {
        // Flags 0 means body parameters, pinning, 15-second timeouts, the original host, and the
        // session id included.
        return getInstance(0);
    }

    // Builds a trust manager from the bundled and downloaded certificates whose public key is in trustedKeys.
    private static X509TrustManager loadTrustManager(Context context)
    {
        // A null listing counts as zero files. Every listed file is tried, and one that does not
        // parse as a certificate is logged and skipped.
        File[] certFiles = CertManager.getInstance().listCertFiles();
        String[] assetNames = { "entrust_ca.cer", "entrust_2048_ca.cer", "entrust_ca_ru.crt", "global_ca.cer", "ServerCertificate.crt" };
        // For example, three downloaded files give 8 slots: assets in slots 0 to 4 and the files
        // in slots 5 to 7.
        InputStream[] streams = new InputStream[5 + (certFiles == null ? 0 : certFiles.length)];
        int i = 0;
        try
        {
            int j = 0;
            while (j < 5)
            {
                // If any asset fails to open, control jumps to the outer catch and the method
                // returns null, so no pinning is applied.
                streams[j] = context.getAssets().open(assetNames[j]);
                j++;
            }
            int k;
            CertificateFactory certificateFactory;
            KeyStore keyStore;
            if (certFiles != null)
                for (k = 0; k < certFiles.length; k++)
                    streams[(k + 5)] = new FileInputStream(certFiles[k]);
            certificateFactory = CertificateFactory.getInstance("X.509");
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            for (k = 0; k < streams.length; k++)
            {
                InputStream stream = streams[k];
                try
                {
                    // The stream index is used as the alias, which keeps every keystore entry
                    // distinct.
                    String alias = Integer.toString(k);
                    Certificate certificate = certificateFactory.generateCertificate(stream);
                    // BigInteger with signum 1 and toString(16) gives unpadded lowercase hex of
                    // the encoded key. The resource strings must use exactly this form to match.
                    String serverPublicKey = new BigInteger(1, certificate.getPublicKey().getEncoded()).toString(16);
                    // A certificate whose key is not in the list is left out without any log
                    // message.
                    if(trustedKeys.contains(serverPublicKey))keyStore.setCertificateEntry(alias, certificate);
                }
                catch(Exception e)
                {Logger2.errorLog(TAG, e.getMessage(), e);}
                finally
                { IOUtil.closeQuietly((Closeable) stream); }
                // Clearing the slot stops the finally block from closing this stream a second
                // time.
                streams[k] = null;
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if ((trustManagers.length != 0) && ((trustManagers[0] instanceof X509TrustManager)))
            {
                X509TrustManager trustManager = (X509TrustManager)trustManagers[0];
                return trustManager;
            }
            throw new IllegalStateException("Unexpected default trust managers");
        }
        catch(Exception e)
        { Logger2.errorLog(TAG, e.getMessage(), e);
          return null; }
        finally
        {
            // This loop closes any streams still open when an exception cut the main loop short,
            // such as assets opened before a later open failed.
            int m = streams.length;
            while (i < m)
            {
                InputStream stream = streams[i];
                IOUtil.closeQuietly((Closeable) stream);
                i++;
            }
        }
    }

    private static SSLSocketFactory createSocketFactory(X509TrustManager trustManager)
    {
        try
        {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager[] trustManagers = { trustManager };
            sslContext.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            return socketFactory;
        }
        catch (Exception e)
        {
            Logger2.errorLog(TAG, e.getMessage(), e);
            return null;
        }
    }

    public static synchronized void clearInstances()
    {
        // Existing holders can still use their clients. The next getInstance call builds a new
        // client from the current certificate files.
        instances.clear();
    }
}
