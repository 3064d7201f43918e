/*
 * Builds and parses the raw HTTP text exchanged with an alarm-host device, and handles the
 * symmetric encryption of passwords sent to it. buildRequest assembles a request and can add a
 * digest Authorization header computed from the user name, password and nonce held in
 * AxiomHubDataManager. parseResponse splits a reply into status and body, and turns a 400 or 401
 * reply into an AlarmHostException that carries the nonce for the next request. encrypt and
 * decrypt both read the password and iv stored in that same manager, so the iv property must be
 * read before encrypting, and that value must still be stored when decrypting.
 */
package unnamed

import android.text.TextUtils
import android.util.Base64
import com.videogo.exception.AlarmHostException
import com.videogo.pre.http.bean.isapi.UserInfo
import com.videogo.pre.model.device.alarmhost.axiom.AxiomResponseInfo
import com.videogo.util.EncryptUtils
import com.videogo.util.JsonUtils
import java.util.Locale
import java.util.UUID

object AxiomAuthUtil {
    private val TAG: String = AxiomAuthUtil::class.java.simpleName

    /**
     * 解析Response
     *
     * @param httpResp http返回值，包括header和body
     */
    fun parseResponse(httpResp: String?): AxiomResponseInfo {
        // Each return path sets exactly one of data or exception on this object, never both.
        val responseInfo = AxiomResponseInfo()
        if (TextUtils.isEmpty(httpResp)) {
            responseInfo.exception = AlarmHostException(-1)
            Logger2.log(TAG, "body: " + responseInfo.data)
            return responseInfo
        }
        //header和body用\r\n\r\n分隔
        val responseArray = httpResp?.split("\r\n\r\n")
        // A reply with no blank-line separator and no leading "HTTP/1.1" is taken as a bare body,
        // so a plain JSON string goes straight to data.
        if (responseArray != null && 1 == responseArray.size && !responseArray[0].startsWith("HTTP/1.1")) {//无header时
            responseInfo.data = responseArray[0]
            Logger2.log(TAG, "body: " + responseInfo.data)
            return responseInfo
        }
        // The status code is the second space-separated token of the first line, so "HTTP/1.1 401
        // Unauthorized" gives "401". A first line without a space falls to the -1 error below.
        val firstHeaderArray = responseArray!![0].split("\r\n")
        val httpStatusArray = firstHeaderArray[0].split(" ")
        if (httpStatusArray.size < 2) {
            responseInfo.exception = AlarmHostException(-1)
            Logger2.log(TAG, "body: " + responseInfo.data)
            return responseInfo
        }
        if (TextUtils.equals(httpStatusArray[1], "200")) {
            responseInfo.data = responseArray[1]
        } else if (TextUtils.equals(httpStatusArray[1], "401") || TextUtils.equals(
                httpStatusArray[1],
                "400"
            )
        ) {
            // The nonce is read by position: the last header line, then its last comma-separated
            // field, with quotes stripped, then the value after '='. For a final line of
            // WWW-Authenticate: Digest realm="r", nonce="abc" this yields abc, so the nonce must
            // be the last parameter of the last header line.
            val authHeaderArray =
                firstHeaderArray[firstHeaderArray.size - 1].split(",")
            val nonce =
                authHeaderArray[authHeaderArray.size - 1].replace("\"", "").split("=")[1]
            responseInfo.exception = AlarmHostException(
                nonce,
                Integer.parseInt(
                    httpStatusArray[1]
                )
            )
        } else if (TextUtils.equals(httpStatusArray[1], "404")) {
            // 404 and 403 keep their own codes. Any other status, including other 2xx codes, maps
            // to -1.
            responseInfo.exception = AlarmHostException(404)
        } else if (TextUtils.equals(httpStatusArray[1], "403")) {
            responseInfo.exception = AlarmHostException(403)
        } else {
            responseInfo.exception = AlarmHostException(-1)
        }
        Logger2.log(TAG, "body: " + responseInfo.data)
        return responseInfo
    }

    /**
     * 将json字符串解析为指定类型的对象，解析失败时返回null
     */
    fun <T> parseJson(json: String, clazz: Class<T>): T? {
        // Any exception from JsonUtils is swallowed, so a null result covers both parse failure
        // and a null from fromJson.
        var t: T? = null
        try {
            t = JsonUtils.fromJson(json, clazz)
        } catch (e: Exception) {
        }
        return t
    }

    /**
     * @return 返回随机生成的iv
     */
    // 去掉短横线并转为小写，同时保存到AxiomHubDataManager
    val iv: String
        get() {
            // Each read makes a fresh value: a random UUID without hyphens gives 32 hex
            // characters. Storing it in AxiomHubDataManager is how encrypt and decrypt get it, so
            // reading this property again replaces the iv that any later decrypt will use.
            var iv = UUID.randomUUID().toString()
            iv = iv.replace("-", "")
            iv = iv.lowercase(Locale.getDefault())
            AxiomHubDataManager.getInstance().iv = iv
            return iv
        }

    /**
     * 用户登录密码经过对称秘钥算法加密
     * 原始数据——>Base64编码(Bse64编码后，去除”/r/n”)——>经过AES加密——>得出最终加密数据
     *
     * @param rawData 待加密的原始数据
     * @return 加密后的数据，加密失败时返回null
     */
    @JvmOverloads
    fun encrypt(rawData: String?, enc_alg: Int, key: String? = "AaBbCcDd1234!@#$"): String? {
        // Null or empty input returns "" rather than null. Null is reserved for a failed cipher
        // call.
        if (TextUtils.isEmpty(rawData)) {
            return ""
        }
        var enData: String? = null
        var rawData = rawData
        //对rawData进行XML转义
        rawData = rawData!!.replace("&", "&amp;").replace(">", "&gt;").replace("<", "&lt;")
        val iv = AxiomHubDataManager.getInstance().iv
        // The AES key is the first 16 bytes derived from the stored login password joined with
        // key, using the algorithm chosen by enc_alg. The copy below needs the derived array to be
        // at least 16 bytes long.
        val fullPwd: ByteArray = KeyDerivation.deriveKey(
            AxiomHubDataManager.getInstance().password + key, enc_alg
        )
        val ivBytes: ByteArray = HexCodec.hexToBytes(iv)
        val aesKey = ByteArray(16)
        System.arraycopy(fullPwd, 0, aesKey, 0, 16)

        // 1. Base64编码用户登录密码，去除换行
        var base64Password: String = Base64.encodeToString(rawData.toByteArray(), Base64.DEFAULT)
        // Base64.DEFAULT inserts line breaks every 76 characters and at the end. These are removed
        // so the cipher input is one unbroken base64 string.
        base64Password = base64Password.replace("\n", "").replace("\r", "")

        //AES128加密
        var encrypted: ByteArray? = null
        try {
            encrypted = AesCipher.encrypt(
                aesKey,
                ivBytes,
                base64Password.toByteArray()
            )
        } catch (e: Exception) {
        }
        // Exceptions from the cipher are swallowed and show up only as this null return.
        if (encrypted == null) {
            return null
        }
        // The ciphertext is returned as hex text, which is the form decrypt takes as input.
        enData = HexCodec.bytesToHex(encrypted)
        Logger2.log(TAG, "AES加密后：$enData")
        return enData
    }

    /**
     * 用户登录密码经过对称秘钥算法解密
     */
    fun decrypt(rawData: String, enc_alg: Int): String {
        // Uses the same default key as encrypt, so output of encrypt(raw, alg) decrypts here only
        // while the password and iv in AxiomHubDataManager are unchanged.
        return decrypt(rawData, enc_alg, "AaBbCcDd1234!@#$")
    }

    /**
     * 用户登录密码经过对称秘钥算法解密
     */
    private fun decrypt(rawData: String, enc_alg: Int, key: String): String {
        val enData: ByteArray = HexCodec.hexToBytes(rawData)
        val iv = AxiomHubDataManager.getInstance().iv
        val fullPwd: ByteArray =
            KeyDerivation.deriveKey(AxiomHubDataManager.getInstance().password + key, enc_alg)
        val ivBytes: ByteArray = HexCodec.hexToBytes(iv)
        val aesKey = ByteArray(16)
        System.arraycopy(fullPwd, 0, aesKey, 0, 16)
        // Unlike in encrypt, a failure of this cipher call is not caught here and reaches the
        // caller. Only the base64 step below is guarded.
        val base64Data = AesCipher.decrypt(aesKey, ivBytes, enData)
        var baseStr = String(base64Data)
        var decodePwd = ""
        //Base64解密
        try {
            // "&amp;" is restored last, so escaped text such as "&amp;gt;" comes back as "&gt;"
            // and not ">". A base64 failure leaves the result as "".
            decodePwd =
                String(Base64.decode(baseStr, Base64.DEFAULT)).replace("&gt;", ">")
                    .replace("&lt;", "<")
                    .replace("&amp;", "&")
        } catch (e: Exception) {
        }
        return decodePwd
    }

    /**
     * 将用户信息拼接为User XML字符串
     */
    fun buildUserXml(user: UserInfo): String {
        val xmlBuilder = StringBuilder()
        xmlBuilder.append("<User>")
        // id and enabled are always written, as their string forms. The remaining text fields are
        // skipped when null or empty, and userOperateType is skipped when it is 0.
        xmlBuilder.append("<id>" + escapeXml("${user.id}") + "</id>")
        xmlBuilder.append("<enabled>" + escapeXml("${user.enabled}") + "</enabled>")
        if (!TextUtils.isEmpty(user.userName)) {
            xmlBuilder.append("<userName>" + escapeXml(user.userName) + "</userName>")
        }
        if (!TextUtils.isEmpty(user.password)) {
            xmlBuilder.append("<password>" + escapeXml(user.password) + "</password>")
        }
        if (!TextUtils.isEmpty(user.keypadPassword)) {
            xmlBuilder.append("<keypadPassword>" + escapeXml(user.keypadPassword) + "</keypadPassword>")
        }
        if (!TextUtils.isEmpty(user.loginPassword)) {
            xmlBuilder.append("<loginPassword>" + escapeXml(user.loginPassword) + "</loginPassword>")
        }
        if (user.userOperateType != 0) {
            // userOperateType is an Int written as-is, so it is not passed through escapeXml.
            xmlBuilder.append("<userOperateType>" + user.userOperateType + "</userOperateType>")
        }
        if (!TextUtils.isEmpty(user.userLevel)) {
            xmlBuilder.append("<userLevel>" + escapeXml(user.userLevel) + "</userLevel>")
        }
        xmlBuilder.append("</User>")
        return xmlBuilder.toString()
    }

    /**
     * 对XML文本内容进行转义
     */
    private fun escapeXml(value: String?): String {
        // A null value becomes the literal text "null". "&" is replaced first so that the later
        // entities are not escaped twice.
        return (value ?: "null").replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")
    }

    /**
     * 拼接客户端http请求报文
     */
    fun buildRequest(method: String, url: String, data: String? = null, realm: String? = "DVRNVRDVS"): String {
        val apiData = StringBuilder()
        val dataManager = AxiomHubDataManager.getInstance()
        // useDigest chooses between two message formats. With digest, the request line ends in
        // HTTP/1.1 and is followed by an Authorization header. Without it, the line has no
        // protocol version and the body follows directly after one CRLF.
        val useDigest: Boolean = dataManager.useDigest
        apiData.append(method)
        apiData.append(" ")
        apiData.append(url)
        if (useDigest) {
            //摘要http格式为请求行+摘要头+\r\n+body
            apiData.append(" HTTP/1.1\r\n")
            val userName = dataManager.userName
            val enData = dataManager.password
            val nonce = dataManager.nonce

            // 计算 MD5(A1) :  MD5(username:realm:password)
            val a1 = "$userName:$realm:$enData"

            // 计算 MD5(A2) 如果qop为auth或者未设置，MD5(A2)=MD5(method:digestURI)
            val a2 = "$method:$url"
            Logger2.log(TAG, "A2=$a2")
            val md5A1 = EncryptUtils.MD5.md5(a1)
            val md5A2 = EncryptUtils.MD5.md5(a2)
            Logger2.log(TAG, "MD5 A2=$md5A2")
            val resStr = "$md5A1:$nonce:$md5A2"
            val response = EncryptUtils.MD5.md5(resStr)
            Logger2.log(TAG, "response=$response")
            val header =
                "Authorization: Digest username=\"$userName\", nonce=\"$nonce\", response=\"$response\""
            Logger2.log(TAG, "header=$header")
            apiData.append(header)
            apiData.append("\r\n")
            // The blank line separating headers from the body is written only when there is a
            // body. For example, buildRequest("GET", "/a") with digest on ends right after the
            // header: "GET /a HTTP/1.1\r\nAuthorization: Digest ...\r\n".
            if (!TextUtils.isEmpty(data)) {
                apiData.append("\r\n")
                apiData.append(data)
            }
        } else {
            apiData.append("\r\n")
            if (!TextUtils.isEmpty(data)) {
                apiData.append(data)
            }
        }
        Logger2.log(TAG, "apiData=$apiData")
        return apiData.toString()
    }
}
