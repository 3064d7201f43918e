/*
 * Shows a read-only about screen for one device. The device id comes from the intent, the device
 * info is read from what PyroManager holds for that id, and its type, version and three limit
 * values are written into views that ButterKnife binds. Nothing is refreshed after creation, so
 * the screen shows the info as it stood when opened.
 */
package com.mivarex.mira.evbeza;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.PyroDeviceInfo;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import unnamed.PyroManager;

public class EvbezaAboutActivity extends BaseActivity {
    PyroDeviceInfo deviceInfo;
    String deviceId;
    @BindView(R.id.device_type_tv)
    TextView deviceTypeTv;
    @BindView(R.id.device_version_tv)
    TextView deviceVersionTv;
    @BindView(R.id.system_more_tv)
    TextView systemMoreTv;
    @BindView(R.id.defend_more_tv)
    TextView defendMoreTv;
    @BindView(R.id.output_more_tv)
    TextView outputMoreTv;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evbeza_about);
        // ButterKnife.bind has to follow setContentView, because the bound views are looked up in
        // the layout that call inflates.
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // With no cached info for this device (the process was restored) the screen closes at once.
        PyronixInfo evbezaInfo = PyroManager.getInstance().getEvbezaInfo(deviceId);
        if (evbezaInfo == null) {
            finish();
            return;
        }
        deviceInfo = evbezaInfo.deviceInfo;
        String defaultText = getResources().getString(R.string.evbeza_limit_max);
        deviceTypeTv.setText(deviceInfo.deviceType);
        // The version is built by string concatenation of its two parts, so a major version of 2
        // and a minor version of 5 show as "2.5".
        deviceVersionTv.setText(deviceInfo.majorVersion + "." + deviceInfo.minorVersion);
        // Each limit label is the same string resource followed by the value. A system limit of 16
        // shows as that text with 16 appended.
        systemMoreTv.setText(defaultText + deviceInfo.systemLimit);
        defendMoreTv.setText(defaultText + deviceInfo.defendLimit);
        outputMoreTv.setText(defaultText + deviceInfo.outputLimit);
        mTitleBar.addBackButton();
        mTitleBar.setTitle(R.string.localmgt_about_txt);
    }
}
