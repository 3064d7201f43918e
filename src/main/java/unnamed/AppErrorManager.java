/*
 * Process-wide error registry in which each thread records its own last error code, and
 * getErrorMessage turns a code into a localized string from the application's resources. A code is
 * stored with setLastError or setDeviceError and read back on the same thread with getLastError.
 * The single instance is created lazily and keeps the application context obtained at construction
 * for all string lookups.
 */
package unnamed;

import android.content.Context;

import com.mivarex.mira.R;
import com.elvoro.iVMS.app.CustomApplication;

public class AppErrorManager {

    private static final String TAG;
    private static AppErrorManager instance;
    /**
     * Per-thread storage: a code set on one thread is invisible to getLastError on any other
     * thread.
     */
    private ThreadLocal<Integer> lastError;
    /**
     * Captured once in the constructor; every message lookup resolves strings against it.
     */
    private Context context;

    private AppErrorManager() {
        // Raw ThreadLocal; the values stored in it are Integer objects boxed from the int codes.
        this.lastError = new ThreadLocal();
        this.context = CustomApplication.getAppContext();
    }

    /**
     * Synchronized so two threads racing on first use cannot create two instances; the debug log
     * fires only on that first creation.
     */
    public static synchronized AppErrorManager getInstance() {
        if (AppErrorManager.instance == null) {
            AppErrorManager.instance = new AppErrorManager();
            Logger2.debug(AppErrorManager.TAG, "new AppErrorManager");
        }
        return AppErrorManager.instance;
    }

    public final void setLastError(int errorCode) {
        Logger2.debug(AppErrorManager.TAG, "setLastError : " + errorCode);
        // Overwrites any earlier code on the calling thread; codes are not queued.
        this.lastError.set(errorCode);
    }

    // Device error codes are stored with an offset of 2500
    public final void setDeviceError(int errorCode) {
        // For example, device code 7 is stored as 2507, and getLastError on this thread then
        // returns 2507 rather than 7.
        lastError.set(errorCode + 2500);
    }

    public final int getLastError() {
        // Defaults to 0 when this thread has never set an error, because ThreadLocal.get then
        // returns null.
        Integer lastErrorValue = 0;
        Integer errorCode = this.lastError.get();
        Logger2.debug(AppErrorManager.TAG, "getLastError : " + errorCode);
        if (errorCode != null) {
            lastErrorValue = errorCode;
        }
        return lastErrorValue;
    }

    /**
     * Codes that share a case share one string, and any code not listed falls to a generic label
     * with the number appended.
     */
    public final String getErrorMessage(int errorCode) {
        String errorMessage = "";
        switch (errorCode) {
            case 1:
                errorMessage = this.context.getString(R.string.kNetDvrErrorPasswordError);
                break;
            case 2:
            // Codes 2 and 13 resolve to the same string.
            case 13:
                errorMessage = this.context.getString(R.string.kNetDvrErrorOperNoPermit);
                break;
            case 4:
                errorMessage = this.context.getString(R.string.kNetDvrErrorChannelError);
                break;
            case 5:
            // Codes 5, 426 and 340410 all resolve to R.string.kNetDvrErrorOverMaxLink.
            case 426:
            case 340410:
                errorMessage = this.context.getString(R.string.kNetDvrErrorOverMaxLink);
                break;
            case 7:
                errorMessage = this.context.getString(R.string.hc_public_kNetDvrErrorNetworkConnectFail);
                break;
            case 8:
                errorMessage = this.context.getString(R.string.kNetDvrErrorNetworkSendError);
                break;
            case 9:
                errorMessage = this.context.getString(R.string.kNetDvrErrorNetworkRecvError);
                break;
            case 10:
                errorMessage = this.context.getString(R.string.kNetDvrErrorNetworkRecvTimeOut);
                break;
            case 11:
                errorMessage = this.context.getString(R.string.kNetDvrErrorNetworkErrorData);
                break;
            case 23:
                errorMessage = this.context.getString(R.string.kNetDvrErrorNoSupport);
                break;
            case 28:
                errorMessage = this.context.getString(R.string.out_of_resources);
                break;
            case 29:
                errorMessage = this.context.getString(R.string.kNetDvrErrorNoOperation);
                break;
            case 52:
                errorMessage = this.context.getString(R.string.kNetDvrErrorMaxUserNum);
                break;
            case 96:
                errorMessage = this.context.getString(R.string.kNetDvrErrorDdnsDevOffline);
                break;
            case 252:
                errorMessage = this.context.getString(R.string.kAlreadyActivate);
                break;
            case 401:
                errorMessage = this.context.getString(R.string.kNetDvrErrorNoEnoughPri);
                break;
            case 1001:
            // Four codes from different ranges, 1001, 5300, 380067 and 380070, share one string.
            case 5300:
            case 380067:
            case 380070:
                errorMessage = this.context.getString(R.string.kErrorPlaybackNoRecording);
                break;
            case 4520:
                errorMessage = this.context.getString(R.string.hc_public_active_risk_password_tips);
                break;
            // Codes 5000 through 5004 leave errorMessage as the empty string, so callers get no
            // text for them rather than the generic label.
            case 5000:
            case 5001:
            case 5002:
            case 5003:
            case 5004:
                break;
            // Codes 5100 to 5115, skipping 5106 and 5107, each map to a distinct string; the
            // skipped codes reach the default.
            case 5100:
                errorMessage = this.context.getString(R.string.kErrorDeviceNameExist);
                break;
            case 5101:
                errorMessage = this.context.getString(R.string.kErrorDeviceExist);
                break;
            case 5102:
                errorMessage = this.context.getString(R.string.kErrorDdnsIdentityExist);
                break;
            case 5103:
            // Code 105043 shares the string of 5103.
            case 105043:
                errorMessage = this.context.getString(R.string.kDeviceCountLimit);
                break;
            case 5104:
                errorMessage = this.context.getString(R.string.kErrorFavoriteNumFull);
                break;
            case 5105:
                errorMessage = this.context.getString(R.string.kErrorFavoriteNameExist);
                break;
            case 5108:
                errorMessage = this.context.getString(R.string.kErrorDeviceNameNull);
                break;
            case 5109:
                errorMessage = this.context.getString(R.string.kErrorDeviceAddrNull);
                break;
            case 5110:
                errorMessage = this.context.getString(R.string.kErrorDevicePortNull);
                break;
            case 5111:
                errorMessage = this.context.getString(R.string.kErrorDdnsAddrNull);
                break;
            case 5112:
                errorMessage = this.context.getString(R.string.kErrorDdnsIdentityNull);
                break;
            case 5113:
                errorMessage = this.context.getString(R.string.kErrorDeviceUserNameNull);
                break;
            case 5114:
                errorMessage = this.context.getString(R.string.kErrorApplicationPasswordNull);
                break;
            case 5115:
                errorMessage = this.context.getString(R.string.kErrorFavoriteNameNull);
                break;
            // Codes 5200, 5201, 5202 and 5204 have messages; 5203 is not listed and reaches the
            // default.
            case 5200:
                errorMessage = this.context.getString(R.string.kErrorIntercomException);
                break;
            case 5201:
                errorMessage = this.context.getString(R.string.kNetDvrErrorDvrVoiceOpened);
                break;
            case 5202:
                errorMessage = this.context.getString(R.string.kErrorStartIntercomFail);
                break;
            case 5204:
                errorMessage = this.context.getString(R.string.kErrorIntercomAudioNotSupport);
                break;
            case 5301:
                errorMessage = this.context.getString(R.string.kErrorPlaybackException);
                break;
            // Codes 5400 through 5407 form a consecutive block, each with its own string.
            case 5400:
                errorMessage = this.context.getString(R.string.kErrorNotificationGetToken);
                break;
            case 5401:
                errorMessage = this.context.getString(R.string.kErrorNotificationGetPushServerAddress);
                break;
            case 5402:
                errorMessage = this.context.getString(R.string.kErrorNotificationPushServerRegToken);
                break;
            case 5403:
                errorMessage = this.context.getString(R.string.kErrorNotificationPushServerUnregToken);
                break;
            case 5404:
                errorMessage = this.context.getString(R.string.kErrorNotificationPushServerResetBadge);
                break;
            case 5405:
                errorMessage = this.context.getString(R.string.kErrorNotificationDdnsServerRegDevice);
                break;
            case 5406:
                errorMessage = this.context.getString(R.string.kErrorNotificationDdnsServerUnregDevice);
                break;
            case 5407:
                errorMessage = this.context.getString(R.string.kNonsupportGCM);
                break;
            case 5500:
                errorMessage = this.context.getString(R.string.kErrorStartRecordFail);
                break;
            case 5501:
                errorMessage = this.context.getString(R.string.kExternalStoragyInsufficientSpace);
                break;
            case 5600:
                errorMessage = this.context.getString(R.string.kPleaseCheckNetwork);
                break;
            case 5602:
            // Code 101014 shares the string of 5602.
            case 101014:
                errorMessage = this.context.getString(R.string.kErrorApplicationPasswordWrong);
                break;
            case 5603:
                errorMessage = this.context.getString(R.string.kErrorApplicationPasswordNotMatch);
                break;
            // Codes 99991 and 99999 are the only five-digit codes handled here.
            case 99991:
                errorMessage = this.context.getString(R.string.kErrorNetworkNotReachable);
                break;
            case 99999:
                errorMessage = this.context.getString(R.string.kServerError);
                break;
            // Codes from 101001 upward are mostly listed in rising order, but 101011 appears
            // further down together with 105002.
            case 101001:
                errorMessage = this.context.getString(R.string.kUserNameIllegal);
                break;
            case 101002:
                errorMessage = this.context.getString(R.string.kUserNameRegistered);
                break;
            case 101003:
                errorMessage = this.context.getString(R.string.kPasswordIllegal);
                break;
            case 101006:
                errorMessage = this.context.getString(R.string.kPhoneNumRegisted);
                break;
            case 101008:
                errorMessage = this.context.getString(R.string.kPhoneNumIllegal);
                break;
            case 101010:
                errorMessage = this.context.getString(R.string.kGetVerifyCodeFail);
                break;
            case 101012:
                errorMessage = this.context.getString(R.string.kVerifyCodeBecomeInvalid);
                break;
            case 101013:
                errorMessage = this.context.getString(R.string.kUserNameOrPhoneNumNotExist);
                break;
            case 101015:
                errorMessage = this.context.getString(R.string.kImageVerifyCodePrompt);
                break;
            case 101026:
                errorMessage = this.context.getString(R.string.kEmailRegisted);
                break;
            case 101032:
                errorMessage = this.context.getString(R.string.kEmailInvalid);
                break;
            case 101043:
                errorMessage = this.context.getString(R.string.kVerifyCodeErrorTooManyTimesHint);
                break;
            case 101011:
            // Codes 101011 and 105002 share one string; their place out of numeric order has no
            // effect in a switch.
            case 105002:
                errorMessage = this.context.getString(R.string.kVerifyCodeError);
                break;
            case 102000:
                errorMessage = this.context.getString(R.string.kDeviceNotExist);
                break;
            case 102003:
                errorMessage = this.context.getString(R.string.kErrorP2PDeviceNotOnline);
                break;
            case 102007:
                errorMessage = this.context.getString(R.string.kSerialNoInvalid);
                break;
            case 105001:
                errorMessage = this.context.getString(R.string.kDeviceAddedByOtherAccount);
                break;
            default:
                // Unknown codes give the generic label plus the number, so code 12345 gives the
                // kErrorCode text followed by ": 12345".
                errorMessage = this.context.getString(R.string.kErrorCode) + ": " + errorCode;
                break;
        }
        return errorMessage;
    }

    static {
        // Log tag used by every debug line in this class.
        TAG = "po";
    }
}
