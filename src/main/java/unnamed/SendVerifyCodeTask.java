/*
 * Runs one verification-code request on AsyncTask's thread pool and turns the outcome into a code:
 * 0 when the call returns, the exception's code when it throws VideoGoNetSDKException.
 * onPostExecute passes that code to the callback unless the task was cancelled.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.user.VerifyCodeRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * Sends a verification code to the logged-in user's contact before a device's encryption key is
 * released; the result goes to the callback on the main thread.
 */
public class SendVerifyCodeTask extends AsyncTask<Void, Void, Integer> {

    public interface Callback {
        void onVerifyCodeSent();

        void onVerifyCodeFail(int errorCode);
    }

    private final Context context;
    private final Callback callback;

    public SendVerifyCodeTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public final void executeTask(Void... params) {
        // The thread pool lets this task run alongside other AsyncTasks instead of queuing behind
        // them on the default serial executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public final void cancelTask() {
        // true interrupts the worker thread if the request is running, and the callback is then
        // not called.
        cancel(true);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            RetrofitFactory.getDomainRetrofitType1().create(UserApi.class)
                    .requestVerifyCode(VerifyCodeRespV3.VercodeTypeEnum.DEVICE_ENCRYPT_KEY.name()).execute();
            // The response body is not read; returning from execute counts as sent.
            return 0;
        } catch (VideoGoNetSDKException e) {
            return e.getErrorCode();
        }
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        if (isCancelled()) {
            return;
        }
        if (errorCode == 0) {
            callback.onVerifyCodeSent();
        } else {
            callback.onVerifyCodeFail(errorCode);
        }
    }
}
