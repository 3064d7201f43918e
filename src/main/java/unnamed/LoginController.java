package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezdatasource.db.DbManager;
import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.arouter.player.EZPlayerService;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.UpdateMyTabEvent;
import com.videogo.pre.model.config.GrayConfigType;
import com.videogo.pre.model.config.ServerInfo;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Login processes.
 */
public final class LoginController {

    private static final String TAG = "LoginCtrl";
    private static LoginController instance = null;

    private Context context = null; /* local context */
    private LocalInfo appState = null; /* local status */
    private AppManager appManager = null; /* app manager */
    public ThreadManager.TaskPool taskExecutor;
    EZPlayerService playerService;

    private LoginController() {
        appState = LocalInfo.getInstance();
        context = appState.context;

        appManager = AppManager.getInstance();

        playerService = ARouter.getInstance()
                .navigation(EZPlayerService.class);

        taskExecutor = ThreadManager.getTaskPool();
    }

    public static LoginController getInstance() {
        if (instance == null) {
            instance = new LoginController();
        }

        return instance;
    }

    /**
     * Clears saved device info and caches.
     */
    public final void clearDeviceSaveInfo(Context context) {
        LogUtil.infoLog(TAG, "clearDevSaveInfo");

        if (!appState.isSaveDevInfo) {
            // 设置记住密码为false的时候，清除保存的设备密码
            UserInfo userInfo = UserSession.getUserInfo();
            if ((userInfo != null) && !TextUtils.isEmpty(userInfo.getUsername())) {
                context.getSharedPreferences(
                        userInfo.getUsername() + "_devinfo",
                        Context.MODE_PRIVATE).edit().clear().commit();
                context.getSharedPreferences(
                        userInfo.getUsername() + "_devinfosafemode",
                        Context.MODE_PRIVATE).edit().clear().commit();

                AppPrefs.verifyCode.setValue(null);
                AppPrefs.safeModePassword.setValue(null);
            }
        }

        // Clear all device, partner Caches.
        DbManager.clearCache();
        DeviceConnectionInfo.clearCache();
    }

    /**
     * Unregisters the push account.
     */
    public static void unregisterPushAccount() {
        LogUtil.infoLog(TAG, "unregisterPushAccount");
        MessagePushNotifier.stopPush();
        long start = System.currentTimeMillis();

        new StringBuilder("Push账户注销成功, Push账号注销耗时：")
                .append(System.currentTimeMillis() - start);
        Utils.clearNotifications(LocalInfo.getInstance().context);
    }

    public final void refreshEvbezaState() {
        boolean isContain = false;
        List<DeviceInfoEx> dataList = DeviceManager.getInstance()
                .getDeviceListCopy();
        for (int i = 0; i < dataList.size(); i++) {
            String category = dataList.get(i).getCategory();
            if ("evbeza".equals(category)) {
                isContain = true;
                break;
            }
        }
        if (isContain) {
            EvbezaManager.getInstance().start(context);
        }
    }

    /**
     * Fetch unread message count.
     */
    private void fetchUnreadMessageCount() {

        taskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    MessageController.getInstance().fetchUnreadMsgCount(
                            context);
                } catch (VideoGoNetSDKException e) {
                    LogUtil.logException(TAG, e);
                }
            }
        });
    }

    /**
     * The server address set to dclog
     */
    private void setDclogServer() {
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ServerInfo serverInfo = appManager.getServerInfo();
                LogUtil.debugLog(TAG, "dclog " + serverInfo.getDclogUrl());
                OblatixLog.setLogServer(serverInfo.getDclogUrl());
            }
        });
    }

    /**
     * Run tasks after the user login if needed.
     */
    public final void onLoginTasks() {
        LogUtil.infoLog(TAG, "taskWhenLogin");

        // clear vtdu cache
        AppPrefs.vtduCache.setValue(null);
        setDclogServer();
        fetchUnreadMessageCount();

        context.sendBroadcast(new Intent("com.vedeogo.action.MESSAGE_REFRESH_ACTION"));

        loadRemoteConfig();
        LocalInfo.getInstance().isNewUser = true;
    }

    private void loadRemoteConfig() {
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GrayConfigRepository.load(
                                    GrayConfigType.DCLOG,
                                    GrayConfigType.DCLOG_INTERVAL,
                                    GrayConfigType.EVALUATION,
                                    GrayConfigType.TERMINAL_BIND,
                                    GrayConfigType.MULTIPLE_MAIN_STREAM,
                                    GrayConfigType.MAX_MULTI_SSL_COUNT,
                                    GrayConfigType.QUESTION_SURVEY)
                            .remoteLocal();
                    OblatixLog.enable(GrayConfigType.DCLOG.get() == 1);
                    OblatixLog.setOptions(
                            OblatixLog.optionsBuilder()
                                    .timerInterval(GrayConfigType.DCLOG_INTERVAL.get() * 1000L)
                                    .build());
                    PreferenceKeys.TERMINAL_BIND_ENABLE.setValue(GrayConfigType.TERMINAL_BIND.get() == 1);
                    playerService.setSSLTryCount(GrayConfigType.MAX_MULTI_SSL_COUNT.get());
                    EventBus.getDefault().post(new UpdateMyTabEvent());
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shuts down the task executor and creates a new one.
     */
    public final void resetTaskExecutor() {
        LogUtil.infoLog(TAG, "clearTaskWhenLogin");

        if (taskExecutor != null) {
            ThreadManager.shutdownTaskPool();
            taskExecutor = null;
        }

        taskExecutor = ThreadManager.getTaskPool();
    }

}
