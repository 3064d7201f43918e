/*
 * Keeps the current region's id, name and API and web domains in one AreaDomain, held in memory
 * and in the local object store. When nothing usable is stored, it builds that object from the
 * login globals. Reads go through getAreaDomain2, which loads or builds the cached object.
 * saveArea and saveAreaDomain update it field by field and copy the values into the login country
 * globals and the local info domains, then write it back. The guest API address is kept separately
 * in a config key.
 */
package unnamed

import android.text.TextUtils
import com.videogo.data.constant.ServerAddressManager
import com.videogo.pre.model.config.AreaDomain
import com.videogo.restful.bean.resp.AreaItem

object AreaManager {

    /** The area manager, as Java callers name it. */
    @JvmField
    val instance = this

    /**
     * 区域信息的内存缓存
     */
    private var cachedAreaDomain: AreaDomain? = null

    @JvmStatic
    fun getAreaDomain2(): AreaDomain {
        // Loads from the store only on first use. After that the memory copy is used until
        // saveArea replaces it.
        if (cachedAreaDomain == null) {
            cachedAreaDomain = LocalObjectStore.getAreaDomain().local()
        }

        // Since && binds before ||, this rebuilds when nothing is stored, or when the stored id is
        // 0 and login has a positive country id. For example, stored id 0 with login id 5 gives a
        // fresh domain with id 5, which is saved at once.
        if (cachedAreaDomain == null || cachedAreaDomain?.areaId == 0 && GlobalVariable.loginCountryId.get() > 0) {
            cachedAreaDomain =  AreaDomain()
            cachedAreaDomain!!.areaId = GlobalVariable.loginCountryId.get()
            cachedAreaDomain!!.areaName = GlobalVariable.loginCountryName.get()
            cachedAreaDomain!!.apiDomain = ServerAddressManager.getApiDomain(false, true)
            cachedAreaDomain!!.webDomain = ServerAddressManager.getWebDomain()
            //缓存当前区域数据
            LocalObjectStore.saveAreaDomain(cachedAreaDomain!!).local()
        }
        return cachedAreaDomain!!
    }

    @JvmStatic
    val areaId: Int
        get() {
            val areaDomain = getAreaDomain2()
            // Falls back to the login country id when the cached id is 0 or negative.
            return if (areaDomain.areaId > 0) {
                areaDomain.areaId
            } else GlobalVariable.loginCountryId.get()
        }

    @JvmStatic
    fun getAreaName2(): String {
        return getAreaDomain2().areaName ?: ""
    }

    @JvmStatic
    fun getServerArea2(): ServerAddressManager.ServerAreaEnum {
        // The server area is derived from the API domain on the first request and stored on the
        // cached object. Later calls reuse it until saveArea sets a new one.
        if (getAreaDomain2().serverArea == null) {
            getAreaDomain2().serverArea = ServerAddressManager.getServerArea(getApiDomain2())
        }
        return getAreaDomain2().serverArea
    }

    @JvmStatic
    fun getApiDomain2(): String {
        return getAreaDomain2().apiDomain
            ?: LocalInfo.getInstance()
                .getDomainAddress()
    }

    /**
     * 保存地域域名数据
     *
     * @param remote 地域域名数据
     */
    @JvmStatic
    fun saveAreaDomain(remote: AreaDomain) {
        val areaId = remote.areaId
        val areaName = remote.areaName
        val apiDomain = remote.apiDomain
        val webDomain = remote.webDomain
        saveArea(areaId, areaName, apiDomain, webDomain)
    }

    /**
     * 保存地域域名数据
     */
    @JvmStatic
    fun saveArea(
        areaId: Int,
        areaName: String?,
        apiDomain: String,
        webDomain: String
    ) {
        //保存区域信息到数据库和内存缓存
        val areaDomain = getAreaDomain2()

        // Each part is applied only when valid, so partial updates are possible. A non-positive id
        // leaves the id and name unchanged, and an empty domain keeps the old domain.
        if (areaId > 0) {
            areaDomain.areaId = areaId
            GlobalVariable.loginCountryId.set(areaId)
            areaDomain.areaName = areaName
            //areaName参数为空时，根据areaId取出名字
            if (TextUtils.isEmpty(areaName)) {
                // Looks the name up by id among the stored area items. If no item is found, the
                // name becomes null.
                areaDomain.areaName = (LocalObjectStore.getAreaItem(areaId).local() as AreaItem?)?.name
            }
            GlobalVariable.loginCountryName.set(areaDomain.areaName)
        }
        if (!TextUtils.isEmpty(apiDomain)) {
            areaDomain.apiDomain = apiDomain
            areaDomain.serverArea = ServerAddressManager.getServerArea(apiDomain)
            LocalInfo.getInstance().domainAddress = apiDomain
        }
        if (!TextUtils.isEmpty(webDomain)) {
            areaDomain.webDomain = webDomain
            LocalInfo.getInstance().serverAddress = webDomain
        }
        // Saved even when nothing changed, then installed as the memory copy.
        LocalObjectStore.saveAreaDomain(areaDomain).local()
        cachedAreaDomain = areaDomain
    }

    /**
     * 获取手机区号
     */
    @JvmStatic
    val telephoneCode: String?
        get() {
            val areaDomain = getAreaDomain2()
            val areaItem = LocalObjectStore.getAreaItem(areaDomain.areaId).local() as AreaItem?
            return if (areaItem != null) areaItem.telephoneCode else null
        }

    @JvmStatic
    val httpsApiUrl: String
        get() {
            val apiUrl = ConfigKeys.guestApiDomain.get()
            return if (!TextUtils.isEmpty(apiUrl)) {
                if (!apiUrl!!.contains("https")) "https://" + apiUrl else apiUrl
            } else ""
        }

    @JvmStatic
    fun setApiUrl(apiUrl: String?) {
        ConfigKeys.guestApiDomain.set(apiUrl)
    }
}
