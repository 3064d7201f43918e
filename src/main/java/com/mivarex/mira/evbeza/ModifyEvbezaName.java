/*
 * Lets the user rename a device and sends the new name to the server. onCreate reads the device id
 * and current name from the intent, fills the text field with that name, and looks up the cached
 * device record by serial. The confirm button trims the input and stops on empty text or no
 * network. Otherwise it shows a wait dialog and subscribes to the rename Observable. Only onNext
 * updates the cached record and returns the name with RESULT_OK; onError just closes the dialog
 * and leaves the screen open.
 */
package com.mivarex.mira.evbeza;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.common.NetworkManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IPyronixBiz;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager;
import rx.Observable;
import rx.Subscriber;

/**
 * Screen for renaming a Evbeza device; on success it returns the new name to the caller under
 * "com.videogo.EXTRA_NAME".
 */
public class ModifyEvbezaName extends BaseActivity {
    @BindView(R.id.title)
    TitleBar mTitleBar;
    @BindView(R.id.name_text)
    EditText mNameText;
    @BindView(R.id.name_del)
    ImageButton mNameDel;
    @BindView(R.id.input_hint)
    TextView mInputHint;
    String deviceId ;
    private String deviceName ;
    DeviceInfoEx deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait before super.onCreate builds the window.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_device_name_page);
        // Must run after setContentView, because the bindings look up views in the inflated
        // layout; until then every @BindView field is null.
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceName = getIntent().getStringExtra("com.videogo.EXTRA_NAME");
        mNameText.setText(deviceName);
        // Puts the cursor after the last character, so a name "Hall" puts it at index 4.
        mNameText.setSelection(deviceName.length());
        // This is null when the device manager holds no device with this serial; onNext checks for
        // that before writing.
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);

        // The value 32 is only formatted into the hint text; the submit path below checks only for
        // empty input.
        mNameText.setHint(getString(R.string.detail_modify_device_name_limit_tip, 32)); // 设备名称支持32字符
        mInputHint.setVisibility(View.GONE);
        mTitleBar.setTitle(R.string.modify_name);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.addRightButton(R.drawable.common_title_confirm_selector,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Trimming turns "  Hall " into "Hall", and input made only of spaces into "",
                // which the empty check below rejects.
                final String name = mNameText.getText().toString().trim();
                if(TextUtils.isEmpty(name)){
                    showToast(R.string.company_addr_is_empty);
                    return;
                }

                // The connectivity check comes before the wait dialog, so no dialog is shown and
                // no request starts while offline.
                if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
                    showToast(R.string.offline_warn_text);
                    return;
                }

                showWaitDialog();

                // The rename call is composed with the Utils scheduler transformer before it is
                // subscribed to, and the name sent is the trimmed value.
                Observable observable = BizFactory.create(IPyronixBiz.class).updateEvbezaDevice(name, deviceId).compose(Utils.applySchedulers());
                observable.subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure only the dialog is closed; no result is set and the activity
                        // stays open, so the user can submit again.
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissWaitingDialog();
                        showToast(R.string.detail_modify_success);
                        // Updates the cache, when the device manager holds the device, only after the
                        // server accepts the name, then hands the name back through the result intent.
                        if (deviceInfo != null) {
                            deviceInfo.setName(name);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("com.videogo.EXTRA_NAME", name);
                        // The result uses the same "com.videogo.EXTRA_NAME" key that onCreate
                        // read, so the caller reads old and new names under one key.
                        setResult(Activity.RESULT_OK, intent);
                        finish();

                    }
                });



            }
        });
        mNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    @OnClick(R.id.name_del)
    public void onClick(){
        // Empties the field; a later confirm then fails the empty check and sends nothing.
        mNameText.setText(null);
    }



}
