/*
 * Wraps one IMediaPlayer, and optionally one FEC player, for a single live view. It keeps the
 * device and camera it plays and forwards most calls straight to the player. setDeviceCamera and
 * setHandler pass their values to the player as well as storing them, so they should be called
 * before startRealPlay. Recording and capture first create the target files on disk and delete
 * them again if the player fails, then report success to CameraParam. The play stage and stop flag
 * are plain fields that the class only stores; other code reads and updates them.
 */
package com.ys.ysplayer.realplay;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;

import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.common.StreamClientManager;
import com.ys.ysplayer.error.PlayerException;
import com.ys.ysplayer.param.CameraParam;
import com.ys.ysplayer.param.DeviceParam;
import com.ys.ysplayer.report.realplay.RealPlayReportInfo;
import com.ys.ysplayer.utils.LogHelper;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class RealPlayerManager {

	private static final String TAG = "RealPlayerManager";

	/**
	 * Created in the constructor and never replaced, so every delegating method can use it without
	 * a null check.
	 */
	private IMediaPlayer mMediaPlayer = null;
	private IFECMediaPlayer mFECMediaPlayer = null;
	private DeviceParam deviceInfo;
	private CameraParam cameraInfo;

	private Context mContext = null;
	/**
	 * Set only by setAbort and never cleared in this class, so an aborted manager keeps reporting
	 * a stopped status.
	 */
	private boolean mStopStatus = false;

	private Handler mHandler = null;
	private RealPlayerHelper.PlayStage mRealPlayStage = RealPlayerHelper.PlayStage.STOP_STAGE;
	private boolean mIsFEC = false;

	/**
	 * Takes the application context so the player does not hold onto an Activity. With isFEC, a
	 * FEC player is created and attached to the media player.
	 */
	public RealPlayerManager(Context context, boolean isFEC) {
		LogHelper.d(TAG, "Live isFEC :" + isFEC);
		mContext = context.getApplicationContext();
		mIsFEC = isFEC;
		mMediaPlayer = new MediaPlayer(mContext);

		if (mIsFEC) {
			mFECMediaPlayer = new FECMediaPlayer();
			mMediaPlayer.setFECMediaPlayer(mFECMediaPlayer);
		}
	}

	public RealPlayerManager(Context context) {
		this(context, false);
	}

	/**
	 * Each call creates and attaches a new FEC player, replacing any earlier one in both this
	 * manager and the media player.
	 */
	public void enableFEC() {
		LogHelper.d(TAG, "enableFEC");
		mIsFEC = true;
		mFECMediaPlayer = new FECMediaPlayer();
		mMediaPlayer.setFECMediaPlayer(mFECMediaPlayer);
	}

	public void setSoundOpen(boolean isOpen) {
		mMediaPlayer.setSoundOpen(isOpen);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
		mMediaPlayer.setHandler(handler);
	}

	public Handler getHandler() {
		return mHandler;
	}

	public void setHcNetLogInfo(int playWindow) {
		mMediaPlayer.setScreenCount(playWindow);
	}

	/**
	 * Sets live device and camera info.
	 */
	public void setDeviceCamera(Object deviceObj, Object cameraObj) {
		deviceInfo = GlobalHolder.convertDevice(deviceObj);
		cameraInfo = GlobalHolder.convertCamera(cameraObj);
		mMediaPlayer.setDeviceCamera(deviceInfo, cameraInfo);
	}

	public DeviceParam getDeviceInfo() {
		return deviceInfo;
	}

	public CameraParam getCameraInfo() {
		return cameraInfo;
	}

	public int getPlayType() {
		return mMediaPlayer.getPlayType();
	}

	public boolean isPlayByNetSDK() {
		return mMediaPlayer.isPlayByNetSDK();
	}

	public IMediaPlayer getRealPlayer() {
		return mMediaPlayer;
	}

	public void setAbort() {
		mStopStatus = true;
		mMediaPlayer.setAbort();
	}

	public boolean getStopStatus() {
		return mStopStatus;
	}

	public RealPlayerHelper.PlayStage getRealPlayStage() {
		return mRealPlayStage;
	}

	public void setRealPlayStage(RealPlayerHelper.PlayStage stage) {
		this.mRealPlayStage = stage;
	}

	/**
	 * Play the camera.
	 */
	public void startRealPlay() throws PlayerException {
		mMediaPlayer.start();
	}

	/**
	 * Stop the camera.
	 */
	public void stopPlay() {
		mMediaPlayer.stop();
	}

	/**
	 * Start live record.
	 */
	public String[] startRecord() throws PlayerException {
		// Each failure throws 400001, covering a missing camera and either missing path from
		// getRecordFilePath (index 0 is video, index 1 is picture).
		if (cameraInfo == null) {
			throw new PlayerException(400001);
		}

		boolean result;
		long captureTime = System.currentTimeMillis();
		String[] filePathArray = cameraInfo.getRecordFilePath(captureTime);
		String video = filePathArray[0];
		if (video == null) {
			throw new PlayerException(400001);
		}
		String picture = filePathArray[1];
		if (picture == null) {
			throw new PlayerException(400001);
		}
		video += ".mp4";
		picture += ".jpeg";

		// An existing file counts as success and is reused. A failed create on either file leaves
		// result false, which deletes both files and throws 400042.
		File videoFile = new File(video);
		if (!videoFile.exists()) {
			try {
				videoFile.createNewFile();
				result = true;
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
		} else {
			result = true;
		}
		File thumbnailFile = new File(picture);
		if (!thumbnailFile.exists()) {
			try {
				thumbnailFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
		}

		if (!result) {
			if (!videoFile.delete()) {
				LogHelper.e(TAG, "pictureFile.delete fail");
			}
			if (!thumbnailFile.delete()) {
				LogHelper.e(TAG, "thumbnailFile.delete fail");
			}
			throw new PlayerException(400042);
		}
		try {
			mMediaPlayer.startRecord(video, picture);
		} catch (PlayerException e) {
			// If the player refuses to record, both placeholder files are removed before the
			// original exception is rethrown, so no empty .mp4/.jpeg files are left behind.
			if (!videoFile.delete()) {
				LogHelper.e(TAG, "pictureFile.delete fail");
			}
			if (!thumbnailFile.delete()) {
				LogHelper.e(TAG, "thumbnailFile.delete fail");
			}
			throw e;
		}

		// The camera is notified only after the player accepted the recording. The returned array
		// holds the suffixed paths: video first, thumbnail second.
		cameraInfo.onRecordStartSuccess(video, picture, captureTime);
		return new String[] { video, picture };
	}

	/**
	 * Stop live record.
	 */
	public void stopRecord() {
		mMediaPlayer.stopRecord();
	}

	public boolean isSoundOpen() {
		return mMediaPlayer.isSoundOpen();
	}

	public void openSound() {
		// Runs on the shared play executor, so sound opens asynchronously and this call returns
		// before it is done.
		GlobalHolder.getPlayExecutor().execute(new Runnable() {
			@Override
			public void run() {
				mMediaPlayer.openSound();
			}
		});
	}

	public void closeSound() {
		GlobalHolder.getPlayExecutor().execute(new Runnable() {
			@Override
			public void run() {
				mMediaPlayer.closeSound();
			}
		});
	}

	/**
	 * Requires setDeviceCamera to have set a non-null device. The output has three lines:
	 * "net:<NAT>|<netType>", "stream:<play type>" and the video size string.
	 */
	public String getSimplePlayInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("net:")
				.append(StreamClientManager.getInstance().getCurrentNatType())
				.append("|").append(deviceInfo.getNetType()).append("\n")
				.append("stream:").append(mMediaPlayer.getPlayTypeString())
				.append("\n").append(mMediaPlayer.getVideoSizeString());
		return sb.toString();
	}

	/**
	 * Captures a picture together with its thumbnail.
	 * 
	 * @return The picture file path.
	 */
	public String capturePicture() throws PlayerException {
		if (cameraInfo == null) {
			throw new PlayerException(400001);
		}
		// Capture is refused with 400037 while hardware decoding is active.
		if (mMediaPlayer.isHard()) {
			throw new PlayerException(400037);
		}
		boolean result;
		long captureTime = System.currentTimeMillis();
		String[] filePathArray = cameraInfo.getCaptureFilePath(captureTime);
		String picture = filePathArray[0];
		if (picture == null) {
			throw new PlayerException(400001);
		}
		String thumbnail = filePathArray[1];
		if (thumbnail == null) {
			throw new PlayerException(400001);
		}
		// Both picture and thumbnail get a .jpg suffix, unlike recording, which uses .jpeg for its
		// thumbnail.
		picture += ".jpg";
		thumbnail += ".jpg";
		File pictureFile = new File(picture);
		if (!pictureFile.exists()) {
			try {
				pictureFile.createNewFile();
				result = true;
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
		} else {
			result = true;
		}
		File thumbnailFile = new File(thumbnail);
		if (!thumbnailFile.exists()) {
			try {
				thumbnailFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
		}

		if (!result) {
			if (!pictureFile.delete()) {
				LogHelper.e(TAG, "pictureFile.delete fail");
			}
			if (!thumbnailFile.delete()) {
				LogHelper.e(TAG, "thumbnailFile.delete fail");
			}
			throw new PlayerException(400042);
		}

		// A false result from the player deletes both files and throws 400007. Otherwise the
		// camera is notified and only the full picture path is returned.
		if (mMediaPlayer.capturePicture(picture, thumbnail)) {
			cameraInfo.onCaptureSuccess(picture, thumbnail, captureTime);
			return picture;
		} else {
			if (!pictureFile.delete()) {
				LogHelper.e(TAG, "pictureFile.delete fail");
			}
			if (!thumbnailFile.delete()) {
				LogHelper.e(TAG, "thumbnailFile.delete fail");
			}
			throw new PlayerException(400007);
		}
	}

	public boolean capture(String url) {
		return mMediaPlayer.capture(url);
	}

	public Calendar getOSDTime() {
		return mMediaPlayer.getOSDTime();
	}

	public void setPlaySurface(Object surface) {
		mMediaPlayer.setPlaySurface(surface);
	}

	public long getStreamFlow() {
		return mMediaPlayer.getStreamFlow();
	}

	/**
	 * Package-private. It reports the player's current stream byte count to the global traffic
	 * statistics.
	 */
	void setStreamFlow() {
		GlobalHolder.globalParam.onTrafficStatistics(getStreamFlow());
	}

	public boolean setDisplayRegion(boolean hardEnable, RectF srcRect,
			RectF dstRect) throws PlayerException {
		return mMediaPlayer.setDisplayRegion(hardEnable, srcRect, dstRect);
	}

	public RealPlayReportInfo getRealPlayReportInfo() {
		return mMediaPlayer.getRealPlayReportInfo();
	}

	public void setStartTime() {
		mMediaPlayer.setStartTime();
	}

	public void setPlayModeAndWindow(int decodeModel, int playWindow) {
		LogHelper.d(TAG, "playMode : " + decodeModel + ", PlayWindow : "
				+ playWindow);
		mMediaPlayer.setPlayModeAndWindow(decodeModel, playWindow);
	}

	public void setSurfaceSize(int width, int height) {
		mMediaPlayer.setSurfaceSize(width, height);
	}

	public IFECMediaPlayer getFECMediaPlayer() {
		return mFECMediaPlayer;
	}

	public void switchToHard(final boolean isHard) {
		mMediaPlayer.switchToHard(isHard);
	}

	public boolean isHard() {
		return mMediaPlayer.isHard();
	}
}
