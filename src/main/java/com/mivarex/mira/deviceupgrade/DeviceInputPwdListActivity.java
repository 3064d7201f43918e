/*
 * Lists the devices named in the comma-separated "inputPwdSerials" extra so their passwords can be
 * entered before an upgrade. On confirm, a worker thread saves each device's inputPassword through
 * setPassword and DevPwdUtil. Devices whose inputPassword is null get upgrade error 400021 and
 * become the new list. The handler either finishes the activity (message 100), or, on message 101,
 * shows an ignore-or-retry dialog and redraws the list with only the failed devices.
 */
package com.mivarex.mira.deviceupgrade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.util.DevPwdUtil;
import com.videogo.widget.ResizeLinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceInputPwdAdapter;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;
import unnamed.Logger2;
import android.content.pm.ActivityInfo;

public class DeviceInputPwdListActivity extends RootActivity implements View.OnClickListener {

    private Button cancelButton = null;
    private Button confirmButton = null;
    private TextView titleTextView = null;
    private TextView inputPwdTitleView = null;
    private ListView listView = null;
    private LoadingDialog loadingDialog = null;

    /**
     * The adapter shares this list. After a failed confirm it is replaced by the list of failed
     * devices and handed back to the adapter.
     */
    DeviceInputPwdAdapter deviceAdapter = null;
    List<DeviceInfoEx> deviceList = null;
    private LocalInfo localInfo = null;
    private AlertDialog pwdDialog;

    public void onCreate(Bundle bundle) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(bundle);
        setContentView(R.layout.device_input_pwd_list_page);
        ResizeLinearLayout resizeLinearLayout = (ResizeLinearLayout) findViewById(R.id.container_lay);
        // Tells the adapter whether the soft keyboard is up; the null checks cover callbacks that
        // arrive before the adapter exists.
        resizeLinearLayout.setListener(new ResizeLinearLayout.OnResizeListener() {
            @Override
            public void onKeyboardShown() {
                if (deviceAdapter != null) {
                    deviceAdapter.keyboardShown = true;
                }
            }

            @Override
            public void onKeyboardHidden() {
                if (deviceAdapter != null) {
                    deviceAdapter.keyboardShown = false;
                }
            }
        });
        this.cancelButton = (Button) findViewById(R.id.cancel_btn);
        this.confirmButton = (Button) findViewById(R.id.confirm_btn);
        this.titleTextView = (TextView) findViewById(R.id.title_tv);
        this.inputPwdTitleView = (TextView) findViewById(R.id.input_pwd_title);
        this.listView = (ListView) findViewById(R.id.listView);
        this.loadingDialog = new LoadingDialog(this);
        // Not cancelable, so the user cannot leave the dialog while the save thread runs.
        this.loadingDialog.setCancelable(false);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.localInfo = LocalInfo.getInstance();
        this.deviceList = new ArrayList();
        this.deviceAdapter = new DeviceInputPwdAdapter(this);
        String serials = null;
        boolean fromDeviceInfo = false;
        Intent intent = getIntent();
        if (intent != null) {
            serials = intent.getStringExtra("inputPwdSerials");
            fromDeviceInfo = intent.getBooleanExtra("deviceInfo", false);
        }

        if (serials == null) {
            finish();
            return;
        }
        // Unknown serials are skipped. For example, "A,B,X" with no device X gives two rows, and
        // if none of the serials resolve the activity finishes.
        String[] split = serials.split(",");
        for (int i = 0; i < split.length; i++) {
            DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(split[i]);
            if (deviceInfoEx != null) {
                this.deviceList.add(deviceInfoEx);
                // Each listed device starts with an empty password, not null.
                deviceInfoEx.inputPassword = "";
            }
        }
        if (this.deviceList.size() == 0) {
            finish();
            return;
        }
        // The boolean "deviceInfo" extra picks between the single-device title and the one-key
        // title.
        if (fromDeviceInfo) {
            this.titleTextView.setText(R.string.device_upgrade);
        } else {
            this.titleTextView.setText(R.string.one_key_upgrade);
        }
        this.deviceAdapter.deviceList = this.deviceList;
        this.listView.setAdapter(this.deviceAdapter);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                finish();
                return;
            case R.id.confirm_btn:
                this.loadingDialog.show();
                new Thread() {
                    public void run() {
                        List arrayList = new ArrayList();
                        for (int i = 0; i < DeviceInputPwdListActivity.this.deviceList.size(); i++) {
                            DeviceInfoEx deviceInfoEx = DeviceInputPwdListActivity.this.deviceList.get(i);
                            String str = deviceInfoEx.inputPassword;
                            // Any non-null value, including an empty string, is saved. Only null
                            // counts as a failure, and its 400021 code is what DeviceUpgradeUtils
                            // shows as device_login_password_error.
                            if (str != null) {
                                deviceInfoEx.setPassword(str);
                                DevPwdUtil.savePassword(deviceInfoEx.getDeviceSerial(), str, deviceInfoEx.getCapability("support_modify_pwd"));
                            } else {
                                deviceInfoEx.setUpgradeErrorCode(400021);
                                arrayList.add(deviceInfoEx);
                            }
                        }
                        if (arrayList.size() > 0) {
                            // Narrowing the list to failures makes a retry show only those
                            // devices.
                            DeviceInputPwdListActivity.this.deviceList = arrayList;
                            if (DeviceInputPwdListActivity.this.handler != null) {
                                // If the handler is missing, the thread ends without any message
                                // and the loading dialog stays up.
                                Message failMessage = DeviceInputPwdListActivity.this.handler.obtainMessage();
                                failMessage.what = 101;
                                DeviceInputPwdListActivity.this.handler.sendMessage(failMessage);
                                return;
                            }
                            return;
                        }
                        if (DeviceInputPwdListActivity.this.handler != null) {
                            Message doneMessage = DeviceInputPwdListActivity.this.handler.obtainMessage();
                            doneMessage.what = 100;
                            DeviceInputPwdListActivity.this.handler.sendMessage(doneMessage);
                        }
                    }
                }.start();
                return;
            default:
                return;
        }
    }

    /**
     * Created during field initialization on the UI thread, so its messages run there.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message message) {
            Logger2.debug("DeviceInputPwdListActivity", "handleMessage:" + message.what);
            switch (message.what) {
                case 100:
                    try {
                        // If dismiss throws, the dialog reference is dropped and later dismiss
                        // calls are skipped.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog = null;
                    }
                    finish();
                    return;
                case 101:

                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog = null;
                    }
                    // Any dialog left from an earlier failure is closed before a new one is built.
                    dismissPwdDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder(DeviceInputPwdListActivity.this);


                    View pwdAty = LayoutInflater.from(DeviceInputPwdListActivity.this)
                            .inflate(R.layout.upgrade_one_fail_dialog,null,true);
                    builder.setView(pwdAty);
                    LinearLayout layout = (LinearLayout) pwdAty.findViewById(R.id.upgrade_certain_dailog_ly);
                    // With the dialog not cancelable, Back is caught on the dialog's layout and
                    // closes both the dialog and the activity.
                    layout.setOnKeyListener( new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if ((event.getAction()==KeyEvent.ACTION_DOWN) && (keyCode== KeyEvent.KEYCODE_BACK) ) {
                                Logger2.info("DeviceInputPwdListActivity", "KEYCODE_BACK DOWN");
                                dismissPwdDialog();
                                finish();
                            }
                            return false;
                        }
                    });
                    builder.setCancelable(false);

                    TextView tips = (TextView)pwdAty.findViewById(R.id.status_tv);
                    tips.setText(R.string.device_input_pwd_fail);

                    // "Ignore and continue" leaves the activity without saving the failed devices.
                    builder.setPositiveButton(R.string.ignore_and_continue, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dismissPwdDialog();
                            finish();
                        }
                    });
                    // "Retry" only closes the dialog, leaving the narrowed list open for new
                    // input.
                    builder.setNegativeButton(R.string.input_retry, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dismissPwdDialog();
                        }
                    });
                    // The dialog is shown only while the activity is not finishing, and a
                    // BadTokenException from a dead window is caught.
                    if (!DeviceInputPwdListActivity.this.isFinishing()) {
                        try {
                            pwdDialog = builder.show();
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    }
                    if (deviceAdapter != null) {
                        deviceAdapter.deviceList = deviceList;
                        deviceAdapter.notifyDataSetChanged();
                    }
                    inputPwdTitleView.setText(R.string.device_input_pwd_fail_list_title);
                    DeviceInputPwdListActivity.this.inputPwdTitleView.setTextColor(getResources().getColor(R.color.red));
                // Case 101 has no break and falls through into this return, which does nothing
                // more.
                default:
                    return;
            }
        }
    };

    /**
     * Used before every dialog rebuild and on each dialog exit. The reference is cleared even when
     * dismiss is skipped or throws.
     */
    final void dismissPwdDialog(){
        try {
            if (pwdDialog != null && pwdDialog.isShowing() && !isFinishing()) {
                pwdDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pwdDialog = null;
    }
}
