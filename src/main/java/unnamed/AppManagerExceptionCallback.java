package unnamed;

import com.hikvision.netsdk.ExceptionCallBack;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.ThreadManager;

public final class AppManagerExceptionCallback implements ExceptionCallBack {
    final AppManager appManager;

    public AppManagerExceptionCallback(AppManager appManager) {
        this.appManager = appManager;
    }

    @Override
    public final void fExceptionCallBack(int type, int userId, int handle) {
        final DeviceInfoEx infoEx = DeviceInfoEx.userIdDeviceMap.get(userId);
        if (infoEx != null) {
            LogUtil.infoLog("AppManager",
                    "exceptionCallback userId : " + userId + " deviceId : "
                            + infoEx.getDeviceId());

            ThreadManager.getBackgroundPool().submit(new Runnable() {
                @Override
                public void run() {
                    infoEx.setExceptionOccurred(true);
                    infoEx.handleNetSdkException();
                }
            });
        }
    }
}
