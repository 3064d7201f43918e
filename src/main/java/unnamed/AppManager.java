package unnamed;

import android.app.Application;
import android.content.Context;

import com.hik.CASClient.CASClient;
import com.hik.stunclient.StunClient;
import com.hikvision.netsdk.HCNetSDK;
import com.videogo.pre.model.config.ServerInfo;

import org.MediaPlayer.PlayM4.Player;

/*
 * App global manager class.
 */
public final class AppManager {
    private static AppManager instance = null; // App global manager instance.
    public Context context = null; // App global running Context.
    public HCNetSDK netSdk = null; // Hikvision NetSDK
    public Player player = null; // Hikvision Player
    private ServerInfo serverInfo = null; // Cloud server address class.
    private boolean needRefetch = false;
    public CASClient casClient = null; // CAS Client
    public StunClient stunClient = null; // Stun Client
    public com.oblatix.stream.EZStreamClientManager streamSdk = null; // EZ stream client SDK (null until created; finit() on exit)
    public LocalInfo localInfo = null;
    public Application application = null;

    private final Object lock = new Object();

    // Private constructor for disable instantiate.
    private AppManager() {
    }

    // To get AppManager instance in thread safe.
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }

        return instance;
    }

    /**
     * To get cloud server address. Returns cloud server address instance.
     */
    public final ServerInfo getServerInfo() {
        if (serverInfo == null) {

            synchronized (lock) {
                if (serverInfo == null) {
                    try {
                        if (needRefetch && LocalInfo.isCloudLogin()) {
                            LogUtil.debugLog("AppManager", "fetchServerInfo");
                            serverInfo = ServerInfoRepository.queryServerInfo()
                                    .remoteLocal();
                            needRefetch = false;
                        } else {
                            LogUtil.debugLog("AppManager", "getServerInfo");
                            serverInfo = ServerInfoRepository.queryServerInfo()
                                    .localRemote();
                        }
                    } catch (Exception e) {
                        LogUtil.printErrStackTrace("AppManager", e);
                    }
                }
            }
        }

        return serverInfo;
    }

    /**
     * Clears the cached server info so that it is fetched again from the server.
     */
    public final void resetServerInfo() {
        serverInfo = null;
        needRefetch = true;
    }
}
