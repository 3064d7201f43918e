/*
 * Resolves host names to IP addresses and caches the results so repeated lookups skip DNS. getIp
 * checks either an in-memory map or IpAddressRepository, queried by the current network id and the
 * domain. On a miss it resolves through fetchIpFromDns. When a cached entry is at least five
 * minutes old, it queues a background refresh on threadPool but still returns the cached address.
 * Calls for the same domain are serialized by a per-domain ReentrantLock, while different domains
 * proceed in parallel. getNetworkType separately labels the active connection.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.videogo.common.NetworkManager
import com.videogo.pre.model.config.IpAddressInfo
import com.videogo.util.Utils
import java.net.Inet4Address
import java.net.InetAddress
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock

object IpAddressResolver {
    private val TAG: String = IpAddressResolver::class.java.simpleName
    /**
     * Two worker threads run the stale-entry refreshes. Further tasks wait in the pool's queue.
     */
    private val threadPool: ExecutorService = Executors.newFixedThreadPool(2)
    /**
     * ipCache is a synchronized map and hostLocks a plain HashMap. hostLocks is only touched inside
     * synchronized(this), while ipCache is also written from threadPool tasks and clearCache
     * without that monitor.
     */
    private val ipCache: MutableMap<String, IpAddressInfo> = Collections.synchronizedMap(HashMap())
    /**
     * Holds one lock per distinct domain, created on first use and never removed in this object.
     */
    private val hostLocks: MutableMap<String, ReentrantLock> = HashMap()

    /**
     * 缓存IP信息
     *
     * @param memoryOnly 是否只缓存到内存
     */
    private fun cacheIpInfo(ipAddressInfo: IpAddressInfo, memoryOnly: Boolean) {
        if (memoryOnly) {
            // Memory entries are keyed by domain alone, unlike the repository query in getIp,
            // which also passes the network id. An address resolved on one network is therefore
            // reused on another.
            ipCache[ipAddressInfo.domain] = ipAddressInfo
        } else {
            IpAddressRepository.saveIpAddress(ipAddressInfo).local()
        }
    }

    /**
     * 通过域名获取ip地址
     *
     * @param host       域名或地址
     * @param memoryOnly 是否只缓存到内存
     */
    @JvmStatic
    @JvmOverloads
    fun getIp(host: String?, memoryOnly: Boolean = false): String? {
        if (TextUtils.isEmpty(host)) {
            return null
        }
        val domain = host!!.replace("http://", "")
        if (Utils.isIpAddress(domain)) {
            return host
        }
        Logger2.logLazy(TAG) { "host:$domain begin memoryOnly:$memoryOnly" }
        val reentrantLock: ReentrantLock
        // The lookup and insert run under the object monitor so that two threads asking for a new
        // domain get the same lock. The lock itself is taken outside the monitor, so a slow lookup
        // for one domain does not block others.
        synchronized(this) {
            var lock = hostLocks[domain]
            if (lock == null) {
                lock = ReentrantLock()
                hostLocks[domain] = lock
            }
            reentrantLock = lock
        }
        reentrantLock.lock()
        var mobileDomain: IpAddressInfo? = null
        var ip: String? = null
        try {
            val networkName = NetworkManager.instance.getNetworkInfo().id
            //只缓存到内存时查内存缓存，否则查询数据库
            if (memoryOnly) {
                mobileDomain = ipCache[domain]
            } else {
                val observable = IpAddressRepository.queryIpAddress(networkName, domain)
                mobileDomain = observable.local()
            }
            //没有缓存时通过DNS解析并缓存
            if (mobileDomain == null) {
                Logger2.logLazy(TAG) { "network:" + networkName + " host:" + domain + " init" }
                ip = fetchIpFromDns(domain)
                if (!TextUtils.isEmpty(ip)) {
                    cacheIpInfo(IpAddressInfo(networkName, domain, ip), memoryOnly)
                }
            } else {
                // Entries become stale after 300000 ms. updateTime is set to now before the
                // refresh is queued, so calls in the next five minutes do not queue another
                // refresh. For example, an entry from t=0 read at t=310000 queues one refresh and
                // returns the old ip at once.
                if (System.currentTimeMillis() - mobileDomain.updateTime >= 300000) {
                    val oldUpdateTime = mobileDomain.updateTime
                    mobileDomain.updateTime = System.currentTimeMillis()
                    // 5分钟更新一次
                    val finalMobileDomain = mobileDomain
                    threadPool.execute {
                        val ip1 = fetchIpFromDns(domain)
                        if (!TextUtils.isEmpty(ip1)) {
                            finalMobileDomain.ip = (ip1)
                            finalMobileDomain.updateTime = System.currentTimeMillis()
                        } else {
                            // If the lookup fails, the old timestamp is restored so the entry
                            // stays stale and the next getIp call tries again.
                            finalMobileDomain.updateTime = oldUpdateTime
                        }
                        cacheIpInfo(finalMobileDomain, memoryOnly)
                    }
                    // This stores the new timestamp immediately. The background task writes the
                    // entry again later, outside reentrantLock, possibly after getIp has returned.
                    cacheIpInfo(mobileDomain, memoryOnly)
                }
                ip = mobileDomain.ip
            }
        } finally {
            // Released in a finally block, so this domain's lock is freed on every exit.
            reentrantLock.unlock()
        }
        val finalIp = ip
        Logger2.logLazy(TAG) { "host:$domain end ip:$finalIp" }
        // When nothing resolves, the host is returned as given, so a non-empty host never yields
        // null.
        return if (TextUtils.isEmpty(ip)) {
            host
        } else {
            ip
        }
    }

    // 最多尝试解析两次，优先使用IPv4地址
    private fun fetchIpFromDns(hostName: String?): String? {
        Logger2.logLazy(TAG) { "host:$hostName update ip" }
        var ip: String? = null
        val time = 2
        var i = 0
        var inetAddresses: Array<InetAddress>? = null
        while (i < time) {
            i++
            Logger2.logLazy(TAG) { "host:$hostName try $i" }
            try {
                // A lookup exception is printed and swallowed. If no attempt produces an address,
                // the result stays null.
                inetAddresses = InetAddress.getAllByName(hostName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (inetAddresses != null) {
                var ipv6: String? = null
                for (inetAddress in inetAddresses) {
                    if (!TextUtils.isEmpty(inetAddress.hostAddress)) {
                        if (inetAddress is Inet4Address) {
                            ip = inetAddress.getHostAddress()
                            break
                        } else if (ipv6 == null) {
                            ipv6 = inetAddress.getHostAddress()
                        }
                    }
                }
                // A result that has only IPv6 addresses ends the retries here.
                if (TextUtils.isEmpty(ip) && ipv6 != null) {
                    ip = ipv6
                    break
                }
            }
        }
        Logger2.logLazy(TAG) { "host:$hostName update ip:$ip" }
        return ip
    }

    @JvmStatic
    fun clearCache() {
        // Empties only the in-memory map. Repository entries and per-domain locks remain.
        ipCache.clear()
    }

    @JvmStatic
    fun getNetworkType(context: Context): String {
        // Stays "" when no network is connected, or when the network is neither Wi-Fi nor mobile.
        var netType = ""
        val cm = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            val nType = networkInfo.type
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = "Wifi"
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                // The subtype name is the default. It is replaced by "3G", "4G" or "2G" only for
                // the subtypes listed below; any other subtype keeps the platform's name.
                netType = networkInfo.subtypeName
                val nSubType = networkInfo.subtype
                when (nSubType) {
                    TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> netType =
                        "3G"

                    TelephonyManager.NETWORK_TYPE_LTE -> netType = "4G"
                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> netType =
                        "2G"

                    else -> Unit
                }
                Logger2.log("Connection", "Network getSubtype : $nSubType")
            }
        }
        Logger2.log("Connection", "Network Type : $netType")
        return netType
    }
}
