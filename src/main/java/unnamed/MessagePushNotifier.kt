/*
 * Sets up the OblatixPush client and offers start, stop and listener registration for push
 * messages. init enables logging, initializes the client and hands it a data source. Its getters
 * read the current user session, device info and server settings each time they are called, so
 * later changes are picked up without running init again. startPush opens the connection unless
 * isForced is set, and stopPush closes it.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import com.mivarex.mira.push.OblatixPush
import com.mivarex.mira.push.common.IPushDataSource
import com.mivarex.mira.push.common.PushOptions
import com.mivarex.mira.push.receiver.PushReceiverListener

class MessagePushNotifier private constructor() {



    companion object {

        private var instance: MessagePushNotifier? = null

        /**
         * Lazily creates the instance; synchronization keeps two threads from each building their
         * own.
         */
        @Synchronized
        fun getInstance(): MessagePushNotifier {
            if (instance == null) {
                instance = MessagePushNotifier()
            }
            return instance!!
        }


        @JvmStatic
        fun init(application: Application) {
            OblatixPush.log(true)
            OblatixPush.init(application)
            val dataSource = object : IPushDataSource {
                // Holds the last non-empty session ID and starts empty.
                private var sessionCache: String? = ""

                override fun getUserId(): String? {
                    val userInfo = UserSession.userInfo
                    return userInfo?.getUserId()
                }

                override fun getSession(): String? {
                    // An empty current session returns the cached one. For example, if UserSession
                    // held "abc" and is now empty, "abc" is still returned. A non-empty session
                    // refreshes the cache.
                    var session: String? = UserSession.sessionIdValue
                    if (TextUtils.isEmpty(session)) {
                        session = sessionCache
                    } else {
                        sessionCache = session
                    }
                    return session
                }

                override fun getUserName(): String {
                    return UserSession.getOrCreateUserInfo().getUsername()
                }

                override fun getHardwareCode(): String? {
                    return LocalInfo.getInstance().getHardwareCode()
                }

                // The port and address stay null until AppManager has server info.
                override fun getPushPort(): Int? {
                    val serverInfo = AppManager.getInstance().getServerInfo()
                    return if (serverInfo != null) serverInfo.getPushHttpsPort() else null
                }

                override fun getPushAddress(): String? {
                    val serverInfo = AppManager.getInstance().getServerInfo()
                    return if (serverInfo != null) serverInfo.getPushAddr() else null
                }

                override fun getVersionName(): String? {
                    return LocalInfo.getInstance().versionName
                }

                override fun getAppType(): String {
                    return "MivaRex"
                }

                override fun getClientType(): Int {
                    return 3124
                }

                override fun getNet(): String? {
                    return DeviceInfo3.getInstance().getNetType()
                }
            }
            val options = PushOptions.Builder(dataSource).build()
            OblatixPush.setOptions(options)

        }

        @JvmStatic
        fun startPush() {
            // While isForced is true, opening is skipped and only a log line is written.
            val isForced = LocalInfo.getInstance().isForced
            if (isForced) {
                Logger.info(
                    "EzPushManager",
                    "push startPushServer isLogouting "
                )
                return
            }
            OblatixPush.open()
        }

        @JvmStatic
        fun stopPush() {
            OblatixPush.close()
        }

        /**
         * 注册推送消息监听
         */
        @JvmStatic
        fun registerReceiverListener(listener: PushReceiverListener) {
            Logger.info("EzPushManager", "push registerReceiverClient ")
            OblatixPush.registerReceiverListener(listener)
        }
    }

}
