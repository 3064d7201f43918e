/*
 * Loads the device whose serial is in the intent and checks that the two typed passwords are
 * filled and equal. It then sends the password for door DOOR_NO on an io thread and handles the
 * answer on the main thread. A failure ends in one generic toast. Only a status of 1 writes the
 * password into the cached DeviceInfoEx and closes the page with RESULT_OK.
 */
package com.mivarex.mira.pre.entraceguard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import unnamed.DeviceManager;
import unnamed.DeviceRepository;
import unnamed.EntranceDataSource;

/**
 * Sets the door password of a door station (the password its remote door opening asks for), door
 * 1, extra com.videogo.EXTRA_DEVICE_ID = serial. The password is typed twice; when the device took
 * it, the device keeps it for remote door control and the page closes with RESULT_OK.
 */
public class EntracePwdOperateActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_DEVICE_ID = "com.videogo.EXTRA_DEVICE_ID";
    private static final int DOOR_NO = 1;

    private DeviceInfoEx device;
    private EditText passwordEt;
    private EditText confirmEt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String serial = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        // A missing extra and an unknown serial both leave device null. The screen then finishes
        // before any view is set, so onClick and savePassword never run without a device.
        device = serial == null ? null : DeviceManager.getInstance().getDeviceBySerial(serial);
        if (device == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_entrace_pwd_operate);
        passwordEt = findViewById(R.id.entrace_pwd_et);
        confirmEt = findViewById(R.id.entrace_pwd_confirm_et);
        findViewById(R.id.entrace_pwd_save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String password = passwordEt.getText().toString();
        String confirm = confirmEt.getText().toString();
        // The checks run in a fixed order and only the first failing one is shown. For example,
        // "1234" and "1243" pass both empty checks and stop at password_no_equals.
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.password_is_null);
            return;
        }
        if (TextUtils.isEmpty(confirm)) {
            showToast(R.string.confirm_password_is_null);
            return;
        }
        if (!password.equals(confirm)) {
            showToast(R.string.password_no_equals);
            return;
        }
        savePassword(password);
    }

    /**
     * password is final so that the callable and the subscriber can still read it after this
     * method has returned.
     */
    private void savePassword(final String password) {
        final String serial = device.getDeviceSerial();
        showWaitingDialog();
        Observable.fromCallable(new Callable<NormalIsapiRes>() {
            @Override
            public NormalIsapiRes call() throws Exception {
                // This call runs on a Schedulers.io() thread. An exception thrown here reaches
                // onError on the main thread, which dismisses the dialog and shows the generic
                // failure toast.
                return new EntranceDataSource(DeviceRepository.getInstance()).setRemoteControlPassword(serial, password, DOOR_NO);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NormalIsapiRes>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissWaitingDialog();
                showToast(R.string.hc_public_operational_fail);
            }

            @Override
            public void onNext(NormalIsapiRes res) {
                // The device answers its ResponseStatus: only status 1 means it took the password.
                if (res == null || res.statusCode != 1) {
                    // A refusal goes through the same onError as a thrown error, so both end with
                    // the dialog dismissed and the same toast. The subStatusCode becomes only the
                    // exception message, which onError does not show.
                    onError(new IllegalStateException(res != null ? res.subStatusCode : null));
                    return;
                }
                dismissWaitingDialog();
                // The in-memory DeviceInfoEx is updated, so code that reads its ext status later
                // sees the new password and remotePasswordStatus 1.
                DeviceInfoEx.ExtStatus ext = device.getDeviceExtStatus();
                ext.password = password;
                ext.remotePasswordStatus = 1;
                showToast(R.string.modify_password_success);
                // RESULT_OK tells the caller the password was saved. Leaving the page any other
                // way keeps the default result.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
