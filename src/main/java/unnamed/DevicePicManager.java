/*
 * Sets up, as a lazily created single instance, the thread pool and image loader used for device
 * pictures. On first creation it decides a flag stored in LocalInfo from the device's model and
 * manufacturer strings. That flag selects a dedicated named pool instead of the default pool.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.util.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public final class DevicePicManager {
    private static DevicePicManager instance;
    private final boolean disabled;
    private LocalInfo appState;
    private AppManager sdkInfo;
    private final ThreadManager.ThreadPool taskExecutor;
    private ImageLoader imageLoader;

    private List<String> picPaths = null;

    private DevicePicManager() {

        // 是否禁用了图片
        disabled = false;

        appState = LocalInfo.getInstance();

        sdkInfo = AppManager.getInstance();

        // Computed only while still null, so a value already set in LocalInfo wins; true when the
        // model starts with one fixed prefix or the manufacturer contains another.
        if (appState.pendingFlag == null) {
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(model) && model.startsWith("HUAWEI")) {
                appState.pendingFlag = true;
            } else if (!TextUtils.isEmpty(manufacturer) && manufacturer.contains("OPPO")) {
                appState.pendingFlag = true;
            } else {
                appState.pendingFlag = false;
            }
        }

        // 线程
        taskExecutor = appState.pendingFlag ? ThreadManager.getNamedPool("DevicePicManager") : ThreadManager.getDefaultPool();

        // 图片加载器
        imageLoader = ImageLoader.getInstance();

        picPaths = new ArrayList<String>();
    }

    public static synchronized DevicePicManager getInstance() {
        if (instance == null)
            instance = new DevicePicManager();

        return instance;
    }
}
