/*
 * onCreate fills the state line once from the TERMINAL_BIND_ENABLE preference and then registers
 * on the default EventBus. Each TerminalBindEvent re-reads the preference on the main thread, and
 * onDestroy unregisters so the bus keeps no reference to a finished activity. Nothing here writes
 * the preference; the row only opens the list route.
 */
package com.mivarex.mira.accountmgt.terminalbind;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.PreferenceKeys;
import unnamed.TerminalBindEvent;

/**
 * Account safety, from the Me tab: whether log in is bound to trusted terminals (phones), and the
 * list of the bound terminals (route /main/terminal/list). A TerminalBindEvent (a binding changed)
 * shows the state again.
 */
public class AccountSafeActivity extends BaseActivity {

    private TextView terminalBindStateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_safe_activity);
        terminalBindStateTv = (TextView) findViewById(R.id.terminal_bind_state_tv);
        findViewById(R.id.terminal_list_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ARouter resolves this path to TerminalListActivity through its @Route
                // annotation.
                ARouter.getInstance().build("/main/terminal/list").navigation(AccountSafeActivity.this);
            }
        });
        showTerminalBindState();
        // Registered after the first showTerminalBindState, so the initial text never waits on an
        // event.
        EventBus.getDefault().register(this);
    }

    private void showTerminalBindState() {
        // The preference may be unset (null); anything but a stored true shows the off text.
        Boolean enabled = PreferenceKeys.TERMINAL_BIND_ENABLE.getValue();
        terminalBindStateTv.setText(enabled != null && enabled
                ? R.string.account_safe_terminal_bind_on : R.string.account_safe_terminal_bind_off);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TerminalBindEvent event) {
        showTerminalBindState();
    }

    @Override
    protected void onDestroy() {
        // Unregister before super.onDestroy so no event arrives while the views are torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
