/*
 * Runs one network request off the main thread: it sends a device serial and a verification code,
 * and gets the device's encryption key back. doInBackground returns the key as a String, or the
 * SDK error code as an Integer. onPostExecute, on the main thread, picks the callback method by
 * that result's type. An AsyncTask runs only once, so each new code needs a new instance.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.user.DeviceEncryptKeyResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * Exchanges a verification code for a device's encryption key; the result goes to the callback on
 * the main thread.
 */
public class GetEncryptKeyTask extends AsyncTask<String, Void, Object> {

    public interface Callback {
        void onEncryptKeySuccess(String encryptKey);

        void onEncryptKeyFail(int errorCode);
    }

    private final Context context;
    private final DeviceInfoEx deviceInfo;
    private final Callback callback;

    public GetEncryptKeyTask(Context context, DeviceInfoEx deviceInfo, Callback callback) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.callback = callback;
    }

    public final void executeTask(String code) {
        // Runs on the shared thread pool rather than AsyncTask's serial executor, so a slow
        // request does not queue behind other tasks.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, code);
    }

    @Override
    protected Object doInBackground(String... params) {
        try {
            // Only the first parameter is used, as the verification code. The call is synchronous
            // because this method already runs on a worker thread.
            DeviceEncryptKeyResp resp = RetrofitFactory.getDomainRetrofitType1().create(UserApi.class)
                    .getDeviceEncryptKey(deviceInfo.getDeviceSerial(), params[0]).execute();
            return resp.encryptKey;
        } catch (VideoGoNetSDKException e) {
            // The error code replaces the key in the result, and onPostExecute tells the two apart
            // by their type.
            return e.getErrorCode();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // A null key fails this test and is reported as a failure with code 0.
        if (result instanceof String) {
            callback.onEncryptKeySuccess((String) result);
        } else {
            callback.onEncryptKeyFail(result instanceof Integer ? (Integer) result : 0);
        }
    }
}
