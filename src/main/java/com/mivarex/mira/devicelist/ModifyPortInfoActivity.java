/*
 * Edits either the server port or the HTTP port of a device and hands the trimmed text back to the
 * caller. The intent's modify type picks which one: 0, also the default when the extra is absent,
 * for the server port, and 1 for HTTP. That choice sets the title, the hint and which original
 * value fills the field. PortRangeWatcher clamps typed values to 65535 as the user types, and the
 * confirm button applies the lower bounds before finishing with result code 0 and the port under
 * "modify_name".
 */
package com.mivarex.mira.devicelist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class ModifyPortInfoActivity extends RootActivity implements View.OnClickListener {

    private String originalPort;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.name_text)
    EditText mNameText;
    @BindView(R.id.name_del)
    ImageButton mNameDelIv;
    /**
     * Overwritten in onCreate; values other than 0 and 1 leave the title and hint unset and skip
     * every check except the empty one.
     */
    int modifyType = -1;


    public ModifyPortInfoActivity() {
    }

    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.modify_device_portinfo);
        ButterKnife.bind(this);
        this.modifyType = this.getIntent().getIntExtra("com.videogo.EXTRA_UPNP_MODIFY_TYPE", 0);
        this.mNameDelIv.setOnClickListener(this);
        if (this.modifyType == 0) {
            this.mTitleBar.setTitle(R.string.server_port);
            this.mNameText.setHint(R.string.hint_server_port);
            this.originalPort = this.getIntent().getStringExtra("com.videogo.EXTRA_SERVER_PORT");
        } else if (this.modifyType == 1) {
            this.mTitleBar.setTitle(R.string.http_port);
            this.mNameText.setHint(R.string.hint_http_port);
            this.originalPort = this.getIntent().getStringExtra("com.videogo.EXTRA_HTTP_PORT");
        }

        this.mTitleBar.addBackButton();
        this.mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {
            public final void onClick(View v) {
                String port = ModifyPortInfoActivity.this.mNameText.getText().toString().trim();
                // Only lower bounds are checked here: HTTP above 0, server port at least 2000.
                // PortRangeWatcher caps both at 65535; text that is not a number gets the range message.
                if (TextUtils.isEmpty(port)) {
                    ModifyPortInfoActivity.this.showToast(R.string.company_addr_is_empty);
                } else if ((modifyType == 0 || modifyType == 1) && !TextUtils.isDigitsOnly(port)) {
                    ModifyPortInfoActivity.this.showToast(modifyType == 1 ? R.string.kErrorDevicePortRange : R.string.kErrorSADPDevicePortRange);
                } else if ((modifyType == 1) && Integer.parseInt(port)<=0){
                    ModifyPortInfoActivity.this.showToast(R.string.kErrorDevicePortRange);
                } else if ((modifyType == 0) && Integer.parseInt(port)<2000){
                    ModifyPortInfoActivity.this.showToast(R.string.kErrorSADPDevicePortRange);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("modify_name", port);
                    ModifyPortInfoActivity.this.setResult(0, intent);
                    ModifyPortInfoActivity.this.finish();
                }

            }
        });
        this.mNameText.setText(this.originalPort != null ? this.originalPort : "");
        // Puts the cursor at the end of the prefilled port.
        this.mNameText.setSelection(this.mNameText.length());
        // Added after the prefill, so the original value is not run through the clamp.
        mNameText.addTextChangedListener(new PortRangeWatcher(mNameText));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_del:
                this.mNameText.setText("");
                break;
        }

    }

    /**
     * Clamps the field to 65535 after each edit. Example: typing "70000" parses above the limit
     * and becomes "65535". "99999999999" overflows int, so parseInt throws, and because it is all
     * digits it is clamped too. "-12" parses below the limit and is left for the confirm check.
     */
    class PortRangeWatcher implements TextWatcher {

        private EditText editText;

        public PortRangeWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (!content.equals("")) {
                boolean tooLarge;
                try {
                    tooLarge = Integer.parseInt(content) > 65535;
                } catch (NumberFormatException e) {
                    tooLarge = TextUtils.isDigitsOnly(content);
                }
                if (tooLarge) {
                    // Setting the text runs afterTextChanged again, but "65535" is not above the
                    // limit, so it stops after one pass; selection 5 puts the cursor after the
                    // last digit.
                    editText.setText("65535");
                    editText.setSelection(5);

                }
            }

        }
    }

}
