/*
 * Lets the user set an encryption password for one device and turn encryption on. onCreate loads
 * the device by the deviceID extra and closes the screen at once if none is found, so later code
 * can assume deviceInfo is non-null. Tapping save hides the keyboard, runs simple checks on the
 * text, checks connectivity and starts SaveEncryptPasswordThread; leaving the field runs
 * LocalValidate's own check. Both paths report through sendHandlerMessage to PasswordHandler,
 * which turns codes 0, 1 and 3 into toasts, session or hardware handling, or closing the screen.
 */
package com.mivarex.mira.devicemgt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivarex.mira.R;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.common.NetworkManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.ExtraException;
import com.videogo.main.RootActivity;
import com.videogo.util.LocalValidate;

import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;
import unnamed.Logger2;
import android.content.pm.ActivityInfo;

public class DeviceEncryptPasswordActivity extends RootActivity
	implements View.OnClickListener, View.OnFocusChangeListener
{
	/**
	 * Stays null unless the intent carried a serial that DeviceManager knows;
	 * SaveEncryptPasswordThread dereferences it without a check.
	 */
	DeviceInfoEx deviceInfo = null;
	private Button cancelBtn = null;
	private EditText passwordEdit = null;
	private LoadingDialog progressDialog = null;
	private Button saveBtn = null;
	protected String tag = null;
	private LocalValidate localValidator = null;
	private PasswordHandler handler = null;
	private Toast toast = null;
	String deviceId = null;
	private LocalInfo configManager = null;

	public void onCreate(Bundle paramBundle)
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(paramBundle);
		setContentView(R.layout.device_encrypt_password_page);
		Intent localIntent = getIntent();
		if (localIntent != null)
		{
			this.deviceId = localIntent.getStringExtra("deviceID");

			this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(this.deviceId);

		}

		// Also covers a missing intent, since deviceInfo is only assigned inside the branch above.
		if (this.deviceInfo == null) {
			finish();
			return;
		}

		this.handler = new PasswordHandler();
		this.localValidator = new LocalValidate();
		this.configManager = LocalInfo.getInstance();
		this.cancelBtn = ((Button)findViewById(R.id.cancel_btn));
		this.passwordEdit = ((EditText)findViewById(R.id.password_edit));
		this.passwordEdit.setOnFocusChangeListener(this);
		this.progressDialog = new LoadingDialog(this);

		// Only PasswordHandler dismisses it, after the thread reports success or failure.
		this.progressDialog.setCancelable(false);
		this.saveBtn = ((Button)findViewById(R.id.password_save_btn));
		this.cancelBtn.setOnClickListener(this);
		this.saveBtn.setOnClickListener(this);
	}

	public void onClick(View paramView)
	{
		switch (paramView.getId()) {
			case R.id.cancel_btn:
				finish();
				break;
			case R.id.password_save_btn:
				InputMethodManager localInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

				// The keyboard is hidden before any validation toast or the loading dialog
				// appears.
				localInputMethodManager.hideSoftInputFromWindow(this.passwordEdit.getWindowToken(), 0);

				boolean bool = true;

				String str = this.passwordEdit.getText().toString();
				// Checks run in order and stop at the first failure: empty text, then length, then
				// any space character.
				if ("".equals(str)) {
					showToast(R.string.encrypt_password_is_null);
					bool = false;
				} else if (str.length() < 0) {
					showToast(R.string.password_too_short);
					bool = false;
				}
				else if (str.contains(" ")) {
					showToast(R.string.pwd_is_empty);
					bool = false;
				}

				// On failure focus returns to the field with the cursor placed at the current
				// selection end.
				if (!bool) {
					this.passwordEdit.requestFocus();
					this.passwordEdit.setSelection(this.passwordEdit.getSelectionEnd());
				}
				else if (!NetworkManager.getInstance().getNetworkInfo().isAvailable())
				{
					showToast(R.string.save_encrypt_password_fail_network_exception);

				}
				else {
					this.progressDialog.show();
					// Stays up until PasswordHandler gets message 0 or 1 from the thread.
					new SaveEncryptPasswordThread(this, str).start();
				}
				break;
		}
	}

	/**
	 * Validation on losing focus only reports problems; it does not block save, which relies on
	 * the checks in onClick.
	 */
	public void onFocusChange(View paramView, boolean paramBoolean)
	{
		if (paramView == this.passwordEdit)
			if (!paramBoolean)
				try {
					LocalValidate.validatePassword(this.passwordEdit.getText().toString());
				} catch (ExtraException localExtraException) {
					Logger2.error("DeviceEncryptPasswordSetting", "validateUser-> local validate password fail, error code:" + localExtraException.getErrorCode());

					// Routed to the handler as what 3 with LocalValidate's error code in arg1.
					sendHandlerMessage(3, localExtraException.getErrorCode());
				}
	}

	/**
	 * Messages are dropped when handler is null, which happens if onCreate finished early because
	 * no device was found.
	 */
	final void sendHandlerMessage(int paramInt1, int paramInt2) {
		if (this.handler != null) {
			Message localMessage = Message.obtain();
			localMessage.what = paramInt1;
			localMessage.arg1 = paramInt2;
			this.handler.sendMessage(localMessage);
		}
	}

	/**
	 * what 0 is save success, 1 a save failure with the SDK error code, 3 a local validation
	 * failure with a LocalValidate code.
	 */
	final class PasswordHandler extends Handler
	{
		PasswordHandler()
		{
		}

		public final void handleMessage(Message paramMessage)
		{
			switch (paramMessage.what) {
				case 0:
					DeviceEncryptPasswordActivity.this.progressDialog.dismiss();
					DeviceEncryptPasswordActivity.this.showToast(R.string.save_encrypt_password_success);
					// Finishes without setResult, so the caller sees the default result.
					DeviceEncryptPasswordActivity.this.finish();
					break;
				case 1:
					DeviceEncryptPasswordActivity.this.progressDialog.dismiss();
					if (paramMessage.arg1 == 99991) {
						DeviceEncryptPasswordActivity.this.showToast(R.string.save_encrypt_password_fail_network_exception);
					} else if (paramMessage.arg1 == 105002) {
						DeviceEncryptPasswordActivity.this.showToast(R.string.save_encrypt_password_fail);
					} else if (paramMessage.arg1 == 99997) {
						ActivityUtils.handleSessionException(DeviceEncryptPasswordActivity.this);
					} else if (paramMessage.arg1 == 106002) {
						ActivityUtils.handleHardwareError((Context) DeviceEncryptPasswordActivity.this);
					} else {
						DeviceEncryptPasswordActivity.this.showToast(R.string.hc_public_operational_fail, paramMessage.arg1);
						Logger2.error("DeviceEncryptPasswordSetting", "unknown error, errCode:" + paramMessage.arg1);
					}
					break;
				case 3:
					switch (paramMessage.arg1) {
						case 410012:
							DeviceEncryptPasswordActivity.this.showToast(R.string.password_is_null);
							break;
						case 410013:
							DeviceEncryptPasswordActivity.this.showToast(R.string.password_too_short);
							break;
						case 410014:
							DeviceEncryptPasswordActivity.this.showToast(R.string.password_too_long);
							break;
						case 410015:
							DeviceEncryptPasswordActivity.this.showToast(R.string.password_same_character);
							break;
						case 410017:
							DeviceEncryptPasswordActivity.this.showToast(R.string.confirm_password_is_null);
							break;
						case 410018:
							DeviceEncryptPasswordActivity.this.showToast(R.string.password_no_equals);
							break;
						default:
							// Validation codes outside the mapped set fall back to the
							// network-failure message, with the code passed to showToast.
							DeviceEncryptPasswordActivity.this.showToast(R.string.save_encrypt_password_fail_network_exception, paramMessage.arg1);
							Logger2.error("DeviceEncryptPasswordSetting", "unknown error, errCode:" + paramMessage.arg1);
					}
					break;
			}
		}
	}
}
