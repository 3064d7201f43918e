/*
 * Checks a device's current safe-mode password before a new one can be set. The device serial
 * comes from the intent extras and is used to look up the device in the device manager. The
 * entered password is hashed with MD5 twice and compared, ignoring case, with the device's stored
 * encrypted password. On a match, the screen starts SetNewSafeModeActivity with the serial and the
 * plain old password, and closes itself when that screen returns RESULT_OK.
 */
package com.mivarex.mira.devicemgt.safemode;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mivarex.mira.R;
import com.mivarex.mira.devicemgt.add.InputFilterOnlyLetterAndDigitChar;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.util.MD5Util;

import unnamed.ActivityStack;
import unnamed.DeviceManager;
import unnamed.Logger2;

public class CheckOldSafeModeActivity extends RootActivity implements View.OnClickListener {
    private static final String TAG = "CheckOldSafeModeActivity";
    private EditText mOldPasswordInput;
    Button mConfirmBtn;
    private DeviceInfoEx mDeviceInfoEx;
    private Button mCancelBtn;
    private String mDeviceId = null;

    public void onCreate(Bundle bundle) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(bundle);
        setContentView(R.layout.device_check_old_safe_mode);
        ActivityStack.getInstance().putTaggedActivity(getLocalClassName(), this);
        
        Bundle localBundle = getIntent().getExtras();
        
        if (localBundle != null) {
            // Without extras, mDeviceId stays null when it is passed to the lookup below.
            mDeviceId = localBundle.getString("com.videogo.EXTRA_DEVICE_ID");
        }
        
        mDeviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(mDeviceId);
        if (mDeviceInfoEx == null) {
            Logger2.d(TAG, "mDeviceInfoEx null");
            showToast(R.string.device_have_not_added);
            CheckOldSafeModeActivity.this.finish();
        }
        mCancelBtn = ((Button)findViewById(R.id.cancel_btn));
        mConfirmBtn = ((Button)findViewById(R.id.confirm_btn));
        mOldPasswordInput = ((EditText)findViewById(R.id.old_safemode_passwd_et));
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        // Only letters and digits are accepted, up to 12 characters; together with the watcher's
        // 6-character minimum, this limits confirmable input to 6 to 12 characters.
        mOldPasswordInput.setFilters(new InputFilter[] {new InputFilterOnlyLetterAndDigitChar(), new InputFilter.LengthFilter(12)});
        
        this.mOldPasswordInput.addTextChangedListener(new CheckOldSafeModeActivity$1(this));
        // Confirm stays unclickable until the watcher sees at least 6 characters.
        mConfirmBtn.setClickable(false);
    }
    /**
     * Every finish of this screen, including the close after a successful change, uses the
     * fade-down exit animation.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_down);
    }
    
    @Override
    public void onClick(View view) {
        int resourceId = view.getId();
        
        if (resourceId == R.id.cancel_btn) {
            onBackPressed();
        } else if (resourceId == R.id.confirm_btn) {
            String password = mOldPasswordInput.getText().toString();
            String encryptedOldPassword = mDeviceInfoEx.getEncryptPwd();
            // md5Hex is applied to the password's own md5Hex string, and equalsIgnoreCase makes
            // the match independent of the letter case of the hex digits.
            if (MD5Util.md5Hex(MD5Util.md5Hex(password)).equalsIgnoreCase(encryptedOldPassword)) {
                Intent intent = new Intent(this, SetNewSafeModeActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", mDeviceId);
                intent.putExtra("com.videogo.EXTRA_OLD_SAFE_PWD", password);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                showToast(R.string.common_passwd_error);
                // Clearing the field triggers the watcher, which makes confirm unclickable again.
                mOldPasswordInput.setText("");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the new-password screen closes this one; any other result leaves the
        // user here.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
