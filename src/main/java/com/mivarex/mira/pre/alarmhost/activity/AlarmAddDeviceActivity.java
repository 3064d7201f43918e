/*
 * Collects a nine-character serial number and a device type chosen on a separate selection screen,
 * enables the submit button only when both are present, and hands the add request to the
 * presenter. The type code picks the route: code 1 calls addDefend, and any other code except -1
 * calls addSubSystem. The presenter answers through the view callbacks below. On success the
 * screen returns to AlarmMainActivity and posts UpdatSubSystemEvent on EventBus. The serialNumber
 * field is shared state: every text edit overwrites it from the input box, and submit reads it.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.utils.TextUtils;
import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.device.alarmhost.ExtDeviceType;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.LocalInfo;
import unnamed.WirelessErrorToast;

public class AlarmAddDeviceActivity extends BaseActivity implements AlarmAddDeviceContract.AlarmAddDeviceView {
    private String accountId = "";
    @BindView(R.id.alarm_title)
    TitleBar mTitleBar;
    @BindView(R.id.submit_btn)
    Button mSubmitBtn;
    @BindView(R.id.add_sn_iv)
    EditText mSerialNumverIv;
    @BindView(R.id.add_name_iv)
    TextView mDeviceTypeView;
    @BindView(R.id.clear_text_iv)
    ImageView mClearIv;
    private String serialNumber;
    private int subSystemId;
    /**
     * Both stay -1 until the selection screen returns; a non-positive name resource keeps submit
     * disabled, and a -1 code makes submit do nothing.
     */
    private int deviceTypeNameRes = -1;
    private int deviceTypeCode = -1;
    private AlarmAddDevicePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_add_device);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout; until then every bound field is null.
        ButterKnife.bind(this);

        presenter = new AlarmAddDevicePresenter(this);

        serialNumber = getIntent().getStringExtra("key_serial_num");
        // Defaults to -1 when the extra is absent, and is passed to the presenter unchanged.
        subSystemId = getIntent().getIntExtra("key_sub_system_id", -1);
        accountId = LocalInfo.getInstance().loginName;

        mTitleBar.addBackButton();
        mTitleBar.setTitle(R.string.kAdd);

        // Installed before the prefill on the next lines, so a serial passed in the intent also
        // shows the clear icon and updates the button state.
        mSerialNumverIv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The binding's unbind sets mClearIv to null, so this guard covers a text change
                // that arrives after that.
                if (null != mClearIv) {
                    mClearIv.setVisibility(TextUtils.isEmpty(charSequence) ? View.INVISIBLE : View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });

        if(!TextUtils.isEmpty(serialNumber)){
            mSerialNumverIv.setText(serialNumber);
        }
        // Needed when no serial was passed: setText is then skipped, the watcher never fires, and
        // the button would keep its layout default.
        updateSubmitState();
    }

    /**
     * Trims before validating, so " ABC123456 " becomes "ABC123456" (9 characters, valid); the
     * button still stays disabled until a device type has been picked.
     */
    final void updateSubmitState() {
        serialNumber = mSerialNumverIv.getText().toString().trim();
        if (deviceTypeNameRes > 0) {
            mDeviceTypeView.setText(getString(deviceTypeNameRes));
        }
        boolean enable = deviceTypeNameRes > 0 && AlarmAddDevicePresenter.isValidSerial(serialNumber);
        mSubmitBtn.setEnabled(enable);
    }

    @OnClick
    public void onClickView(View clickView) {
        switch (clickView.getId()) {
            case R.id.submit_btn:
                // -1 means no type was picked; the button is already disabled then, but this keeps
                // a stray click from sending a request.
                if (deviceTypeCode == -1) return; // 设备类型无效
                if (deviceTypeCode == 1) { // wired防区
                    presenter.addDefend(accountId, subSystemId, serialNumber);
                    return;
                }
                // 添加wireless防区
                presenter.addSubSystem(accountId, subSystemId, serialNumber, deviceTypeCode);
                break;
            case R.id.get_alarm_key:   //用户选择警报设备类型
                Intent intent = new Intent(this, AlarmDeviceSelectActivity.class);
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.clear_text_iv:  //清除输入
                mSerialNumverIv.setText("");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the previous selection as it was.
        if(resultCode != RESULT_OK || data==null){
            return;
        }

        if(requestCode == 1){
            // A missing extra gives -1, which puts the screen back into the nothing-selected
            // state.
            deviceTypeCode = data.getIntExtra("com.videogoEXTRA_WIRELESS_DEVICE_TYPE", -1);
            deviceTypeNameRes = data.getIntExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", -1);
            updateSubmitState();
        }
    }

    @Override
    public void onAddDefendSuccess() {
        Intent intent = new Intent(AlarmAddDeviceActivity.this, AlarmMainActivity.class);
        // If AlarmMainActivity is already in the task, CLEAR_TOP finishes the activities above it,
        // including this one, and SINGLE_TOP delivers the intent to that existing instance instead
        // of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        EventBus.getDefault().post(new UpdatSubSystemEvent());
    }

    @Override
    public void onAddDefendFailed(int errorCode) {
        // Codes 1221 to 1223 get their own messages; anything else, including the 0 the presenter
        // sends for unrecognised exceptions, gets the generic failure text.
        if (errorCode == 1221) {
            showToast(getResources().getString(R.string.alarm_adddefend_fail1));
        } else if (errorCode == 1222) {
            showToast(getResources().getString(R.string.alarm_adddefend_fail2));
        } else if (errorCode == 1223) {
            showToast(getResources().getString(R.string.alarm_adddefend_fail3));
        } else {
            showToast(getResources().getString(R.string.auto_wifi_add_device_failed2));
        }
    }


    @Override
    public void onSubSystemAdded() {
        Intent intent = new Intent(AlarmAddDeviceActivity.this, AlarmMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        EventBus.getDefault().post(new UpdatSubSystemEvent());
    }


    @Override
    public void onDeviceTypeResolved(int errorCode, int deviceTypeCode) {
        // Type codes that ExtDeviceType does not recognise produce no toast at all.
        ExtDeviceType extDeviceType = ExtDeviceType.getDeviceType(deviceTypeCode);
        if (extDeviceType == null) {
            return;
        }

        WirelessErrorToast.showErrorToast(errorCode, this);
    }
}
