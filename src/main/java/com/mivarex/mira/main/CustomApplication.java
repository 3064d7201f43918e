/*
 * Sets up the whole app process at launch. onCreate runs a long, ordered start-up that wires
 * native video SDKs, storage, networking, image caching, the event bus, crash reporting, analytics
 * logging, push messages and login state into shared singletons, above all the AppManager instance
 * whose fields later code reads. Debug logs of elapsed time mark each stage, and a launch phase
 * opened at the top of onCreate is closed at its end. Two static helpers run late in onCreate,
 * after the address cache is ready: one migrates favorite groups and one caches DDNS device
 * addresses. getResources lazily swaps in skin-aware Resources once the skin manager asks for it,
 * and onConfigurationChanged keeps that wrapper in step.
 */
package com.mivarex.mira.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.v7.widget.VectorEnabledTintResources;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezdatasource.EZDataSource;
import com.oblatix.ezdatasource.db.DbManager;
import com.oblatix.ezvizlog.OblatixLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.hik.CASClient.CASClient;
import com.hik.stunclient.StunClient;
import com.hikvision.netsdk.HCNetSDK;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.moblie.deviceupdate.DeviceUpdate;
import com.tencent.bugly.crashreport.CrashReport;
import com.mivarex.mira.HikConnectEventBusIndex;
import com.mivarex.mira.androidpn.AndroidpnReceiver;
import com.mivarex.mira.reactnative.HcReactNativeManager;
import com.videogo.arouter.reactnative.ReactBundleUpdateService;
import com.videogo.common.NetworkManager;
import com.videogo.constant.Config;
import com.videogo.constant.Constant;
import com.videogo.filesmgt.Image;
import com.videogo.log.timeconsuming.TimeConsumingEzLogTools;
import com.videogo.main.MyActivityLifecycleCallbacks;
import com.videogo.main.PingWorker;
import com.videogo.main.ReactExtendsLifecycleCallbacks;
import com.videogo.piccache.EzvizImageCache;
import com.videogo.pre.model.config.ServerInfo;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.ImageLoaderConfiguration;
import com.videogo.util.SadpUtils;
import com.videogo.util.Utils;
import com.ys.changeskin.SkinManager;
import com.ys.changeskin.SkinResources;
import com.ys.changeskin.SkinVectorEnabledTintResources;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.MediaPlayer.PlayM4.Player;
import org.greenrobot.eventbus.EventBus;

import unnamed.CrashHandler;
import unnamed.LoginPreferences;
import unnamed.PlayerInitializer;
import unnamed.MessagePushNotifier;
import unnamed.MediaStateManager;
import unnamed.PermissionManager;
import unnamed.PreferenceKeys;
import unnamed.LoginController;
import unnamed.LoginController$4;
import unnamed.UserSession;
import unnamed.AppManager;
import unnamed.AppManagerExceptionCallback;
import unnamed.AppManagerFileNameGenerator;
import unnamed.AreaManager;
import unnamed.EncryptedImageDownloader;
import unnamed.StoragePermissionChecker;
import unnamed.FileUploadManager;
import unnamed.DeviceInfo3;
import unnamed.DexCacheHelper;
import unnamed.AreaRepository;
import unnamed.DeviceAddressCache;
import unnamed.GlobalVariable;
import unnamed.LocalInfo;
import unnamed.Logger2;
import com.mivarex.mira.R;
import android.support.multidex.MultiDex;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import org.greenrobot.eventbus.EventBusBuilder;
import rx.Observable;
import unnamed.ph;
import unnamed.DeviceSessionManager;
import unnamed.CameraGroup;
import unnamed.FavoriteChannel;
import unnamed.FavoriteManager;
import unnamed.LocalDeviceManager2;
import unnamed.OblatixPushReceiver;

public class CustomApplication extends com.elvoro.iVMS.app.CustomApplication {

    /**
     * Setting the instance in the constructor lets getInstance succeed as soon as the framework
     * builds the Application, so it already works in attachBaseContext and in every step of
     * onCreate.
     */
    public CustomApplication() {
        instance = this;
    }

    private static String TAG = CustomApplication.class.getSimpleName();

    /**
     * Only the constructor assigns this, and nothing here clears it, so getInstance throws only if
     * it is called before the Application object exists.
     */
    private static CustomApplication instance;
    private AppManager appManager = null;

    /**
     * Skin-aware wrapper around the base Resources. It stays null until the skin manager reports
     * that a skin change is needed, and is then reused by every later getResources call.
     */
    private Resources skinResources;

    public static CustomApplication getInstance() {
        if (instance == null) {
            throw new NullPointerException("app not create or be terminated!");
        }
        return instance;
    }

    @Override
    public void onCreate() {
        // Opens the launch timing category and its phase; endPhase on the last line of onCreate
        // closes the phase.
        TimeConsumingEzLogTools.INSTANCE.start(TimeConsumingEzLogTools.Category.LAUNCH.getValue());
        TimeConsumingEzLogTools.INSTANCE.startPhase(TimeConsumingEzLogTools.Category.LAUNCH.getValue());
        // Baseline for the "application init time" debug logs below, each printing milliseconds
        // since this point; e.g. a stage reached 350 ms later logs "time 3 350".
        long startAt = SystemClock.elapsedRealtime();
        super.onCreate();

        ph.a(this);
        Logger2.debug(TAG, "application init time 1 " + (SystemClock.elapsedRealtime() - startAt));

        // On API 24 and above the thread policy permits everything and the VM policy is reset to
        // an empty builder, so main-thread disk and network work in the rest of start-up is not
        // flagged.
        if (Build.VERSION.SDK_INT >= 24) {
            Logger2.debug(TAG, "close StrictMode");
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        Logger2.debug(TAG, "application init time 2 " + (SystemClock.elapsedRealtime() - startAt));

        // LocalInfo must be initialised before AppManager.localInfo is read further down, because
        // the image cache folders and the logger's hardware code come from it.
        LocalInfo.init(this);
        LoginPreferences.init(this);
        appManager = AppManager.getInstance();

        // 初始化 AppManager
        long managerStartAt = SystemClock.elapsedRealtime();
        // AppManager's fields are filled in here rather than by AppManager itself; later code that
        // reads application, context or the SDK handles relies on these assignments.
        appManager.application = this;
        EZDataSource.loggable = false;
        // Realm and DbManager are initialised before any of the repositories and device managers
        // below are used.
        Realm.init(this);
        DbManager.init(this);
        Logger2.debug("AppManager", "AppManager init time 1 " + (SystemClock.elapsedRealtime() - managerStartAt));
        appManager.context = getApplicationContext();
        ARouter.init(appManager.application);
        appManager.stunClient = StunClient.getInstance();
        appManager.netSdk = HCNetSDK.getInstance();
        appManager.player = Player.getInstance();
        Logger2.info("AppManager", "PlaySDK version:" + appManager.player.getSdkVersion());
        appManager.casClient = CASClient.getInstance();
        Logger2.debug("AppManager", "AppManager init time 2 " + (SystemClock.elapsedRealtime() - managerStartAt));
        appManager.localInfo = LocalInfo.getInstance();
        GlobalVariable.init(this);

        AreaRepository areaRepository = AreaRepository.instance;
        // Subscribing with no callbacks only starts loading the area list; the results are not
        // used here, and a null observable skips the load.
        Observable<List<AreaItem>> areaObservable = AreaRepository.loadAreasObservable(this);
        if (areaObservable != null)
            areaObservable.subscribe();

        // If a native library fails to link, the UnsatisfiedLinkError is printed and start-up goes
        // on without that SDK set up.
        if (appManager.stunClient != null) {
            try {
                appManager.stunClient.init();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
        if (appManager.netSdk != null) {
            try {
                // Gives the net SDK a 5000 ms connection timeout and an exception callback bound
                // to this AppManager.
                appManager.netSdk.NET_DVR_SetConnectTime(5000);
                appManager.netSdk.NET_DVR_SetExceptionCallBack(new AppManagerExceptionCallback(appManager));
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }

        DeviceUpdate.getInstance().init();
        NetworkManager.init(this);

        // Fills the shared DeviceInfo3 record with OS version, device UUID, client identifiers,
        // network subtype and distribution channel.
        DeviceInfo3 deviceInfo = DeviceInfo3.getInstance();
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        String uuid = Utils.getUuid(this);
        deviceInfo.uuid = uuid;

        deviceInfo.clientType = "3124";
        // Depends on NetworkManager.init a few lines above having created the manager.
        deviceInfo.netType = NetworkManager.getInstance().getNetworkInfo().getSubTypeName();
        deviceInfo.channel = "google_play";
        deviceInfo.clientCode = "3000124";
        try {
            AreaManager areaManager = AreaManager.INSTANCE;
            // Both branches store the value of getAreaId(), since the first one only runs when it
            // is 0; the split changes just the log message, and any exception falls back to 0.
            if (AreaManager.getAreaId() == 0) {
                deviceInfo.areaId = 0;
                Logger2.info("areaId", "没有异常取零");
            } else {
                AreaManager areaManager2 = AreaManager.INSTANCE;
                deviceInfo.areaId = AreaManager.getAreaId();
                Logger2.info("areaId", "没有异常从gloable取值");
            }

        } catch (Exception e) {
            deviceInfo.areaId = 0;
            Logger2.info("areaId", "异常了");
        }

        DexCacheHelper.createCacheDir();
        PermissionManager.init(this);

        try {
            // Inserting a null row into the image provider is guarded, so a provider failure only
            // logs its message, and only when the message is non-null.
            getContentResolver().insert(Image.Columns.CONTENT_URI, null);
        } catch (Exception ex) {
            if (null != ex.getMessage())
                Logger2.info("AppManager", ex.getMessage());
        }

        // CookieSyncManager.createInstance has to run before anything calls
        // CookieSyncManager.getInstance.
        CookieSyncManager.createInstance(this);

        // Create global configuration and initialize ImageLoader with this configuration
        File cacheDir = new File(appManager.localInfo.appDir, "ImageCache");
        // The image cache and the decrypted-image cache both sit under LocalInfo's appDir and
        // share one file-name generator built on AppManager.
        File decryptDir = new File(appManager.localInfo.appDir, "Decrypt");
        AppManagerFileNameGenerator generator = new AppManagerFileNameGenerator(appManager);
        // The loader pool has twice as many threads as CPUs, e.g. 8 on a 4-core device, and the
        // memory cache keeps one size per image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(Constant.CPU_COUNT * 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiscCache(cacheDir, null, generator))
                .decryptDiskCache(new UnlimitedDiscCache(decryptDir, null, generator))
                .imageDownloader(new EncryptedImageDownloader(this))
                .build();
        ImageLoader.getInstance().init(config);

        // Both disk caches are wiped at every start-up, so cached and decrypted images do not last
        // across process restarts.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearDecryptDiskCache();

        MediaStateManager.init(this);

        // Queues one PingWorker run with WorkManager, delayed by one minute from start-up.
        OneTimeWorkRequest.Builder pingRequestBuilder = new OneTimeWorkRequest.Builder(PingWorker.class).setInitialDelay(1L, TimeUnit.MINUTES);
        WorkManager.getInstance().enqueue(pingRequestBuilder.build());

        Logger2.info("AppManager", "initialize done");
        Logger2.debug(TAG, "application init time 3 " + (SystemClock.elapsedRealtime() - startAt));

        try {
            Utils.initGoogleService(CustomApplication.this);
            // IS_SUPPORT_GOOGLE_SERVICE is true only when Play Services reports SUCCESS; any other
            // status, or an exception during initGoogleService, stores false.
            int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(CustomApplication.this);
            if (result == ConnectionResult.SUCCESS) {
                PreferenceKeys.IS_SUPPORT_GOOGLE_SERVICE.setValue(true);
                Logger2.error(TAG, "FirebaseAnalytics setAnalyticsCollectionEnabled :true ");
            } else {
                PreferenceKeys.IS_SUPPORT_GOOGLE_SERVICE.setValue(false);
            }
        } catch (Exception e) {
            PreferenceKeys.IS_SUPPORT_GOOGLE_SERVICE.setValue(false);
        }

        Logger2.debug(TAG, "application init time DeviceManager4 " + (SystemClock.elapsedRealtime() - startAt));

        //直接在application中初始化调用生成的代码
        EventBusBuilder eventBus = EventBus.builder();
        HikConnectEventBusIndex mHikConnectIndex = new HikConnectEventBusIndex();
        // Adds the generated index to the EventBus builder before the default instance is built
        // on the next line.
        eventBus.addIndex(mHikConnectIndex);
        // installDefaultEventBus works only once per process, and only if EventBus.getDefault()
        // has not already built a default bus without the generated index.
        eventBus.installDefaultEventBus();
        DeviceAddressCache.init(CustomApplication.this);

        DeviceSessionManager.getInstance().init(this);
        //全局捕获异常
        CrashHandler crashHandler = CrashHandler.getInstance();
        CrashHandler.context = this;
        // The platform's current default handler is kept in CrashHandler.defaultHandler before
        // CrashHandler takes its place as the default.
        Thread.UncaughtExceptionHandler mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        crashHandler.defaultHandler = mUncaughtExceptionHandler;
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        // 初始化腾讯Bugly，只在主进程上报
        Context context = getInstance();
        String packageName = context.getPackageName();
        String processName = Utils.getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash uploads are enabled only when the process name equals the package name, i.e. the
        // main process, or when the name cannot be found (null).
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(appManager.application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // With an empty version name, a custom build still reports a version, e.g. "_custom_"
            // followed by the app name.
            versionName = "";
        }
        if (Config.IS_CUSTOM_BUILD) {
            strategy.setAppVersion(versionName + "_custom_" + context.getString(R.string.app_name));
        }
        // Marks the device as a non-development one, then starts crash reporting with the strategy
        // built above and debug output off.
        CrashReport.setIsDevelopmentDevice(context, false);
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);

        // 设置腾讯Bugly与用户id关联,这个id是登录帐号
        UserSession userSession = UserSession.INSTANCE;
        UserInfo userInfo = UserSession.getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getFullLoginAccount())) {
            CrashReport.setUserId(userInfo.getFullLoginAccount());
        }

        Logger2.debug(TAG, "application init time 5 " + (SystemClock.elapsedRealtime() - startAt));

        //初始化打点
        OblatixLog.enable(true);
        OblatixLog.log(false, false);
        // The logger is keyed by LocalInfo's hardware code, blacklists the "app_page_flow" event
        // and passes client type 3124.
        OblatixLog.onCreate(this, LocalInfo.getInstance().getHardwareCode(),
                OblatixLog.optionsBuilder()
                        .blacklist("app_page_flow")
                        .clientType(3124, true)
                        .build());
        final ServerInfo serverInfo = appManager.getServerInfo();
        // Uses the log URL from the stored server info when it has one, otherwise a fixed default
        // log server.
        if (serverInfo != null && serverInfo.getDclogUrl() != null) {
            OblatixLog.setLogServer(serverInfo.getDclogUrl());
        } else {
            OblatixLog.setLogServer("https://log.example");
        }


        MessagePushNotifier.Companion.getInstance();
        // The push notifier is initialised with this Application before the receiver listener is
        // registered on it.
        MessagePushNotifier.init(CustomApplication.getInstance());
        MessagePushNotifier.Companion.getInstance();
        MessagePushNotifier.registerReceiverListener(new OblatixPushReceiver(getApplicationContext()));
        // Both helpers run after DeviceAddressCache.init above, since refreshDdnsDevices writes
        // into that cache.
        updateDeviceRegistrations();
        refreshDdnsDevices();

        Logger2.debug(TAG, "registerReceiver() ");
        AndroidpnReceiver androidpnReceiver = new AndroidpnReceiver();
        IntentFilter intent4 = new IntentFilter();
        intent4.addAction("android.intent.action.BOOT_COMPLETED");
        // The BOOT_COMPLETED receiver is registered at runtime, so it only hears broadcasts while
        // this process is alive.
        registerReceiver(androidpnReceiver, intent4);

        Logger2.debug(TAG, "application init time 6 " + (SystemClock.elapsedRealtime() - startAt));

        // Activity lifecycle callbacks are registered near the end of onCreate, before the
        // framework starts the first activity.
        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
        registerActivityLifecycleCallbacks(new ReactExtendsLifecycleCallbacks());
        //初始化rn配置信息
        HcReactNativeManager.INSTANCE.init(this);

        Logger2.debug(TAG, "application init time all " + (SystemClock.elapsedRealtime() - startAt));
        // 检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StoragePermissionChecker permissionChecker = StoragePermissionChecker.INSTANCE;
            // From API 23, initServices runs at start-up only if storage permissions are already
            // granted; on older versions, where permissions are granted at install, it always
            // runs.
            if (StoragePermissionChecker.checkStoragePermissions(getInstance())) {
                initServices();
            }
        } else {
            initServices();
        }

        NetworkChangeListener listener = new NetworkChangeListener();
        NetworkManager networkManager = NetworkManager.getInstance();
        // The listener is added straight into the manager's public listener list.
        networkManager.listeners.add(listener);

        EzvizImageCache.init(getApplicationContext());

        FileUploadManager.init();

        //登录状态
        LoginController loginControl = LoginController.getInstance();
        // The login-state task runs on the controller's own task executor, not on the main thread.
        loginControl.taskExecutor.execute(new LoginController$4(loginControl));

        // The skin manager is set up with the device UUID; getResources later asks it through
        // needChangeSkin.
        SkinManager.getInstance().init(CustomApplication.this, Utils.getUuid(CustomApplication.this), false);
        PlayerInitializer.initPlayer(CustomApplication.getInstance());

        TimeConsumingEzLogTools.INSTANCE.endPhase(TimeConsumingEzLogTools.Category.LAUNCH.getValue());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger2.info(TAG, "CustomApplication::onLowMemory()");
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run in attachBaseContext, before any class from a secondary dex
        // file is loaded.
        MultiDex.install(this);
        Logger2.info(TAG, "CustomApplication::attachBaseContext()");
    }

    // 只执行一次：重置收藏通道的状态后重新保存分组
    private static void updateDeviceRegistrations() {
        // Runs only while the DOORBELL_STATE_UPDATE flag is true, and clears the flag before doing
        // any work, so the migration is tried at most once even if the loop then fails.
        final Boolean doorbellStateUpdateVersion30 = GlobalVariable.DOORBELL_STATE_UPDATE.get();
        if (!doorbellStateUpdateVersion30.booleanValue()) {
            return;
        }
        GlobalVariable.DOORBELL_STATE_UPDATE.set(false);

        final List<CameraGroup> cameraGroups = FavoriteManager.getInstance().getGroups();
        for (final CameraGroup cameraGroup : cameraGroups) {
            List<FavoriteChannel> favoriteChannels = cameraGroup.getChannels();
            for (FavoriteChannel favoriteChannel : favoriteChannels) {
                LocalDevice localDevice = LocalDeviceManager2.getInstance().getDevice(favoriteChannel.deviceId);
                if (localDevice == null) {
                    continue;
                }
                // Status goes back to 0 only for favorites whose device and channel still exist
                // locally; channels of missing devices keep their old status.
                if (localDevice.getChannel(favoriteChannel.channelNo, favoriteChannel.channelType) != null) {
                    favoriteChannel.status = 0;
                }
            }
            // Deleting and then re-adding the group saves its changed channel statuses again under
            // the same groupId.
            FavoriteManager.getInstance().deleteGroup(cameraGroup.groupId);
            FavoriteManager.getInstance().addGroup(cameraGroup);
        }

    }

    // 保存DDNS设备的地址信息并更新设备
    private static void refreshDdnsDevices() {

        // On every start-up, each DDNS-registered device has its DDNS and STUN info copied into
        // DeviceAddressCache under its serial number and is then written back with updateDevice;
        // other registration modes are skipped.
        List<LocalDevice> mDevices = LocalDeviceManager2.getInstance().getDevices();

        for (LocalDevice localDevice : mDevices) {
            if (localDevice.regMode == DeviceConstant.REG_MODE_TYPE_ENUM.DDNS) {
                DeviceAddressCache.getInstance().putDdnsInfo(localDevice.serialNo, localDevice.getDdnsInfo());
                DeviceAddressCache.getInstance().putStunInfo(localDevice.serialNo, localDevice.getStunInfo());
                LocalDeviceManager2.getInstance().updateDevice(localDevice.getDeviceInfo());
            }
        }
        return;
    }

    public final void initServices() {
        // The React Native bundle service comes from ARouter and is used only if one is
        // registered; SADP is initialised either way.
        ReactBundleUpdateService service = ARouter.getInstance().navigation(ReactBundleUpdateService.class);
        if (service != null) {
            service.initBundleInfo(this);
        }
        SadpUtils.init();
    }

    /**
     * 用于主题更换的 Resources
     */
    @SuppressLint("RestrictedApi")
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // The wrapper is built at most once: the first call after needChangeSkin turns true
        // creates it, and every later call returns it, even if needChangeSkin later turns false.
        if (skinResources == null && SkinManager.getInstance().needChangeSkin()) {

            boolean shouldBeVectorEnabled = false;
            // Check if we should enable support library vector resource support.
            try {
                // shouldBeUsed is a restricted support-library API; any exception it throws is
                // ignored, which leaves the plain SkinResources choice.
                if (VectorEnabledTintResources.shouldBeUsed()) {
                    shouldBeVectorEnabled = true;
                }
            } catch (Exception e) {
            }

            if (shouldBeVectorEnabled) {
                skinResources = new SkinVectorEnabledTintResources(this, super.getResources());
            } else {
                skinResources = new SkinResources(this, super.getResources());
            }

            return skinResources;
        }
        return skinResources != null ? skinResources : resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Resources resources = super.getResources();
        // super updates the base Resources, so only the skin wrapper needs updating by hand with
        // the new configuration and the base display metrics.
        if (skinResources != null) {
            skinResources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
    }
}
