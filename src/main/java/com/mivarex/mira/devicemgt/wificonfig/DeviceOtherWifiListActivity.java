/*
 * Lets the user enter the SSID and optional password of another Wi-Fi network, pushes them to a
 * device over HCNetSDK, then checks whether the device joins that network. onClick fills the
 * shared wifiConfig and calls saveWifiConfig, whose worker thread sends the config and posts 1001
 * (failure) or 1002 (saved) to MsgHandler. On 1002 a second thread polls checkWifiConnectStatus
 * about once a second, and the result comes back as 1005 (joined) or 1006 (error). The searching
 * flag and the statusCount/lastStatus streak counters are shared between the UI thread and these
 * worker threads. On success the activity returns the SSID bytes as the "other_wifi_ssid" result
 * extra.
 */
package com.mivarex.mira.devicemgt.wificonfig;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_WIFI_CFG;
import com.hikvision.netsdk.NET_DVR_WIFI_CONNECT_STATUS;
import com.mivarex.mira.R;
import com.videogo.common.NetworkManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.videogo.main.RootActivity;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import unnamed.AppManager;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import unnamed.Logger2;
import android.content.pm.ActivityInfo;

public class DeviceOtherWifiListActivity extends RootActivity implements View.OnClickListener {
    private EditText ssidEditText = null;
    private EditText passwordEditText = null;
    /**
     * One config object is reused across saves: onClick writes it, the save thread sends it, and
     * message 1005 reads its sEssid back as the result.
     */
    private NET_DVR_WIFI_CFG wifiConfig = new NET_DVR_WIFI_CFG();
    HCNetSDK netSdk = null;
    private MsgHandler msgHandler = null;
    DeviceInfoEx deviceInfo = null;
    private LoadingDialog loadingDialog;
    /**
     * statusCount and lastStatus hold the current run of identical status readings. searching is
     * set by the poll thread and cleared by the poll thread, by 1005 and by 1006.
     */
    int statusCount = 0;
    int lastStatus = 0;
    boolean searching = false;

    /**
     * The "device_serial" extra must name a device that DeviceManager knows, or finish() is
     * called. The rest of onCreate still runs, so the SDK, the handler and the dialog are set up
     * either way.
     */
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_other_wifi_page);
        this.ssidEditText = (EditText) findViewById(R.id.name_et);
        this.passwordEditText = (EditText) findViewById(R.id.password_et);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String strDeviceID = extras.getString("device_serial");
            if (!TextUtils.isEmpty(strDeviceID)) {
                this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(strDeviceID);
                if (deviceInfo == null) {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
        // The shared SDK instance may be null; both worker threads check it before using it.
        netSdk = AppManager.getInstance().netSdk;
        msgHandler = new MsgHandler();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
    }

    /**
     * Built in onCreate, so it handles messages on the UI thread; the worker threads reach it only
     * through sendMessage.
     */
    final class MsgHandler extends Handler {
        MsgHandler() {
        }

        public final void handleMessage(Message message) {
            switch (message.what) {
                // arg1 is the SDK error plus 330000, so 330010 is SDK error 10; 0 comes from the
                // no-network path or a missing SDK session and falls to the generic message.
                case 1001: { // saving the wifi config failed
                    int errorCode = message.arg1;
                    loadingDialog.cancel();
                    switch (errorCode) {
                        case 330010: {
                            showToast(R.string.wifi_link_error_time_out);
                            break;
                        }
                        case 330007: {
                            showToast(R.string.wifi_link_login_fail);
                            break;
                        }
                        case 330011: {
                            showToast(R.string.wifi_link_error_one);
                            break;
                        }
                        default: {
                            // Codes without their own string pass through as a format argument;
                            // the no-network path arrives here as 0.
                            showToast(R.string.wifi_link_error_three, errorCode);
                            break;
                        }
                    }
                    break;
                }
                case 1002: { // config saved, poll the connection status
                    // Both counters are reset before each polling run so a streak from an earlier
                    // save cannot carry over.
                    statusCount = 0;
                    lastStatus = 0;
                    new Thread() {
                        public final void run() {
                            // Waits until any earlier polling run has cleared searching, then
                            // claims it for this run.
                            while (searching) {
                                Logger2.info("DeviceOtherWifiListActivity", "wait searching stop");
                            }
                            searching = true;
                            long userId = -1;
                            try {
                                userId = deviceInfo.getNetSdkUserId();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If the user id cannot be read the thread clears searching and
                            // reports code 3 through the handler.
                            if (userId != -1 && netSdk != null) {
                                // Allows up to 20 polls about one second apart. Each poll that
                                // returns true uses one retry, and the one that brings retries to
                                // 0 sends 1006 with 4, which is shown as the timeout string. The
                                // loop also ends as soon as a check returns false, either because
                                // a final result was sent or because searching was cleared.
                                int retries = 20;
                                while ( checkWifiConnectStatus(userId) && retries > 0){
                                    retries--;
                                    if (retries == 0) {
                                        DeviceOtherWifiListActivity.this.sendMessage(1006, 4);
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                searching = false;
                                // Unlocks the device's SDK session once polling ends, however it
                                // ended.
                                deviceInfo.setNetSdkLocked(false);
                            } else {
                                searching = false;
                                DeviceOtherWifiListActivity.this.sendMessage(1006, 3);
                            }
                        }
                    }.start();
                    break;
                }
                case 1005: {
                    loadingDialog.cancel();
                    searching = false;
                    // The SSID is taken from the zero-padded buffer that was sent to the device,
                    // and is cloned so the result does not share the array with wifiConfig.
                    byte[] newSsid = wifiConfig.sEssid.clone();
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("other_wifi_ssid", newSsid);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                    break;
                }
                case 1006: {
                    // arg1 is 1, 2 or 4 from this class, 3 for a failed read or user id, or the
                    // device's own dwErrorCode. Any value other than 1, 2 and 4 goes to the
                    // default toast with the number.
                    int errorCode = message.arg1;
                    loadingDialog.cancel();
                    searching = false;
                    switch (errorCode) {
                        case 1: {
                            showToast(R.string.wifi_link_error_one);
                            break;
                        }
                        case 2: {
                            showToast(R.string.wifi_link_error_two);
                            break;
                        }
                        case 4: {
                            showToast(R.string.wifi_link_error_time_out);
                            break;
                        }
                        default: {
                            showToast(R.string.wifi_link_error_three, errorCode);
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns at once with 1001 and code 0 when the phone has no network. Otherwise it shows the
     * loading dialog, and a worker thread sends wifiConfig, posting 1002 on success or 1001 with
     * the offset SDK error on failure.
     */
    private void saveWifiConfig() {
        if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
            sendMessage(1001, 0);
        } else {
            loadingDialog.show();
            new Thread() {
                public final void run() {
                    long userId = -1;
                    try {
                        userId = deviceInfo.getNetSdkUserId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (userId != -1 && netSdk != null) {
                        if (netSdk.NET_DVR_SetDVRConfig((int) userId, 306, 0, wifiConfig)) {
                            sendMessage(1002, 0);
                        } else {
                            // For example, SDK error 7 becomes 330007, which MsgHandler shows as
                            // wifi_link_login_fail.
                            int lastError = netSdk.NET_DVR_GetLastError() + 330000;
                            Logger2.error("DeviceOtherWifiListActivity", "set wifi fail".concat(String.valueOf(lastError)));
                            sendMessage(1001, lastError);
                        }
                        // The SDK session is unlocked after the set call whether or not it
                        // succeeded.
                        deviceInfo.setNetSdkLocked(false);
                    } else {
                        sendMessage(1001, 0);
                    }
                }
            }.start();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle_btn:
                finish();
                break;
            case R.id.save_btn:
                String ssid = this.ssidEditText.getText().toString();
                String password = this.passwordEditText.getText().toString();
                // An empty SSID only shows a hint; nothing is sent.
                if (TextUtils.isEmpty(ssid)) {
                    showToast(R.string.wifi_other_name_hint);
                    break;
                } else {
                    // Both mode and security are set to these fixed values on every save, whether
                    // or not a password was given.
                    this.wifiConfig.dwMode = 0;
                    this.wifiConfig.dwSecurity = 4;
                    try {
                        byte[] bytes = ssid.getBytes("utf-8");
                        // The buffer is zeroed before copying, so a shorter SSID leaves no bytes
                        // from an earlier one. UTF-8 bytes beyond the buffer's length are dropped.
                        Arrays.fill(this.wifiConfig.sEssid, (byte) 0);
                        System.arraycopy(bytes, 0, this.wifiConfig.sEssid, 0,
                                Math.min(bytes.length, this.wifiConfig.sEssid.length));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // With an empty password the wpa_psk fields are left as they are, holding
                    // whatever an earlier save in this activity put there.
                    if (password.equals("")) {
                        saveWifiConfig();
                        break;
                    } else {
                        // dwKeyLength is the character count. ISO-8859-1 encodes each char as one
                        // byte, so that count is also the number of bytes copied; for example,
                        // "abc123" copies 6 bytes.
                        int length = password.length();
                        this.wifiConfig.wpa_psk.dwKeyLength = length;
                        Arrays.fill(this.wifiConfig.wpa_psk.sKeyInfo, (byte) 0);
                        try {
                            byte[] passwordBytes = password.getBytes("ISO-8859-1");
                            System.arraycopy(passwordBytes, 0, this.wifiConfig.wpa_psk.sKeyInfo, 0, length);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            byte[] defaultBytes = password.getBytes();
                            System.arraycopy(defaultBytes, 0, this.wifiConfig.wpa_psk.sKeyInfo, 0, length);
                        }
                        saveWifiConfig();
                        break;
                    }
                }
        }
    }

    /**
     * This can be called from any thread, because the message is queued to MsgHandler. If the
     * handler has not been created yet, the call only logs.
     */
    final void sendMessage(int what, int arg1) {
        if (this.msgHandler != null) {
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = 0;
            this.msgHandler.sendMessage(message);
            return;
        }
        Logger2.error("DeviceOtherWifiListActivity", "sendMessage-> mMsgHandler object is null");
    }

    // a result counts only after the same status was read three times in a row
    private boolean checkWifiConnectStatus(long userId) {
        // Stops at once if searching was cleared elsewhere, such as by a 1006 already handled.
        if(!searching){
            return false;
        }
        NET_DVR_WIFI_CONNECT_STATUS connectStatus = new NET_DVR_WIFI_CONNECT_STATUS();
        if (netSdk.NET_DVR_GetDVRConfig((int) userId, 310, 0, connectStatus)) {
            switch (connectStatus.byCurStatus) {
                case 1: // success
                    // A count of 0 means this is the first reading of the run, so it starts the
                    // streak.
                    if (statusCount == 0) {
                        lastStatus = 1;
                    }
                    if (lastStatus == 1) {
                        statusCount++;
                    } else {
                        lastStatus = 1;
                        statusCount = 1;
                    }
                    if (statusCount == 3) {
                        sendMessage(1005, 0);
                        return false;
                    }
                    return true;
                case 2: // failed
                    if (statusCount == 0) {
                        lastStatus = 2;
                    }
                    if (lastStatus == 2) {
                        statusCount++;
                    } else {
                        lastStatus = 2;
                        statusCount = 1;
                    }
                    if (statusCount == 3) {
                        // After three failures in a row the device's own error code becomes the
                        // 1006 argument.
                        sendMessage(1006, connectStatus.dwErrorCode);
                        return false;
                    }
                    return true;
                case 3: // still connecting
                    // A "still connecting" reading keeps polling without changing the counters, so
                    // it does not break a streak.
                    return true;
                default:
                    // Any other status stops polling without sending a result.
                    return false;
            }
        } else {
            // A failed status read reports code 3, which reaches the default toast.
            sendMessage(1006, 3);
            return false;
        }
    }
}
