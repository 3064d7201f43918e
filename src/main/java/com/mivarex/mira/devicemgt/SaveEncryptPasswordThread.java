/*
 * Background worker for DeviceEncryptPasswordActivity that sets the device encryption password on
 * the server, then updates the cached DeviceInfoEx and stores the password locally. The local
 * updates happen only after the server call returns without throwing; a VideoGoNetSDKException
 * skips them and reports message 1 with its error code.
 */
package com.mivarex.mira.devicemgt;

import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.MD5Util;

import unnamed.DeviceSettingManager;
import unnamed.Logger2;

final class SaveEncryptPasswordThread extends Thread
{
	final DeviceEncryptPasswordActivity activity;
	final String password;

	SaveEncryptPasswordThread(DeviceEncryptPasswordActivity paramDeviceEncryptPasswordActivity, String paramString)
	{
		this.activity = paramDeviceEncryptPasswordActivity;
		this.password = paramString;
	}

	public final void run()
	{
		try
		{
			// Mode 1 with the password and no security code, where DisableEncryptThread passes 0,
			// an empty password and the code.
			DeviceSettingManager.getInstance().setDeviceEncrypt(this.activity.deviceId, 1, this.password, null);

			DeviceInfoEx localDeviceInfoEx = this.activity.deviceInfo;
			String str = this.password;
			// deviceInfo is non-null here because the activity finishes in onCreate when the
			// device is not found.
			localDeviceInfoEx.setPassword(str);

			DevPwdUtil.savePassword(this.activity.deviceId, this.password, this.activity.deviceInfo.getSupportValue("support_modify_pwd"));

			// The stored encrypted form is the MD5 hex digest applied twice to the password.
			String localObject = MD5Util.md5Hex(MD5Util.md5Hex(this.password));
			this.activity.deviceInfo.setEncryptPassword(localObject);

			this.activity.deviceInfo.setIsEncrypt(1);
			try
			{
				// Waits five seconds before reporting success, keeping the loading dialog up; an
				// interrupt only ends the wait early and success is still reported.
				Thread.sleep(5000L);
			}
			catch (InterruptedException localInterruptedException)
			{
				localInterruptedException.printStackTrace();
			}
			this.activity.sendHandlerMessage(0, 0);
		} catch (VideoGoNetSDKException localVideoGoNetSDKException) {
			Logger2.error("DeviceEncryptPasswordSetting", "save password fail, errCode:" + localVideoGoNetSDKException.getErrorCode());

			this.activity.sendHandlerMessage(1, localVideoGoNetSDKException.getErrorCode());
		}
	}
}
