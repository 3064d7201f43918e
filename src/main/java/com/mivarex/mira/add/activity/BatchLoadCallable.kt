/*
 * call() walks the batch's device list once and returns each new row paired with its verify code
 * in list order, with an empty string when the code is absent. BatchLoadSubscriber later splits
 * the pairs into the presenter's models and verifyCodes. Ownership is checked against
 * DeviceManager's devices.
 */
package com.mivarex.mira.add.activity

import com.mivarex.mira.add.entity.BatchModel
import com.videogo.scan.dispatch.BatchAddModel
import java.util.concurrent.Callable
import unnamed.DeviceManager

/**
 * Turns the devices of a batch code into the rows of the batch-add list (blank serials are left
 * out, a serial listed twice comes once). A device the account already has is done and
 * successful from the start.
 */
class BatchLoadCallable(
    private val model: BatchAddModel,
    private val view: BatchAddContract.BatchAddView
) : Callable<List<Pair<BatchModel, String>>> {

    override fun call(): List<Pair<BatchModel, String>> {
        val rows = ArrayList<Pair<BatchModel, String>>()
        val seen = HashSet<String>()
        for (item in model.devices) {
            // The serial is trimmed, so " ABC " and "ABC" are the same device; the second is
            // skipped because seen.add returns false.
            val serial = item.serialNo?.trim().orEmpty()
            if (serial.isEmpty() || !seen.add(serial)) {
                continue
            }
            val row = BatchModel()
            row.serialNo = serial
            row.deviceType = item.deviceType?.trim().orEmpty()
            row.deviceName = serial
            row.displayName = serial
            // Owned devices start selected so that addDevices skips them.
            if (DeviceManager.getInstance().getDeviceBySerial(serial) != null) {
                row.selected = true
                row.checked = true
            }
            rows.add(Pair(row, item.verifyCode.orEmpty()))
        }
        return rows
    }
}
