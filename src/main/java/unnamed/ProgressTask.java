/*
 * An async task in three steps: beforeWork shows the wait dialog, doWork sends the plan list and
 * updates the cached device, and afterWork hides the dialog and passes the result to onResult.
 */
package unnamed;

import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceSafeModePlan;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.List;

/**
 * Saves a device's safe-mode schedule (DeviceSafeModePlanSetActivity) with the page's wait
 * dialog: the whole new plan list goes to the cloud; on success it becomes the device's list,
 * on failure the page shows the error and the device's list stays as it was. mode: 1 a plan is
 * added, 2 one is changed. The answer (Boolean) goes to onResult.
 */
public abstract class ProgressTask<Params, Progress, Result> extends HikAsyncTask<Params, Progress, Result> {
    private static final String TAG = "ProgressTask";
    private final RootActivity activity;
    private final String deviceSerial;
    private final int mode;
    private int errorCode;

    public ProgressTask(RootActivity activity, String deviceSerial, int mode) {
        this.activity = activity;
        this.deviceSerial = deviceSerial;
        this.mode = mode;
    }

    @Override
    public void beforeWork() {
        activity.showWaitDialog();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Result doWork(Params... params) {
        // The first parameter must be the plan list, and Result must be Boolean, because the casts
        // here are unchecked.
        List<DeviceSafeModePlan> plans = (List<DeviceSafeModePlan>) params[0];
        try {
            ApiRequestSender.getInstance().setSafeModePlans(deviceSerial, plans);
            // The cached device is updated only after the cloud call returns without an exception.
            // A device not in the cache is skipped.
            DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
            if (device != null) {
                device.safeModePlans = plans;
            }
            return (Result) Boolean.TRUE;
        } catch (VideoGoNetSDKException e) {
            // Kept for onResult, which shows it in the failure toast; it stays 0 after a success.
            errorCode = e.getErrorCode();
            // mode only picks the word in the log: 1 logs add, and any other value logs change.
            Logger2.error(TAG, "safe mode plan " + (mode == 1 ? "add" : "change") + " failed: " + errorCode);
            return (Result) Boolean.FALSE;
        }
    }

    @Override
    public void afterWork(Result result) {
        activity.dismissWaitDialog();
        onResult(result);
    }

    /** The answer on the UI thread; on failure the error is shown here first. */
    public void onResult(Result result) {
        // A subclass overriding onResult should call super to keep this failure toast.
        if (!Boolean.TRUE.equals(result)) {
            activity.showToast(com.mivarex.mira.R.string.hc_public_operational_fail, errorCode);
        }
    }
}
