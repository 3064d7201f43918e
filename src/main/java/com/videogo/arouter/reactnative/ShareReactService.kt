/*
 * Handles device sharing: tells whether an Activity is a React one, accepts a share by QR code id,
 * opens the user's shares, and opens sharing for a device, a device with chosen cameras, or a
 * share string.
 */
package com.videogo.arouter.reactnative

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import unnamed.CameraInfo2
import unnamed.DeviceInfo2

interface ShareReactService : IProvider {
    fun isReactActivity(actvity: Activity) : Boolean

    fun deviceShareByQrCode(context: Context, qrCodeId:String)

    fun gotoMyShare(context: Context)

    fun gotoShareDevice(context: Context, deviceInfo:DeviceInfo2)

    fun gotoShareDevice(context: Context, deviceInfo:DeviceInfo2, cameraInfoList:List<CameraInfo2>)

    fun gotoShareDevice(context: Context, shareString: String)

}
