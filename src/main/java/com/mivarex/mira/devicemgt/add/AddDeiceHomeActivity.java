/*
 * Edits the LocalDevice held in the static localDevice field through a form whose fields depend on
 * the device's registration mode. In DDNS mode the form shows the server address, domain and
 * server port; in other modes it shows the address and port. save checks the form, writes the
 * values into that same object and adds or updates it through LocalDeviceManager2. While the
 * screen is open it listens for DeviceChangedEvent on EventBus: it registers in onCreate and
 * unregisters in save or onDestroy.
 */
package com.mivarex.mira.devicemgt.add;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.mivarex.mira.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DeviceChangedEvent;
import unnamed.DeviceManagerPreference;
import unnamed.LocalDeviceManager2;

/**
 * The add-device home for a device reached by its address (a LocalDevice): name, address (or DDNS
 * server and domain), port, user name and password. The caller sets the device with
 * setLocalDevice before starting the screen; "device_action_key" 0 adds it to the phone's device
 * list, 1 edits a device already in it. Saving stores it with LocalDeviceManager2, posts
 * DeviceChangedEvent and closes the screen with RESULT_OK.
 */
@Route(path = "/device/addDeviceHomeActivity")
public class AddDeiceHomeActivity extends RootActivity {

    /**
     * These are the values of the device_action_key extra; any value other than ACTION_EDIT is
     * handled as adding.
     */
    public static final int ACTION_ADD = 0;
    public static final int ACTION_EDIT = 1;

    /** The device being added or edited; set by the screen that starts this one. */
    public static LocalDevice localDevice;

    private int actionType = ACTION_ADD;
    /**
     * The same object as localDevice. save writes the form into it directly, so the caller's
     * instance changes even when the manager then refuses it.
     */
    private LocalDevice device;

    private EditText nameEdit;
    private EditText addressEdit;
    private EditText domainEdit;
    private EditText portEdit;
    private EditText userNameEdit;
    private EditText passwordEdit;

    public static void setLocalDevice(LocalDevice device) {
        // Nothing in this class resets the field, so a later open uses whatever was set last.
        localDevice = device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_home_activity);
        actionType = getIntent().getIntExtra("device_action_key", ACTION_ADD);

        device = localDevice;
        if (device == null) {
            // Opened without a device: a new one in the registration mode last chosen.
            device = new LocalDevice();
            device.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.getMode(DeviceManagerPreference.getInstance().getRegMode());
            // Stored back so that the static field and this screen share the new device.
            localDevice = device;
        }

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(actionType == ACTION_EDIT ? R.string.kEditDevice : R.string.auto_wifi_title_add_device);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nameEdit = (EditText) findViewById(R.id.device_name_et);
        addressEdit = (EditText) findViewById(R.id.device_address_et);
        domainEdit = (EditText) findViewById(R.id.device_domain_et);
        portEdit = (EditText) findViewById(R.id.device_port_et);
        userNameEdit = (EditText) findViewById(R.id.device_user_name_et);
        passwordEdit = (EditText) findViewById(R.id.device_password_et);
        TextView regModeText = (TextView) findViewById(R.id.device_reg_mode_tv);
        Button saveButton = (Button) findViewById(R.id.device_save_btn);

        // The mode is fixed for the screen's lifetime: save repeats the same test and maps the
        // fields the same way.
        boolean ddns = device.regMode == DeviceConstant.REG_MODE_TYPE_ENUM.DDNS;
        regModeText.setText(ddns ? R.string.kRegModeDdns : R.string.kRegModeIpDomain);
        addressEdit.setHint(ddns ? R.string.kDdnsServerAddress : R.string.kDeviceAddress);
        domainEdit.setVisibility(ddns ? View.VISIBLE : View.GONE);

        nameEdit.setText(device.name);
        // In DDNS mode the address and port fields show the server address and server port instead
        // of the device's own.
        addressEdit.setText(ddns ? device.serverAddress : device.address);
        domainEdit.setText(device.domain);
        portEdit.setText(String.valueOf(ddns ? device.serverPort : device.port));
        userNameEdit.setText(device.userName);
        passwordEdit.setText(device.password);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Registered last, after device has been set, because onEventMainThread reads it.
        EventBus.getDefault().register(this);
    }

    /**
     * Checks the fields in the order shown and reports only the first one missing; then adds or
     * updates the device. False when nothing was saved.
     */
    boolean save() {
        String name = nameEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String domain = domainEdit.getText().toString().trim();
        String port = portEdit.getText().toString().trim();
        String userName = userNameEdit.getText().toString().trim();
        // The password is the only field that is not trimmed, so leading and trailing spaces stay
        // part of it.
        String password = passwordEdit.getText().toString();
        boolean ddns = device.regMode == DeviceConstant.REG_MODE_TYPE_ENUM.DDNS;

        if (TextUtils.isEmpty(name)) {
            showToast(R.string.kErrorDeviceNameNull);
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            showToast(ddns ? R.string.kErrorDdnsAddrNull : R.string.kErrorDeviceAddrNull);
            return false;
        }
        if (ddns && TextUtils.isEmpty(domain)) {
            showToast(R.string.kErrorDdnsIdentityNull);
            return false;
        }
        if (TextUtils.isEmpty(port)) {
            showToast(R.string.kErrorDevicePortNull);
            return false;
        }
        // Text that is not a number, or is too large for an int, becomes -1 and fails the range
        // check; for example, 8000 passes, while 0 and 70000 are refused.
        int portValue;
        try {
            portValue = Integer.parseInt(port);
        } catch (NumberFormatException e) {
            portValue = -1;
        }
        if (portValue < 1 || portValue > 65535) {
            showToast(R.string.kErrorDevicePortRange);
            return false;
        }
        if (TextUtils.isEmpty(userName)) {
            showToast(R.string.kErrorDeviceUserNameNull);
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.kErrorDevicePasswordNull);
            return false;
        }

        // The device object is changed only after every check has passed.
        device.setDeviceName(name);
        // DDNS mode writes serverAddress, serverPort and domain and leaves address and port as
        // they were; the other modes write only address and port.
        if (ddns) {
            device.serverAddress = address;
            device.serverPort = portValue;
            device.domain = domain;
        } else {
            device.address = address;
            device.setPort(portValue);
        }
        device.setUserName(userName);
        device.setPassword(password);

        LocalDeviceManager2 manager = LocalDeviceManager2.getInstance();
        if (actionType == ACTION_EDIT) {
            // A false result from updateDevice is reported as the device no longer existing.
            if (!manager.updateDevice(device)) {
                showToast(R.string.kErrorDeviceNotExist);
                return false;
            }
        } else {
            // The count is taken before adding. If nothing was added and the list was already at
            // MAX_DEVICE_COUNT, the limit message is shown; any other empty result is reported as
            // a duplicate.
            int count = manager.getDeviceCount();
            List<LocalDevice> added = manager.addDevices(new ArrayList<>(Collections.singletonList(device)));
            if (added.isEmpty()) {
                showToast(count >= LocalDeviceManager2.MAX_DEVICE_COUNT ? R.string.kDeviceCountLimit : R.string.kErrorDeviceExist);
                return false;
            }
        }
        // Unregistered first so that this screen does not take its own change for another's.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new DeviceChangedEvent());
        // RESULT_OK is set only here; every other exit leaves the default result.
        setResult(RESULT_OK);
        finish();
        return true;
    }

    /** The device list changed elsewhere: an edited device that is no longer there closes the screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceChangedEvent event) {
        // Only an edit can lose its device; while adding, events are ignored.
        if (actionType == ACTION_EDIT && LocalDeviceManager2.getInstance().getDevice(device.id) == null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked because save may already have unregistered this screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
