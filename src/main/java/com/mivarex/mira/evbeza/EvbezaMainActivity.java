package com.mivarex.mira.evbeza;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.main.RootActivity;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EvbezaConnection;
import unnamed.EvbezaManager;
import unnamed.PyroArmEvent;
import unnamed.PyroInputEvent;
import unnamed.PyroMainEvent;
import unnamed.PyroManager;
import unnamed.PyroStateEvent;

/**
 * Main screen of an evbeza (Pyronix) alarm panel, opened by VerifyUserOneActivity once the user code
 * and password are given (extras com.videogo.EXTRA_DEVICE_ID, com.videogoEXTRA_DEVICE_NAME,
 * com.videogo.EXTRA_USER_CODE, com.videogo.EXTRA_PYRO_PWD). Shows the panel and what last changed on
 * it: inputs, connection state, arm state, or a full reload; its areas (each opens the area's inputs,
 * EvbezaInputListActivity), the outputs (EvbezaOutputListActivity) and the history (PyroHistoryActivity)
 * lead on once the panel has sent its configuration. It signs in to the panel with them (an
 * EvbezaConnection kept in EvbezaManager.connections, as VerifyUserOneActivity keeps its own) and ends
 * the session when it closes.
 */
public class EvbezaMainActivity extends RootActivity {

    private String deviceId;
    private TextView stateView;
    private ArrayAdapter<String> areaAdapter;
    private final java.util.List<PyroAreaBean> areas = new java.util.ArrayList<>();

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
        areaAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView areaList = (ListView) findViewById(R.id.evbeza_area_lv);
        areaList.setAdapter(areaAdapter);
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(EvbezaInputListActivity.class, areas.get(position).areaNo);
            }
        });
        findViewById(R.id.evbeza_output_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(EvbezaOutputListActivity.class, -1);
            }
        });
        findViewById(R.id.evbeza_history_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(PyroHistoryActivity.class, -1);
            }
        });
        showPanel();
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
        showPanel();
    }

    /** The panel's areas, outputs and history rows, once the panel has sent its configuration. */
    private void showPanel() {
        PyronixInfo info = PyroManager.getInstance().getEvbezaInfo(deviceId);
        areas.clear();
        areaAdapter.clear();
        if (info != null && info.areas != null) {
            for (PyroAreaBean area : info.areas) {
                areas.add(area);
                areaAdapter.add(area.name);
            }
        }
        int shown = info == null ? View.GONE : View.VISIBLE;
        findViewById(R.id.evbeza_output_tv).setVisibility(shown);
        findViewById(R.id.evbeza_history_tv).setVisibility(shown);
    }

    /** Starts a page of this panel (an area's page: areaNo, else -1). */
    private void open(Class<?> page, int areaNo) {
        startActivity(new Intent(this, page).putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId)
                .putExtra("com.videogo.EXTRA_DEFEND_ID", areaNo));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        EvbezaManager.getInstance().closeConnection(deviceId);
        super.onDestroy();
    }
}
