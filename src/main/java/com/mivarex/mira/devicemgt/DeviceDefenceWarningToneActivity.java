/*
 * Lets the user choose a short, long or silent alarm tone for one device and sends the choice when
 * the title bar's confirm button is pressed. Tapping a row or box only changes warningToneType and
 * redraws the boxes; nothing is sent before confirm. Confirm checks the network, shows a loading
 * dialog and calls the SDK on a plain thread. That thread updates the device record on success and
 * posts the outcome to WarningToneHandler. The handler, created in onCreate, dismisses the dialog
 * and either closes the screen or reports the error.
 */
package com.mivarex.mira.devicemgt;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.mivarex.mira.R;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.common.NetworkManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager;
import unnamed.DeviceSettingManager;
import unnamed.LoadingDialog;
import unnamed.Logger2;
import unnamed.MediaStateManager;

/**
 * 报警提示音设置界面
 * 
 */

public class DeviceDefenceWarningToneActivity extends RootActivity implements
		View.OnClickListener {

	private static final String TAG = "DeviceDefenceWarningToneActivity";
	/**
	 * Tone values double as indexes into checkBoxes (0 short, 1 long, 2 silent), the same values
	 * the device's alarm sound mode uses.
	 */
	private static final int WARNING_TONE_MIN = 0;
	private static final int WARNING_TONE_MAX = 1;
	private static final int WARNING_TONE_NONE = 2;
	/**
	 * Message codes sent from the worker thread to WarningToneHandler.
	 */
	private static final int WARNING_SETTING_SUCCESS = 1002;
	private static final int WARNING_SETTING_FAILED = 1001;
	private TitleBar titleBar;
	DeviceInfoEx deviceInfo;
	/**
	 * The currently selected tone. It starts at 1 but is replaced by the device's stored value in
	 * onCreate when the device is found.
	 */
	int warningToneType = 1;
	private CheckBox[] checkBoxes = null;
	LoadingDialog progressDialog = null;
	Handler handler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.defend_warningtone_setting);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		this.checkBoxes = new CheckBox[3];
		this.checkBoxes[0] = (CheckBox) this
				.findViewById(R.id.short_warningtone_onoff);
		this.checkBoxes[1] = (CheckBox) this
				.findViewById(R.id.long_warningtone_onoff);
		this.checkBoxes[2] = (CheckBox) this
				.findViewById(R.id.silent_warningtone_onoff);
		// One dialog that can't be cancelled is created up front and shown on each confirm.
		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelable(false);

		Intent intent = getIntent();
		if (intent != null) {
			String deviceSerial = intent.getStringExtra("serialno");
			deviceInfo = DeviceManager.getInstance().getDeviceBySerial(
					deviceSerial);
		}

		// Without a device the handler stays null, so the worker thread's null checks skip posting
		// any result.
		if (deviceInfo == null) {
			Logger2.debug(TAG, "mDeviceInfoEx null");
			finish();
		} else {
			warningToneType = deviceInfo.getAlarmSoundMode();
			// Created here on the UI thread, so its messages are handled there.
			handler = new WarningToneHandler();
		}

		titleBar.setTitle(R.string.choose_sound_model);
		titleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.addRightButton(R.drawable.common_title_confirm_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Stops sound through MediaStateManager before the network check and the
						// send.
						MediaStateManager.getInstance().stopSound();
						if (!NetworkManager.getInstance()
								.getNetworkInfo().isAvailable()) {
							showToast(R.string.offline_warn_text);
							return;
						} else {
							progressDialog.show();
							new Thread() {
								public void run() {
									// 100000 marks that no exception was thrown; any other value
									// is an SDK error code passed to the handler in arg1.
									int result = 100000;
									try {
										DeviceSettingManager.getInstance().setAlarmSoundMode(deviceInfo,
												warningToneType);
									} catch (CASClientSDKException e) {
										result = e.getErrorCode();
									} catch (InnerException e) {
										result = e.getErrorCode();
									}
									if (result != 100000) {
										if (handler != null) {
											Message msg = handler
													.obtainMessage();
											msg.what = WARNING_SETTING_FAILED;
											msg.arg1 = result;
											msg.arg2 = 0;
											handler.sendMessage(msg);
										}
									} else {
										// The new value is written into the device record only
										// after the SDK call succeeds, and before the success
										// message is posted.
										deviceInfo
												.setAlarmSoundMode(warningToneType);
										if (handler != null) {
											Message msg = handler
													.obtainMessage();
											msg.what = WARNING_SETTING_SUCCESS;
											msg.arg1 = 0;
											msg.arg2 = 0;
											handler.sendMessage(msg);
										}
									}
								}
							}.start();
						}
					}
				});

		updateCheckBoxes();
		for (int i = 0; i < checkBoxes.length; ++i)
			this.checkBoxes[i].setOnClickListener(this);

		LinearLayout ll = (LinearLayout) findViewById(R.id.short_warningtone_lr);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.long_warningtone_lr);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.silent_warningtone_lr);
		ll.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also stops sound when the screen is destroyed, which covers leaving without confirm.
		MediaStateManager.getInstance().stopSound();
	}

	/**
	 * Checks only the box whose index equals warningToneType; a value outside 0–2 leaves all three
	 * unchecked.
	 */
	private void updateCheckBoxes() {
		for (int i = 0; i < checkBoxes.length; i++) {
			if (i == this.warningToneType)
				checkBoxes[i].setChecked(true);
			else
				checkBoxes[i].setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Each row and its own check box map to the same tone, so either tap selects it, and the
		// change stays local until confirm.
		switch (v.getId()) {
		case R.id.short_warningtone_lr:
		case R.id.short_warningtone_onoff:
			Logger2.info(TAG, "short_warningtone_lr");
			warningToneType = WARNING_TONE_MIN;
			break;
		case R.id.long_warningtone_lr:
		case R.id.long_warningtone_onoff:
			Logger2.info(TAG, "long_warningtone_onoff");
			warningToneType = WARNING_TONE_MAX;
			break;
		case R.id.silent_warningtone_lr:
		case R.id.silent_warningtone_onoff:
			Logger2.info(TAG, "silent_warningtone_onoff");
			warningToneType = WARNING_TONE_NONE;
			break;
		default:
			break;
		}
		updateCheckBoxes();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.fade_down);
	}

	/**
	 * Runs on the thread that created it in onCreate, so the dialog, toasts and finish are called
	 * from there.
	 */
	final class WarningToneHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case WARNING_SETTING_SUCCESS:
				progressDialog.dismiss();
				showToast(R.string.detail_modify_success);
				finish();
				break;

			case WARNING_SETTING_FAILED:
				int error = msg.arg1;
				progressDialog.dismiss();
				switch (error) {
				// 106002 and 380128 both go to the shared device-error handling.
				case 106002:
				case 380128:
					ActivityUtils.handleDeviceException((Context) DeviceDefenceWarningToneActivity.this);
					break;
				case 99997:
					ActivityUtils.handleSessionException(DeviceDefenceWarningToneActivity.this);
					break;
				case 380121:
					// Marks the device offline (status 0) before telling the user.
					deviceInfo.setStatus(0);
					showToast(R.string.cameradetail_close_fail_not_online);
					break;
				default:
					// Other codes show the generic failure text together with the code.
					showToast(R.string.detail_modify_fail, error);
					break;
				}
				break;
			default:
				break;
			}
		}
	}

}
