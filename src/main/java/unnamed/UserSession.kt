/*
 * Holds the signed-in user's session ids and profile in memory, backed by the user repository.
 * Getters load the stored UserInfo on first use, and getOrCreateUserInfo also creates and saves an
 * empty one. Save methods fill that object, pass the session id to the API request sender and
 * persist through persistUserInfo, which makes the saved object the memory copy. clearSession
 * blanks the ids, persists, then drops the cache. Login mode 0 or an empty session id counts as
 * signed out.
 */
package unnamed

import android.text.TextUtils
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.pre.model.user.UserInfo

object UserSession {

    /** The session object, as Java callers name it. */
    @JvmField
    val instance = this

    /**
     * 用户Session id
     */
    @JvmStatic
    var sessionId: String? = null

    /**
     * 用户信息缓存
     */
    @JvmField
    var userInfo: UserInfo? = null

    /**
     * 登录后的sessionId，登出时清空
     */
    @JvmStatic
    var cachedSessionId: String? = null

    @JvmField
    val localInfo = LocalInfo.getInstance()

    @JvmStatic
    val sessionIdValue: String
        get() {
            // Returns an empty string, never null, when no user is stored or the stored user has
            // no session id.
            if (userInfo == null) {
                userInfo = UserRepository.getUserInfo().local()
            }
            return if (userInfo?.sessionid != null) userInfo?.sessionid!! else ""
        }

    @JvmStatic
    val cachedSessionId2: String
        get() = if (cachedSessionId != null) cachedSessionId!! else ""

    val rfSessionId: String
        get() {
            getOrCreateUserInfo()
            return if (userInfo?.rfSessionId != null) userInfo?.rfSessionId!! else ""
        }

    /**
     * Synchronized, so concurrent first calls to the synchronized methods create and save at most
     * one empty UserInfo.
     */
    @Synchronized
    fun getOrCreateUserInfo(): UserInfo {
        if (userInfo == null) {
            userInfo = UserRepository.getUserInfo().local()
        }
        if (userInfo == null) {
            userInfo = UserInfo()
            persistUserInfo(userInfo!!)
        }
        return userInfo!!
    }

    @Synchronized
    fun clearSession() {
        // getUserInfo returns null when the session id is already empty, so nothing is written in
        // that case.
        userInfo = getUserInfo()
        if (userInfo != null) {
            userInfo?.rfSessionId = null
            userInfo?.sessionid = null
            persistUserInfo(userInfo)
        }
        cachedSessionId = null
        // Cleared after persisting, because persistUserInfo sets the cache back to the saved
        // object. The next read then reloads from the store.
        userInfo = null
        ApiRequestSender.getInstance()
            .setSessionId("")
    }

    fun saveSession(
        sessionId1: String?,
        rfSessionId: String?
    ) {
        // The reset runs first. In saveSessionFromLogin it runs even when the session is null.
        AppManager.getInstance()
            .resetServerInfo()
        // Makes sure userInfo is non-null before the fields below are set.
        getOrCreateUserInfo()
        sessionId = sessionId1
        userInfo?.sessionid = sessionId1
        cachedSessionId = sessionId1
        ApiRequestSender.getInstance()
            .setSessionId(sessionId1)
        userInfo?.rfSessionId = rfSessionId
        persistUserInfo(userInfo)
    }

    fun saveSessionFromLogin(session: LoginRespV3.LoginSession?) {
        AppManager.getInstance()
            .resetServerInfo()
        if (session == null) {
            return
        }

        val user = getOrCreateUserInfo()
        user.rfSessionId = session.rfSessionId
        user.sessionid = session.sessionId

        sessionId = session.sessionId
        cachedSessionId = session.sessionId
        ApiRequestSender.getInstance()
            .setSessionId(session.sessionId)
        persistUserInfo(userInfo)
    }

    fun saveUserInfo(user: LoginRespV3.LoginUser?) {
        if (user == null) {
            return
        }

        // A non-empty user id is stored, and AppRealmDatabase is cleared, before the profile
        // fields are written.
        if (!TextUtils.isEmpty(user.userId)) {
            ConfigKeys.userId.set(user.userId)
            AppRealmDatabase.clearAll()
        }

        val userInfo = getOrCreateUserInfo()
        // Spaces are stripped from the username, so "a b" becomes "ab".
        userInfo.username = user.username?.replace(" ", "")
        userInfo.phone = user.phone
        userInfo.email = user.email
        userInfo.userId = user.userId
        userInfo.userCode = user.userCode

        persistUserInfo(this.userInfo)

    }

    fun saveLoginCredentials(
        loginMode: Int,
        loginTc: String?,
        loginAccount: String?,
        loginPassword: String?
    ) {
        userInfo = getOrCreateUserInfo()
        userInfo?.loginmode = loginMode
        userInfo?.logintc = loginTc
        userInfo?.loginaccount = loginAccount
        userInfo?.password = loginPassword
        persistUserInfo(userInfo)
    }

    @JvmStatic
    fun getUserInfo(): UserInfo? {
        if (userInfo == null) {
            userInfo = UserRepository.getUserInfo().local()
        }
        // A stored user without a session id is treated as no user, so this returns null after
        // clearSession.
        return if (userInfo != null && !TextUtils.isEmpty(userInfo?.sessionid)) {
            userInfo
        } else {
            null
        }
    }

    @JvmStatic
    fun isLoggedIn(): Boolean {
        val loginMode = ConfigKeys.loginMode.get()
        // A missing login mode counts as logged in, as long as a session id exists.
        return (loginMode == null
                || loginMode != 0)
                && !TextUtils.isEmpty(sessionIdValue)
    }

    @JvmStatic
    fun hasValidSession(): Boolean {
        // Uses only the in-memory cached id. That id is null at start and after clearSession until
        // a save method runs, whereas isLoggedIn reads the stored session id.
        return if (TextUtils.isEmpty(cachedSessionId2) || ConfigKeys.loginMode.get() == 0
        ) {
            false
        } else true
    }

    @JvmStatic
    fun persistUserInfo(userInfo: UserInfo?) {
        if (userInfo == null) {
            return
        }
        UserRepository.saveUserInfo(userInfo).local()

        // The account name and password are copied to local info only when a refresh session id is
        // present.
        if (!TextUtils.isEmpty(userInfo.rfSessionId)) {
            localInfo.userName = this.userInfo?.fullLoginAccount
            localInfo.oauthToken = this.userInfo?.password
        }
        this.userInfo = userInfo
    }

}
