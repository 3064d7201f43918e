/*
 * Wraps the user API's verification-code and captcha calls as one-shot DataRequests. Each factory
 * returns a BaseDataRequest whose rawRemote builds a fresh UserApi proxy and runs the Retrofit
 * call synchronously, ignoring any local data. Calls made for an account first normalise it with
 * fullAccount, and the captcha call turns the response bytes into a Drawable.
 */
package unnamed

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.DataRequest
import com.videogo.pre.http.api.UserApi
import com.videogo.pre.http.bean.user.VerifyCodeRespV3
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException

/**
 * Verification codes and picture captchas, as data requests answered by the cloud.
 * Accounts of phone numbers are sent with their country code in front (logintc + account).
 */
object CaptchaRequest {

    /**
     * Builds a new Retrofit proxy on every call; nothing is cached between requests.
     */
    private fun api(): UserApi = RetrofitFactory.getDomainRetrofitType1().create(UserApi::class.java)

    /**
     * Removes spaces, then puts the country code in front unless it is empty or already leads.
     * Example: logintc "44" with account "12 34" gives "441234", account "4412" stays "4412", and
     * a null account gives "44".
     */
    private fun fullAccount(logintc: String?, account: String?): String {
        val name = account?.replace(" ", "") ?: ""
        return if (TextUtils.isEmpty(logintc) || name.startsWith(logintc!!)) name else logintc + name
    }

    /** Sends a code of type bizType to the contact of an account that is not logged in. */
    @JvmStatic
    fun create(logintc: String?, account: String?, bizType: String): DataRequest<VerifyCodeRespV3, VideoGoNetSDKException> {
        return object : BaseDataRequest<VerifyCodeRespV3, VideoGoNetSDKException>() {
            /**
             * execute blocks the thread that runs rawRemote until the call returns; localData is
             * not used.
             */
            override fun rawRemote(localData: VerifyCodeRespV3?): VerifyCodeRespV3 {
                return api().getVerifyCodeForAccount(fullAccount(logintc, account), bizType).execute()
            }
        }
    }

    /** Same request as [create]. */
    @JvmStatic
    fun getVerifyCode(logintc: String?, account: String?, bizType: String): DataRequest<VerifyCodeRespV3, VideoGoNetSDKException> {
        return create(logintc, account, bizType)
    }

    /** The picture captcha shown before a login by code. */
    @JvmStatic
    fun getCaptchaImage(account: String?): DataRequest<Drawable, VideoGoNetSDKException> {
        return object : BaseDataRequest<Drawable, VideoGoNetSDKException>() {
            override fun rawRemote(localData: Drawable?): Drawable {
                // The body is read in full before decoding; decodeByteArray returns null for bytes
                // it cannot read, and that null becomes a VideoGoNetSDKException.
                val body = api().getCaptchaImage(account).execute()
                val bytes = body.bytes()
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    ?: throw VideoGoNetSDKException("captcha image not readable", 99999)
                // With no context set, the resources passed are null, and the bitmap is still
                // wrapped.
                return BitmapDrawable(LocalInfo.getInstance().context?.resources, bitmap)
            }
        }
    }

    /** Sends a code of type bizType to the logged-in user's own contact. */
    @JvmStatic
    fun requestCode(bizType: String): DataRequest<VerifyCodeRespV3, VideoGoNetSDKException> {
        return object : BaseDataRequest<VerifyCodeRespV3, VideoGoNetSDKException>() {
            override fun rawRemote(localData: VerifyCodeRespV3?): VerifyCodeRespV3 {
                return api().requestVerifyCode(bizType).execute()
            }
        }
    }

    /** Checks a code that [requestCode] sent. */
    @JvmStatic
    fun verifyCode(bizType: String, code: String): DataRequest<VerifyCodeRespV3, VideoGoNetSDKException> {
        return object : BaseDataRequest<VerifyCodeRespV3, VideoGoNetSDKException>() {
            override fun rawRemote(localData: VerifyCodeRespV3?): VerifyCodeRespV3 {
                return api().checkVerifyCode(bizType, code).execute()
            }
        }
    }
}
