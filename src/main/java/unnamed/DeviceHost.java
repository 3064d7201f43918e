/*
 * Implementers supply only getDevice and getActivity. The defaults route the other lookups and all
 * messages through those two, and showError and showToastMessage both end in the activity's
 * showToast.
 */
package unnamed;

import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;

/**
 * The screen that hosts the device-setting rows: it gives them the device they configure and the
 * activity they show dialogs, toasts and further pages from.
 */
public interface DeviceHost {

    DeviceInfoEx getDevice();

    BaseActivity getActivity();

    /** The same device as {@link #getDevice()}; some rows ask for it under this name. */
    default DeviceInfoEx getDeviceInfo() {
        return getDevice();
    }

    /** A toast of the text resId with the error code appended, shown by the hosting screen. */
    default void showToastMessage(int resId, int errorCode) {
        // Needs getActivity() to return an activity at the time of the call.
        getActivity().showToast(resId, errorCode);
    }

    /** A failed setting: the text resId with the error code appended. */
    default void showError(int resId, int errorCode) {
        showToastMessage(resId, errorCode);
    }
}
