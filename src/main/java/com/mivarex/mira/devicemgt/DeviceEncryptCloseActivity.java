/*
 * Drives the screen that turns off encryption on one device after confirming with a security code
 * sent by SMS. On creation it reads the share mode and device serial from the intent, looks up the
 * device, wires the buttons and at once requests a code on a background thread. Background work
 * never touches views directly: the SMS request, DisableEncryptThread and ReacquireCountdownTask
 * all post numeric messages through sendHandlerMessage to CloseHandler, which updates the dialog,
 * buttons and toasts. A successful disable returns RESULT_OK with the original intent and closes
 * the screen.
 */
package com.mivarex.mira.devicemgt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.common.NetworkManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.GetSmsCodeForDevOpReq;
import com.videogo.restful.model.other.GetSmsCodeForDevOpResp;

import java.util.Timer;

import unnamed.ApiRequestSender;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import unnamed.Logger2;
import android.content.pm.ActivityInfo;

public class DeviceEncryptCloseActivity extends RootActivity implements View.OnClickListener
{
	DeviceInfoEx deviceInfo;
	private Button cancelBtn = null;
	private Button finishBtn = null;
	private Button reacquireBtn = null;
	private TextView hardwareTipView = null;
	private EditText phoneNoEdit = null;
	String deviceId = null;
	protected Handler handler = null;
	private LoadingDialog loadingDialog = null;
	/**
	 * Read from the share_mode extra, defaulting to 0; a nonzero value also changes the input
	 * hint.
	 */
	private int shareMode = 0;

	public void onCreate(Bundle paramBundle)
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(paramBundle);
		setContentView(R.layout.device_encrypt_close_page);
		Intent localIntent = getIntent();
		if (localIntent != null) {
			this.shareMode = localIntent.getIntExtra("share_mode", 0);
			this.deviceId = localIntent.getStringExtra("device_id");
		}
		// The handler must exist before requestSmsCode runs at the end of onCreate, since
		// sendHandlerMessage drops messages while it is null.
		this.handler = new CloseHandler();
		// deviceId is null if the intent lacked the extra, and deviceInfo may then be null, which
		// DisableEncryptThread checks for.
		this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(this.deviceId);
		this.cancelBtn = ((Button)findViewById(R.id.cancel_btn));
		this.finishBtn = ((Button)findViewById(R.id.finish_btn));
		this.reacquireBtn = ((Button)findViewById(R.id.reacquire_btn));
		this.phoneNoEdit = ((EditText)findViewById(R.id.phone_no_et));
		this.hardwareTipView = ((TextView)findViewById(R.id.verify_hardware_tip_tv));
		this.loadingDialog = new LoadingDialog(this);
		// Not cancelable, so only a handler message can dismiss it once a request is running.
		this.loadingDialog.setCancelable(false);
		this.cancelBtn.setOnClickListener(this);
		this.finishBtn.setOnClickListener(this);
		this.reacquireBtn.setOnClickListener(this);
		if (this.shareMode == 0) {
			((TextView)findViewById(R.id.retrieve_password_tv)).setText(R.string.input_security_code);
		} else {
			this.finishBtn.setText(R.string.hc_public_next_button_txt);
			this.phoneNoEdit.setHint(R.string.security_code);
			((TextView)findViewById(R.id.retrieve_password_tv)).setText(R.string.input_security_code);
		}
		String str1 = getString(R.string.input_security_code_may_dalay);
		this.hardwareTipView.setText(Html.fromHtml(str1));
		((TextView)findViewById(R.id.finish_btn)).setText(R.string.hc_add_safe_password_close_confirm);
		// A code is requested as soon as the screen opens, without a tap on reacquire.
		requestSmsCode();
	}

	public void onClick(View paramView)
	{
		switch (paramView.getId()) {
			case R.id.cancel_btn:
				finish();
				break;
			case R.id.finish_btn:
				String str1 = this.phoneNoEdit.getText().toString();
				// Only an exactly empty string is rejected; whitespace is sent on as the code.
				if (str1.equals(""))
				{
					showToast(R.string.hardware_fail_input_null_exception);
					return;
				}
				if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
					showToast(R.string.hardware_fail_network_exception);
				}
				else {
					// Stays up until CloseHandler receives 1005 or 1006 from the thread.
					this.loadingDialog.show();
					new DisableEncryptThread(this, str1).start();
				}
				break;
			case R.id.reacquire_btn:
				requestSmsCode();
		}
	}

	/**
	 * Checks connectivity, shows the loading dialog and sends the SMS code request off the main
	 * thread; the outcome reaches CloseHandler as 1004 on success or 1003 carrying the SDK error
	 * code.
	 */
	private void requestSmsCode() {
		if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
			showToast(R.string.hardware_fail_network_exception);
			return;
		}

		this.loadingDialog.show();
		new Thread()
		{
			public final void run()
			{
				try {
					ApiRequestSender localApiRequestSender = ApiRequestSender.getInstance();

					// The response object is not read afterwards; only whether the call throws
					// decides the outcome.
					localApiRequestSender.client.request(new GetSmsCodeForDevOpReq().buidParams(new BaseInfo()), "/api/other/smsCode/deviceOp", new GetSmsCodeForDevOpResp());

					DeviceEncryptCloseActivity.this.sendHandlerMessage(1004, 0);
				} catch (VideoGoNetSDKException localVideoGoNetSDKException) {
					int i = localVideoGoNetSDKException.getErrorCode();
					Logger2.debug("DeviceEncryptCloseActivity", "errorCode:" + i);
					DeviceEncryptCloseActivity.this.sendHandlerMessage(1003, i);
				}
			}
		}
		.start();
	}

	/**
	 * Created in onCreate, so it handles messages on the main thread. Codes: 1004 code sent, 1000
	 * countdown tick, 1001 countdown done, 1003 code request failed, 1005 disable succeeded, 1006
	 * disable failed.
	 */
	final class CloseHandler extends Handler
	{
		CloseHandler()
		{
		}

		public final void handleMessage(Message paramMessage)
		{
			switch (paramMessage.what) {
				case 1004:
					DeviceEncryptCloseActivity.this.loadingDialog.dismiss();
					DeviceEncryptCloseActivity.this.reacquireBtn.setEnabled(false);
					Timer localTimer = new Timer();
					// First tick after one second, then every second; the task cancels this Timer
					// itself, so each successful request makes a new one.
					localTimer.schedule(new ReacquireCountdownTask(DeviceEncryptCloseActivity.this, localTimer), 1000L, 1000L);
					break;
				case 1000:
					int i = paramMessage.arg1;
					DeviceEncryptCloseActivity.this.reacquireBtn.setTextColor(-7829368);
					// arg1 is the seconds left, e.g. 59 on the first tick shows the reacquire
					// label followed by (59).
					DeviceEncryptCloseActivity.this.reacquireBtn.setText(DeviceEncryptCloseActivity.this.getString(R.string.reacquire) + "(" + i + ")");
					break;
				case 1001:
					resetReacquireButton();
					break;
				case 1003:
					int j = paramMessage.arg1;
					DeviceEncryptCloseActivity.this.loadingDialog.dismiss();
					// Re-enables reacquire so the user can retry at once, since no countdown was
					// started.
					resetReacquireButton();
					switch (j) {
						case 101010:
							DeviceEncryptCloseActivity.this.showToast(R.string.obtain_verify_code_fail);
							break;
						case 101013:
							DeviceEncryptCloseActivity.this.showToast(R.string.user_name_not_exist);
							break;
						case 101014:
							DeviceEncryptCloseActivity.this.showToast(R.string.hc_public_password_error);
							break;
						default:
							DeviceEncryptCloseActivity.this.showToast(R.string.get_security_code_fail, j);
					}

					break;
				case 1005:
					DeviceEncryptCloseActivity.this.loadingDialog.dismiss();
					DeviceEncryptCloseActivity.this.setResult(RESULT_OK, DeviceEncryptCloseActivity.this.getIntent());
					DeviceEncryptCloseActivity.this.finish();
					break;
				case 1006:
					int k = paramMessage.arg1;
					DeviceEncryptCloseActivity.this.loadingDialog.dismiss();
					// Session and hardware errors are handed to ActivityUtils and show no toast
					// here.
					switch (k) {
						case 99997:
							ActivityUtils.handleSessionException(DeviceEncryptCloseActivity.this);
							return;
						case 106002:
							ActivityUtils.handleHardwareError((Context) DeviceEncryptCloseActivity.this);
							return;
					}
					if (k == 101011)
						DeviceEncryptCloseActivity.this.showToast(R.string.register_verify_code_is_incorrect, k);
					else
						DeviceEncryptCloseActivity.this.showToast(R.string.register_sms_code_fail, k);
				}
		}

		/**
		 * Undoes the countdown styling: enabled, theme text color and the plain label without the
		 * seconds suffix.
		 */
		private void resetReacquireButton()
		{
			DeviceEncryptCloseActivity.this.reacquireBtn.setEnabled(true);
			DeviceEncryptCloseActivity.this.reacquireBtn.setTextColor(DeviceEncryptCloseActivity.this.getResources().getColor(R.color.black_text));
			DeviceEncryptCloseActivity.this.reacquireBtn.setText(R.string.reacquire);
		}
	}

	/**
	 * Called from background threads; Message.obtain takes a pooled message, and arg2 is always 0
	 * here.
	 */
	protected final void sendHandlerMessage(int paramInt1, int paramInt2) {
		if (this.handler != null) {
			Message localMessage = Message.obtain();
			localMessage.what = paramInt1;
			localMessage.arg1 = paramInt2;
			localMessage.arg2 = 0;
			this.handler.sendMessage(localMessage);
		}
	}

	public void finish()
	{
		super.finish();
		// Applied after super.finish, so every exit path, cancel and success alike, uses the
		// fade_down exit animation.
		overridePendingTransition(0, R.anim.fade_down);
	}
}
