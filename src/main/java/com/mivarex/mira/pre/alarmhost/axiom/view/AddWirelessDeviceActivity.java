package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import unnamed.IsapiRepository;

/**
 * Adds a wireless peripheral to the current Axiom hub (AxiomHubDataManager) by its serial, typed
 * in or scanned (com.videogo.EXTRA_DEVICE_SERIAL from the QR scanner): a detector is bound to the
 * first wireless zone without a detector (ZoneConfigListener), a siren to the first free siren
 * slot (SirenListListener). The presenter's listeners report back through setWirelessEnabled.
 */
public class AddWirelessDeviceActivity extends BaseAxiomActivity implements AddWirelessDeviceContract.WirelessDeviceView {

    private AddWirelessDevicePresenter presenter;
    private EditText serialEdit;
    private RadioGroup typeGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wireless_device);
        presenter = new AddWirelessDevicePresenter(this, this);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.add_wireless_device);
        titleBar.addBackButton();
        serialEdit = (EditText) findViewById(R.id.device_serial_et);
        typeGroup = (RadioGroup) findViewById(R.id.device_type_group);
        String serial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_SERIAL");
        if (!TextUtils.isEmpty(serial)) {
            serialEdit.setText(serial);
        }
        Button addButton = (Button) findViewById(R.id.add_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDevice();
            }
        });
    }

    private void addDevice() {
        String serial = serialEdit.getText().toString().trim();
        if (TextUtils.isEmpty(serial)) {
            showToast(R.string.serial_number_is_null);
            return;
        }
        presenter.detectorSeq = serial;
        presenter.linkageAddress = -1;
        showWaitingDialog();
        if (typeGroup.getCheckedRadioButtonId() == R.id.type_siren) {
            IsapiRepository.getSiren(presenter.deviceSerial).asyncRemote(new SirenListListener(presenter, this));
        } else {
            IsapiRepository.getZoneConfig(presenter.deviceSerial).asyncRemote(new ZoneConfigListener(presenter, this));
        }
    }

    /** The hub took the device: back to the hub screen. */
    @Override
    public void setWirelessEnabled(boolean isEnabled) {
        showToast(R.string.add_success);
        finish();
    }
}
