/*
 * Shows one device's current firmware version next to the newest version listed for its model, and
 * drives the upgrade of that device. onCreate finds the device by serial and calls
 * loadLatestVersion, whose background thread loads version data, refreshes the upgrade status and
 * posts message 100 to handler. The handler then calls updateView, which chooses a progress,
 * failure, success or upgrade-button layout from the device's upgrade status. While progress
 * shows, a Timer polls the status and posts 101 or 103 back to the same handler. The volatile
 * loading flag is shared by these threads: poll ticks skip while it is set, and onDestroy clears
 * it so a running load returns at its next check.
 */
package com.mivarex.mira.deviceupgrade;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.main.MainTabActivity;
import com.videogo.app.BaseActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.NetworkManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.model.device.ChanelUpdateInfo;
import com.videogo.restful.bean.resp.VersionItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.CollectionUtil;
import com.videogo.util.Utils;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import unnamed.CameraManager;
import unnamed.UpgradeRepository;
import unnamed.DeviceManager;
import unnamed.UpgradeHelper;
import unnamed.ApiRequestSender;
import unnamed.Logger2;
import org.parceler.Parcels;
public class UpgradeOneDeviceActivity extends BaseActivity implements
		View.OnClickListener {
	private TitleBar titleBar;
	/**
	 * Found by serial in onCreate, which finishes the activity when it is null, so later methods
	 * use it without a null check.
	 */
	DeviceInfoEx deviceInfo = null;
	/**
	 * When true, requestPasswordIfNeeded may open the password screen and the loader may reset the
	 * error code of a device whose status is -1; the retry button sets it to true.
	 */
	private boolean fromDeviceInfo = false;
	/**
	 * Written by the loader thread and read by updateView and refreshStatus; stays null when no
	 * version entry matches the device model.
	 */
	private VersionItem latestVersion = null;

	private TextView currentVersionView = null;
	private TextView newestVersionView = null;
	private TextView upgradeContentView = null;
	private RelativeLayout oneKeyUpgradeLayout = null;
	private TextView oneKeyUpgradeButton = null;
	private LinearLayout upgradeStatusLayout = null;
	private ProgressBar progressBar = null;
	private TextView progressText = null;
	private LinearLayout upgradeFailLayout = null;
	private Button retryButton = null;

	/**
	 * Non-null from loadLatestVersion until message 100 or onDestroy clears it.
	 */
	private Thread upgradeThread = null;
	/**
	 * Volatile because the UI thread sets it while the loader and poll-timer threads read it.
	 */
	volatile boolean loading = false;

	private BroadcastReceiver mediaReceiver = null;
	/**
	 * True while external storage is not mounted; both upgrade entry points refuse to start while
	 * it is set.
	 */
	boolean unmounted;
	private ApiRequestSender deviceUpdater = null;
	UpgradeHelper upgradeHelper = null;

	/**
	 * At most one timer and task are kept; showProgress cancels the old pair before scheduling a
	 * new one.
	 */
	private Timer pollTimer = null;
	private TimerTask pollTask = null;

	/**
	 * Set when the password screen returns so the same error does not reopen it; the retry button
	 * clears it.
	 */
	private boolean passwordEntered = false;

	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			Logger2.debug("UpgradeOneDeviceActivity", "handleMessage:"
					+ msg.what);
			switch (msg.what) {
			case 100:
				upgradeThread = null;
				loading = false;
				dismissWaitDialog();

				// A positive arg1 carries a load error code, which is turned into a string
				// resource and shown in the error dialog instead of the page.
				if (msg.arg1 > 0) {
					int errorCode = DeviceUpgradeUtils
							.getUpgradeErrorRes(msg.arg1);

					showUpgradeDialog(errorCode, null);

					break;
				}
				// The password prompt comes before drawing; onActivityResult starts a new load,
				// which ends in another message 100.
				if (requestPasswordIfNeeded()) {
					break;
				}
				updateView();
				break;
			case 101:
				// Message 101 can arrive from the timer or the upgrade thread after the user has
				// left, so a finishing activity is left alone.
				if (isFinishing()) {
					break;
				}
				dismissWaitDialog();
				updateView();
				break;
			case 102:
				updateView();
				break;
			case 103:
				updateView();
				cancelPolling();
				break;
			default:
				break;
			}
		}
	};

	private AlertDialog dialog;

	/**
	 * 升级检测到w2有失败的通道,设备的升级状态错误状态
	 */
	List<ChanelUpdateInfo> channelUpdateInfos;
	private TextView deviceNameView;
	private ViewGroup versionInfoLayout;
	private TextView upgradeSuccessView;
	private GroupLayout latestGroupLayout;
	private boolean showUpgradeVersion;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Portrait is requested before super.onCreate so the window is created in that
		// orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_one_device_page);
		// This empty list is replaced below by the channel extra once the device has been found.
		channelUpdateInfos = new ArrayList<ChanelUpdateInfo>();

		Intent intent = getIntent();
		String deviceSerial = intent
				.getStringExtra("com.videogo.EXTRA_DEVICE_ID");
		deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);

		if (deviceInfo == null) {
			showToast(R.string.upgrade_device_not_found);
			finish();
			return;
		}

		// Set by callers that come from the device detail screen; it enables the password prompt
		// and the error-code reset in the loader.
		fromDeviceInfo = intent.getBooleanExtra("deviceInfo", false);

		channelUpdateInfos = (List<ChanelUpdateInfo>) Parcels.unwrap(intent
				.getParcelableExtra("com.videogo.EXTRA_CHANNEL_INFO"));
		deviceUpdater = ApiRequestSender.getInstance();
		upgradeHelper = UpgradeHelper.create(getApplication());
		// Starts from the current storage state; mediaReceiver keeps it current between onStart
		// and onStop.
		unmounted = !Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		Logger2.info("UpgradeOneDeviceActivity", "onCreate mUnmounted:"
				+ unmounted);
		// Defaults to true; false hides the latest-version group, and once the device is up to
		// date the page shows a toast and returns to the main tab.
		showUpgradeVersion = intent.getBooleanExtra(
				"com.videogoEXTRA_SHOW_UPGRADE_VERSION", true);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		deviceNameView = (TextView) findViewById(R.id.device_name_tv);
		currentVersionView = (TextView) findViewById(R.id.device_current_version_tv);
		deviceNameView.setText(deviceInfo.getName());
		currentVersionView.setText(deviceInfo.getVersion());
		newestVersionView = (TextView) findViewById(R.id.device_newest_version_tv);
		upgradeContentView = (TextView) findViewById(R.id.device_upgrade_content_tv);
		oneKeyUpgradeLayout = (RelativeLayout) findViewById(R.id.one_key_upgrade_ly);
		oneKeyUpgradeButton = (TextView) findViewById(R.id.one_key_upgrade_btn);
		upgradeStatusLayout = (LinearLayout) findViewById(R.id.one_upgrade_status_rl);
		progressBar = (ProgressBar) findViewById(R.id.upgrade_progerss);
		progressText = (TextView) findViewById(R.id.upgrading_tv);
		upgradeFailLayout = (LinearLayout) findViewById(R.id.device_upgrade_fail_ly);
		retryButton = (Button) findViewById(R.id.upgrade_retry_btn);
		versionInfoLayout = (ViewGroup) findViewById(R.id.version_info_layout);
		upgradeSuccessView = (TextView) findViewById(R.id.device_upgrade_success_tv);
		latestGroupLayout = (GroupLayout) findViewById(R.id.ly_latest);
		if (!showUpgradeVersion) {
			latestGroupLayout.setVisibility(View.GONE);
		}

		titleBar.setTitle(R.string.detail_version);
		titleBar.setOnTitleListener(new TitleBar.OnTitleListener() {

			@Override
			public void onSettingTitle() {

			}

			@Override
			public void onRightBtnClick() {
			}

			@Override
			public void onLeftBtnClick() {
				finish();
			}

			@Override
			public void onFinishTitle() {

			}

			@Override
			public void onEditTitle() {

			}

			@Override
			public void onAddBtnClick() {

			}
		});
		oneKeyUpgradeButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);

		mediaReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Logger2
						.debug("UpgradeOneDeviceActivity",
								"mediaReceiver receive:" + intent.getAction());
				// Any action other than MEDIA_MOUNTED marks storage as unmounted.
				if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
					unmounted = false;
				} else {
					unmounted = true;
				}
			}
		};

		// With no network the error dialog is shown instead of loading; its retry button checks
		// the network again.
		if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
			showUpgradeDialog(R.string.offline_warn_text, null);
		} else {
			loadLatestVersion();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(android.content.Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(android.content.Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(android.content.Intent.ACTION_MEDIA_REMOVED);
		intentFilter.addAction(android.content.Intent.ACTION_MEDIA_BAD_REMOVAL);
		intentFilter.addAction(android.content.Intent.ACTION_MEDIA_EJECT);
		intentFilter.addDataScheme("file");
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.setPriority(1000);
		registerReceiver(mediaReceiver, intentFilter);

		// Redraws on each start only when no load is running and the channel list is present but
		// empty.
		if (!loading && channelUpdateInfos != null
				&& channelUpdateInfos.size() <= 0) {
			updateView();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger2.debug("UpgradeOneDeviceActivity", "onDestroy");
		// Clearing loading makes a loader still running return at its next check instead of
		// posting message 100.
		if (upgradeThread != null) {
			Logger2.info("UpgradeOneDeviceActivity",
					"abortLoadingUpgrade start");
			loading = false;
			dismissWaitDialog();
			upgradeThread = null;
			handler.removeMessages(0);
			Logger2.info("UpgradeOneDeviceActivity", "abortLoadingUpgrade done");
		}
		cancelPolling();
		handler.removeCallbacksAndMessages(null);
		// For status -1 or 3 the device's upgrading flag is cleared on a new thread, off the main
		// thread.
		if ((deviceInfo != null)
				&& ((deviceInfo.getUpgradeStatus() == -1) || (deviceInfo
						.getUpgradeStatus() == 3))) {
			Thread bgThread = new Thread() {
				@Override
				public final void run() {
					deviceInfo.setUpgrading(false);
				}
			};
			bgThread.start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with the registration in onStart.
		unregisterReceiver(mediaReceiver);
	}

	/**
	 * Shows the progress layout and restarts polling; called from updateView for each in-progress
	 * status.
	 */
	private void showProgress(int progress, int statusTextId) {
		upgradeFailLayout.setVisibility(View.GONE);
		oneKeyUpgradeLayout.setVisibility(View.GONE);
		retryButton.setVisibility(View.GONE);
		upgradeStatusLayout.setVisibility(View.VISIBLE);
		versionInfoLayout.setVisibility(View.VISIBLE);
		progressBar.setProgress(progress);
		progressText.setText(statusTextId);

		// Because each 101 redraw calls showProgress again, the timer is rebuilt each time: the
		// next poll comes 10000 ms after every refresh rather than 6000 ms after the last tick.
		cancelPolling();

		pollTimer = new Timer();
		pollTask = new TimerTask() {

			@Override
			public void run() {
				// A version load refreshes the status itself, so a tick during it would do the
				// same network work twice.
				if (loading) {
					Logger2
							.debug("UpgradeOneDeviceActivity",
									"pollTask interrupted by loadingVersion");
					return;
				}

				// true (status other than 2) keeps polling through 101; false posts 103, which
				// redraws and cancels the timer.
				if (refreshStatus(false)) {
					handler.sendEmptyMessage(101);
					Logger2.debug("UpgradeOneDeviceActivity", "refreshStatus");
				} else {
					handler.sendEmptyMessage(103);
					Logger2.debug("UpgradeOneDeviceActivity",
							"statusRefresh not needed");
				}
			}

		};
		pollTimer.schedule(pollTask, 10000, 6000);
	}

	/**
	 * For W2S devices the per-channel results are fetched before drawing the failure view; other
	 * models draw it at once.
	 */
	private void loadChannelStatus() {
		if (deviceInfo.getDeviceModel() == DeviceModel.W2S) {
			showWaitDialog();
			Logger2.debug("UpgradeOneDeviceActivity", "getChannelUpdateInfo");
			UpgradeRepository.getChannelUpdateInfo(deviceInfo.getDeviceId())
					.asyncGet(new IHttpContract.IResListener() {
						@Override
						public void onRes(IHttpContract.IHttpRequest request,
								final IHttpContract.IHttpResponse res) {
							// The list is taken from the request's client data in both the success
							// and error callbacks, so showFailureList runs either way.
							channelUpdateInfos = (List<ChanelUpdateInfo>) request
									.getClientData();
							showFailureList();
							UpgradeOneDeviceActivity.this.dismissWaitDialog();

						}

						@Override
						public void onError(
								IHttpContract.IHttpRequest request,
								int statusCode) {
							channelUpdateInfos = (List<ChanelUpdateInfo>) request
									.getClientData();
							showFailureList();
							UpgradeOneDeviceActivity.this.dismissWaitDialog();

						}
					});

		} else {
			showFailureList();
		}
	}

	/**
	 * Draws the failure layout, either one entry per failed channel or a single reason for the
	 * whole device, then sets the retry button and stops polling.
	 */
	final void showFailureList() {
		// The per-channel list is used only when the device error is neither 400020 nor 380032 and
		// at least one W2S channel has a non-zero code.
		if (deviceInfo.upgradeErrorCode != 400020
				&& deviceInfo.upgradeErrorCode != 380032
				&& CollectionUtil.isNotEmpty(channelUpdateInfos)
				&& hasChannelFailure()) {

			oneKeyUpgradeLayout.setVisibility(View.GONE);
			upgradeFailLayout.setVisibility(View.VISIBLE);
			upgradeStatusLayout.setVisibility(View.GONE);
			versionInfoLayout.setVisibility(View.GONE);
			upgradeFailLayout.removeAllViews();

			int errorCount = 0;
			for (ChanelUpdateInfo channelUpdateInfo : channelUpdateInfos) {
				if (channelUpdateInfo.getCode() != 0) {
					ViewGroup failItem = createFailureItem(describeChannelFailure(channelUpdateInfo));
					errorCount++;
					upgradeFailLayout.addView(failItem);
				}
			}
			// With three failed channels, for example, the title becomes the
			// w2s_updatefailed_title string formatted with "3".
			if (errorCount > 0) {
				deviceNameView.setText(getString(
						R.string.w2s_updatefailed_title,
						String.valueOf(errorCount)));
			}

		} else {
			upgradeFailLayout.removeAllViews();
			oneKeyUpgradeLayout.setVisibility(View.GONE);
			upgradeFailLayout.setVisibility(View.VISIBLE);
			upgradeStatusLayout.setVisibility(View.GONE);
			versionInfoLayout.setVisibility(View.GONE);
			String reason;
			// Status 17 always shows the generic status error, whatever the error code.
			if (deviceInfo.getUpgradeStatus() == 17) {
				reason = getString(R.string.upgrade_status_error);
			} else {
				int errId;
				errId = DeviceUpgradeUtils
						.getUpgradeErrorRes(deviceInfo.upgradeErrorCode);
				// When the code maps to the generic failure text, the raw code is appended, so
				// code 12345 shows that text followed by "12345".
				if (errId == R.string.device_upgrade_fail_desc) {
					reason = getString(R.string.device_upgrade_fail_desc)
							+ deviceInfo.upgradeErrorCode;
				} else {
					reason = getString(errId);
				}
			}
			ViewGroup failItem = createFailureItem(reason);
			upgradeFailLayout.addView(failItem);
		}

		// 400020 is the code the loader sets for an upgradable device that is offline; only then
		// is retry hidden.
		if (deviceInfo.upgradeErrorCode == 400020) {
			retryButton.setVisibility(View.GONE);
		} else {
			retryButton.setVisibility(View.VISIBLE);
		}
		cancelPolling();
	}

	/**
	 * Chooses what the page shows from the device's upgrade status and progress, and starts or
	 * stops polling to match.
	 */
	private void updateView() {
		int deviceStatus = deviceInfo.getUpgradeStatus();
		int deviceProgress = deviceInfo.upgradeProgress;
		Logger2.debug("UpgradeOneDeviceActivity", "updateView status : "
				+ deviceStatus);

		// the device already runs the newest version
		if (latestVersion != null
				&& (deviceInfo.getVersion())
						.equalsIgnoreCase(latestVersion.getVersion())) {
			// Equal version strings, ignoring case, count as status 2 even if the device reports
			// otherwise, so the success view wins.
			deviceStatus = 2;
		}

		if (deviceStatus != 2) {
			if (latestVersion != null) {
				newestVersionView.setText((latestVersion.getVersion()));
				String text = latestVersion.getDesc();
				if ((text != null) && !text.isEmpty()) {
					upgradeContentView.setText(Html.fromHtml(text));
					upgradeContentView.setVisibility(View.VISIBLE);
				}
			}
			switch (deviceStatus) {
			case 15:
				// Downloading fills only half the bar: progress 80 is shown as 40.
				showProgress(deviceProgress / 2,
						R.string.upgrade_status_downloading);
				break;
			case 0:
				showProgress(deviceProgress, R.string.upgrade_status_upgrading);
				break;
			case 14:
				showProgress(0, R.string.upgrade_status_waiting);
				break;
			case 1:
				showProgress(deviceProgress, R.string.upgrade_status_rebooting);
				break;
			case 17:
				loadChannelStatus();
				break;
			case 3: {
				loadChannelStatus();
				break;
			}
			// Any other status with a non-zero error code shows the failure view; with no error
			// the upgrade button is offered and polling stops.
			default:
				if (deviceInfo.upgradeErrorCode != 0) {
					loadChannelStatus();
				} else {

					upgradeStatusLayout.setVisibility(View.GONE);
					upgradeFailLayout.setVisibility(View.GONE);
					oneKeyUpgradeLayout.setVisibility(View.VISIBLE);
					cancelPolling();
				}
				break;
			}
		} else {
			currentVersionView.setText(deviceInfo.getVersion());
			newestVersionView.setText(R.string.device_no_newest_version);
			upgradeContentView.setVisibility(View.GONE);
			upgradeStatusLayout.setVisibility(View.GONE);
			oneKeyUpgradeLayout.setVisibility(View.GONE);
			upgradeFailLayout.setVisibility(View.GONE);
			retryButton.setVisibility(View.GONE);
			upgradeSuccessView.setVisibility(View.VISIBLE);
			cancelPolling();
			// When the latest-version group is hidden, success clears the back stack to the main
			// tab and asks channel lists to refresh.
			if (!showUpgradeVersion) {
				showToast(R.string.upgraded_success);
				EventBus.getDefault().post(new RefreshChannelListViewEvent());
				Intent intent = new Intent(this, MainTabActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();

			}
		}
	}

	@Override
	public void onClick(View v) {
		final int errorTextId = R.string.offline_warn_text;
		switch (v.getId()) {
		case R.id.one_key_upgrade_btn:
		case R.id.upgrade_retry_btn:
			// Retry first allows the password prompt again; for error 400010 it reloads version
			// data instead of asking to upgrade.
			if (v.getId() == R.id.upgrade_retry_btn) {
				passwordEntered = false;
				fromDeviceInfo = true;
				if (requestPasswordIfNeeded()) {
					return;
				}
				if (deviceInfo.upgradeErrorCode == 400010) {
					if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
						showUpgradeDialog(R.string.offline_warn_text, null);
						return;
					}
					loadLatestVersion();
					break;
				}
			}
			// Checks run in order: storage, then network or restriction, then the confirmation
			// dialog.
			if (unmounted) {
				showToast(R.string.images_manager_no_SDCard);
				break;
			}
			if (!canUpgrade()) {
				showToast(NetworkManager.getInstance().getNetworkInfo().isAvailable()
						? R.string.device_upgrade_restrict
						: errorTextId);
				break;
			}
			// Devices that do not support upgrade get no dialog and no toast here.
			if (deviceInfo.isUpgradeSupported()) {
				showUpgradeDialog(0, getString(R.string.device_upgrade_ask_new));
			}
			break;
		}
	}

	/**
	 * True when upgrade is supported and any network is available; otherwise it falls back to
	 * whether the network is Wi-Fi.
	 */
	private boolean canUpgrade() {
		if (deviceInfo.isUpgradeSupported()
				&& NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
			return true;
		}
		return NetworkManager.getInstance().isWifiNetwork();
	}

	/**
	 * A non-zero statusId shows an error dialog whose cancel closes the page and whose retry
	 * reloads; statusId 0 with text shows the upgrade confirmation.
	 */
	private void showUpgradeDialog(int statusId, String upgradeContend) {
		dismissDialog();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup upgradeCertainDailogView = (ViewGroup) inflater.inflate(
				R.layout.upgrade_one_fail_dialog, null, true);
		// The dialog is not cancelable, so a back key press on this layout is what closes both the
		// dialog and the page.
		upgradeCertainDailogView.findViewById(
				R.id.upgrade_certain_dailog_ly).setOnKeyListener(
				new View.OnKeyListener() {
					@Override
					public final boolean onKey(View v, int keyCode,
							KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_DOWN
								&& keyCode == KeyEvent.KEYCODE_BACK) {
							Logger2.info("UpgradeOneDeviceActivity",
									"KEYCODE_BACK DOWN");

							dismissDialog();
							finish();
						}
						return false;
					}
				});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(upgradeCertainDailogView);
		builder.setCancelable(false);
		TextView statusView = (TextView) upgradeCertainDailogView
				.findViewById(R.id.status_tv);
		// This branch sets no title; the message comes from the string resource.
		if (statusId != 0) {
			statusView.setText(statusId);
			builder.setPositiveButton(R.string.hc_public_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog,
								int which) {
							dismissDialog();
							finish();
						}

					});
			builder.setNegativeButton(R.string.hc_public_retry,
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog,
								int which) {
							dismissDialog();
							if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
								showUpgradeDialog(R.string.offline_warn_text,
										null);
							} else {
								loadLatestVersion();
							}
						}
					});
		} else if (upgradeContend != null) {
			builder.setTitle(R.string.upgrade_now_title);
			statusView.setText(upgradeContend);
			builder.setPositiveButton(R.string.hc_public_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog,
								int which) {
							dismissDialog();
						}
					});
			builder.setNegativeButton(R.string.upgrade_now,
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog,
								int which) {
							dismissDialog();
							if (unmounted) {
								showToast(R.string.images_manager_no_SDCard);
								return;
							}
							// Storage and network are checked again because they may have changed
							// while the dialog was open.
							if (!canUpgrade()) {
								showToast(!NetworkManager.getInstance().getNetworkInfo().isAvailable()
										? R.string.offline_warn_text
										: R.string.device_upgrade_restrict);
								return;
							}
							showWaitDialog();
							// The upgrade request runs off the UI thread; the wait dialog stays
							// until message 101 redraws the page.
							Thread bgThread = new Thread() {
								@Override
								public final void run() {
									if (deviceInfo.isUpgradeSupported()) {
										int ret = upgradeHelper
												.requestUpgrade(deviceInfo);
										// A non-zero result is reported and startUpgrade is
										// skipped, but 101 is still posted so the page redraws
										// with the new error.
										if (ret != 0) {
											UpgradeHelper.reportError(
													deviceInfo, ret);
											handler.sendEmptyMessage(101);
											return;
										}
										UpgradeHelper
												.startUpgrade(deviceInfo);
										handler.sendEmptyMessage(101);
									}
								}
							};
							bgThread.start();
						}
					});
		}
		// Showing a dialog for a finishing activity can throw BadTokenException, which is caught
		// and printed.
		if (!this.isFinishing()) {
			try {
				dialog = builder.show();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Dismisses only a showing dialog of a live activity, and always drops the reference so the
	 * next dialog starts clean.
	 */
	private void dismissDialog() {
		try {
			if (dialog != null && dialog.isShowing()
					&& dialog.getWindow() != null && !isFinishing()) {
				dialog.dismiss();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog = null;
	}

	/**
	 * Sets loading before starting the thread so poll ticks pause and onDestroy can abort the
	 * load.
	 */
	final void loadLatestVersion() {
		loading = true;
		dismissDialog();
		showWaitDialog();
		upgradeThread = new Thread() {
			@Override
			public final void run() {
				// Version data cached in upgradeHelper is reused; it is fetched only when still
				// null.
				if (upgradeHelper.versionInfo == null)
					upgradeHelper.loadVersionInfo(deviceInfo);
				// pick the version entry matching the device model
				VersionItem matchedVersion = null;
				// Picks the first entry whose model equals the device model, ignoring case; null
				// models never match.
				if (deviceInfo != null && upgradeHelper.versionInfo != null
						&& upgradeHelper.versionInfo.getVersionItems() != null) {
					String deviceModel = deviceInfo.getModel();
					List<VersionItem> versionItems = upgradeHelper.versionInfo
							.getVersionItems();
					for (VersionItem versionItem : versionItems) {
						String model = versionItem.getModel();
						if (model != null && deviceModel != null
								&& model.equalsIgnoreCase(deviceModel)) {
							matchedVersion = versionItem;
							break;
						}
					}
				}
				latestVersion = matchedVersion;
				// onDestroy may have cleared loading while version data was fetched; in that case
				// nothing is posted.
				if (!loading) {
					return;
				}
				refreshStatus(true);
				// Missing version data is an error (400023) only when the version is meant to be
				// shown and no W2S channel has failed; a channel failure posts a plain 100 so the
				// failure list is drawn.
				if ((upgradeHelper.versionInfo == null) && showUpgradeVersion) {
					if (hasChannelFailure()) {
						handler.sendEmptyMessage(100);
					} else {
						Logger2.debug("UpgradeOneDeviceActivity",
								"deviceVersionArray is null,return");
						Message msg = handler.obtainMessage();
						msg.what = 100;
						msg.arg1 = 400023;
						handler.sendMessage(msg);
					}
					return;
				}
				if (!loading) {
					return;
				}
				// For a device from the detail screen with status -1, the error is reset to 0,
				// then set to 400020 if it supports upgrade but is offline.
				if (fromDeviceInfo
						&& (deviceInfo.getUpgradeStatus() == -1)) {
					deviceInfo
							.setUpgradeErrorCode(0);
					if (deviceInfo.isUpgradeSupported()
							&& (!deviceInfo.isOnline())) {
						deviceInfo
								.setUpgradeErrorCode(400020);
					}
				}
				handler.sendEmptyMessage(100);
			}
		};
		upgradeThread.start();
	}

	/**
	 * Timer and task are each cancelled and nulled, so calling this twice or before any polling
	 * does nothing more.
	 */
	private void cancelPolling() {
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		if (pollTask != null) {
			pollTask.cancel();
			pollTask = null;
		}
	}

	/**
	 * Returns true after opening the password screen, which tells the caller to stop; only error
	 * 400021 from the detail screen triggers it, once until passwordEntered is reset.
	 */
	private boolean requestPasswordIfNeeded() {
		if (fromDeviceInfo && (!passwordEntered)) {
			if (deviceInfo.upgradeErrorCode == 400021) {
				Intent intent = new Intent(this, DeviceInputPwdListActivity.class);
				intent.putExtra("inputPwdSerials",
						deviceInfo.getDeviceSerial());
				intent.putExtra("deviceInfo", true);
				startActivityForResult(intent, 1);
				return true;
			}
		}
		return false;
	}

	/**
	 * Any result for request 1, including a cancel, counts as entered and starts a new version
	 * load when online.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			passwordEntered = true;
			if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
				showUpgradeDialog(R.string.offline_warn_text, null);
			} else {
				loadLatestVersion();
			}
		}
	}

	/**
	 * Refreshes status from the server when upgrade is supported and either a load is running or
	 * the status is 0, 1, 14 or 17.
	 */
	private boolean refreshStatus(boolean loadingVersion) {
		boolean notUpgraded = false;
		int statusCode = deviceInfo.getUpgradeStatus();
		if (deviceInfo.isUpgradeSupported()
				&& (loadingVersion || (statusCode == 0) || (statusCode == 1)
						|| (statusCode == 17) || (statusCode == 14))) {
			try {
				deviceUpdater.updateUpgradeStatus(deviceInfo);
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
			}
			UpgradeHelper.refreshUpgradeStatus(deviceInfo, latestVersion,
					loadingVersion);
			Logger2.debug(UpgradeOneDeviceActivity.class.getSimpleName(),
					"进度:" + deviceInfo.upgradeProgress + "状态："
							+ deviceInfo.getUpgradeStatus() + " online:"
							+ deviceInfo.isOnline() + " loading:"
							+ loadingVersion);
			Logger2.debug(UpgradeOneDeviceActivity.class.getSimpleName(),
					"version： DeviceInfoEx" + deviceInfo.getVersion()
							+ " DeviceVersionInfo:"
							+ (latestVersion == null ? "null" : latestVersion.getVersion()));
		}
		// The result uses the status read before the refresh, so a device that just reached status
		// 2 is reported as not upgraded until the next call.
		notUpgraded = statusCode != 2;
		return notUpgraded;
	}

	/**
	 * Only W2S devices can have channel failures; a null list counts as none.
	 */
	private boolean hasChannelFailure() {
		if (deviceInfo.getDeviceModel() != DeviceModel.W2S
				|| channelUpdateInfos == null) {
			return false;
		}
		boolean flag = false;
		for (ChanelUpdateInfo channelUpdateInfo : channelUpdateInfos) {
			if (channelUpdateInfo.getCode() != 0) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * The 16 dp top padding is converted to pixels for the current screen.
	 */
	private ViewGroup createFailureItem(String desc) {
		ViewGroup item = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.chanel_update_fail_item, null);
		item.setPadding(0, Utils.dip2px(this, 16.0f), 0, 0);
		TextView t = (TextView) item.findViewById(R.id.content);
		t.setText(desc);
		return item;
	}

	/**
	 * Channel 0 is named after the device; other channels use the camera name, or the sub-serial
	 * when no camera is found.
	 */
	private String describeChannelFailure(ChanelUpdateInfo channelUpdateInfo) {
		String desc;
		if (channelUpdateInfo.getChannel() == 0) {
			desc = getErrorMessage(channelUpdateInfo.getCode(),
					deviceInfo.getName());
		} else {
			CameraInfoEx cameraInfo = CameraManager.getInstance()
					.getCameraInfo(deviceInfo.getDeviceSerial(),
							channelUpdateInfo.getChannel());
			String name = channelUpdateInfo.getSubSerial();
			if (cameraInfo != null) {
				name = cameraInfo.getCameraName();
			}
			desc = getErrorMessage(channelUpdateInfo.getCode(), name);

		}
		return desc;
	}

	/**
	 * Codes 1, 2 and 5 share one message, and 7, 8 and unknown codes share another; 128 and 129
	 * format no name.
	 */
	private String getErrorMessage(int errorCode, String name) {
		String ret;
		switch (errorCode) {
		case 1:
			ret = getString(R.string.w2s_update_error_1_2_5, name);
			break;
		case 2:
			ret = getString(R.string.w2s_update_error_1_2_5, name);
			break;
		case 3:
			ret = getString(R.string.w2s_update_error_3, name);
			break;
		case 4:
			ret = getString(R.string.w2s_update_error_4, name);
			break;
		case 5:
			ret = getString(R.string.w2s_update_error_1_2_5, name);
			break;
		case 6:
			ret = getString(R.string.w2s_update_error_6, name);
			break;
		case 7:
			ret = getString(R.string.w2s_update_error_7_8, name);
			break;
		case 8:
			ret = getString(R.string.w2s_update_error_7_8, name);
			break;
		case 128:
			ret = getString(R.string.w2s_updatefailed_title);
			break;
		case 130:
			ret = getString(R.string.w2s_update_error_130, name);
			break;
		case 129:
			ret = getString(R.string.w2s_update_error_129);
			break;
		default:
			ret = getString(R.string.w2s_update_error_7_8, name);
			break;
		}
		return ret;
	}
}
