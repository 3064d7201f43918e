/*
 * Parses a four-module ExtensionStatusResp from JSON and runs it through copyFromExtentions, which
 * turns each kept ExtensionModule into an AxiomExtDeviceInfo. The result keeps the answer's order.
 * It maps the module type to an ExtDeviceType and the status text to an OutputStatus, and copies
 * the name, address and tamper flag.
 */
package com.videogo.pre.model.device.alarmhost.axiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.videogo.pre.http.bean.isapi.ExtensionStatusResp;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;
import com.videogo.pre.model.device.alarmhost.ExtDeviceType;
import com.videogo.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The hub's extension modules as its device list shows them: modules not related to the hub are
 * left out, wired output modules and wireless receivers are kept, other module types are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class AxiomExtDeviceInfoTest {

    @Test
    public void keepsRelatedOutputModulesAndReceiversOnly() {
        // Module 3 has a kept type but status notRelated, and module 4 is online but of type
        // wiredZone, so neither should appear.
        ExtensionStatusResp resp = JsonUtils.fromJson("{\"statusCode\":1,\"ExtensionList\":["
                + "{\"ExtensionModule\":{\"id\":1,\"name\":\"Garage\",\"type\":\"wiredOutput\",\"status\":\"online\",\"address\":3,\"tamperEvident\":true}},"
                + "{\"ExtensionModule\":{\"id\":2,\"type\":\"wirelessRecv\",\"status\":\"offline\",\"address\":5}},"
                + "{\"ExtensionModule\":{\"id\":3,\"type\":\"wiredOutput\",\"status\":\"notRelated\"}},"
                + "{\"ExtensionModule\":{\"id\":4,\"type\":\"wiredZone\",\"status\":\"online\"}}]}",
                ExtensionStatusResp.class);

        List<AxiomExtDeviceInfo> devices = AxiomExtDeviceInfo.copyFromExtentions(resp.ExtensionList);

        // Of the four modules only 1 and 2 survive, so the size is 2.
        assertEquals(2, devices.size());
        AxiomExtDeviceInfo output = devices.get(0);
        assertEquals(ExtDeviceType.WiredOutputModule, output.deviceType);
        assertEquals(OutputStatus.online, output.status);
        assertEquals("Garage", output.name);
        // The answer's tamperEvident value is carried over as the tamper field.
        assertTrue(output.tamper);
        AxiomExtDeviceInfo receiver = devices.get(1);
        assertEquals(ExtDeviceType.WirelessReceiver, receiver.deviceType);
        assertEquals(OutputStatus.offline, receiver.status);
        // The receiver has no name in the answer, yet its address 5 is still copied.
        assertEquals(5, receiver.address);
    }
}
