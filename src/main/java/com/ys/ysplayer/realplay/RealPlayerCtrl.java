/*
 * Sends camera PTZ, display, feature-switch and microscope commands and reports each outcome to
 * the caller's Handler as a Message. Each command goes one of two ways: through a CAS client
 * session via CasUtils.doCasCommand, or, for local devices' PTZ only, through an HCNetSDK login,
 * call and logout. Both routes turn the caller's integer codes into protocol values with the
 * static lookup tables at the end. Success and failure are posted as paired `what` codes (303/304,
 * 306/307, 310/311). A null Handler drops the result, logged only. The single instance is shared,
 * and its methods keep no per-call state in fields.
 */
package com.ys.ysplayer.realplay;

import android.os.Handler;
import android.os.Message;

import com.hik.CASClient.ST_DISPLAY_INFO;
import com.hik.CASClient.ST_PTZ_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hikvision.netsdk.HCNetSDK;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.error.PlayerException;
import com.ys.ysplayer.param.CameraParam;
import com.ys.ysplayer.param.DeviceParam;
import com.ys.ysplayer.utils.CasUtils;
import com.ys.ysplayer.utils.LogHelper;

public class RealPlayerCtrl {

	private static final String TAG = "RealPlayerCtrl";

	/**
	 * Volatile so the double-checked lock in getInstance never hands another thread a partly built
	 * object.
	 */
	private static volatile RealPlayerCtrl mInstance = null;

	public static RealPlayerCtrl getInstance() {
		if (mInstance == null) {
			synchronized (RealPlayerCtrl.class) {
				if (mInstance == null) {
					mInstance = new RealPlayerCtrl();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Fetched once when the singleton is built and used only by the local-device PTZ path.
	 */
	private HCNetSDK mNetSDK = HCNetSDK.getInstance();

	private RealPlayerCtrl() {
	}

	/**
	 * Continuous PTZ entry point. A local device goes to the HCNetSDK path; anything else,
	 * including a null conversion result, goes to the CAS path, which then reports the null. The
	 * preset index is passed as 0.
	 */
	public void ptzControl(Object device, Object camera, Handler handler,
			int command, int action, int speed) {
		DeviceParam d = GlobalHolder.convertDevice(device);
		CameraParam c = GlobalHolder.convertCamera(camera);
		if (d != null && d.isLocal()) {
			ptzControlLan(d, c, handler, command, action, speed, 0);
		} else {
			ptzControl(d, c, handler, command, action, speed, 0);
		}
	}

	/**
	 * Preset entry point: action and speed are fixed at 0 and only presetIndex matters, so the LAN
	 * path's preset branch (commands 11–13) is reached.
	 */
	public void ptzControl(Object device, Object camera, Handler handler,
			int command, int presetIndex) {
		DeviceParam d = GlobalHolder.convertDevice(device);
		CameraParam c = GlobalHolder.convertCamera(camera);
		if (d != null && d.isLocal()) {
			ptzControlLan(d, c, handler, command, 0, 0, presetIndex);
		} else {
			ptzControl(d, c, handler, command, 0, 0, presetIndex);
		}
	}

	/**
	 * CAS-route PTZ. Posts 303 with arg1=command and arg2=action when doCasCommand returns
	 * normally. Posts 304 with the PlayerException code when it throws, or 400001 when device or
	 * camera is null.
	 */
	private void ptzControl(final DeviceParam device, final CameraParam camera,
			final Handler handler, final int command, final int action,
			final int speed, final int presetIndex) {
		LogHelper
				.d(TAG, "ptzControl:command=" + command + ", action="
						+ action + ", speed=" + speed + ", presetIndex="
						+ presetIndex);
		if (device == null || camera == null) {
			sendMessage(handler, 304, 400001);
			return;
		}
		try {
			CasUtils.doCasCommand(device, (client, casServerInfo, session) -> {

				// Only PTZ models 0 and 1 may skip the CAS relay. For any other value the command
				// is always forwarded through the CAS address.
				int supportPtzModel = device.getSupportPtzModel();

				// 请求Cas
				boolean isForward = true;
				ST_SERVER_INFO serverinfo = new ST_SERVER_INFO();

				serverinfo.szServerIP = device.getCasIp();
				serverinfo.nServerPort = device.getCasPort();

				// LAN takes priority over UPnP: a LAN device gets its local IP and local command
				// port, a UPnP device gets its public IP and command port. Either choice clears
				// isForward so the client talks to the device directly.
				if (supportPtzModel == 1 || supportPtzModel == 0) {
					if (device.isLan()) {
						serverinfo.szServerIP = device.getDeviceLocalIp();
						serverinfo.nServerPort = device.getLocalCmdPort();
						isForward = false;
					} else if (device.isUpnp()) {
						serverinfo.szServerIP = device
								.getDeviceIp();
						serverinfo.nServerPort = device.getCmdPort();
						isForward = false;
					}
				}
				LogHelper
						.d("PTZ control info", "ability "
								+ supportPtzModel + "  szServerIP  "
								+ serverinfo.szServerIP + "  nServerPort  "
								+ serverinfo.nServerPort);
				LogHelper.d("PTZ control info", isForward ? "转发" : "直连");

				// command 8 is sent as a display control instead of PTZ
				if (command != 8) {
					ST_PTZ_INFO ptzInfo = new ST_PTZ_INFO();
					// Both fields go through the same table, so for example command 0 with action
					// 100 becomes "UP" and "START". Codes missing from the table become an empty
					// string.
					ptzInfo.szCommand = getCasCommand(command);
					ptzInfo.iChannel = camera.getChannelNo();
					ptzInfo.szAction = getCasCommand(action);
					ptzInfo.iSpeed = speed;
					ptzInfo.iPresetIndex = presetIndex;

					return client.ptzCtrl(session, serverinfo,
							casServerInfo, ptzInfo, isForward);
				} else {
					ST_DISPLAY_INFO mDisplayInfo = new ST_DISPLAY_INFO();
					// For the display branch the action code, not the command, selects the CAS
					// command string.
					mDisplayInfo.szCommand = getCasCommand(action);
					mDisplayInfo.iChannel = camera.getChannelNo();
					mDisplayInfo.szRes = "";

					return client.displayCtrl(session, serverinfo,
							casServerInfo, mDisplayInfo, isForward);
				}
			});
			sendMessage(handler, 303, command,
					action);
		} catch (PlayerException e) {
			sendMessage(handler, 304,
					e.getErrorCode(), command);
		}
	}

	/**
	 * Local-device PTZ through HCNetSDK. It logs in per call, issues one SDK call and logs out. If
	 * login fails, it reports 304 and returns before any logout.
	 */
	private void ptzControlLan(DeviceParam device, CameraParam camera,
			Handler handler, int command, int action, int speed,
			int presetIndex) {
		LogHelper
				.d(TAG, "ptzControlLan:command=" + command + ", action="
						+ action + ", speed=" + speed + ", presetIndex="
						+ presetIndex);
		if (device == null || camera == null) {
			sendMessage(handler, 304,
					400001);
			return;
		}

		int loginId;
		try {
			loginId = device.login();
		} catch (PlayerException e) {
			sendMessage(handler, 304,
					e.getErrorCode(), command);
			return;
		}
		boolean result;
		switch (command) {
		case 11:
		case 12:
		case 13:
			// Preset commands use the dedicated preset call, and their success message carries
			// presetIndex in arg2 in place of action.
			result = mNetSDK.NET_DVR_PTZPreset_Other(loginId,
					camera.getChannelNo(), getLanCommand(command), presetIndex);
			action = presetIndex;
			break;
		default:
			// Unmapped command or action codes are passed to the SDK as -1.
			result = mNetSDK.NET_DVR_PTZControlWithSpeed_Other(loginId,
					camera.getChannelNo(), getLanCommand(command),
					getLanCommand(action), speed);
		}
		if (!result) {
			// The SDK returns only a boolean, so the failure reason is read from
			// NET_DVR_GetLastError right away and converted to a player error code.
			sendMessage(
					handler,
					304,
					PlayerException.convertNetSdkError(mNetSDK
							.NET_DVR_GetLastError()), command);
		} else {
			sendMessage(handler, 303, command,
					action);
		}
		// Runs after both success and SDK failure, so every successful login gets a logout.
		device.logout();
	}

	/**
	 * Switches a camera feature on or off over CAS. It posts 306 with arg2=open on success and 307
	 * with the error code and open on failure. The player argument is not used. Unlike PTZ, the
	 * LAN/UPnP direct route is chosen with no PTZ-model check.
	 */
	public void setSwitchEnable(Object device, Object camera,
			RealPlayerManager player, Handler handler, final int funType,
			final int open) {

		final DeviceParam d = GlobalHolder.convertDevice(device);
		final CameraParam c = GlobalHolder.convertCamera(camera);

		if (d == null || c == null) {
			sendMessage(handler, 307,
					400001);
			return;
		}
		try {

			CasUtils.doCasCommand(d, (client, casServerInfo, session) -> {

				boolean isForward = true;
				ST_SERVER_INFO serverinfo = new ST_SERVER_INFO();

				serverinfo.szServerIP = d.getCasIp();
				serverinfo.nServerPort = d.getCasPort();

				if (d.isLan()) {
					serverinfo.szServerIP = d.getDeviceLocalIp();
					serverinfo.nServerPort = d.getLocalCmdPort();
					isForward = false;
				} else if (d.isUpnp()) {
					serverinfo.szServerIP = d
							.getDeviceIp();
					serverinfo.nServerPort = d.getCmdPort();
					isForward = false;
				}
				return client.setSwitchEnable(session, serverinfo,
						casServerInfo, c.getChannelNo(), funType, open,
						isForward);
			});
			sendMessage(handler, 306, 0,
					open);
		} catch (PlayerException e) {
			sendMessage(handler, 307,
					e.getErrorCode(), open);
		}
	}

	/**
	 * Sends the four microscope settings over CAS, using the same LAN-then-UPnP direct-route
	 * choice as setSwitchEnable. It posts 310 with arg1=0 on success and 311 with the error code
	 * on failure.
	 */
	public void setMicroscopeConfig(Object device, Handler handler,
			final int connect, final int mode, final int level,
			final int flip) {
		final DeviceParam d = GlobalHolder.convertDevice(device);

		if (d == null) {
			sendMessage(handler, 311,
					400001);
			return;
		}

		try {
			CasUtils.doCasCommand(d, (client, casServerInfo, session) -> {

				boolean isForward = true;
				ST_SERVER_INFO serverinfo = new ST_SERVER_INFO();

				serverinfo.szServerIP = d.getCasIp();
				serverinfo.nServerPort = d.getCasPort();

				if (d.isLan()) {
					serverinfo.szServerIP = d.getDeviceLocalIp();
					serverinfo.nServerPort = d.getLocalCmdPort();
					isForward = false;
				} else if (d.isUpnp()) {
					serverinfo.szServerIP = d
							.getDeviceIp();
					serverinfo.nServerPort = d.getCmdPort();
					isForward = false;
				}
				return client.setMicroscopeConfig(session, serverinfo,
						casServerInfo, connect, mode, level, flip,
						isForward);
			});
			sendMessage(handler, 310, 0);
		} catch (PlayerException e) {
			sendMessage(handler, 311,
					e.getErrorCode());
		}
	}

	private void sendMessage(Handler handler, int what, int arg1) {
		sendMessage(handler, what, arg1, 0);
	}

	private void sendMessage(Handler handler, int what, int arg1, int arg2) {
		sendMessage(handler, what, arg1, arg2, null);
	}

	/**
	 * Uses Message.obtain to reuse pooled Message objects. With a null handler the result is only
	 * logged, so callers never see the outcome.
	 */
	private void sendMessage(Handler handler, int what, int arg1, int arg2,
			Object obj) {
		if (handler == null) {
			LogHelper.e(TAG, "sendMessage handler is null:" + what);
			return;
		}

		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * Maps player command codes to CAS command strings, for example 13 to "GOTO_PRESET". Codes 4–8
	 * and any unknown code give an empty string.
	 */
	private static String getCasCommand(int command) {
		switch (command) {
		case 1:
			return "DOWN";
		case 2:
			return "LEFT";
		case 3:
			return "RIGHT";
		case 0:
			return "UP";
		case 9:
			return "ZOOMIN";
		case 10:
			return "ZOOMOUT";
		case 16:
			return "IRISSTARTUP";
		case 17:
			return "IRISSTOPDOWN";
		case 15:
			return "FOCUSFAR";
		case 14:
			return "FOCUSNEAR";
		case 100:
			return "START";
		case 101:
			return "STOP";
		case 102:
			return "CENTER";
		case 13:
			return "GOTO_PRESET";
		case 11:
			return "SET_PRESET";
		case 12:
			return "CLE_PRESET";
		default:
			return "";
		}
	}

	/**
	 * Maps player command codes to HCNetSDK PTZ command values, for example 0 to 21 and 11 to 8.
	 * Any unknown code gives -1, which the SDK call then receives unchanged.
	 */
	private static int getLanCommand(int command) {
		switch (command) {
		case 1:
			return 22;
		case 2:
			return 23;
		case 3:
			return 24;
		case 0:
			return 21;
		case 4:
			return 25;
		case 5:
			return 26;
		case 6:
			return 27;
		case 7:
			return 28;
		case 9:
			return 11;
		case 10:
			return 12;
		case 16:
			return 15;
		case 17:
			return 16;
		case 15:
			return 14;
		case 14:
			return 13;
		case 100:
			return 0;
		case 101:
			return 1;
		case 20:
			return 29;
		case 13:
			return 39;
		case 11:
			return 8;
		case 12:
			return 9;
		default:
			return -1;
		}
	}
}
