/*
 * Builds its layout in code: a single-line field prefilled with the domain LocalInfo holds, and an
 * OK button. Pressing OK stores the trimmed text as the new domain unless it is empty, then closes
 * the screen either way, so an empty field leaves the stored domain unchanged.
 */
package com.mivarex.mira.test.platform;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.videogo.main.RootActivity;

import unnamed.LocalInfo;

/**
 * Test platform screen: the tester picks the API environment (server domain) the app talks to.
 * Shows the domain in use; saving a new one stores it in LocalInfo's domain setting.
 */
public class TestSelectApiActivity extends RootActivity {

    private EditText domainEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        domainEdit = new EditText(this);
        domainEdit.setSingleLine(true);
        domainEdit.setText(LocalInfo.getInstance().getDomainAddress());
        Button saveButton = new Button(this);
        saveButton.setText(android.R.string.ok);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming drops spaces typed around the domain, so a field holding only spaces
                // counts as empty and is not saved.
                String domain = domainEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(domain)) {
                    LocalInfo.getInstance().setDomainAddress(domain);
                }
                finish();
            }
        });
        root.addView(domainEdit);
        root.addView(saveButton);
        setContentView(root);
    }
}
