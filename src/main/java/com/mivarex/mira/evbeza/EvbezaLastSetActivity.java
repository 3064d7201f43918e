/*
 * Shows the final arming list for one device. The views are bound, the title bar is set up and an
 * adapter is attached to the list. The device's info, looked up in PyroManager by the device id
 * from the intent, is then handed to that adapter.
 */
package com.mivarex.mira.evbeza;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import unnamed.PyroManager;
import unnamed.EvbezaLastSetAdapter;

public class EvbezaLastSetActivity extends BaseActivity {
    private EvbezaLastSetAdapter lastSetAdapter;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.operate_lv)
    ListView mLastLv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evbeza_lastarm_layout);
        ButterKnife.bind(this);
        mTitleBar.setTitle(R.string.final_arming);
        mTitleBar.addBackButton();
        lastSetAdapter = new EvbezaLastSetAdapter(this);
        mLastLv.setAdapter(lastSetAdapter);
        // The device id is needed only for this lookup, so it stays a local variable instead of a
        // field.
        String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        PyronixInfo evbezaInfo = PyroManager.getInstance().getEvbezaInfo(deviceId);
        lastSetAdapter.setData(evbezaInfo);
    }
}
