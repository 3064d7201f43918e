/*
 * Lets the user switch a device's video output between PAL and NTSC, and hands the current mode
 * back to the caller. The starting mode comes from the intent. changeVideoMode sends a new mode
 * and, on success, stores it and redraws the two checkboxes through refreshSelection.
 * onBackPressed puts videoMode in the result intent.
 */
package com.mivarex.mira.device.w2s.others;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.DeviceSettingsApi;

public class VideoModeActivity extends BaseActivity {

    private String deviceId;

    /**
     * 1 means PAL and 2 means NTSC. Any other value, including the default 0 when the extra is
     * absent, leaves both boxes unchecked.
     */
    private int videoMode = 0;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.pal_select_cb)
    CheckBox mPalSelectCb;
    @BindView(R.id.ntsc_select_cb)
    CheckBox mNtscSelectCb;
    @BindView(R.id.pal_layout)
    LinearLayout mPalLayout;
    @BindView(R.id.ntsc_layout)
    LinearLayout mNtscLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_mode_layout);
        ButterKnife.bind(this);
        videoMode = getIntent().getIntExtra("com.videogo.VIDEO_MODE", 0);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        refreshSelection();

        // The title bar's back button also goes through onBackPressed, so that path returns the
        // mode too.
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleBar.setTitle(R.string.video_mode);
    }

    private void refreshSelection() {
        mPalSelectCb.setChecked(false);
        mNtscSelectCb.setChecked(false);
        if (videoMode == 1) {
            mPalSelectCb.setChecked(true);
        } else if (videoMode == 2) {
            mNtscSelectCb.setChecked(true);
        }


    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pal_layout:
                changeVideoMode(1);
                break;
            case R.id.ntsc_layout:
                changeVideoMode(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("com.videogo.VIDEO_MODE", videoMode);
        // The result code is RESULT_CANCELED even after a successful change, so callers must read
        // the extra rather than the code.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Sends the request even when mode already equals videoMode. On error, videoMode and the boxes
     * keep their previous state.
     */
    private void changeVideoMode(final int mode) {
        showWaitingDialog();
        DeviceSettingsApi.setVideoMode(deviceId, mode).asyncRemote(new AsyncListener() {
            @Override
            public void onError(Throwable ajaxException) {
                showToast(R.string.hc_public_operational_fail);
                dismissWaitingDialog();
            }

            @Override
            public void onResult(Object o, From from) {
                videoMode = mode;
                refreshSelection();
                dismissWaitingDialog();
            }
        });
    }

}
