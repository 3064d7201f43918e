/*
 * Lists the alarm panel's outputs from the device's cached PyronixInfo in a grid and switches one
 * on or off when it is tapped. onCreate fetches that info once from EvbezaManager by the device id
 * extra, gives its outputs list to an EvbezaIoAdapter and registers with EventBus. A tap shows a
 * waiting dialog and asks the manager to set the output. A PyroMainEvent, delivered on the main
 * thread, closes the dialog and rebinds evbezaInfo.outputs from the object fetched in onCreate.
 */
package com.mivarex.mira.evbeza;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EvbezaIoAdapter;
import unnamed.EvbezaManager;
import unnamed.PyroMainEvent;

public class EvbezaOutputListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.evbeza_output_gv)
    GridView mEvbezaInputLv;
    private EvbezaIoAdapter adapter;
    private EvbezaManager evbezaManager;
    private PyronixInfo evbezaInfo;
    private String deviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evbeza_output_list_activity);
        ButterKnife.bind(this);
        // Registration comes before the early finish(), so the unregister in onDestroy stays
        // balanced on that path too.
        EventBus.getDefault().register(this);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        evbezaManager = EvbezaManager.getInstance();
        evbezaInfo = evbezaManager.getEvbezaInfo(deviceId);
        // With no cached info for this device (the process was restored) the screen closes at once.
        if (evbezaInfo == null) {
            finish();
            return;
        }
        adapter = new EvbezaIoAdapter(this, 1);
        mEvbezaInputLv.setAdapter(adapter);
        // The grid's positions map one to one onto this list, which onItemClick relies on.
        adapter.setData(evbezaInfo.outputs);
        mEvbezaInputLv.setOnItemClickListener(this);
        mTitleBar.addBackButton();
        mTitleBar.setTitle(R.string.kAlarmOutput);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showWaitingDialog();
        // Indexes the same list the adapter shows, so position matches the tapped cell.
        PyroOutputInfo out = evbezaInfo.outputs.get(position);
        // toggle the output: switch it off when it is on, otherwise on
        if (TextUtils.equals(out.status, "On")) {
            // The comparison is exact and case-sensitive: a status of "On" sends 0, while "on",
            // "Off" or null all send 1.
            evbezaManager.setOutput(deviceId, out.id, 0);
        } else {
            evbezaManager.setOutput(deviceId, out.id, 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroMainEvent event) {
        // No check is made on the event's content, so every PyroMainEvent closes the dialog and
        // redraws the grid.
        dismissWaitingDialog();
        adapter.setData(evbezaInfo.outputs);
    }
}
