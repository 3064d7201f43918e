/*
 * Lets the user edit the channel names of a shared device and saves them together in one batch
 * request. onCreate looks up the device, adds a save button to the title bar, and fills an adapter
 * in mode 1 with the camera list when the device has several channels. Saving first checks that
 * the device name and every channel name are non-empty, then sends all names to batchUpdateName.
 * On success it copies the names onto the device's camera objects with matching ids, posts a
 * refresh event and returns RESULT_OK, so the caller reloads its list.
 */
package com.mivarex.mira.devicemgt;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager;
import rx.Observable;
import rx.Subscriber;

public class ShareDeviceSettingNameActivity extends BaseActivity {

    private static final String TAG = ShareDeviceSettingNameActivity.class.getName();

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.name_text)
    EditText mNameText;
    @BindView(R.id.cameras_tip)
    View mCamerasTip;
    /**
     * The button returned by addRightButton, kept so its background can be set after the adapter
     * is ready.
     */
    private Button saveButton;

    /**
     * Assigned later in onCreate than the save listener is built, but before any click can arrive.
     * The save listener reads the edited names from mChannels.
     */
    ShareSettingMultiChanelsInfoAdapter adapter = null;
    DeviceInfoEx device;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_device_name_page);
        ButterKnife.bind(this);


        String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        device = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        if (device == null) {
            showToast(R.string.device_have_not_added);
            finish();
            // Unlike the settings screen, setup stops here, so the code below can rely on a
            // non-null device.
            return;
        }

        mNameText.setText(device.getName());

        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDeviceSettingNameActivity.this.onBackPressed();
            }
        });
        saveButton = mTitleBar.addRightButton(R.drawable.device_save_s, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = mNameText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.kErrorDeviceNameNull);
                    return;
                }

                // each channel is sent as "channelNo#name"
                final List<String> deviceNames = new ArrayList<>();
                // A device without channels in the adapter sends an empty channel string, so only
                // the device name is updated.
                if (adapter.mChannels != null && adapter.mChannels.size() > 0) {
                    for (CameraInfoEx chan : adapter.mChannels) {
                        // One blank channel name aborts the save before the waiting dialog is
                        // shown.
                        if (TextUtils.isEmpty(chan.getCameraName())) {
                            showToast(R.string.kErrorDeviceNameNull);
                            return;
                        }
                        deviceNames.add(chan.getChannelNo() + "#" + chan.getCameraName());
                    }
                }

                final String deviceId = device.getDeviceId();
                showWaitDialog();
                // Joins the entries with commas; for example, channels 1 "Front" and 2 "Back" give
                // "1#Front,2#Back".
                StringBuilder channels = new StringBuilder();
                for (int i = 0; i < deviceNames.size(); i++) {
                    if (i != 0)
                        channels.append(",");
                    channels.append(deviceNames.get(i));
                }
                Observable<Object> observable = BizFactory.create(IDeviceBiz.class)
                        .batchUpdateName(name, deviceId, channels.toString())
                        .compose(Utils.applySchedulers());
                observable.subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissWaitDialog();
                        // Code 99997 goes to the session handler, 106002 goes to the
                        // hardware-error handler, and any other code is shown in a toast.
                        int code = ((VideoGoNetSDKException) e).getErrorCode();
                        if (code == 99997) {
                            ActivityUtils.handleSessionException(ShareDeviceSettingNameActivity.this);
                        } else if (code == 106002) {
                            ActivityUtils.handleHardwareError((Context) ShareDeviceSettingNameActivity.this);
                        } else {
                            showToast(R.string.detail_modify_fail, code);
                        }
                    }

                    @Override
                    public void onNext(Object v2) {
                        dismissWaitDialog();

                        // The local copy is updated only after the server has accepted the change.
                        device.setName(name);
                        if (device.getChannelCount() > 1 && adapter.mChannels != null && adapter.mChannels.size() > 0) {
                            for (CameraInfoEx chan : adapter.mChannels) {
                                // Names are matched by camera id. An adapter channel with no
                                // matching camera is skipped, and the inner loop stops at the
                                // first match.
                                for (CameraInfoEx channel : device.getCameraInfoList()) {
                                    if (chan.getCameraId().equals(channel.getCameraId())) {
                                        channel.setCameraName(chan.getCameraName());
                                        break;
                                    }
                                }
                            }
                        }
                        EventBus.getDefault().post(new RefreshChannelListViewEvent());
                        // RESULT_OK makes ShareDeviceSettingActivity reload its channel list in
                        // onActivityResult.
                        setResult(Activity.RESULT_OK);
                        onBackPressed();
                    }
                });
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShareSettingMultiChanelsInfoAdapter(this, device);
        if (device.getChannelCount() > 1 && device.getCameraList() != null && device.getCameraList().size() > 0) {
            adapter.setChannels(device.getCameraInfoList());
            mCamerasTip.setVisibility(View.VISIBLE);
        } else {
            mCamerasTip.setVisibility(View.GONE);
        }
        mRecyclerView.setAdapter(adapter);



        mTitleBar.setTitle(R.string.kEditDevice);
        saveButton.setBackgroundResource(R.drawable.device_save_s);
        // The device name field is read-only, so the save always sends the current device name,
        // and only channel names can change.
        mNameText.setEnabled(false);
        // Mode 1 is used here, against mode 0 on the settings screen.
        adapter.setMode(1);

    }


    @Override
    public void onResume() {
        super.onResume();

    }




}
