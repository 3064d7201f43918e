/*
 * Shows one call from the call log on a titled page whose back button calls onBackPressed. It
 * reads the call from the intent, fills in the device name and call time, and picks the status
 * text from the calling status. When the intent carries no call, the page closes at once.
 */
package com.mivarex.mira.message;

import android.os.Bundle;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.message.CallingInfo;
import com.videogo.widget.TitleBar;

/**
 * One call of the call log (opened from CallingLogListFragment with the call in
 * com.videogo.EXTRA_ALARM_INFO and the list in com.videogo.EXTRA_CALLING_LIST): the device, the
 * time, whether it was answered (and by whom) and how long it lasted.
 */
public class CallingLogDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calling_log_detail_activity);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.call_log);
        titleBar.addBackButton(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onBackPressed();
            }
        });
        CallingInfo info = getIntent().getParcelableExtra("com.videogo.EXTRA_ALARM_INFO");
        if (info == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.message_from)).setText(info.getDeviceName());
        ((TextView) findViewById(R.id.message_time)).setText(info.getCallingTime());
        TextView statusView = (TextView) findViewById(R.id.message_type);
        // Only status 2 counts as answered. The handler (empty when null) and the duration are
        // formatted into that text. Any other status shows the missed text.
        if (info.getCallingStatus() == 2) {
            String who = info.getHanlder() == null ? "" : info.getHanlder();
            statusView.setText(getString(R.string.calling_answered, who, info.getDuration()));
        } else {
            statusView.setText(R.string.calling_missed);
        }
    }
}
