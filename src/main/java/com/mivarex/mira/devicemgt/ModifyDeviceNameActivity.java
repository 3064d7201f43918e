/*
 * Lets the user rename one target, a device, a camera or a detector, chosen by which intent extra
 * is present, and returns the new name to the caller. onCreate resolves the target into one of
 * three info fields plus targetType, then limits and prefills the name box. It wires the confirm
 * button and the keyboard Done action to the same flow: trim and check the name, show the loading
 * dialog, then send the rename from a worker thread. The worker reports to MessageHandler on the
 * main thread with message 1001 and an error code, or with 1002 on success, after which the dialog
 * is dismissed and the activity finishes with the name as its result. A text watcher strips
 * forbidden characters as they are typed and, for detectors only, keeps a grid of common names in
 * step with the box.
 */
package com.mivarex.mira.devicemgt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.NetworkManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.restful.bean.req.UpdateCameraName;
import com.videogo.restful.bean.req.UpdateDetectorName;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cameramgr.UpdateCameraNameReq;
import com.videogo.restful.model.cameramgr.UpdateCameraNameResp;
import com.videogo.restful.model.devicemgr.UpdateDetectorNameReq;
import com.videogo.restful.model.devicemgr.UpdateDetectorNameResp;
import com.videogo.util.Utils;
import com.videogo.widget.NoEmojiEdtiText;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Pattern;

import unnamed.ApiRequestSender;
import unnamed.CameraManager;
import unnamed.CommonNameAdapter;
import unnamed.DeviceManager;
import unnamed.DeviceSettingManager;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;
import unnamed.Logger2;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

public class ModifyDeviceNameActivity extends BaseActivity {
	/**
	 * At most one of these three info fields is filled by onCreate, the one matching targetType;
	 * the other two stay null.
	 */
	CameraInfoEx cameraInfo;
	DeviceInfoEx deviceInfo;
	PeripheralInfo peripheralInfo;
	/**
	 * Holds 1 for a device, 2 for a camera and 4 for a detector, and stays 0 when no known extra
	 * is present. It selects the title, the prefill, the request sent and whether the common-name
	 * grid is shown.
	 */
	int targetType;
	DeviceSettingManager deviceCtrl;
	/**
	 * This handler is created in onCreate on the main thread, so messages sent from the worker
	 * thread are handled there, where the dialog and the views may be touched.
	 */
	Handler handler;
	private TitleBar titleBar;
	NoEmojiEdtiText nameInput;
	private ImageButton clearButton;
	private TextView detectorTypeText;
	private ViewGroup commonNameLayout;
	private GridView commonNameGrid;
	CommonNameAdapter commonNameAdapter;
	private TextView inputHint;

	final class MessageHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				ModifyDeviceNameActivity.this.loadingDialog.dismiss();
				// arg1 carries the error code from VideoGoNetSDKException. 99997 and 106002 go to
				// the shared session and account handlers, 102003 gets the camera-offline toast,
				// and any other code is shown inside the failure toast.
				if (msg.arg1 != 99997) {
					if (msg.arg1 != 102003) {
						if (msg.arg1 == 106002) {
							ActivityUtils.handleAccountError((Context) ModifyDeviceNameActivity.this);
							break;
						} else {
							ModifyDeviceNameActivity.this.showToast(R.string.detail_modify_fail,
									msg.arg1);
							break;
						}
					} else {
						ModifyDeviceNameActivity.this.showToast(R.string.camera_not_online);
						break;
					}
				} else {
					ActivityUtils.handleSessionError(ModifyDeviceNameActivity.this);
					break;
				}
			case 1002:
				// The refresh event is posted before finishing so that lists showing the old name
				// can reload.
				EventBus.getDefault().post(new RefreshChannelListViewEvent());
				ModifyDeviceNameActivity.this.loadingDialog.dismiss();
				ModifyDeviceNameActivity.this.showToast(R.string.detail_modify_success);
				Intent intent = new Intent();
				// The caller reads the trimmed name back under this key, together with RESULT_OK.
				intent.putExtra("com.videogo.EXTRA_NAME",
						ModifyDeviceNameActivity.this.newName);
				ModifyDeviceNameActivity.this.setResult(RESULT_OK, intent);
				ModifyDeviceNameActivity.this.finish();
			}
		}
	}

	LoadingDialog loadingDialog;
	/**
	 * newName is written on the main thread before the worker starts and is read by the worker for
	 * the request and by the handler for the result. Thread.start makes the write visible to the
	 * worker.
	 */
	String newName;

	@Override
	public void onCreate(Bundle bundle) {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(bundle);
		this.setContentView(R.layout.modify_device_name_page);
		this.titleBar = (TitleBar) this.findViewById(2131298769);
		this.nameInput = (NoEmojiEdtiText) this
				.findViewById(R.id.name_text);
		this.clearButton = (ImageButton) this
				.findViewById(R.id.name_del);
		this.detectorTypeText = (TextView) this
				.findViewById(R.id.detector_type);
		this.commonNameLayout = (ViewGroup) this
				.findViewById(R.id.common_name_layout);
		this.commonNameGrid = (GridView) this
				.findViewById(R.id.common_name_gridview);
		this.inputHint = (TextView) this
				.findViewById(R.id.input_hint);
		this.handler = new MessageHandler();
		this.deviceCtrl = DeviceSettingManager.getInstance();
		// When the requested target cannot be found the activity finishes
		// and the loading dialog is not created.
		resolveTarget: {
			// Extras are checked in this order, so if several are present the camera wins, then
			// the detector, then the device.
			if (this.getIntent().hasExtra("com.videogo.EXTRA_CAMERA_ID")) {
				String deviceSerial = this.getIntent().getStringExtra(
						"com.videogo.EXTRA_CAMERA_ID");
				this.cameraInfo = CameraManager.getInstance().getCameraById(deviceSerial);
				if (this.cameraInfo == null) {
					this.finish();
					break resolveTarget;
				}
				this.targetType = 2;
				// The length filter caps both typed and pasted text at 32 characters, and the hint
				// shows the same number.
				this.nameInput
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								32) });
				this.inputHint.setText(this.getString(
						R.string.detail_modify_device_name_limit_tip, new Object[] { 32 }));
			} else if (this.getIntent().hasExtra("com.videogo.EXTRA_DETECTOR_INFO")) {
				// The detector arrives whole as a Parcelable rather than as a lookup key, so no
				// manager lookup happens for it.
				this.peripheralInfo = (PeripheralInfo) this
						.getIntent()
						.getParcelableExtra(
								"com.videogo.EXTRA_DETECTOR_INFO");
				if (this.peripheralInfo == null) {
					this.finish();
					break resolveTarget;
				}
				this.targetType = 4;
				this.detectorTypeText
						.setText(this.peripheralInfo.typeName);
				this.nameInput
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								50) });
				this.inputHint.setText(this.getString(
						R.string.detail_modify_device_name_limit_tip, new Object[] { 50 }));
			} else if (this.getIntent().hasExtra(
					"com.videogo.EXTRA_DEVICE_ID")) {
				String s2 = this.getIntent().getStringExtra(
						"com.videogo.EXTRA_DEVICE_ID");
				this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(s2);
				if (this.deviceInfo == null) {
					this.finish();
					break resolveTarget;
				}
				this.targetType = 1;
				this.nameInput
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								32) });
				this.inputHint.setText(this.getString(
						R.string.detail_modify_device_name_limit_tip, new Object[] { 32 }));
			}
			// This line is reached both after a target resolves and when none of the three extras
			// is present; in the second case targetType stays 0.
			this.loadingDialog = new LoadingDialog(this);
			this.loadingDialog.setCancelable(false);
		}
		this.titleBar
				.setTitle(this.targetType == 4 ? R.string.detail_name
						: R.string.edit_device_name);
		this.titleBar
				.addBackButton(new View.OnClickListener() {
					@Override
					public final void onClick(View view) {
						ModifyDeviceNameActivity.this.onBackPressed();
					}
				});
		this.titleBar.addRightButton(
				R.drawable.common_title_confirm_selector,
				new View.OnClickListener() {
					@Override
					public final void onClick(View view) {
						// Trimming means a name of only spaces is rejected as empty, and " Hall "
						// is sent as "Hall".
						ModifyDeviceNameActivity.this.newName = ModifyDeviceNameActivity.this.nameInput
								.getText().toString().trim();
						if (TextUtils
								.isEmpty(ModifyDeviceNameActivity.this.newName)) {
							ModifyDeviceNameActivity.this
									.showToast(R.string.kErrorDeviceNameNull);
						} else if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
							ModifyDeviceNameActivity.this
									.showToast(R.string.offline_warn_text);
						} else {
							ModifyDeviceNameActivity.this.loadingDialog.show();
							// The network calls block, so they run on a plain thread. The Done-key
							// listener below repeats this same body, so a change here belongs
							// there too.
							new Thread() {
								@Override
								public final void run() {
									// 100000 marks that no exception was thrown. Only a thrown
									// VideoGoNetSDKException replaces it with that exception's
									// error code, and the value chooses between message 1001 and
									// 1002.
									int n = 100000;
									try {
										switch (ModifyDeviceNameActivity.this.targetType) {
										case 1:
											ModifyDeviceNameActivity.this.deviceCtrl
													.setDeviceName(ModifyDeviceNameActivity.this.deviceInfo
															.getDeviceSerial(),
															ModifyDeviceNameActivity.this.newName);
											// This runs only if setDeviceName returned without
											// throwing.
											CameraMgtCtrl
													.syncDeviceName(ModifyDeviceNameActivity.this,
															ModifyDeviceNameActivity.this.deviceInfo);
											break;
										case 2: {
											DeviceSettingManager settingManager = ModifyDeviceNameActivity.this.deviceCtrl;
											CameraInfoEx camera = ModifyDeviceNameActivity.this.cameraInfo;
											String name = ModifyDeviceNameActivity.this.newName;
											// Each failed check logs, then leaves the switch with
											// no request sent and n unchanged.
											if (camera == null) {
												Logger2.d("DeviceInfoCtrl", "modifyCameraName-> cameraInfo is null");
												break;
											}
											if (name == null || name.equals("")) {
												Logger2.d("DeviceInfoCtrl", "modifyCameraName-> camera name is null");
												break;
											}
											String cameraId = camera.getCameraId();
											if (cameraId == null || cameraId.equals("")) {
												Logger2.d("DeviceInfoCtrl", "modifyCameraName-> camera id is null");
												break;
											}
											ApiRequestSender sender = settingManager.apiSender;
											UpdateCameraName request = new UpdateCameraName();
											request.setCameraID(cameraId);
											request.setName(name);
											// If post throws, the next line is skipped, so the
											// cached camera name changes only after the request
											// returns without an exception.
											sender.client.post(new UpdateCameraNameReq().buidParams(request),
													"/api/camera/updateName", new UpdateCameraNameResp());
											camera.setCameraName(name);
											break;
										}
										case 4: {
											DeviceSettingManager settingManager = ModifyDeviceNameActivity.this.deviceCtrl;
											String deviceSerial = ModifyDeviceNameActivity.this.peripheralInfo.deviceSerial;
											String channelSerial = ModifyDeviceNameActivity.this.peripheralInfo.channelSerial;
											String name = ModifyDeviceNameActivity.this.newName;
											// The detector request needs all three values
											// non-empty; the first empty one is logged and nothing
											// is sent.
											if (TextUtils.isEmpty(deviceSerial)) {
												Logger2.d("DeviceInfoCtrl", "modifyDetectorName -> deviceSerial is empty");
											} else if (TextUtils.isEmpty(channelSerial)) {
												Logger2.d("DeviceInfoCtrl", "modifyDetectorName -> channelSerial is empty");
											} else if (TextUtils.isEmpty(name)) {
												Logger2.d("DeviceInfoCtrl", "modifyDetectorName -> name is empty");
											} else {
												ApiRequestSender sender = settingManager.apiSender;
												UpdateDetectorName request = new UpdateDetectorName();
												request.setChannelSerial(channelSerial);
												request.setDeviceSerial(deviceSerial);
												request.setName(name);
												sender.client.post(new UpdateDetectorNameReq().buidParams(request),
														"/api/device/detector/update", new UpdateDetectorNameResp());
											}
										}
										}
									} catch (VideoGoNetSDKException e) {
										n = e.getErrorCode();
									}
									// The message is built here and handled on the main thread,
									// because this worker must not touch the dialog or the views.
									if (n != 100000) {
										ModifyDeviceNameActivity.this.handler
												.obtainMessage(1001, n, 0)
												.sendToTarget();
									} else {
										LocalInfo.getInstance().isOffline = true;
										ModifyDeviceNameActivity.this.handler
												.obtainMessage(1002)
												.sendToTarget();
									}
								}
							}.start();
						}
					}
				});
		// deviceName starts empty, so an unresolved target (targetType 0) leaves the box blank.
		String deviceName = "";
		switch (this.targetType) {
		case 1:
			deviceName = this.deviceInfo.getName();
			break;
		case 2:
			deviceName = this.cameraInfo.getCameraName();
			break;
		case 4:
			deviceName = this.peripheralInfo.name;
		}
		this.nameInput.setText(deviceName);
		// Moving the cursor to the end lets typing continue after the existing name.
		this.nameInput.setSelection(this.nameInput.getText().length());
		this.nameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public final void afterTextChanged(Editable editable) {
				String newName = editable.toString();
				// Empty text skips the check, so clearing the box only resets the grid highlight.
				if ((newName.length() > 0)) {
					// Names must not contain any of \ / : * ? " < > | ' % &
					Pattern pattern = Pattern
							.compile("^.*[\\\\/:\\*\\?\"<>\\|'%&]+.*$");
					// matches() needs the whole string to match, which the leading and trailing .*
					// allow. As a result, one forbidden character anywhere in the text triggers
					// the check.
					if (pattern.matcher(newName).matches()) {
						// The last character is dropped on the assumption that it was the one just
						// typed. setText re-enters this watcher, so the cut repeats until no
						// forbidden character is left: pasting "a/bc" gives "a/b", then "a/", then
						// "a".
						newName = newName.substring(0, newName.length() - 1);
						ModifyDeviceNameActivity.this.nameInput
								.setText(newName);
						ModifyDeviceNameActivity.this.nameInput
								.setSelection(ModifyDeviceNameActivity.this.nameInput
										.getText().toString().length());
						Utils.showToast(
								ModifyDeviceNameActivity.this,
								R.string.camera_name_contain_illegel_word);
					}
				}
				// This runs for every edit, so typing a common name by hand selects it in the grid
				// just as tapping it would.
				highlightCommonName(newName);
			}

			@Override
			public final void beforeTextChanged(CharSequence sequence, int start,
					int count, int after) {
			}

			@Override
			public final void onTextChanged(CharSequence sequence, int start,
					int before, int count) {
			}
		});
		this.nameInput
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public final boolean onEditorAction(
							TextView view, int actionId, KeyEvent event) {
						// 6 is the "done" IME action
						if (actionId == 6) {
							ModifyDeviceNameActivity.this.newName = ModifyDeviceNameActivity.this.nameInput
									.getText().toString().trim();
							if (TextUtils
									.isEmpty(ModifyDeviceNameActivity.this.newName)) {
								ModifyDeviceNameActivity.this
										.showToast(R.string.kErrorDeviceNameNull);
								// Returning true marks the Done action as handled, both when the
								// name is rejected and when a request starts.
								return true;
							} else if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
								ModifyDeviceNameActivity.this
										.showToast(R.string.offline_warn_text);
								return true;
							} else {
								ModifyDeviceNameActivity.this.loadingDialog
										.show();
								new Thread() {
									@Override
									public final void run() {
										int n = 100000;
										try {
											switch (ModifyDeviceNameActivity.this.targetType) {
											case 1:
												ModifyDeviceNameActivity.this.deviceCtrl
														.setDeviceName(ModifyDeviceNameActivity.this.deviceInfo
																.getDeviceSerial(),
																ModifyDeviceNameActivity.this.newName);
												CameraMgtCtrl
														.syncDeviceName(ModifyDeviceNameActivity.this,
																ModifyDeviceNameActivity.this.deviceInfo);
												break;
											case 2: {
												DeviceSettingManager settingManager = ModifyDeviceNameActivity.this.deviceCtrl;
												CameraInfoEx camera = ModifyDeviceNameActivity.this.cameraInfo;
												String name = ModifyDeviceNameActivity.this.newName;
												if (camera == null) {
													Logger2.d("DeviceInfoCtrl", "modifyCameraName-> cameraInfo is null");
													break;
												}
												if (name == null || name.equals("")) {
													Logger2.d("DeviceInfoCtrl", "modifyCameraName-> camera name is null");
													break;
												}
												String cameraId = camera.getCameraId();
												if (cameraId == null || cameraId.equals("")) {
													Logger2.d("DeviceInfoCtrl", "modifyCameraName-> camera id is null");
													break;
												}
												ApiRequestSender sender = settingManager.apiSender;
												UpdateCameraName request = new UpdateCameraName();
												request.setCameraID(cameraId);
												request.setName(name);
												sender.client.post(new UpdateCameraNameReq().buidParams(request),
														"/api/camera/updateName", new UpdateCameraNameResp());
												camera.setCameraName(name);
												break;
											}
											case 4: {
												DeviceSettingManager settingManager = ModifyDeviceNameActivity.this.deviceCtrl;
												String deviceSerial = ModifyDeviceNameActivity.this.peripheralInfo.deviceSerial;
												String channelSerial = ModifyDeviceNameActivity.this.peripheralInfo.channelSerial;
												String name = ModifyDeviceNameActivity.this.newName;
												if (TextUtils.isEmpty(deviceSerial)) {
													Logger2.d("DeviceInfoCtrl", "modifyDetectorName -> deviceSerial is empty");
												} else if (TextUtils.isEmpty(channelSerial)) {
													Logger2.d("DeviceInfoCtrl", "modifyDetectorName -> channelSerial is empty");
												} else if (TextUtils.isEmpty(name)) {
													Logger2.d("DeviceInfoCtrl", "modifyDetectorName -> name is empty");
												} else {
													ApiRequestSender sender = settingManager.apiSender;
													UpdateDetectorName request = new UpdateDetectorName();
													request.setChannelSerial(channelSerial);
													request.setDeviceSerial(deviceSerial);
													request.setName(name);
													sender.client.post(new UpdateDetectorNameReq().buidParams(request),
															"/api/device/detector/update", new UpdateDetectorNameResp());
												}
											}
											}
										} catch (VideoGoNetSDKException e) {
											n = e.getErrorCode();
										}
										if (n != 100000) {
											ModifyDeviceNameActivity.this.handler
													.obtainMessage(1001, n, 0)
													.sendToTarget();
										} else {
											LocalInfo.getInstance().isOffline = true;
											ModifyDeviceNameActivity.this.handler
													.obtainMessage(1002)
													.sendToTarget();
										}
									}
								}.start();
								return true;
							}
						} else {
							// Other editor actions return false so the text box handles them as
							// usual.
							return false;
						}
					}
				});
		this.clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// Passing null empties the box and still fires the watcher, which clears the grid
				// highlight.
				ModifyDeviceNameActivity.this.nameInput.setText(null);
			}
		});
		// Only detectors get the grid of suggested names; for other targets commonNameAdapter
		// stays null.
		if (this.targetType == 4) {
			this.commonNameLayout.setVisibility(View.VISIBLE);
			this.commonNameAdapter = new CommonNameAdapter(this, this.getResources()
					.getStringArray(R.array.detector_common_name));
			// The current name is matched before the adapter is attached, so the grid's first draw
			// already shows the selection.
			if (!TextUtils.isEmpty(deviceName)) {
				this.highlightCommonName(deviceName);
			}
			this.commonNameGrid.setAdapter(this.commonNameAdapter);
			this.commonNameAdapter.onItemClickListener = new CommonNameAdapter.OnItemClickListener() {
						@Override
						public final void onItemClick(int position) {
							// setText fires the watcher, which highlights the item just tapped.
							ModifyDeviceNameActivity.this.nameInput
									.setText((CharSequence) ModifyDeviceNameActivity.this.commonNameAdapter
											.getItem(position));
							ModifyDeviceNameActivity.this.nameInput
									.setSelection(ModifyDeviceNameActivity.this.nameInput
											.getText().length());
							// getCurrentFocus can return null when no view holds focus, and its
							// window token is what hideSoftInputFromWindow needs. Flag 2 is
							// HIDE_NOT_ALWAYS.
							if (ModifyDeviceNameActivity.this.getCurrentFocus() != null) {
								((InputMethodManager) ModifyDeviceNameActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE))
										.hideSoftInputFromWindow(
												ModifyDeviceNameActivity.this
														.getCurrentFocus()
														.getWindowToken(), 2);
							}
						}
					};
			// The keyboard state is left as it is, so opening the page does not change whether the
			// keyboard is shown.
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		} else {
			this.commonNameLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Marks in the adapter the first common name equal to deviceName, or marks none. For devices
	 * and cameras the adapter is null and the method returns at once. Example: with names such as
	 * [Door, Window], "Window" sets selectedIndex to 1, while "Win" leaves it at -1.
	 */
	final void highlightCommonName(String deviceName) {
		if (this.commonNameAdapter == null) {
			return;
		}
		// selectedIndex is reset before the search so that a stale highlight is cleared when
		// nothing matches.
		this.commonNameAdapter.selectedIndex = -1;
		int i = 0;
		while (i < this.commonNameAdapter.getCount()) {
			// The comparison is exact and case-sensitive. deviceName must not be null; both
			// callers pass non-null text.
			if (deviceName.equals(this.commonNameAdapter.getItem(i))) {
				this.commonNameAdapter.selectedIndex = i;
				break;
			}
			++i;
		}
		// notifyDataSetChanged makes the grid redraw so the new selectedIndex shows.
		this.commonNameAdapter.notifyDataSetChanged();
	}

	@Override
	public void finish() {
		// Every finish uses the fade_down exit animation, including the early finishes when a
		// target is missing. overridePendingTransition is called after super.finish so that it
		// applies to this exit.
		super.finish();
		this.overridePendingTransition(0, R.anim.fade_down);
	}
}
