/*
 * onCreate stores the scan extras in fields and in the AddDeviceData singleton. search then runs
 * CameraMgtCtrl.searchDevice on the io scheduler, and showResult decides which of the two buttons
 * appears. The add button uses the scanned or shared verify code; the config button hands off by
 * the device kind stored in AddDeviceData. Only one request is kept in running: each new one
 * cancels the last, and onDestroy cancels it so that no callback touches a finished screen.
 */
package com.mivarex.mira.add.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivarex.mira.R;
import com.mivarex.mira.add.choose.DeviceModelChooseActivity;
import com.mivarex.mira.add.choose.SelectDeviceTypeActivity;
import com.mivarex.mira.add.complete.AddDeviceCompleteActivity;
import com.videogo.app.BaseActivity;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.SearchDeviceInfo;
import com.videogo.exception.BaseException;
import com.videogo.widget.TitleBar;

import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import unnamed.AddDeviceData;
import unnamed.AddDeviceNavigator;
import com.videogo.devicemgt.add.AddDeviceType;

/**
 * Finds a device by its serial on the cloud and adds it to the account (route
 * /addModule/device/add/search). The QR scanner opens it with type 1 and what the code held:
 * SerialNo, very_code (verify code), MAC_IP, BUNDE_NET_MODE, key_device_type (the model, as text);
 * then the search starts at once. Otherwise the serial is typed in. A device the cloud says is
 * added already is shown as such; an online one is added with its verify code and the
 * add-complete steps follow; an offline one is sent to network configuration.
 */
@Route(path = "/addModule/device/add/search")
public class SeriesNumSearchActivity extends BaseActivity {

    /** Cloud search status of a device that is online. */
    private static final int STATUS_ONLINE = 1;

    private EditText serialEdit;
    private TextView resultTitle;
    private TextView resultInfo;
    private Button addButton;
    private Button configButton;
    private ProgressBar progress;
    /**
     * Taken from the scan intent and may be null; addDevice then falls back to
     * AddDeviceData.verifyCode.
     */
    private String verifyCode;
    private String deviceType;
    /**
     * Replaced on every showResult and null after a failed or initial search, in which case
     * addDevice does nothing.
     */
    private SearchDeviceInfo searchResult;
    private Subscription running;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.series_num_search_activity);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.search_device_title);
        titleBar.addBackButton();
        serialEdit = (EditText) findViewById(R.id.series_num_et);
        resultTitle = (TextView) findViewById(R.id.search_result_title);
        resultInfo = (TextView) findViewById(R.id.search_result_info);
        addButton = (Button) findViewById(R.id.add_device_btn);
        configButton = (Button) findViewById(R.id.config_network_btn);
        progress = (ProgressBar) findViewById(R.id.search_progress);
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(serialEdit.getText().toString().trim());
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDevice();
            }
        });
        configButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configNetwork();
            }
        });

        Intent intent = getIntent();
        String serial = intent.getStringExtra("SerialNo");
        verifyCode = intent.getStringExtra("very_code");
        deviceType = intent.getStringExtra("key_device_type");
        AddDeviceData data = AddDeviceData.getInstance();
        // Passed even when the extra is absent, so the value may be null.
        data.setMacIp(intent.getStringExtra("MAC_IP"));
        // Empty or missing codes and types leave AddDeviceData's earlier values in place.
        if (!TextUtils.isEmpty(verifyCode)) {
            data.verifyCode = verifyCode;
        }
        if (!TextUtils.isEmpty(deviceType)) {
            data.deviceType = typeOfModel(deviceType);
        }
        // Starts with both buttons hidden and empty texts.
        showResult(null, null);
        if (!TextUtils.isEmpty(serial)) {
            serialEdit.setText(serial);
            // Only type 1 searches at once; any other opener just pre-fills the serial.
            if (intent.getIntExtra("type", 0) == 1) {
                search(serial);
            }
        }
    }

    private void search(final String serial) {
        if (TextUtils.isEmpty(serial)) {
            showToast(R.string.serial_number_is_null);
            return;
        }
        // Recorded in AddDeviceData before the search runs, so it is set whatever the result.
        AddDeviceData.getInstance().deviceSerial = serial;
        progress.setVisibility(View.VISIBLE);
        // Cancels any earlier search or add so that an older answer cannot overwrite this one.
        unsubscribe();
        // fromCallable runs the blocking search on io, and observeOn brings both callbacks back to
        // the main thread, where the views can be touched.
        running = Observable.fromCallable(new Callable<SearchDeviceInfo>() {
            @Override
            public SearchDeviceInfo call() throws Exception {
                return CameraMgtCtrl.searchDevice(serial);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SearchDeviceInfo>() {
            @Override
            public void call(SearchDeviceInfo info) {
                progress.setVisibility(View.GONE);
                showResult(info, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                progress.setVisibility(View.GONE);
                showResult(null, e);
            }
        });
    }

    private void showResult(SearchDeviceInfo info, Throwable error) {
        searchResult = info;
        addButton.setVisibility(View.GONE);
        configButton.setVisibility(View.GONE);
        if (info == null) {
            // No result and no error is the initial, empty state; a failure shows the title and,
            // for a BaseException, its numeric code as text.
            resultTitle.setText(error == null ? "" : getString(R.string.search_device_failed));
            resultInfo.setText(error instanceof BaseException ? String.valueOf(((BaseException) error).getErrorCode()) : "");
            return;
        }
        // The title falls back to the model when the display name is empty.
        resultTitle.setText(TextUtils.isEmpty(info.getDisplayName()) ? info.getModel() : info.getDisplayName());
        resultInfo.setText(info.getSerial());
        // Added is checked before online, so an added device never shows a button; an owned device
        // gets kErrorDeviceExist, and one added by another account gets
        // kDeviceAddedByOtherAccount.
        if (info.isAdded()) {
            resultInfo.setText(info.isOwned() ? R.string.kErrorDeviceExist : R.string.kDeviceAddedByOtherAccount);
        } else if (info.getStatus() == STATUS_ONLINE) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            // Any status other than STATUS_ONLINE is treated as offline.
            resultInfo.setText(getString(R.string.search_device_offline, info.getSerial()));
            configButton.setVisibility(View.VISIBLE);
        }
    }

    private void addDevice() {
        final SearchDeviceInfo info = searchResult;
        if (info == null) {
            return;
        }
        final String serial = info.getSerial();
        // A scanned code that is empty but not null still wins over the shared one.
        final String code = verifyCode != null ? verifyCode : AddDeviceData.getInstance().verifyCode;
        showWaitingDialog();
        unsubscribe();
        // The returned value is not inspected; only a thrown exception counts as failure.
        running = Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return CameraMgtCtrl.addDevice(serial, code);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object device) {
                dismissWaitingDialog();
                // the add is done: its shared data goes, as the add page drops it after its add
                AddDeviceData.clear();
                Intent intent = new Intent(SeriesNumSearchActivity.this, AddDeviceCompleteActivity.class);
                // The serial goes to the completion screen under this extra, and finish() removes
                // the search from the back stack.
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", serial);
                startActivity(intent);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                dismissWaitingDialog();
                // A code of 0, or any other throwable, shows the bare message; e.g. a
                // BaseException with code 120 shows the message followed by " (120)".
                int code = e instanceof BaseException ? ((BaseException) e).getErrorCode() : 0;
                showToast(getString(R.string.add_device_failed) + (code != 0 ? " (" + code + ")" : ""));
            }
        });
    }

    /** The kind of device a scanned model names: a W2S router by its model, otherwise a camera. */
    private static AddDeviceType typeOfModel(String model) {
        // Locale.US keeps upper-casing stable in locales such as Turkish; e.g. "w2s-a1" gives W2S,
        // and any model text without W2S gives WIRELESS_IPC.
        return model.toUpperCase(Locale.US).contains("W2S") ? AddDeviceType.W2S : AddDeviceType.WIRELESS_IPC;
    }

    /**
     * The device is offline: its network is configured first (the way its kind uses; a W2S router's
     * way is chosen on its model page, as the kind list opens it). A label that names no model
     * leaves the kind unknown: it is chosen on the kind list.
     */
    private void configNetwork() {
        // This activity sets deviceType only when a scanned model was present; otherwise it is
        // whatever AddDeviceData already held.
        AddDeviceType type = AddDeviceData.getInstance().deviceType;
        if (type == AddDeviceType.W2S) {
            intent2activity(DeviceModelChooseActivity.class);
            return;
        }
        if (type == null) {
            intent2activity(SelectDeviceTypeActivity.class);
        } else if (!AddDeviceNavigator.navigate(type, this)) {
            showToast(R.string.search_device_offline_hint);
        }
    }

    private void unsubscribe() {
        if (running != null) {
            running.unsubscribe();
            running = null;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a pending search or add so its callback cannot run on a destroyed screen.
        unsubscribe();
        super.onDestroy();
    }
}
