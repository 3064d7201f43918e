/*
 * Launch screen that decides where the app goes after start-up. onCreate shows a shortened version
 * label and records the screen size. It then takes one of several routes: region selection after a
 * fixed delay when no domain or area is saved, an already running main screen, fingerprint
 * verification, or auto-login through LoadingPresenter. The presenter answers through
 * showLoginError, onLoginSuccess or onLoginEmpty, which open the next screen and finish this one.
 * A launch timing record is started in onCreate, tagged with an outcome when a route completes,
 * and cancelled in onDestroy, while pendingNavigation holds the latest delayed jump.
 */
package com.mivarex.mira.login;

import static com.videogo.log.timeconsuming.TimeConsumingEzLogTools.Category.LAUNCH;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.R;
import com.mivarex.mira.customize.hikconnect.HcMainRequest;
import com.mivarex.mira.message.MessageImageActivity;
import com.mivarex.mira.push.OblatixPush;
import com.mivarex.mira.share.ShareReceiveListActivity;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AnalyzePushMessageManager;
import com.videogo.app.BaseActivity;
import com.videogo.arouter.account.IAccountRouterService;
import com.videogo.constant.Config;
import com.videogo.log.timeconsuming.TimeConsumingEzLogTools;
import com.videogo.log.timeconsuming.TimeConsumingEzLogTools.LaunchCustinfo;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.util.Utils;
import com.videogo.widget.UserTransferringDialog;
import com.ys.ysplayer.PlayerManager;

import java.util.ArrayList;

import unnamed.ActivityStack;
import unnamed.AreaManager;
import unnamed.AppPrefs;
import unnamed.CertManager;
import unnamed.LocalInfo;
import unnamed.Logger2;
import unnamed.FingerprintSupport;
import unnamed.LoginRepository;
import unnamed.PreferenceKeys;
import unnamed.RemoteUserRepository;
import unnamed.ServiceRegistry;
import unnamed.UserSession;

/**
 * 引导界面<br>
 */
@Route(path = "/main/loading")
public class LoadingActivity extends BaseActivity implements LoadingContract.LoadingView {
    private static final String TAG = "LoadingActivity";
    /**
     * Request code for the fingerprint screen, matched again in onActivityResult.
     */
    protected static final int RESULT_CODE_FINGERPRINT_LOGIN = 0x467;

    @BindView(R.id.loading_version)
    TextView        loadingVersion       = null;
    @BindView(R.id.security_certificate_tv)
    TextView        securityCertificate = null;
    @BindView(R.id.hc_loading_1)
    ImageView        hcLoading1;
    @BindView(R.id.hc_loading_2)
    ImageView        hcLoading2;
    @BindView(R.id.hc_loading_3)
    ImageView        hcLoading3;
    @BindView(R.id.root_view)
    RelativeLayout rootLayout;
    @BindView(R.id.oem_loading_bg)
    ImageView oem_loading_bg;

    /**
     * Filled by ARouter.inject in onCreate and used by the migration and area-selection branches
     * of showLoginError, so it must be set before the presenter reports an error.
     */
    @Autowired IAccountRouterService accountRouterService;

    private LoadingPresenter presenter;
    /**
     * Elapsed-realtime marks taken around auto-login; navigateAfterDelay uses their difference to
     * keep this screen up for at least DELAY_TIME_SHOWQRCODE.
     */
    private long          loginStartTime;
    private long          loginEndTime;
    private LocalInfo     localInfo              = LocalInfo.getInstance();
    /**
     * Set from launch extras in prepareLaunch when the app is opened from a push, and read by
     * onLoginSuccess; both fields stay null on a normal launch.
     */
    private String        notificationExt        = null;
    private String        notificationMessage    = null;

    // 背景淡入延迟
    private static final long DELAY_TIME_SHOWQRCODE = 750;
    private Handler handler = new Handler();
    /**
     * The most recently posted delayed navigation, kept so onDestroy can remove it and a destroyed
     * activity cannot start another screen.
     */
    private Runnable pendingNavigation;

    @Override
    public void onCreate(Bundle arg0) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(arg0);
        // When this flag is true the launch timer is not restarted, and the signature,
        // running-main and fingerprint checks are skipped, going straight to auto-login once a
        // domain and area exist.
        boolean keepDeviceSessionForOpenLogin = getIntent().getBooleanExtra("com.videogo.EXTRA_FLAG", false);
        if (!keepDeviceSessionForOpenLogin) {
            // 统计启动开始时间
            TimeConsumingEzLogTools.INSTANCE.start(LAUNCH.getValue());
        }
        // 统计启动开始时间
        TimeConsumingEzLogTools.INSTANCE.startSecondPhase(LAUNCH.getValue());
        setContentView(R.layout.loading_page);
        ButterKnife.bind(this);
        // Fills accountRouterService. This must run before any presenter callback reaches a branch
        // that uses it.
        ARouter.getInstance().inject(this);
        presenter = new LoadingPresenter(this);
        // 定制化时隐藏加载图标
        if (Config.IS_CUSTOMIZED) {
            hcLoading1.setVisibility(View.GONE);
            hcLoading2.setVisibility(View.GONE);
            hcLoading3.setVisibility(View.GONE);
            // 隐藏安全认证文本
            securityCertificate.setVisibility(View.INVISIBLE);
        }
        String version = localInfo.versionName;
        // Falls back to the manifest version name of the package when the cached one is empty.
        if (Utils.isEmpty(localInfo.versionName)) {
            try {
                PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pinfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.debug("LocalInfo", "get version name failed!");
            }
        }
        // 不显示最后一段版本号
        String[] split = version.split("\\.");
        String subStr=split[split.length-1];
        int lastSegmentIndex = version.lastIndexOf("." + subStr);

        loadingVersion.setText("V" + (lastSegmentIndex >= 0 ? version.substring(0, lastSegmentIndex) : version));

        //获取屏幕信息
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth  = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        localInfo.setDisplayIndex(screenWidth,screenHeight);

        //icon大小
        localInfo.iconSize = (int) Math.ceil(25 * displayMetrics.density);

        // Without a saved domain or a positive area id the user has to pick a region first, so no
        // login is tried on this path.
        if (TextUtils.isEmpty(localInfo.getSavedDomainAddress()) || AreaManager.instance.getAreaId() <= 0) {
            Logger2.debug("LoadingActivity", localInfo.getSavedDomainAddress());
            Logger2.debug("LoadingActivity", "areaId:" + AreaManager.instance.getAreaId());
            // Runs after the fixed 750 ms delay and is stored in pendingNavigation so onDestroy
            // can cancel it.
            handler.postDelayed(pendingNavigation = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LoadingActivity.this, LoginSelectCountryActivity.class);
                    startActivity(intent);
                    finish();
                    // 统计启动结束时间
                    TimeConsumingEzLogTools.INSTANCE.endWithInfo(LAUNCH.getValue(), LaunchCustinfo.NOT_LOGIN.getValue());
                }
            }, DELAY_TIME_SHOWQRCODE);
        } else {
            LocalInfo.initServerAddress(); // 初始化服务器域名
            if (!keepDeviceSessionForOpenLogin) {
                // Non-customized builds go on only when no debugger is attached and the signature
                // hash equals the fixed value; otherwise the activity just finishes.
                if (Config.IS_CUSTOMIZED || (!Debug.isDebuggerConnected() && 350072125 == Utils.getSignatureHashCode(this,
                        LocalInfo.getInstance().context.getPackageName()))) {
                    // for schemes support
                    if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                        // The URI of a VIEW intent is handed to the service registry before
                        // routing continues.
                        ServiceRegistry.dispatchUri(getIntent().getData());
                    }
                    // If a main screen is already on the activity stack, the user returns to it
                    // instead of logging in again. A registered HcMainRequest service takes
                    // precedence over the default main page.
                    if (ActivityStack.getInstance().mainActivity != null) {
                        Logger2.info("LoadingActivity", "main is running");
                        // 如果activity堆栈内存在main，则跳转main
                        HcMainRequest hcMainService = ServiceRegistry.getService(HcMainRequest.class);
                        if (hcMainService != null) {
                            hcMainService.start(this);
                        } else {
                            ActivityUtils.goToMainPage(LoadingActivity.this);
                        }
                        finish();
                        return;
                    }

                    // The fingerprint gate needs device support, a last login mode of 1, a stored
                    // refresh session id and the fingerprint preference switched on.
                    if (FingerprintSupport.isSupported() && PreferenceKeys.LAST_LOGIN_MODE.getValue().intValue() == 1
                            && !TextUtils.isEmpty(UserSession.instance.getRfSessionId()) && AppPrefs.fingerprintsEnabled.getValue() == Boolean.TRUE) {
                        // 如果指纹登录成功过，需要验证指纹
                        PlayerManager.startCachePreconnect();
                        // Auto-login and user refresh are started without waiting while the
                        // fingerprint screen runs; its result picks up the flow in
                        // onActivityResult.
                        LoginRepository.checkAutoLogin().asyncRemote(null);
                        RemoteUserRepository.refresh(true).asyncRemote(null);
                        startActivityForResult(new Intent(this, FingerprintLoginActivity.class), RESULT_CODE_FINGERPRINT_LOGIN);
                        // 统计启动结束时间
                        TimeConsumingEzLogTools.INSTANCE.endWithInfo(LAUNCH.getValue(), LaunchCustinfo.FINGERPRINT_LOGIN.getValue());
                        // Stops here. prepareLaunch and the presenter run only after a successful
                        // fingerprint result.
                        return;
                    }
                } else {
                    finish();
                    return;
                }
            }
            // Reads the push extras and resets launch state, then starts auto-login outside the
            // refresh-session flow.
            prepareLaunch();
            startPresenterLoad(false);
            OblatixPush.startDispatchClient();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes a pending delayed jump so it cannot open a screen after the activity is
            // destroyed.
            handler.removeCallbacks(pendingNavigation);
        }
        // 取消统计
        TimeConsumingEzLogTools.INSTANCE.cancel(LAUNCH.getValue());
    }

    // 预处理
    private void prepareLaunch() {
        localInfo.flowSnapshot = 0;
        // 从推送信息启动
        Bundle localBundle = getIntent().getExtras();
        // Extras are absent on a normal launch, which leaves both notification fields null so that
        // onLoginSuccess opens the main page.
        if (localBundle != null) {
            notificationExt = localBundle.getString("NOTIFICATION_EXT");
            notificationMessage = localBundle.getString("NOTIFICATION_MESSAGE");
        }
        CertManager.getInstance().fetchCertList();
        // Set to 0 for each launch; onLoginSuccess sets it to 1 when it opens an alarm or share
        // screen from a push.
        PreferenceKeys.HOME_SOURCE.setValue(0);
    }

    /**
     * Stamps the start time and starts the presenter's auto-login. The flag is true only after
     * fingerprint verification, and it picks which outcome tag the timing record gets later.
     */
    void startPresenterLoad(boolean isInRefreshSessionFlow) {
        loginStartTime = SystemClock.elapsedRealtime();
        presenter.autoLogin(isInRefreshSessionFlow);
    }

    /**
     * Used when login yields nothing and after a finished account transfer. It goes to region
     * selection if no domain is saved, and to the main page otherwise.
     */
    void navigateAfterDelay() {
        loginEndTime = SystemClock.elapsedRealtime();
        Logger2.debug(TAG, "时间差为:" + (loginEndTime - loginStartTime));
        // The delay tops the visible time up to 750 ms. If login took 300 ms, the jump waits 450
        // ms; at 750 ms or more it runs at once.
        handler.postDelayed(pendingNavigation = new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(localInfo.getSavedDomainAddress())) {
                    Logger2.debug(TAG, localInfo.getSavedDomainAddress());
                    Logger2.debug(TAG, "areaId:" + AreaManager.instance.getAreaId());
                    Intent intent = new Intent(LoadingActivity.this, LoginSelectCountryActivity.class);
                    startActivity(intent);
                } else {
                    ActivityUtils.goToMainPage(LoadingActivity.this);
                }
                finish();
                // 统计启动结束时间
                TimeConsumingEzLogTools.INSTANCE.endWithInfo(LAUNCH.getValue(), LaunchCustinfo.NOT_LOGIN.getValue());
            }
        }, (loginEndTime - loginStartTime) < DELAY_TIME_SHOWQRCODE ? (DELAY_TIME_SHOWQRCODE - (loginEndTime - loginStartTime)) : 0);
    }

    @Override
    public void showLoginError(int errorCode, final boolean isInRefreshSessionFlow) {
        // Login state is reset before any branch runs.
        Utils.resetLoginState();
        switch (errorCode) {
            // The account is being transferred, so timing is cancelled and a dialog decides the
            // next step: cancelling retries auto-login, and finishing shows a toast and then
            // navigates.
            case 89978:
                // 在转移中
                com.videogo.log.timeconsuming.TimeConsumingEzLogTools.INSTANCE.cancel(LAUNCH.getValue());
                UserTransferringDialog.Launcher.showDialog(this, new UserTransferringDialog.TransferListener() {
                    @Override
                    public void onTransferCancel() {
                        startPresenterLoad(false);
                    }

                    @Override
                    public void onTransferDone() {
                        showToast(R.string.user_transferring_error);
                        navigateAfterDelay();
                    }

                });
                break;
            // The account was already transferred, so the stored login country code, account and
            // password are handed to the migration screen.
            case 89979:
                // 已转移
                dismissWaitDialog();
                UserInfo info = UserSession.instance.getOrCreateUserInfo();
                String countryCode = info.getLogintc();
                String account = info.getLoginaccount();
                String password = info.getPassword();
                accountRouterService.openMigration(this, countryCode, account, password);
                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                finish();
                TimeConsumingEzLogTools.INSTANCE.endWithInfo(LAUNCH.getValue(), LaunchCustinfo.ACCOUNT_TRANSFER.getValue());
                break;
            // Both this code and 99999 send the user to the login page.
            case 99991:
                ActivityUtils.goToLoginPage((Context) LoadingActivity.this);
                finish();
                break;
            case 99999:
                ActivityUtils.goToLoginPage((Context) LoadingActivity.this);
                finish();
                break;
            // Reopens the stored credentials on the verification-code screen.
            case 101015:
                // 跳转到验证码页面
                Bundle bundle = new Bundle();
                UserInfo loginUser = UserSession.instance.getOrCreateUserInfo();
                bundle.putString("code", loginUser.getLogintc());
                bundle.putString("userName", loginUser.getLoginaccount());
                bundle.putString("password", loginUser.getPassword());
                Intent loginIntent = new Intent(this, VerifyCodeActivity.class);
                loginIntent.putExtras(bundle);
                startActivity(loginIntent);
                finish();
                break;
            // Opens area selection through the router service and, unlike the other branches,
            // leaves this activity running.
            case 101102:
                // 强制跳转到密码修改页面
                accountRouterService.openAreaSelectionWithFlag(this);
                break;
            // Any unlisted code goes to the login page and is logged with its value.
            default:
                ActivityUtils.goToLoginPage((Context) LoadingActivity.this);
                finish();
                Logger2.error("LoadingActivity",
                        "handleLoginFail->unknown error, errCode:" + errorCode);
                break;
        }
        // The two transfer cases set or cancel the timing themselves, so every other code ends it
        // here with a failure tag that matches the flow.
        if (errorCode != 89979 && errorCode != 89978) {
            if (isInRefreshSessionFlow) {
                com.videogo.log.timeconsuming.TimeConsumingEzLogTools.INSTANCE.endWithInfo(LAUNCH.getValue(), LaunchCustinfo.REFRESH_SESSION_FAILED.getValue());
            } else {
                com.videogo.log.timeconsuming.TimeConsumingEzLogTools.INSTANCE.endWithInfo(LAUNCH.getValue(), LaunchCustinfo.ACCOUNT_LOGIN_FAILED.getValue());
            }
        }
    }

    @Override
    public void onLoginSuccess(final boolean isInRefreshSessionFlow) {
        // Without a local session nothing is opened; the activity just finishes with no timing
        // tag.
        if (Utils.hasLocalSession()) {
            if (!TextUtils.isEmpty(notificationExt)) {
                // The first comma-separated field of the push extra picks the target. A value of 1
                // opens the alarm image page, 4 opens the shared-device list, and anything else
                // opens the main page, including an unparsable value left at -1.
                String[] notificationpArg = notificationExt.split(",");
                int notificationFlag = -1;
                if (notificationpArg.length > 0) {
                    try {
                        notificationFlag = Integer.parseInt(notificationpArg[0]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (notificationFlag == 1) {
                    // 跳转到告警详情
                    AlarmLogInfoEx alarmLogInfo = AnalyzePushMessageManager.parseNotification(this, notificationExt, notificationMessage, null, null);
                    PreferenceKeys.HOME_SOURCE.setValue(1);

                    Intent intent = new Intent(this, MessageImageActivity.class);
                    /* 这个EXTRA_ALARM_INFO用来存放推送过来显示的那条告警消息 */
                    intent.putExtra("com.videogo.EXTRA_ALARM_INFO", alarmLogInfo);
                    //在单条list中用到
                    ArrayList<AlarmLogInfoEx> alarmArray = null;
                    alarmArray = new ArrayList<>();
                    alarmArray.add(alarmLogInfo);
                    intent.putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", alarmArray);
                    intent.putExtra("com.videogo.EXTRA_FLAG", 3);
                    /* 避免重复开启同一个消息页面 */
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (notificationFlag == 4) {// 跳转到分享设备界面
                    PreferenceKeys.HOME_SOURCE.setValue(1);
                    Intent intent = new Intent(this, ShareReceiveListActivity.class);
                    startActivity(intent);
                } else {
                    ActivityUtils.goToMainPage(this);
                }
            } else {
                ActivityUtils.goToMainPage(this);
            }
        } else {
            finish();
            return;
        }
        // Each successful route finishes this screen and then tags the timing as refresh-session
        // or account-login success.
        finish();
        if (isInRefreshSessionFlow) {
            com.videogo.log.timeconsuming.TimeConsumingEzLogTools.INSTANCE.endWithInfo(LAUNCH.getValue(), LaunchCustinfo.REFRESH_SESSION_SUCCESS.getValue());
        } else {
            com.videogo.log.timeconsuming.TimeConsumingEzLogTools.INSTANCE.endWithInfo(LAUNCH.getValue(), LaunchCustinfo.ACCOUNT_LOGIN_SUCCESS.getValue());
        }
    }

    @Override
    public void onLoginEmpty() {
        navigateAfterDelay();
    }

    @Override
    public boolean isNeedRequestPermission() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fingerprint request is handled here. RESULT_OK resumes prepareLaunch and
        // auto-login in the refresh-session flow, and any other result finishes the launch screen.
        if (requestCode == RESULT_CODE_FINGERPRINT_LOGIN) {
            if (resultCode == RESULT_OK) {
                prepareLaunch();
                startPresenterLoad(true);
            } else {
                finish();
            }
        }
    }

}
