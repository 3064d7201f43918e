/*
 * Lets the user enter a new device password, checks it locally, then sends it to the server
 * together with the old password from a worker thread. onCreate reads the serial and old password
 * from the intent, looks the device up in DeviceManager, and keeps the confirm button unclickable
 * until the text reaches six characters. Confirming runs local checks and a confirmation dialog,
 * then the worker thread calls /api/device/updateEncrypt. It reports to MessageHandler with what 0
 * for an empty response, 1 for an SDK exception with its error code, and 2 for non-empty response
 * text. The handler closes the progress dialog and dispatches to the success, failure or
 * encrypted-response method.
 */
package com.mivarex.mira.devicemgt.safemode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.mivarex.mira.R;
import com.mivarex.mira.devicemgt.add.InputFilterOnlyLetterAndDigitChar;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.UpdateDevEncrypt;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.UpdateDevEncryptReq;
import com.videogo.restful.model.devicemgr.UpdateDevEncryptResp;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ValidateUtil;

import unnamed.ActivityStack;
import unnamed.ApiRequestSender;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;
import unnamed.Logger2;

/**
 * Modify device psw
 */
public class SetNewSafeModeActivity extends RootActivity implements View.OnClickListener {
    private final static String TAG = "SetNewSafeModeActivity";
    /**
     * Created in onCreate on the main thread, so messages posted by the worker thread are handled
     * on the UI thread.
     */
    Handler handler;
    Dialog progressDialog;
    String deviceSerial = null;
    /**
     * Set just before the request starts; it is read by the worker thread and again in
     * handleRegisterSuccess.
     */
    String newPassword;
    DeviceInfoEx deviceInfo = null;
    Button confirmButton;
    String oldPassword = null;
    private Button cancelButton;
    private EditText passwordEdit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_set_new_safe_mode);
        ActivityStack.getInstance().putTaggedActivity(getLocalClassName(), this);
        handler = new MessageHandler();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceSerial = bundle.getString("com.videogo.EXTRA_DEVICE_ID");
            oldPassword = bundle.getString("com.videogo.EXTRA_OLD_SAFE_PWD");
        }
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        if (deviceInfo == null) {
            Logger2.debug(TAG, "mDeviceInfoEx null");

            showToast(R.string.device_have_not_added);
            finish();
        }

        cancelButton = (Button) findViewById(R.id.cancel_btn);
        confirmButton = (Button) findViewById(R.id.confirm_btn);

        passwordEdit = (EditText) findViewById(R.id.new_safemode_passwd_et);


        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(false);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Input passes through the letter-and-digit filter and is capped at 12 characters, so
        // together with the six-character minimum an accepted password is 6 to 12 characters long.
        passwordEdit.setFilters(new InputFilter[] {new InputFilterOnlyLetterAndDigitChar(),new InputFilter.LengthFilter(12) });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String pwd = s.toString();
                // Below six characters the button ignores taps and turns grey; reaching six makes
                // it clickable and restores the c12 color.
                if(!TextUtils.isEmpty(pwd) && pwd.length()>=6 ){ // password limit lenght >= 6
                    confirmButton.setClickable(true);
                    confirmButton.setTextColor(getResources().getColor(R.color.c12));
                }else{
                    confirmButton.setClickable(false);
                    confirmButton.setTextColor(getResources().getColor(R.color.gray_text));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Starts unclickable because the field begins empty and afterTextChanged has not yet
        // fired.
        confirmButton.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            onBackPressed();
        } else if (id == R.id.confirm_btn) {
            // Hides the keyboard before any dialog or toast appears.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
            String newPass = passwordEdit.getText().toString();
            String newPassupercase =newPass.toUpperCase();
            // The comparison uses the upper-cased text, so "abcdef" and "AbCdEf" are rejected just
            // like "ABCDEF". The dialog's button only closes it.
            if(newPassupercase.equals("ABCDEF")){
                AlertDialog dialog = new AlertDialog.Builder(SetNewSafeModeActivity.this).setMessage(R.string.hc_add_not_allow_abcdef)
                        .setPositiveButton(R.string.hc_public_certain, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                dialog.show();
                return;
            }
            boolean flag = true;
            // A password made of one repeated character, e.g. "aaaaaa", is rejected, and focus and
            // cursor go back to the field.
            if (ValidateUtil.isAllSameCharacter(newPass)) {
                showToast(R.string.modify_safemode_new_same_character);
                flag = false;
            }
            if (!flag) {
                passwordEdit.requestFocus();
                passwordEdit.setSelection(passwordEdit.getSelectionEnd());
                return;
            }

            newPassword = newPass;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.modify_device_password_dialog_tv));

            // The positive button carries the cancel label and leaves the screen; the negative
            // button carries the confirm label and starts the request.
            builder.setPositiveButton(getString(R.string.hc_public_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    onBackPressed();
                }
            });

            builder.setNegativeButton(getString(R.string.hc_public_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }

                    // network is  not connect
                    if (!ValidateUtil.isNetworkAvailable()) {
                        showToast(R.string.verify_user_name_fail_network_exception);
                        return;
                    }

                    progressDialog.show();
                    new Thread(new Runnable() {
                        public void run() {
                            Thread.currentThread().setName("Modify Thread");
                            try {
                                String featurCode = LocalInfo.getInstance().getHardwareCode();
                                ApiRequestSender sender = ApiRequestSender.getInstance();
                                UpdateDevEncrypt encrypt = new UpdateDevEncrypt();
                                encrypt.setDeviceSerial(deviceSerial);
                                encrypt.setFeaturCode(featurCode);
                                encrypt.setIsEncrypt(2);
                                encrypt.setOldPassword(oldPassword);
                                encrypt.setPassword(newPassword);
                                encrypt.setValidateCode("");
                                // Any non-null response is turned into text. A null or empty
                                // result is treated as success (what 0), while non-empty text goes
                                // to the handler as the encrypted password (what 2).
                                Object response = sender.restClient.request(new UpdateDevEncryptReq().buidParams(encrypt),
                                        "/api/device/updateEncrypt", new UpdateDevEncryptResp());
                                String result;
                                if (response != null) {
                                    result = response.toString();
                                } else {
                                    result = null;
                                }
                                if (!TextUtils.isEmpty(result)) {
                                    // the server returned an encrypted password instead of plain success
                                    if(handler != null) {
                                        Message message = handler.obtainMessage();
                                        message.what = 2;
                                        message.obj = result;
                                        handler.sendMessage(message);
                                    }
                                    Logger2.debug(TAG, "encryptPasswd:->[hidden]");
                                } else {
                                	if(handler != null) {
                                		Message message = handler.obtainMessage();
                                		message.what = 0;
                                		handler.sendMessage(message);
                                	}
                                }
                            } catch (VideoGoNetSDKException e) {
                                // Only VideoGoNetSDKException is caught here; its error code
                                // travels in arg1 to handleRegisterFail.
                                if(handler != null) {
                                    Message message = handler.obtainMessage();
                                    message.what = 1;
                                    message.arg1 = e.getErrorCode();
                                    handler.sendMessage(message);
                                }
                            }
                        }
                    }).start();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade-down exit animation on every path that closes this screen.
        overridePendingTransition(0, R.anim.fade_down);
    }

    final class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed first for every message, whichever branch follows.
            progressDialog.dismiss();
            switch (msg.what) {
                case 0:
                    handleRegisterSuccess();
                    break;
                case 1:
                    handleRegisterFail(msg.arg1);
                    break;
                case 2:
                    handleRegisterFailEncrypt(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Stores the plain password and a double MD5 of it on the device, and persists the password
     * through DevPwdUtil together with the device's support_modify_pwd capability. It then returns
     * RESULT_OK and closes.
     */
    private void handleRegisterSuccess() {
        deviceInfo.setPassword(newPassword);
        deviceInfo.setEncryptPassword(MD5Util.md5(MD5Util.md5(newPassword)));

        DevPwdUtil.savePassword(deviceSerial, newPassword, deviceInfo.getCapability("support_modify_pwd"));
        showToast(R.string.modify_safemode_new_sucess_tx);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Handles a failed password change.
     */
    private void handleRegisterFail(int errorCode) {
    	
    	// 99997 goes to the session-error handler and 106002 to the hardware-error handler; any
    	// other code is shown in a toast with the code filled in and is logged.
    	switch (errorCode) {
		case 99997:
			ActivityUtils.handleSessionError(this);
			break;
		case 106002:
			ActivityUtils.handleHardwareError((Context) this);
			break;
		default:
			showToast(R.string.modify_safemode_new_fail_prex_tx, errorCode);
            Logger2.debug(TAG, "handleRegisterFail->unkown error, errCode:" + errorCode);
			break;
		}
    }

    /**
     * Stores the server's returned text as the device's encrypted password before asking the user
     * what to do. Cancel closes with RESULT_OK, while retry closes without setting a result, so
     * the caller sees the default RESULT_CANCELED.
     */
    private void handleRegisterFailEncrypt(String thirdpwd) {

        deviceInfo.setEncryptPassword(thirdpwd);

        AlertDialog.Builder builder = new AlertDialog.Builder(SetNewSafeModeActivity.this);
        builder.setMessage(SetNewSafeModeActivity.this.getString(R.string.modify_safemode_new_fail_tx));

        builder.setPositiveButton(SetNewSafeModeActivity.this.getString(R.string.hc_public_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!SetNewSafeModeActivity.this.isFinishing()) {
                    dialog.dismiss();
                }

                setResult(RESULT_OK);
                finish();
            }
        });

        builder.setNegativeButton(SetNewSafeModeActivity.this.getString(R.string.hc_public_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!SetNewSafeModeActivity.this.isFinishing()) {
                    dialog.dismiss();
                }

                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
