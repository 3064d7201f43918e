/*
 * Holds the state for adding one wireless device to an alarm hub and performs the final zone save.
 * The constructor reads the device serial and wireless flag from the hub data manager. For any
 * output module, repeater or siren capability missing from the capability cache, it starts an
 * asynchronous fetch whose result only fills the cache. The package's list listeners read and
 * write this presenter's package-private fields (ids, capabilities, detector sequence, subsystem
 * and linkage values) when their responses arrive, and report back through its view.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.content.Context;

import com.videogo.app.BasePresenter;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.CardReaderCapResp;
import com.videogo.pre.http.bean.isapi.KeypadCapResp;
import com.videogo.pre.http.bean.isapi.OutputModuleCapResp;
import com.videogo.pre.http.bean.isapi.OutputModuleCapabilityResp;
import com.videogo.pre.http.bean.isapi.RepeaterCapResp;
import com.videogo.pre.http.bean.isapi.RepeaterCapabilityResp;
import com.videogo.pre.http.bean.isapi.SirenCapResp;
import com.videogo.pre.http.bean.isapi.SirenCapabilityResp;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;
import unnamed.CapabilityCache;
import unnamed.IsapiRepository;

public class AddWirelessDevicePresenter extends BasePresenter implements AddWirelessDeviceContract.Presenter {
    AddWirelessDeviceContract.WirelessDeviceView view;
    private Context            context;

    String deviceSerial;
    OutputModuleCapResp outputModuleCap;
    int outputModuleId;
    boolean wirelessEnabled;
    RepeaterCapResp repeaterCap;
    SirenCapResp sirenCap;
    int sirenId;
    /**
     * The listeners copy this into the config they save only when it is not -1.
     */
    int linkageAddress;
    int repeaterId;
    KeypadCapResp.KeypadCap keypadCap;
    int keypadId;
    int cardReaderId;
    /**
     * Shared scratch list: the card reader and keypad listeners clear and refill it before each
     * save, and hand this same instance to the request object.
     */
    List<Integer> subSystems = new ArrayList<>();
    /**
     * Starts at -1, which the card reader and keypad listeners read as every subsystem in the
     * capability range; -2 means none and any other value means that one subsystem.
     */
    int subSystemNo = -1;
    CardReaderCapResp.CardReaderCap cardReaderCap;
    String detectorSeq;

    public AddWirelessDevicePresenter(AddWirelessDeviceContract.WirelessDeviceView view, Context context) {
        super(view);
        this.view = view;
        this.context = context;

        AxiomHubDataManager dataManager = AxiomHubDataManager.getInstance();
        deviceSerial = dataManager.deviceSerial;
        wirelessEnabled = dataManager.wirelessEnabled;
        outputModuleCap = CapabilityCache.getInstance().getOutputModuleCap(deviceSerial);
        // On a cache miss this field stays null here; the fetched capability is written only to
        // the cache under this serial, not back to the field.
        if (outputModuleCap == null) {
            IsapiRepository.getOutputModuleCap(deviceSerial).asyncRemote(new AxiomListener(view) {
                @Override
                public void onSuccess(Object result) {
                    OutputModuleCapabilityResp outputModuleCapabilityResp = (OutputModuleCapabilityResp) result;
                    CapabilityCache.getInstance().putOutputModuleCap(deviceSerial, outputModuleCapabilityResp.OutputModuleCap);
                }
            });
        }

        repeaterCap = CapabilityCache.getInstance().getRepeaterCap(deviceSerial);
        if (repeaterCap == null) {
            IsapiRepository.getRepeaterCapability(deviceSerial).asyncRemote(new AxiomListener(view) {
                @Override
                public void onSuccess(Object result) {
                    RepeaterCapabilityResp repeaterCapabilityResp = (RepeaterCapabilityResp) result;
                    CapabilityCache.getInstance().putRepeaterCap(deviceSerial, repeaterCapabilityResp.RepeaterCap);
                }
            });
        }

        sirenCap = CapabilityCache.getInstance().getSirenCap(deviceSerial);
        if (sirenCap == null) {
            IsapiRepository.getSirenCapability(deviceSerial).asyncRemote(new AxiomListener(view) {
                @Override
                public void onSuccess(Object result) {
                    SirenCapabilityResp sirenCapabilityResp = (SirenCapabilityResp) result;
                    CapabilityCache.getInstance().putSirenCap(deviceSerial, sirenCapabilityResp.SirenCap);
                }
            });
        }
    }

    /**
     * Saves one zone config under its own zone id. Both outcomes dismiss the waiting dialog, and
     * success marks wireless as enabled on the view. The config's Zone must be non-null, because
     * its id is read before the request is built.
     */
    final void configureZone(ZoneItemConfigInfo config) {
        IsapiRepository.setZoneItemConfig(deviceSerial, config.Zone.id, config).asyncRemote(new AxiomListener(view) {

            @Override
            public void onError(BaseException e) {
                handleException(e);
            }

            @Override
            public void handleError(Throwable e) {
                handleException((BaseException) e);
            }

            // Both error callbacks route here, so the dialog is dismissed before the base
            // listener's error handling runs; super here is the listener's superclass, not the
            // presenter's.
            private void handleException(BaseException e) {
                AddWirelessDevicePresenter.this.view.dismissWaitingDialog();
                super.handleError(e);
            }

            @Override
            public void onSuccess(Object result) {
                AddWirelessDevicePresenter.this.view.dismissWaitingDialog();
                AddWirelessDevicePresenter.this.view.setWirelessEnabled(true);
            }
        });
    }
}
