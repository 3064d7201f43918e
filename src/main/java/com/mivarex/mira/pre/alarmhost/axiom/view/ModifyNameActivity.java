/*
 * Lets the user edit a name and returns it to the caller on save. The caller passes the original
 * name and a maximum length as extras; a text watcher on the edit box trims any input that exceeds
 * that length or contains a character StringUtils rejects, and toggles the clear icon. The save
 * button in the title bar refuses blank names and otherwise returns the text with RESULT_OK; the
 * default back button leaves without setting a result.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.mivarex.mira.util.StringUtils;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

/**
 * 编辑名称页面
 */
public class ModifyNameActivity extends BaseActivity {

    /**
     * Upper bound from the caller, 32 if absent, measured with StringUtils.getTextLength rather
     * than String.length.
     */
    int maxLength;
    private int minLength;
    /**
     * Original name from the caller, used only to prefill the edit box.
     */
    private String deviceName; // 原名称
    private Button saveButton; // 保存按钮

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;

    private Toast toast;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        ButterKnife.bind(this);

        // 1. 解析 Intent
        maxLength = getIntent().getIntExtra("com.videogoEXTRA_RANGE_MAX", 32);
        minLength = getIntent().getIntExtra("com.videogoEXTRA_RANGE_MIN", 1);
        deviceName = getIntent().getStringExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME");

        // 2. 初始化UI
        mTitleBar.setTitle(R.string.kEditDevice);
        mTitleBar.addDefaultBackButton();

        saveButton = new Button(this);
        saveButton.setBackgroundResource(R.drawable.common_title_save_selector);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final String newName = mEtName.getText().toString();
                // Rejects both empty and whitespace-only input, e.g. "   " trims to "", shows a
                // toast and keeps the screen open; an accepted name is returned untrimmed, so " a
                // " comes back with its spaces.
                if (TextUtils.isEmpty(newName) || TextUtils.isEmpty(newName.trim())) {
                    showToast(R.string.kErrorDeviceNameNull);
                    return;
                }

                Intent data = new Intent();
                data.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", newName);
                setResult(RESULT_OK, data);
                ModifyNameActivity.this.finish();
            }
        });

        mTitleBar.addRightButton(saveButton, 0);

        // 4. 设置 edit
        mEtName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // Trimming always removes the last character, not the one just typed, so an
                // over-long edit in the middle of the text still loses characters from the end.
                if (StringUtils.getTextLength(editable) > maxLength) {
                    // 每次去掉最后一个字符，setText 会再次回调本方法
                    editable = editable.substring(0, editable.length() - 1);
                    mEtName.setText(editable);
                    mEtName.setSelection(mEtName.getText().toString().length());
                } else if (editable.length() > 0 && StringUtils.containsIllegalChar(editable)) {
                    editable = editable.substring(0, editable.length() - 1);
                    mEtName.setText(editable);
                    mEtName.setSelection(mEtName.getText().toString().length());
                }

                mIvDelete.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        // 4. 点击清除
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides the clear icon.
                mEtName.setText("");
            }
        });

        // 5. 原来的名称
        if (!TextUtils.isEmpty(deviceName)) {
            // The prefill runs after the watcher is attached, so the original name passes through
            // the same length and character trimming and sets the clear icon's visibility; the
            // cursor is then moved to the end.
            mEtName.setText(deviceName);
            mEtName.setSelection(mEtName.getText().toString().length());
        }
    }

    @Override
    public void showToast(final int resid) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, resid, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
