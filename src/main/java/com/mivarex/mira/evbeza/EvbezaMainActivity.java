package com.mivarex.mira.evbeza;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EvbezaConnection;
import unnamed.EvbezaManager;
import unnamed.PyroArmEvent;
import unnamed.PyroInputEvent;
import unnamed.PyroMainEvent;
import unnamed.PyroStateEvent;

/**
 * Main screen of an evbeza (Pyronix) alarm panel, opened by VerifyUserOneActivity once the user code
 * and password are given (extras com.videogo.EXTRA_DEVICE_ID, com.videogoEXTRA_DEVICE_NAME,
 * com.videogo.EXTRA_USER_CODE, com.videogo.EXTRA_PYRO_PWD). Shows the panel and what last changed on
 * it: inputs, connection state, arm state, or a full reload. It signs in to the panel with them (an
 * EvbezaConnection kept in EvbezaManager.connections, as VerifyUserOneActivity keeps its own) and ends
 * the session when it closes.
 */
public class EvbezaMainActivity extends RootActivity {

    private String deviceId;
    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evbeza_main_page);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        String deviceName = getIntent().getStringExtra("com.videogoEXTRA_DEVICE_NAME");
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(deviceName != null ? deviceName : deviceId);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        stateView = (TextView) findViewById(R.id.evbeza_state_tv);
        stateView.setText(R.string.evbeza_state_connecting);
        EventBus.getDefault().register(this);
        String userCode = getIntent().getStringExtra("com.videogo.EXTRA_USER_CODE");
        String password = getIntent().getStringExtra("com.videogo.EXTRA_PYRO_PWD");
        boolean savePassword = getIntent().getBooleanExtra("com.videogoEXTRA_SAVE_PWD", false);
        EvbezaConnection connection = new EvbezaConnection(this, deviceId, userCode, password, deviceName,
                savePassword, new Handler(Looper.getMainLooper()));
        EvbezaManager.getInstance().connections.put(deviceId + savePassword, connection);
        try {
            connection.client.channel.init();
            connection.client.start(deviceId, userCode, password, deviceName, savePassword);
        } catch (Exception e) {
            stateView.setText(R.string.evbeza_state_connection_changed);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroInputEvent event) {
        stateView.setText(R.string.evbeza_state_inputs_changed);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroStateEvent event) {
        stateView.setText(R.string.evbeza_state_connection_changed);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroArmEvent event) {
        stateView.setText(R.string.evbeza_state_arm_changed);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroMainEvent event) {
        stateView.setText(R.string.evbeza_state_reloaded);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        EvbezaManager.getInstance().closeConnection(deviceId);
        super.onDestroy();
    }
}
