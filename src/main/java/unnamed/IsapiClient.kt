package unnamed

import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.api.UserDeviceApi
import com.videogo.pre.http.bean.device.UserDeviceResp
import com.videogo.pre.http.bean.isapi.AdvanceConfigInfo
import com.videogo.pre.http.bean.isapi.CardReaderInfo
import com.videogo.pre.http.bean.isapi.CertificationStandardReq
import com.videogo.pre.http.bean.isapi.ConfigCardReq
import com.videogo.pre.http.bean.isapi.ConfigOutputInfo
import com.videogo.pre.http.bean.isapi.ConfigOutputModuleInfo
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlReq
import com.videogo.pre.http.bean.isapi.ConfigRepeaterInfo
import com.videogo.pre.http.bean.isapi.ConfigSirenItemInfo
import com.videogo.pre.http.bean.isapi.ConfigSubSysTimeInfo
import com.videogo.pre.http.bean.isapi.ControlOutputReq
import com.videogo.pre.http.bean.isapi.CtrlCardModeReq
import com.videogo.pre.http.bean.isapi.CtrlRemoteCtrlModeReq
import com.videogo.pre.http.bean.isapi.CtrlSirenReq
import com.videogo.pre.http.bean.isapi.DeviceInfo
import com.videogo.pre.http.bean.isapi.DeviceTimeInfo
import com.videogo.pre.http.bean.isapi.ExtentionConfigResp
import com.videogo.pre.http.bean.isapi.KeypadInfo
import com.videogo.pre.http.bean.isapi.OutputCondReq
import com.videogo.pre.http.bean.isapi.RegisterModeReq
import com.videogo.pre.http.bean.isapi.SubSysListReq
import com.videogo.pre.http.bean.isapi.SystemManageInfo
import com.videogo.pre.http.bean.isapi.UserInfo
import com.videogo.pre.http.bean.isapi.ZoneCondReq
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.util.JsonUtils
import com.videogo.util.XmlUtils

/**
 * Holds no per-device state: the serial argument picks the target on every call, so one instance
 * serves all devices and calls for different serials share nothing here but the proxy below.
 */
object IsapiClient {

    /**
     * Simple class name used as the log tag; setUser is the only method in this object that logs.
     */
    private val TAG = IsapiClient::class.java.simpleName

    private val deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi::class.java)
    /**
     * Created once, when IsapiClient is first accessed, from the Type1 domain Retrofit; every
     * method below sends through this one proxy, so any configuration of that Retrofit instance
     * applies to all of them alike.
     */
    private val userDeviceApi = RetrofitFactory.getDomainRetrofitType1().create(UserDeviceApi::class.java)

    @JvmStatic
    fun getDeviceInfo(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/System/deviceInfo")
        return userDeviceApi.isapi(serial, "100042", apiData)
    }

    /**
     * Serializes info with XmlUtils rather than JsonUtils and PUTs it to the same path
     * getDeviceInfo reads, under its own code; whatever XmlUtils emits for the fields of info is
     * the whole body.
     */
    @JvmStatic
    fun setDeviceInfo(serial: String, info: DeviceInfo): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/System/deviceInfo", XmlUtils.toXml(info))
        return userDeviceApi.isapi(serial, "100043", apiData)
    }

    /**
     * First of the status reads: plain GETs with no body whose only input is the serial; the zone,
     * external-device, battery and communication reads below differ from it only in path segment
     * and code.
     */
    @JvmStatic
    fun getSubSystemStatus(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/status/subSystems?format=json")
        return userDeviceApi.isapi(serial, "100001", apiData)
    }

    /**
     * Unfiltered zone status; getZoneStatusByCondition POSTs a ZoneCondReq to this same path, and
     * the two are told apart by verb and code alone.
     */
    @JvmStatic
    fun getZoneStatus(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/status/zones?format=json")
        return userDeviceApi.isapi(serial, "100002", apiData)
    }

    @JvmStatic
    fun getExDevStatus(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/status/exDevStatus?format=json")
        return userDeviceApi.isapi(serial, "100003", apiData)
    }

    @JvmStatic
    fun getBatteryStatus(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/status/batteries?format=json")
        return userDeviceApi.isapi(serial, "100004", apiData)
    }

    @JvmStatic
    fun getCommunicationStatus(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/status/communication?format=json")
        return userDeviceApi.isapi(serial, "100005", apiData)
    }

    /**
     * area and ways are inserted into the path verbatim, without URL encoding, and no body is
     * sent; for example area "1" and ways "0" give
     * /ISAPI/SecurityCP/control/arm/1?ways=0&format=json.
     */
    @JvmStatic
    fun armArea(serial: String, area: String, ways: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/control/arm/${area}?ways=${ways}&format=json")
        return userDeviceApi.isapi(serial, "100006", apiData)
    }

    /**
     * Same path shape as armArea but with no ways parameter, so the area string used to arm
     * addresses the same target here when passed unchanged.
     */
    @JvmStatic
    fun disarmArea(serial: String, area: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/control/disarm/${area}?format=json")
        return userDeviceApi.isapi(serial, "100007", apiData)
    }

    /**
     * Shares disarmArea's shape, with area verbatim in the path and no body, under the clearAlarm
     * segment and its own code.
     */
    @JvmStatic
    fun clearAlarm(serial: String, area: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/control/clearAlarm/${area}?format=json")
        return userDeviceApi.isapi(serial, "100008", apiData)
    }

    /**
     * GET on the outputs collection; getOutputsByCondition POSTs an OutputCondReq to this same
     * path.
     */
    @JvmStatic
    fun getOutputs(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/outputs?format=json")
        return userDeviceApi.isapi(serial, "100012", apiData)
    }

    /**
     * index goes into the path as a decimal number, so 2 yields
     * .../Configuration/outputs/2?format=json, and info becomes the JSON body; no range check is
     * made here, so an index the device does not have surfaces only in the returned response.
     */
    @JvmStatic
    fun setOutputConfig(serial: String, index: Int, info: ConfigOutputInfo): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/Configuration/outputs/${index}?format=json", JsonUtils.toJson(info))
        return userDeviceApi.isapi(serial, "100013", apiData)
    }

    /**
     * Same index placement as setOutputConfig, but targets the control/outputs path instead of
     * Configuration/outputs and sends a ControlOutputReq.
     */
    @JvmStatic
    fun controlOutput(serial: String, index: Int, req: ControlOutputReq): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/control/outputs/${index}?format=json", JsonUtils.toJson(req))
        return userDeviceApi.isapi(serial, "100014", apiData)
    }

    /**
     * index lands in the path with no body; recoverBypass sends the matching request to the
     * bypassRecover segment for the same index, so the pair must be given the same number to act
     * on one target.
     */
    @JvmStatic
    fun bypassZone(serial: String, index: Int): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/control/bypass/${index}?format=json")
        return userDeviceApi.isapi(serial, "100009", apiData)
    }

    /**
     * Reads the whole zone configuration collection; getZone fetches a single entry by index and
     * setZoneConfig writes one back.
     */
    @JvmStatic
    fun getZoneConfig(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/zones?format=json")
        return userDeviceApi.isapi(serial, "100010", apiData)
    }

    /**
     * Writes one zone entry: index 5, for example, gives .../Configuration/zones/5?format=json
     * with info serialized as the body.
     */
    @JvmStatic
    fun setZoneConfig(serial: String, index: Int, info: ZoneItemConfigInfo): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/Configuration/zones/${index}?format=json", JsonUtils.toJson(info))
        return userDeviceApi.isapi(serial, "100011", apiData)
    }

    /**
     * Capability reads like this one are plain GETs on a capabilities segment; nothing here
     * consults their result before the matching set call, so callers that depend on limits must
     * read them first.
     */
    @JvmStatic
    fun getWirelessSirenCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/wirelessSiren/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100016", apiData)
    }

    @JvmStatic
    fun getWirelessSiren(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/wirelessSiren?format=json")
        return userDeviceApi.isapi(serial, "100017", apiData)
    }

    /**
     * Same index-in-path, JSON-body form as the other per-item writes, targeting one wireless
     * siren entry.
     */
    @JvmStatic
    fun setWirelessSiren(serial: String, index: Int, info: ConfigSirenItemInfo): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/Configuration/wirelessSiren/${index}?format=json", JsonUtils.toJson(info))
        return userDeviceApi.isapi(serial, "100018", apiData)
    }

    /**
     * Synchronous variant; getRemoteCtrlCurrentAddAsync reads the currentAddAsyn segment instead,
     * under a different code.
     */
    @JvmStatic
    fun getRemoteCtrlCurrentAdd(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/remoteCtrl/currentAdd?format=json")
        return userDeviceApi.isapi(serial, "100019", apiData)
    }

    /**
     * Code strings belong to operations, not to method order: this write sends 100021 while
     * getRemoteCtrl below sends 100020, so each method must keep its own string when methods are
     * moved or copied.
     */
    @JvmStatic
    fun setRemoteCtrl(serial: String, index: Int, req: ConfigRemoteCtrlReq): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/Configuration/remoteCtrl/${index}?format=json", JsonUtils.toJson(req))
        return userDeviceApi.isapi(serial, "100021", apiData)
    }

    @JvmStatic
    fun getRemoteCtrl(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/remoteCtrl?format=json")
        return userDeviceApi.isapi(serial, "100020", apiData)
    }

    /**
     * Uses DELETE with only the index in the path and no body.
     */
    @JvmStatic
    fun deleteRemoteCtrl(serial: String, index: Int): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("DELETE", "/ISAPI/SecurityCP/Configuration/remoteCtrl/${index}?format=json")
        return userDeviceApi.isapi(serial, "100022", apiData)
    }

    @JvmStatic
    fun getCardCurrentAdd(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/card/currentAdd?format=json")
        return userDeviceApi.isapi(serial, "100023", apiData)
    }

    /**
     * As with the remote controls, the write here sends 100025 while getCard below sends 100024.
     */
    @JvmStatic
    fun setCard(serial: String, index: Int, req: ConfigCardReq): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/Configuration/card/${index}?format=json", JsonUtils.toJson(req))
        return userDeviceApi.isapi(serial, "100025", apiData)
    }

    @JvmStatic
    fun getCard(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/card?format=json")
        return userDeviceApi.isapi(serial, "100024", apiData)
    }

    /**
     * DELETE for one card entry chosen by index, with no body.
     */
    @JvmStatic
    fun deleteCard(serial: String, index: Int): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("DELETE", "/ISAPI/SecurityCP/Configuration/card/${index}?format=json")
        return userDeviceApi.isapi(serial, "100026", apiData)
    }

    @JvmStatic
    fun getRepeaterCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/repeaters/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100027", apiData)
    }

    @JvmStatic
    fun getRepeaters(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/repeaters?format=json")
        return userDeviceApi.isapi(serial, "100028", apiData)
    }

    /**
     * Writes one repeater entry by index with a JSON body, paired with the capability and list
     * reads above.
     */
    @JvmStatic
    fun setRepeater(serial: String, index: Int, info: ConfigRepeaterInfo): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/Configuration/repeaters/${index}?format=json", JsonUtils.toJson(info))
        return userDeviceApi.isapi(serial, "100029", apiData)
    }

    @JvmStatic
    fun getOutputModuleCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/outputModules/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100030", apiData)
    }

    /**
     * Writes one output module entry; index 1, for example, gives
     * .../Configuration/outputModules/1?format=json.
     */
    @JvmStatic
    fun setOutputModule(serial: String, index: Int, info: ConfigOutputModuleInfo): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/Configuration/outputModules/${index}?format=json", JsonUtils.toJson(info))
        return userDeviceApi.isapi(serial, "100031", apiData)
    }

    @JvmStatic
    fun getOutputModules(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/outputModules?format=json")
        return userDeviceApi.isapi(serial, "100032", apiData)
    }

    @JvmStatic
    fun getSubSysTimeCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/subSysTime/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100033", apiData)
    }

    @JvmStatic
    fun getSubSysTime(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/subSysTime?format=json")
        return userDeviceApi.isapi(serial, "100034", apiData)
    }

    /**
     * Writes one subSysTime entry by index with a JSON body built from info.
     */
    @JvmStatic
    fun setSubSysTime(serial: String, index: Int, info: ConfigSubSysTimeInfo): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/Configuration/subSysTime/${index}?format=json", JsonUtils.toJson(info))
        return userDeviceApi.isapi(serial, "100035", apiData)
    }

    @JvmStatic
    fun getOutputCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/outputs/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100036", apiData)
    }

    @JvmStatic
    fun getRemoteCtrlCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/remoteCtrl/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100037", apiData)
    }

    @JvmStatic
    fun getZoneCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/zones/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100038", apiData)
    }

    @JvmStatic
    fun getCardCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/card/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100039", apiData)
    }

    /**
     * Counterpart of bypassZone on the bypassRecover segment, same index placement and no body.
     */
    @JvmStatic
    fun recoverBypass(serial: String, index: Int): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/control/bypassRecover/${index}?format=json")
        return userDeviceApi.isapi(serial, "100040", apiData)
    }

    @JvmStatic
    fun getConfigCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100041", apiData)
    }

    /**
     * A bare GET on /ISAPI/Security/userCheck with no query parameters and no body.
     */
    @JvmStatic
    fun checkUser(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/Security/userCheck")
        return userDeviceApi.isapi(serial, "100045", apiData)
    }

    @JvmStatic
    fun getUsers(serial: String): ApiCall<UserDeviceResp> {
        // The hub singleton is looked up on every call, so the iv placed in the query is whatever
        // it holds at that moment, not a value cached in this object.
        val axiomHub = AxiomHubDataManager.getInstance()
        // Adds security=1 and the current iv to the query; an iv of "ab12", for example, gives
        // /ISAPI/Security/users?security=1&iv=ab12, and a null iv would be written as the text
        // null.
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/Security/users?security=1&iv=${axiomHub.iv}")
        return userDeviceApi.isapi(serial, "100060", apiData)
    }

    @JvmStatic
    fun setUser(serial: String, info: UserInfo): ApiCall<UserDeviceResp> {
        // The user id comes from info itself, so the same object decides both which user path is
        // written and what body is sent.
        val id = info.id
        val axiomHub = AxiomHubDataManager.getInstance()
        // Built as a separate value so the log line below can print it; it carries the same
        // security=1 and iv query as getUsers.
        val path = "/ISAPI/Security/users/${id}?security=1&iv=${axiomHub.iv}"
        // The body comes from AxiomAuthUtil.buildUserXml rather than from XmlUtils or JsonUtils
        // like the other writes.
        val apiData = AxiomAuthUtil.buildRequest("PUT", path, AxiomAuthUtil.buildUserXml(info))
        // the request body carries the user's credentials, so only the path is logged
        Logger2.log(TAG, "apiData path=$path")
        return userDeviceApi.isapi(serial, "100046", apiData)
    }

    @JvmStatic
    fun getAdvanceConfigCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/advanceCfg/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100050", apiData)
    }

    @JvmStatic
    fun getAdvanceConfig(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/advanceCfg?format=json")
        return userDeviceApi.isapi(serial, "100051", apiData)
    }

    /**
     * No index here: the whole advanceCfg resource is written from a single AdvanceConfigInfo.
     */
    @JvmStatic
    fun setAdvanceConfig(serial: String, info: AdvanceConfigInfo): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/Configuration/advanceCfg?format=json", JsonUtils.toJson(info))
        return userDeviceApi.isapi(serial, "100052", apiData)
    }

    @JvmStatic
    fun getUserPermission(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/Security/UserPermission")
        return userDeviceApi.isapi(serial, "100047", apiData)
    }

    @JvmStatic
    fun getSecurityCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/Security/capabilities")
        return userDeviceApi.isapi(serial, "100049", apiData)
    }

    /**
     * Uses POST because the query takes a SubSysListReq body; controlSystemFault below sends the
     * same request type with PUT to the control path.
     */
    @JvmStatic
    fun getSystemFaults(serial: String, req: SubSysListReq): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("POST", "/ISAPI/SecurityCP/status/systemFault?format=json", JsonUtils.toJson(req))
        return userDeviceApi.isapi(serial, "100056", apiData)
    }

    @JvmStatic
    fun controlSystemFault(serial: String, req: SubSysListReq): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/control/systemFault?format=json", JsonUtils.toJson(req))
        return userDeviceApi.isapi(serial, "100057", apiData)
    }

    @JvmStatic
    fun getCertificationStandardCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/certificationStandard/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100053", apiData)
    }

    /**
     * Writes the certification standard with a JSON body and no index.
     */
    @JvmStatic
    fun setCertificationStandard(serial: String, req: CertificationStandardReq): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/certificationStandard?format=json", JsonUtils.toJson(req))
        return userDeviceApi.isapi(serial, "100055", apiData)
    }

    /**
     * A POST status read whose SubSysListReq body selects which subsystems to report on.
     */
    @JvmStatic
    fun getArmStatus(serial: String, req: SubSysListReq): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("POST", "/ISAPI/SecurityCP/status/armStatus?format=json", JsonUtils.toJson(req))
        return userDeviceApi.isapi(serial, "100059", apiData)
    }

    @JvmStatic
    fun getZoneStatusByCondition(serial: String, req: ZoneCondReq): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("POST", "/ISAPI/SecurityCP/status/zones?format=json", JsonUtils.toJson(req))
        return userDeviceApi.isapi(serial, "100061", apiData)
    }

    /**
     * Reads one zone by index, e.g. index 4 gives .../Configuration/zones/4?format=json, with no
     * body.
     */
    @JvmStatic
    fun getZone(serial: String, index: Int): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/zones/${index}?format=json")
        return userDeviceApi.isapi(serial, "100062", apiData)
    }

    @JvmStatic
    fun getNotRelateZones(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/notRelateZones?format=json")
        return userDeviceApi.isapi(serial, "100063", apiData)
    }

    @JvmStatic
    fun getOutputModuleStatus(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/status/outputModStatus?format=json")
        return userDeviceApi.isapi(serial, "100064", apiData)
    }

    @JvmStatic
    fun getSirenStatus(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/status/sirenStatus?format=json")
        return userDeviceApi.isapi(serial, "100065", apiData)
    }

    @JvmStatic
    fun getRepeaterStatus(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/status/repeaterStatus?format=json")
        return userDeviceApi.isapi(serial, "100066", apiData)
    }

    /**
     * POSTs an OutputCondReq to the outputStatus path; getOutputsByCondition sends the same
     * request type to Configuration/outputs instead.
     */
    @JvmStatic
    fun getOutputStatus(serial: String, req: OutputCondReq): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("POST", "/ISAPI/SecurityCP/status/outputStatus?format=json", JsonUtils.toJson(req))
        return userDeviceApi.isapi(serial, "100067", apiData)
    }

    @JvmStatic
    fun getOutputsByCondition(serial: String, req: OutputCondReq): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("POST", "/ISAPI/SecurityCP/Configuration/outputs?format=json", JsonUtils.toJson(req))
        return userDeviceApi.isapi(serial, "100068", apiData)
    }

    /**
     * Reads the currentAddAsyn segment, spelled that way in the path, under a code separate from
     * getRemoteCtrlCurrentAdd.
     */
    @JvmStatic
    fun getRemoteCtrlCurrentAddAsync(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/remoteCtrl/currentAddAsyn?format=json")
        return userDeviceApi.isapi(serial, "100069", apiData)
    }

    @JvmStatic
    fun getRemoteCtrlModeCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/remoteCtrl/mode/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100070", apiData)
    }

    /**
     * The mode write takes no index, so a single CtrlRemoteCtrlModeReq applies to the whole remote
     * control resource.
     */
    @JvmStatic
    fun setRemoteCtrlMode(serial: String, req: CtrlRemoteCtrlModeReq): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/Configuration/remoteCtrl/mode?format=json", JsonUtils.toJson(req))
        return userDeviceApi.isapi(serial, "100071", apiData)
    }

    @JvmStatic
    fun getExtensionModule(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/extensionModule?format=json")
        return userDeviceApi.isapi(serial, "100072", apiData)
    }

    @JvmStatic
    fun getCardModeCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/card/mode/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100073", apiData)
    }

    /**
     * Like setRemoteCtrlMode, a single mode write with no index, here for cards.
     */
    @JvmStatic
    fun setCardMode(serial: String, req: CtrlCardModeReq): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/Configuration/card/mode?format=json", JsonUtils.toJson(req))
        return userDeviceApi.isapi(serial, "100074", apiData)
    }

    /**
     * Card counterpart of getRemoteCtrlCurrentAddAsync, reading the card currentAddAsyn segment.
     */
    @JvmStatic
    fun getCardCurrentAddAsync(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/card/currentAddAsyn?format=json")
        return userDeviceApi.isapi(serial, "100076", apiData)
    }

    @JvmStatic
    fun getExtensionModuleCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/extensionModule/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100077", apiData)
    }

    /**
     * The body is an ExtentionConfigResp.ExtentionListItem, a type nested in a response class,
     * serialized whole with JsonUtils and written to the index given in the path.
     */
    @JvmStatic
    fun setExtensionModule(serial: String, index: Int, item: ExtentionConfigResp.ExtentionListItem): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/Configuration/extensionModule/${index}?format=json", JsonUtils.toJson(item))
        return userDeviceApi.isapi(serial, "100078", apiData)
    }

    /**
     * Writes the register mode with no index.
     */
    @JvmStatic
    fun setRegisterMode(serial: String, req: RegisterModeReq): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/Configuration/registerMode?format=json", JsonUtils.toJson(req))
        return userDeviceApi.isapi(serial, "100079", apiData)
    }

    @JvmStatic
    fun getSubSys(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/subSys?format=json")
        return userDeviceApi.isapi(serial, "100080", apiData)
    }

    @JvmStatic
    fun getKeypadCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/keypad/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100081", apiData)
    }

    /**
     * Sends a CtrlSirenReq to the control/siren path for one index, distinct from
     * setWirelessSiren, which writes under Configuration/wirelessSiren.
     */
    @JvmStatic
    fun controlSiren(serial: String, index: Int, req: CtrlSirenReq): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/control/siren/${index}?format=json", JsonUtils.toJson(req))
        return userDeviceApi.isapi(serial, "100082", apiData)
    }

    @JvmStatic
    fun getDeviceTimeCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/deviceTime/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100083", apiData)
    }

    @JvmStatic
    fun getDeviceTime(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/deviceTime?format=json")
        return userDeviceApi.isapi(serial, "100084", apiData)
    }

    /**
     * Writes the device time through the SecurityCP Configuration path with a JSON body.
     */
    @JvmStatic
    fun setDeviceTime(serial: String, info: DeviceTimeInfo): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/Configuration/deviceTime?format=json", JsonUtils.toJson(info))
        return userDeviceApi.isapi(serial, "100085", apiData)
    }

    @JvmStatic
    fun getSystemManageCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/systemManage/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100086", apiData)
    }

    @JvmStatic
    fun getSystemManage(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/systemManage?format=json")
        return userDeviceApi.isapi(serial, "100087", apiData)
    }

    /**
     * Whole-resource write with no index, like setAdvanceConfig.
     */
    @JvmStatic
    fun setSystemManage(serial: String, info: SystemManageInfo): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/Configuration/systemManage?format=json", JsonUtils.toJson(info))
        return userDeviceApi.isapi(serial, "100088", apiData)
    }

    @JvmStatic
    fun getCardReaderCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/cardReader/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100089", apiData)
    }

    /**
     * Per-item write for one card reader, index in the path and info as the JSON body.
     */
    @JvmStatic
    fun setCardReader(serial: String, index: Int, info: CardReaderInfo): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/Configuration/cardReader/${index}?format=json", JsonUtils.toJson(info))
        return userDeviceApi.isapi(serial, "100090", apiData)
    }

    @JvmStatic
    fun getCardReader(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/cardReader?format=json")
        return userDeviceApi.isapi(serial, "100091", apiData)
    }

    /**
     * Per-item write for one keypad, same form as setCardReader.
     */
    @JvmStatic
    fun setKeypad(serial: String, index: Int, info: KeypadInfo): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/Configuration/keypad/${index}?format=json", JsonUtils.toJson(info))
        return userDeviceApi.isapi(serial, "100092", apiData)
    }

    @JvmStatic
    fun getKeypad(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/keypad?format=json")
        return userDeviceApi.isapi(serial, "100093", apiData)
    }

    @JvmStatic
    fun getRegisterModeCapabilities(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/Configuration/registerMode/capabilities?format=json")
        return userDeviceApi.isapi(serial, "100094", apiData)
    }

    @JvmStatic
    fun getCardReaderStatus(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/status/cardReaderStatus?format=json")
        return userDeviceApi.isapi(serial, "100095", apiData)
    }

    @JvmStatic
    fun getKeypadStatus(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/status/keypadStatus?format=json")
        return userDeviceApi.isapi(serial, "100096", apiData)
    }

    /**
     * Last of the status reads; like the others it takes only the serial and sends no body.
     */
    @JvmStatic
    fun getExtensionModuleStatus(serial: String): ApiCall<UserDeviceResp> {
        val apiData = AxiomAuthUtil.buildRequest("GET", "/ISAPI/SecurityCP/status/extensionModuleStatus?format=json")
        return userDeviceApi.isapi(serial, "100097", apiData)
    }

    /** Turns the device's function key on (enable 1) or off (0). */
    @JvmStatic
    fun setFuncKeyEnable(serial: String, enable: Int): ApiCall<UserDeviceResp> {
        // The body is built by string concatenation instead of JsonUtils; enable == 1 becomes the
        // literal true, and any other value, such as 0, 2 or -1, becomes false, so enable 1 sends
        // {"FunctionKey":{"enabled":true}}.
        val apiData = AxiomAuthUtil.buildRequest("PUT", "/ISAPI/SecurityCP/Configuration/functionKey?format=json",
            "{\"FunctionKey\":{\"enabled\":" + (enable == 1) + "}}")
        // Sent under its own code string, like every other method in this object.
        return userDeviceApi.isapi(serial, "100098", apiData)
    }
}
