/*
 * Background worker for DeviceEncryptCloseActivity that asks DeviceSettingManager to turn
 * encryption off with the entered security code, then reports 1005 on success or 1006 with the SDK
 * error code.
 */
package com.mivarex.mira.devicemgt;

import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.DeviceSettingManager;
import unnamed.Logger2;

final class DisableEncryptThread extends Thread
{
	final DeviceEncryptCloseActivity activity;
	final String securityCode;

	DisableEncryptThread(DeviceEncryptCloseActivity paramDeviceEncryptCloseActivity, String paramString)
	{
		this.activity = paramDeviceEncryptCloseActivity;
		this.securityCode = paramString;
	}

	public final void run()
	{
		try
		{
			DeviceSettingManager.getInstance().setDeviceEncrypt(this.activity.deviceId, 0, "", this.securityCode);

			// deviceInfo is null when the serial was not found; the server call still runs and
			// only the cached flag update is skipped.
			if (this.activity.deviceInfo != null) {
				this.activity.deviceInfo.setIsEncrypt(0);
			}

			this.activity.sendHandlerMessage(1005, 0);
		} catch (VideoGoNetSDKException localVideoGoNetSDKException) {
			Logger2.error("DeviceEncryptCloseActivity", "save password fail, errCode:" + localVideoGoNetSDKException.getErrorCode());

			this.activity.sendHandlerMessage(1006, localVideoGoNetSDKException.getErrorCode());
		}
	}
}
