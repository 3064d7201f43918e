/*
 * Edits a device domain name and returns it to the caller. The current domain and the device id
 * arrive as intent extras, and ButterKnife binds the views. The title bar's confirm button checks
 * the trimmed text, then finishes with it in the "modify_name" extra. The delete button, wired to
 * onClick() by the generated binding, clears the field.
 */
package com.mivarex.mira.devicelist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivarex.mira.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class ModifyDomainActivity extends RootActivity implements View.OnClickListener {

    String deviceId;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.device_domain_et)
    EditText mDeviceDomainEt;
    @BindView(R.id.tv_hint)
    TextView mHintTv;
    @BindView(R.id.name_del)
    ImageButton mNameDel;

    public ModifyDomainActivity() {
    }

    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.modify_device_domain);
        ButterKnife.bind(this);
        String domain = this.getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_DOMAIN");
        this.deviceId = this.getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // The format argument puts the maximum length, 32, into the hint; keep it in step with the
        // length check below.
        mHintTv.setText(getString(R.string.domain_port_tip, 32));
        mDeviceDomainEt.setText(domain != null ? domain : "");
        // Puts the cursor after the prefilled text, or at 0 when no domain was passed.
        mDeviceDomainEt.setSelection(domain != null ? domain.length() : 0);
        this.mTitleBar.setTitle(R.string.device_domin_name);
        this.mTitleBar.addBackButton();
        this.mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {
            public final void onClick(View v) {
                String input = ModifyDomainActivity.this.mDeviceDomainEt.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    ModifyDomainActivity.this.showToast(R.string.domain_port_error1);
                } else if (input.length() >= 6 && input.length() <= 32) {
                    String lastChar = String.valueOf(input.charAt(input.length() - 1));
                    if (lastChar.equals("-")) {
                        ModifyDomainActivity.this.showToast(R.string.domain_port_error2);
                    } else if (Character.isLowerCase(input.charAt(0)) || input.equals(ModifyDomainActivity.this.deviceId)) {
                        Intent intent = new Intent();
                        intent.putExtra("modify_name", input);
                        // The caller receives result code 0, with the text under "modify_name".
                        ModifyDomainActivity.this.setResult(0, intent);
                        ModifyDomainActivity.this.finish();
                    } else {
                        ModifyDomainActivity.this.showToast(R.string.domain_port_error3);
                    }
                } else {
                    ModifyDomainActivity.this.showToast(R.string.domain_port_error4);
                }

            }
        });
        this.mDeviceDomainEt.setOnClickListener(this);
    }

    public void onClick(View view) {
    }

    /**
     * Bound to the name_del button by ModifyDomainActivity_ViewBinding; clears the domain field.
     */
    @OnClick
    public void onClick() {
        mDeviceDomainEt.setText("");
    }
}
