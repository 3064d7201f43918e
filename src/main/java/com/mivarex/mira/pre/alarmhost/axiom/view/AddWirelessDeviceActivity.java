/*
 * Collects a serial and a device kind, then starts the matching hub request chain through
 * IsapiRepository. The presenter carries the serial and the hub's state between the steps.
 * onCreate must run first, because it builds the presenter and binds the views that addDevice
 * reads. For keypads, card readers, repeaters and output modules, the capability read runs first
 * and its result is stored on the presenter before the list read starts. Sirens and detectors go
 * straight to a single list read.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import com.videogo.pre.http.bean.isapi.CardReaderCapResp;
import com.videogo.pre.http.bean.isapi.KeypadCapResp;
import com.videogo.pre.http.bean.isapi.OutputModuleCapabilityResp;
import com.videogo.pre.http.bean.isapi.RepeaterCapabilityResp;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;
import unnamed.IsapiRepository;

/**
 * Adds a wireless peripheral to the current Axiom hub (AxiomHubDataManager) by its serial, typed
 * in or scanned (com.videogo.EXTRA_DEVICE_SERIAL from the QR scanner): a detector is bound to the
 * first wireless zone without a detector (ZoneConfigListener; NotRelatedZoneListener on hubs with
 * paged zone lists, which name their free zones), a siren to the first free siren
 * slot (SirenListListener), a keypad, card reader, repeater or output module to the first free id
 * of its kind (KeypadListListener, CardReaderListListener, RepeaterListListener,
 * OutputModuleListListener, after the hub's capability for that kind). The presenter's listeners report back through setWirelessEnabled.
 */
public class AddWirelessDeviceActivity extends BaseAxiomActivity implements AddWirelessDeviceContract.WirelessDeviceView {

    /**
     * Created in onCreate with this activity as both context and view; addDevice writes the
     * per-add values into its public fields.
     */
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
        // An absent or empty extra leaves the field blank for typing.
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
        // Trimming makes whitespace-only input count as empty, so it gets the null-serial toast
        // and no request is sent.
        String serial = serialEdit.getText().toString().trim();
        if (TextUtils.isEmpty(serial)) {
            showToast(R.string.serial_number_is_null);
            return;
        }
        // detectorSeq carries the serial to whichever listener finally saves the device;
        // linkageAddress is reset to -1 on every attempt so nothing from an earlier add is left in
        // it.
        presenter.detectorSeq = serial;
        presenter.linkageAddress = -1;
        // Shown before any request; CapabilityListener.handleError dismisses it when a capability
        // read fails.
        showWaitingDialog();
        // getCheckedRadioButtonId returns -1 when no button is checked, which matches none of the
        // kinds and falls through to the zone branches, so a detector add is the default.
        int type = typeGroup.getCheckedRadioButtonId();
        if (type == R.id.type_siren) {
            IsapiRepository.getSiren(presenter.deviceSerial).asyncRemote(new SirenListListener(presenter, this));
        } else if (type == R.id.type_keypad) {
            // The capability must be on the presenter before the list read starts, so the list
            // listener can see it when it picks a free id; both calls are chained inside onSuccess
            // for that reason.
            IsapiRepository.getKeypadCap(presenter.deviceSerial).asyncRemote(new CapabilityListener<KeypadCapResp>() {
                @Override
                public void onSuccess(KeypadCapResp result) {
                    presenter.keypadCap = result.KeypadCap;
                    IsapiRepository.getAllKeypad(presenter.deviceSerial).asyncRemote(new KeypadListListener(presenter, AddWirelessDeviceActivity.this));
                }
            });
        } else if (type == R.id.type_card_reader) {
            IsapiRepository.getCardReaderCap(presenter.deviceSerial).asyncRemote(new CapabilityListener<CardReaderCapResp>() {
                @Override
                public void onSuccess(CardReaderCapResp result) {
                    presenter.cardReaderCap = result.CardReaderCap;
                    IsapiRepository.getAllCardReaders(presenter.deviceSerial).asyncRemote(new CardReaderListListener(presenter, AddWirelessDeviceActivity.this));
                }
            });
        } else if (type == R.id.type_repeater) {
            IsapiRepository.getRepeaterCapability(presenter.deviceSerial).asyncRemote(new CapabilityListener<RepeaterCapabilityResp>() {
                @Override
                public void onSuccess(RepeaterCapabilityResp result) {
                    presenter.repeaterCap = result.RepeaterCap;
                    IsapiRepository.getRepeater(presenter.deviceSerial).asyncRemote(new RepeaterListListener(presenter, AddWirelessDeviceActivity.this));
                }
            });
        } else if (type == R.id.type_output_module) {
            IsapiRepository.getOutputModuleCap(presenter.deviceSerial).asyncRemote(new CapabilityListener<OutputModuleCapabilityResp>() {
                @Override
                public void onSuccess(OutputModuleCapabilityResp result) {
                    presenter.outputModuleCap = result.OutputModuleCap;
                    IsapiRepository.getOutputModule(presenter.deviceSerial).asyncRemote(new OutputModuleListListener(presenter, AddWirelessDeviceActivity.this));
                }
            });
        } else if (AxiomHubDataManager.getInstance().supportPaging) {
            // A hub with paged zone lists names its free zones itself (the whole zone list is not read).
            IsapiRepository.getNotRelatedZone(presenter.deviceSerial).asyncRemote(new NotRelatedZoneListener(presenter, this));
        } else {
            // Hubs without paging read the whole zone configuration, and the listener looks
            // through it for a free wireless zone.
            IsapiRepository.getZoneConfig(presenter.deviceSerial).asyncRemote(new ZoneConfigListener(presenter, this));
        }
    }

    /**
     * First step of a keypad, card reader, repeater or output module add: the hub's capability
     * for that kind (its id range), then the list listener picks a free id and saves the device.
     */
    private abstract class CapabilityListener<T> extends AxiomListener<T> {
        /**
         * The outer activity is the view AxiomListener reports errors to.
         */
        CapabilityListener() {
            super(AddWirelessDeviceActivity.this);
        }

        @Override
        public void handleError(Throwable e) {
            // The base error handling runs first; the waiting dialog is then closed so the screen
            // is not left blocked after a failed capability read.
            super.handleError(e);
            dismissWaitingDialog();
        }
    }

    /** The hub took the device: back to the hub screen. */
    @Override
    public void setWirelessEnabled(boolean isEnabled) {
        // The argument is not read: every call shows the success toast and closes the screen.
        showToast(R.string.add_success);
        finish();
    }
}
