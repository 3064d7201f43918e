/*
 * Shows devices decoded from a QR scan, lets the user pick some and adds them to the local device
 * store. The list arrives as the "scanlist" intent extra and is copied into scanResults, whose
 * items carry their own selection flags; row taps and the select-all button change those flags and
 * recount them into the count label. Pressing add turns selected items into LocalDevice objects,
 * saves them through LocalDeviceManager2, then submits one SaveDeviceTask per saved device.
 * pendingCount tracks unfinished tasks, and the last one posts finishAdding to the UI thread,
 * which closes the dialog and the activity.
 */
package com.elvoro.iVMS.ui.control.devices.qrcode;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoro.iVMS.base.TaskSubmitManager;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo;
import com.elvoro.iVMS.ui.component.ScanRusultCheckBox;
import com.elvoro.iVMS.ui.control.main.BaseActivity;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppErrorManager;
import unnamed.DeviceSessionManager;
import unnamed.LoadingDialog;
import unnamed.Logger2;
import unnamed.LocalDeviceManager2;
import com.mivarex.mira.R;
import unnamed.ScanResultAdapter;

public class ScanResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The adapter is built over this list, and onClick reads the same items' selection flags to
     * decide which devices to add.
     */
    List<LocalDeviceQRCodeInfo> scanResults = new ArrayList<LocalDeviceQRCodeInfo>();
    ScanResultAdapter adapter;
    private ListView listView;
    private LinearLayout addLayout;
    TextView countView;
    /**
     * Flips on each press of the right button and is written to every item; individual row taps do
     * not change it.
     */
    boolean allSelected = false;
    private Dialog progressDialog;
    /**
     * Created with the activity on the main thread, so runnables posted from the tasks run on the
     * UI thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_result_list);
        leftButton.setBackgroundResource(R.drawable.back_selector);
        rightButton.setVisibility(View.INVISIBLE);
        rightButton.setBackgroundResource(R.drawable.selected_selector);
        centerTitle.setText(R.string.kScanResult);

        addLayout = (LinearLayout) findViewById(R.id.ll_scan_result_add);
        countView = (TextView) findViewById(R.id.tv_scan_result_num);
        listView = (ListView) findViewById(R.id.scan_result_list);
        List<LocalDeviceQRCodeInfo> scanList =
                (List<LocalDeviceQRCodeInfo>) getIntent().getSerializableExtra("scanlist");
        scanResults.addAll(scanList);
        adapter = new ScanResultAdapter(this, scanResults);
        listView.setAdapter(adapter);

        // With nothing scanned, the list and the select-all button are hidden, and pressing add
        // does nothing because scanResults is empty.
        if (scanResults.size() == 0) {
            listView.setVisibility(View.GONE);
            rightButton.setVisibility(View.INVISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int n, long l) {
                LocalDeviceQRCodeInfo item = adapter.getQRCodeInfo(n);
                if (item != null) {
                    ScanRusultCheckBox header = (ScanRusultCheckBox) view.findViewById(R.id.scan_result_state_imageview);
                    if (item.getIsSelected()) {
                        item.setIsSelected(false);
                        header.setCheckBoxType(1);
                    } else {
                        item.setIsSelected(true);
                        header.setCheckBoxType(0);
                    }
                    // The count is rebuilt from every item rather than adjusted by one, so it
                    // stays right after select-all; for example two selected out of three shows
                    // "(2)".
                    int count = 0;
                    for (LocalDeviceQRCodeInfo lsdi : scanResults) {
                        if (lsdi.getIsSelected()) {
                            count ++;
                        }
                    }
                    countView.setText(String.format("(%d)", count) );
                    adapter.notifyDataSetChanged();
                }
            }
        });
        
        leftButton.setOnClickListener(this);
        addLayout.setOnClickListener(this);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                allSelected = !allSelected;
                ScanResultAdapter adapter = ScanResultActivity.this.adapter;
                boolean selected = allSelected;
                for (LocalDeviceQRCodeInfo item : adapter.items) {
                    item.setIsSelected(selected);
                }
                adapter.notifyDataSetChanged();
                int count = 0;
                for (LocalDeviceQRCodeInfo lsdi : scanResults) {
                    if (lsdi.getIsSelected()) {
                        count ++;
                    }
                }
                countView.setText(String.format("(%d)", count));
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_left_button) {
            finish();
        } else if (v.getId() == R.id.ll_scan_result_add) {
            // 256 设备上限检查
            if (LocalDeviceManager2.getInstance().getDeviceCount() >= 256) {
                Utils.showLongToast(this,  R.string.kDeviceCountLimit);
            } else if (scanResults.size() > 0) {
                ArrayList<LocalDevice> localDeviceInfo = new ArrayList<LocalDevice>();
                for (LocalDeviceQRCodeInfo lsdi : scanResults) {
                    if (lsdi.getIsSelected()) {
                        LocalDevice dev = new LocalDevice();
                        dev.setDeviceName(lsdi.getDeviceName());
                        // regType 0 becomes an IP/domain device with its own address and port, 3
                        // becomes DDNS, and any other value becomes an IP-server device; the last
                        // two store address, port and domain as server fields.
                        if (lsdi.getRegType() == 0) {
                            dev.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
                            dev.address = lsdi.getAddress();
                            dev.port = lsdi.getPort();
                        } else if (lsdi.getRegType() == 3) {
                            dev.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.DDNS;
                            dev.serverAddress = lsdi.getAddress();
                            dev.serverPort = lsdi.getPort();
                            dev.domain = lsdi.getDomain();
                        } else {
                            dev.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IPSERVER;
                            dev.serverAddress = lsdi.getAddress();
                            dev.serverPort = lsdi.getPort();
                            dev.domain = lsdi.getDomain();
                        }
                        dev.setUserName(lsdi.getUser());
                        dev.setPassword(lsdi.getPassword());
                        localDeviceInfo.add(dev);
                    }
                }
                if (localDeviceInfo.size() == 0) {// 未选中的情况下,提示用户
                    Utils.showLongToast(this, R.string.kSelectAtLeastOneDevice);
                    return;
                }
                // The dialog cannot be cancelled, so the screen stays blocked until finishAdding
                // dismisses it.
                progressDialog = new LoadingDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.show();
                
                
                ArrayList<LocalDevice> savedDevices = LocalDeviceManager2.getInstance().addDevices(localDeviceInfo);
                int errCode = 0;
                // addDevices returns only the devices it saved, so a shorter list means some
                // failed. The last error is read once and handed to every task: four selected and
                // three saved gives three tasks carrying the same nonzero code.
                if (localDeviceInfo.size() > savedDevices.size()) {
                    errCode = AppErrorManager.getInstance().getLastError();
                }
                // Set before any task is submitted, so no task reads the counter before it holds
                // the full count.
                pendingCount = savedDevices.size();
                // Nothing was saved, so the dialog is closed at once with the recorded error.
                if (pendingCount <= 0) {
                    finishAdding(errCode);
                    return;
                }
                // 添加设备到设备列表
                for (LocalDevice dev : savedDevices) {
                    TaskSubmitManager.getInstance().submit(new SaveDeviceTask(dev, errCode));
                }
            }
        }
    }

    /**
     * Logs in to one saved device and loads its channels only if login succeeds; either way it
     * counts itself done, so the dialog closes even when every login fails.
     */
    public final class SaveDeviceTask implements Runnable {
        private LocalDevice device;
        /**
         * Carries the save error from onClick; login failures here do not change it, so the final
         * toast reflects only devices that could not be saved.
         */
        int resultCode = 0;
        public SaveDeviceTask(LocalDevice dev, int errResultCode) {
            device = dev;
            resultCode = errResultCode;
        }

        @Override
        public final void run() {
            if (DeviceSessionManager.getInstance().login(device)) {
                DeviceSessionManager.getInstance().loadChannels(device);
            }
            // The last task to finish closes the dialog on the UI thread
            synchronized ("lock") {
                // The literal "lock" is interned, so all tasks synchronize on one object. Each
                // task decrements while more than one is pending, and the task that finds one left
                // posts finishAdding instead: with three tasks the count goes 3, 2, 1 and the
                // third to finish closes the dialog.
                if (pendingCount > 1) {
                    pendingCount--;
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finishAdding(resultCode);
                        }
                    });
                }
            }
            
            // Sent by every task after its own login attempt, so the channel list refreshes per
            // device, possibly after finishAdding has been scheduled.
            EventBus.getDefault().post(new RefreshChannelListViewEvent());
            Logger2.log("SaveDeviceTask", device.getDeviceName() + " executed OK!");
        }
    }

    private int pendingCount = 0;
    /**
     * Any nonzero code appends the partial-failure text in parentheses after the finished message;
     * the activity closes in both cases.
     */
    private void finishAdding(int resultCode) {
        progressDialog.dismiss();
        if (resultCode == 0) {
            Utils.showToast(this, R.string.kAddFinished);
        } else {
            String promptMsg = getResources().getString(R.string.kAddFinished) + " (";
            promptMsg += getResources().getString(R.string.kAddFailForSomeDevice);
            promptMsg += ")";
            Utils.showToast(this, promptMsg);
        }
        finish();
    }

}
