/*
 * Builds a single-choice ListView in code, with no layout file. Row 0 is the "none" string and
 * rows 1..n mirror the cameras list, so list position p maps to cameras.get(p - 1). onCreate
 * pre-checks the row that matches the incoming serial and channel, and select turns a click into
 * the activity result. The EventBus registration made at the end of onCreate is dropped in
 * onDestroy.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.videogo.app.BaseActivity;
import com.videogo.camera.CameraInfoEx;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraManager;
import unnamed.DefendStatusEvent;

/**
 * Links a zone's detector to a camera. Started for a result by DefendZoneSettingPresenter with the
 * zone's name (com.videogo.EXTRA_DEFEND_NAME) and, when the zone already has one, the linked camera
 * (com.videogo.EXTRA_DEVICE_SERIAL, com.videogo.EXTRA_CHANNEL_NO). The list shows "none" followed by
 * the user's cameras: picking a camera returns its serial, channel and name; picking "none" returns
 * RESULT_OK with no data, which clears the link. Closes when the zone's state changes meanwhile
 * (DefendStatusEvent, as listed in the EventBus index).
 */
public class DetectorBindCameraActivity extends BaseActivity {

    /**
     * A snapshot taken once in onCreate. select reads it by position, so it must stay in the same
     * order as the adapter's names.
     */
    private final List<CameraInfoEx> cameras = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String current = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_SERIAL");
        // The channel is -1 when no camera is linked. Together with a null serial it matches no
        // camera, so row 0 stays checked.
        int currentChannel = getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", -1);
        String defendName = getIntent().getStringExtra("com.videogo.EXTRA_DEFEND_NAME");
        if (defendName != null) {
            setTitle(defendName);
        }
        List<String> names = new ArrayList<>();
        names.add(getString(com.mivarex.mira.R.string.detector_bind_camera_none));
        List<CameraInfoEx> all = CameraManager.getInstance().getCameraList();
        if (all != null) {
            cameras.addAll(all);
        }
        int checked = 0;
        for (int i = 0; i < cameras.size(); i++) {
            CameraInfoEx camera = cameras.get(i);
            names.add(camera.getCameraName());
            // A camera matches only when both serial and channel agree. For example, with one
            // serial on channels 1 and 2 and an incoming channel of 2, only the second camera
            // matches. If several match, the last one wins.
            if (camera.getDeviceSerial() != null && camera.getDeviceSerial().equals(current)
                    && camera.getChannelNo() == currentChannel) {
                // The +1 skips the "none" row, so the third camera (i = 2) is row 3.
                checked = i + 1;
            }
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        list.setItemChecked(checked, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        setContentView(list);
        EventBus.getDefault().register(this);
    }

    /** Position 0 is "none" (clears the link); the others are cameras. */
    void select(int position) {
        if (position == 0) {
            setResult(RESULT_OK);
        } else {
            CameraInfoEx camera = cameras.get(position - 1);
            Intent data = new Intent();
            data.putExtra("com.videogo.EXTRA_DEVICE_SERIAL", camera.getDeviceSerial());
            data.putExtra("com.videogo.EXTRA_CHANNEL_NO", camera.getChannelNo());
            data.putExtra("com.videogo.EXTRA_NAME", camera.getCameraName());
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(DefendStatusEvent event) {
        // Closing here skips setResult, so the caller gets the default RESULT_CANCELED.
        finish();
    }
}
