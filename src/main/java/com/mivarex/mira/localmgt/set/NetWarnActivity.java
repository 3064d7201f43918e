/*
 * Lets the user edit the mobile data warning limit and returns it to the caller only when it is a
 * whole number from 1 to MAX_FLOW. Otherwise a toast is shown and the page stays open for another
 * try.
 */
package com.mivarex.mira.localmgt.set;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivarex.mira.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * Mobile data warning limit: the user types the limit in MB. Opened by SetActivity for result with
 * the current value in the extra "flow_value"; a confirmed value goes back in the same extra.
 */
public class NetWarnActivity extends RootActivity {
    /** Extra carrying the limit in MB, both ways. */
    public static final String EXTRA_FLOW_VALUE = "flow_value";
    /** Largest limit accepted, in MB. */
    static final int MAX_FLOW = 999999;

    private EditText flowEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the page is locked to portrait from the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_warn_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.set_flow_limit_txt);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        flowEdit = (EditText) findViewById(R.id.flow_value_et);
        // A missing extra or a limit of 0 leaves the field empty instead of showing 0.
        int flow = getIntent().getIntExtra(EXTRA_FLOW_VALUE, 0);
        if (flow > 0) {
            flowEdit.setText(String.valueOf(flow));
            // Puts the cursor after the last digit so that typing extends the value.
            flowEdit.setSelection(flowEdit.getText().length());
        }
        findViewById(R.id.flow_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /** Checks the typed limit (a whole number of MB from 1 to MAX_FLOW) and returns it. */
    private void confirm() {
        String text = flowEdit.getText().toString().trim();
        int flow;
        try {
            // Text that is not a number, such as "12a", or too big for an int, such as
            // "99999999999", throws and becomes 0. The range check then refuses it.
            flow = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            flow = 0;
        }
        // For example, 1000000 parses but is above 999999, so it is refused.
        if (flow <= 0 || flow > MAX_FLOW) {
            showToast(R.string.set_flow_value_invalid);
            return;
        }
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // The value goes back under EXTRA_FLOW_VALUE, the same key it came in with.
        bundle.putInt(EXTRA_FLOW_VALUE, flow);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
