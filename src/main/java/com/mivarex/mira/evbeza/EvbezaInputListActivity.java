/*
 * Lists the inputs of one area of a device and lets the user open an input's settings or toggle
 * its bypass. The device id and area id come from the intent, the adapter is fed from the info
 * PyroManager holds, and this activity acts as the adapter's listener. A bypass tap shows a
 * waiting dialog and sends the request through PyroManager. The result comes back as a
 * PyroInputEvent on the EventBus, which closes the dialog, updates the matching input and redraws
 * the list. The bus registration lasts from onCreate to onDestroy.
 */
package com.mivarex.mira.evbeza;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.PyroInputEvent;
import unnamed.PyroManager;
import unnamed.EvbezaDefendAdapter;
import org.greenrobot.eventbus.Subscribe;

public class EvbezaInputListActivity extends BaseActivity implements EvbezaDefendAdapter.OnDefendActionListener {
    private PyroAreaBean area;
    private PyronixInfo evbezaInfo;
    private EvbezaDefendAdapter inputAdapter;
    private String deviceId;
    private PyroManager pyroManager;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.evbeza_input_lv)
    ListView mInputLv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evbeza_input_list_activity);
        ButterKnife.bind(this);
        // Registration happens before the null check below. That keeps it paired with the
        // unregister in onDestroy, which still runs when the screen finishes early.
        EventBus.getDefault().register(this);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        int areaId = getIntent().getIntExtra("com.videogo.EXTRA_DEFEND_ID", -1);
        pyroManager = PyroManager.getInstance();
        evbezaInfo = pyroManager.getEvbezaInfo(deviceId);
        if (evbezaInfo == null) {
            finish();
            return;
        }
        area = evbezaInfo.getArea(areaId);
        mTitleBar.setTitle(area.name);
        mTitleBar.addBackButton();
        inputAdapter = new EvbezaDefendAdapter(this, 1);
        inputAdapter.setData(evbezaInfo, area);
        inputAdapter.defendListener = this;
        mInputLv.setAdapter(inputAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSettingClick(PyroInputBean inputBean) {
        Intent i = new Intent(this, PyroDefendSetting.class);
        i.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
        i.putExtra("com.videogo.EXTRA_PYRO_DEFEND", inputBean);
        startActivity(i);
    }

    @Override
    public void onBypassClick(PyroInputBean inputBean) {
        showWaitingDialog();
        // Toggle the bypass state of the input
        if (inputBean.bypassState == 0) {
            // The request carries the opposite state: 0 becomes 1, and any other value becomes 0.
            // The cached state changes only once the event arrives.
            pyroManager.setBypass(deviceId, inputBean.id, 1);
        } else {
            pyroManager.setBypass(deviceId, inputBean.id, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroInputEvent event) {
        dismissWaitingDialog();
        if (event.success) {
            int state = event.state;
            int inputId = event.inputId;
            // The new state is written into the objects in evbezaInfo.inputs. Every entry with a
            // matching id is updated, not just the first one.
            for (int i = 0; i < evbezaInfo.inputs.size(); i++) {
                PyroInputBean inputBean = evbezaInfo.inputs.get(i);
                if (inputId == inputBean.id) {
                    inputBean.bypassState = state;
                }
            }
            inputAdapter.notifyDataSetChanged();
        } else {
            // On failure the cached bypass state is left as it was, so the list keeps showing the
            // old value.
            showToast(R.string.hc_public_operational_fail);
        }
    }
}
