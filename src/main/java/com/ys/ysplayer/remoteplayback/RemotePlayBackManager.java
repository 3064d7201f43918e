/*
 * Wraps a single MediaPlayback, plus an FECMediaPlayer when requested, behind one object that the
 * playback UI drives. Callers set the device and camera first, then the file info, handler and
 * surface, and then start playback. Most calls forward to the player directly. The manager itself
 * keeps the converted device and camera parameters, the chosen playback file, a RemoteFileSearch
 * and a play state, and it shares an abort flag with both the search and the player. Picture
 * capture and recording create the target files before asking the player to write them, and remove
 * them again when that fails.
 */
package com.ys.ysplayer.remoteplayback;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;

import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.resp.CloudFile;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.common.StreamClientManager;
import com.ys.ysplayer.error.PlayerException;
import com.ys.ysplayer.param.CameraParam;
import com.ys.ysplayer.param.DeviceParam;
import com.ys.ysplayer.realplay.FECMediaPlayer;
import com.ys.ysplayer.realplay.IFECMediaPlayer;
import com.ys.ysplayer.report.playback.PlayBackReportInfo;
import com.ys.ysplayer.utils.LogHelper;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class RemotePlayBackManager {
    private static final String TAG = "RemotePlayBackManager";
    private IMediaPlayback mMediaPlayback = null;
    private IFECMediaPlayer mFECMediaPlayer = null;
    private RemoteFileSearch mRemoteFileSearch;
    private DeviceParam deviceInfo;
    private CameraParam cameraInfo;
    private DeviceParam subordinateDeviceInfo;
    /**
     * Stays -1 until setDeviceCamera takes the channel from the camera parameters.
     */
    private int mChannelNo = -1;
    private boolean mAbort = false;
    /**
     * Only stored here; it is read and written through the accessors, and nothing in this class
     * changes it after construction.
     */
    private RemotePlayBackHelper.PlayState mCurrentState;
    private Handler mHandler;
    private RemotePlayBackFile mRemotePlayBackFile;
    private boolean mIsFEC;
    private Object rawDeviceInfo;

    /**
     * The channelNo argument goes only to MediaPlayback; the FEC player is created and attached
     * only when bFEC is true, otherwise getFECMediaPlayer returns null.
     */
    public RemotePlayBackManager(Context context, int channelNo, boolean bFEC) {
        this.mCurrentState = RemotePlayBackHelper.PlayState.STOP_STAGE;
        this.mHandler = null;
        this.mRemotePlayBackFile = null;
        this.mIsFEC = false;
        this.mRemoteFileSearch = new RemoteFileSearch();
        this.mIsFEC = bFEC;
        mMediaPlayback = new MediaPlayback(context, channelNo);
        if(mIsFEC) {
            this.mFECMediaPlayer = new FECMediaPlayer();
            this.mMediaPlayback.setFECMediaPlayer(mFECMediaPlayer);
        }

    }

    public void setOpenSound(boolean isOpen) {
        mMediaPlayback.setSoundOpen(isOpen);
    }

    public RemotePlayBackManager(Context context, int channelNo) {
        this(context, channelNo, false);
    }

    public void setHcNetLogInfo(int hcnet_screen_count) {
        this.mMediaPlayback.setScreenCount(hcnet_screen_count);
    }

    /**
     * Keeps the raw device object alongside the converted one, and takes the channel number from
     * the converted camera; subordinateDeviceInfo is passed as it stands, and nothing in this
     * class assigns it, so it is null here.
     */
    public void setDeviceCamera(Object device, Object camera) {
        this.rawDeviceInfo = device;
        this.deviceInfo = GlobalHolder.convertDevice(device);
        this.cameraInfo = GlobalHolder.convertCamera(camera);
        this.mChannelNo = this.cameraInfo.getChannelNo();
        this.mMediaPlayback.setDeviceCamera(this.deviceInfo, this.cameraInfo, this.mChannelNo, this.subordinateDeviceInfo);
    }

    public DeviceParam getDeviceInfo() {
        return this.deviceInfo;
    }

    public Object getRawDeviceInfo() {
        return this.rawDeviceInfo;
    }

    public CameraParam getCameraInfo() {
        return this.cameraInfo;
    }

    public DeviceParam getSubordinateDeviceInfo() {
        // Falls back to the main device when no subordinate device is set.
        return this.subordinateDeviceInfo != null ? this.subordinateDeviceInfo : this.deviceInfo;
    }

    public int getChannelNo() {
        return this.mChannelNo;
    }

    public void setFileInfo(RemotePlayBackFile remotePlayBackFile, List<RemoteFileInfo> localVideos, List<CloudFile> cloudVideos) {
        this.mRemotePlayBackFile = remotePlayBackFile;
        this.mMediaPlayback.setFileInfo(remotePlayBackFile, localVideos, cloudVideos);
    }

    public void setStartTime() {
        this.mMediaPlayback.setStartTime();
    }

    public boolean isPlayByNetSDK() {
        return this.mMediaPlayback.isPlayByNetSDK();
    }

    public PlayBackReportInfo getPlayBackReportInfo() {
        return this.mMediaPlayback.getPlayBackReportInfo();
    }

    public RemotePlayBackFile getRemotePlayBackFile() {
        return this.mRemotePlayBackFile;
    }

    public RemoteFileSearch getRemoteFileSearch() {
        return this.mRemoteFileSearch;
    }

    public void setRemoteFileSearch(RemoteFileSearch search) {
        this.mRemoteFileSearch = search;
    }

    public IMediaPlayback getPlayBack() {
        return this.mMediaPlayback;
    }

    public Handler getHandler() {
        return this.mHandler;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
        this.mMediaPlayback.setHandler(handler);
    }

    public RemotePlayBackHelper.PlayState getCurrentState() {
        return this.mCurrentState;
    }

    public void setCurrentState(RemotePlayBackHelper.PlayState currentState) {
        this.mCurrentState = currentState;
    }

    public boolean isAbort() {
        return this.mAbort;
    }

    /**
     * One-way: sets the manager flag, the file search's abort field and the player's abort, and
     * offers no way to clear them.
     */
    public void setAbort() {
        this.mAbort = true;
        this.mRemoteFileSearch.abort = true;
        this.mMediaPlayback.setAbort();
    }

    public void startPlayback() throws PlayerException {
        this.mMediaPlayback.start();
    }

    public boolean capture(String fileName) throws PlayerException {
        return this.mMediaPlayback.capture(fileName);
    }

    public boolean adjustPlaySpeed(float rate) {
        return this.mMediaPlayback.adjustPlaySpeed(rate);
    }

    public void stopAllPlay() {
        this.mMediaPlayback.stop();
    }

    public void pausePlay() throws PlayerException {
        this.mMediaPlayback.pause();
    }

    public void resumePlay() throws PlayerException {
        this.mMediaPlayback.resume();
    }

    public boolean switchToHard(boolean isHard) {
        return this.mMediaPlayback.switchToHard(isHard);
    }

    /**
     * Returns the path of the full picture; errors are 400001 when camera or paths are missing,
     * 400042 when the files cannot be created, and 400007 when the player fails to capture.
     */
    public String capturePicture() throws PlayerException {
        if (this.cameraInfo == null) {
            throw new PlayerException(400001);
        } else {
            long currentTime = System.currentTimeMillis();
            // Element 0 is the base path of the picture and element 1 the base path of the
            // thumbnail; both get ".jpg" added.
            String[] imgPath = this.cameraInfo.getCaptureFilePath(currentTime);
            if (imgPath[0] == null) {
                throw new PlayerException(400001);
            } else if (imgPath[1] == null) {
                throw new PlayerException(400001);
            } else {
                boolean bPictureCreate = true;
                String pictureFile = imgPath[0] + ".jpg";
                String thumbnailFile = imgPath[1] + ".jpg";
                File pictureFile_create = new File(pictureFile);
                // Files are created empty up front, and only if absent, so the player writes into
                // paths that already exist.
                if (!pictureFile_create.exists()) {
                    try {
                        bPictureCreate = pictureFile_create.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        bPictureCreate = false;
                    }
                }

                File thumbnailFile_create = new File(thumbnailFile);
                if (!thumbnailFile_create.exists()) {
                    try {
                        bPictureCreate = thumbnailFile_create.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        bPictureCreate = false;
                    }
                }

                // On a creation failure both files are removed before throwing, so no empty
                // leftovers remain.
                if (!bPictureCreate) {
                    this.deletFile(pictureFile_create);
                    if (!thumbnailFile_create.delete()) {
                        LogHelper.e("RemotePlayBackManager", "thumbnailFile delete failed");
                    }

                    throw new PlayerException(400042);
                } else if (!this.mMediaPlayback.capturePicture(pictureFile, thumbnailFile)) {
                    this.deletFile(pictureFile_create);
                    this.deletFile(thumbnailFile_create);
                    throw new PlayerException(400007);
                } else {
                    // The camera is told of the capture only after the player succeeded, with the
                    // same timestamp used to build the paths.
                    this.cameraInfo.onCaptureSuccess(pictureFile, thumbnailFile, currentTime);
                    return pictureFile;
                }
            }
        }
    }

    private void deletFile(File pictureFile) {
        if (!pictureFile.delete()) {
            LogHelper.e("RemotePlayBackManager", "pictureFile delete failed");
        }

    }

    public Calendar getOSDTime() {
        return this.mMediaPlayback.getOSDTime();
    }

    public Object getPlaySurface() {
        return this.mMediaPlayback.getPlaySurface();
    }

    public void setPlaySurface(Object surfaceHolder) {
        this.mMediaPlayback.setPlaySurface(surfaceHolder);
    }

    public void openSound() {
        if (this.mMediaPlayback != null) {
            this.mMediaPlayback.openSound();
        }

    }

    public void closeSound() {
        this.mMediaPlayback.closeSound();
    }

    public boolean isSoundOpen() {
        return this.mMediaPlayback.isSoundOpen();
    }

    public long getStreamFlow() {
        return this.mMediaPlayback.getStreamFlow();
    }

    /**
     * Package-private; pushes the player's current stream flow into the global traffic statistics.
     */
    void setStreamFlow() {
        GlobalHolder.globalParam.onTrafficStatistics(this.getStreamFlow());
    }

    /**
     * Same file set-up as capturePicture, but with ".mp4" for the video and ".jpeg" for the
     * thumbnail; note that the thumbnail path, not the video path, is returned.
     */
    public String startRecord() throws PlayerException {
        LogHelper.d("RemotePlayBackManager", "startRecord");
        if (this.cameraInfo == null) {
            throw new PlayerException(400001);
        } else {
            long currentTime = System.currentTimeMillis();
            String[] recordFilePath = this.cameraInfo.getRecordFilePath(currentTime);
            if (recordFilePath[0] == null) {
                throw new PlayerException(400001);
            } else if (recordFilePath[1] == null) {
                throw new PlayerException(400001);
            } else {
                boolean bVideoFileCreate = true;
                String videoFile = recordFilePath[0] + ".mp4";
                String thumbFile = recordFilePath[1] + ".jpeg";
                File videoFile_create = new File(videoFile);
                if (!videoFile_create.exists()) {
                    try {
                        bVideoFileCreate = videoFile_create.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        bVideoFileCreate = false;
                    }
                }

                File thumbFile_create = new File(thumbFile);
                if (!thumbFile_create.exists()) {
                    try {
                        bVideoFileCreate = thumbFile_create.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        bVideoFileCreate = false;
                    }
                }

                if (!bVideoFileCreate) {
                    this.deletFile(videoFile_create);
                    this.deletFile(thumbFile_create);
                    throw new PlayerException(400042);
                } else {
                    LogHelper.d("RemotePlayBackManager", "try");

                    try {
                        this.mMediaPlayback.startRecord(videoFile, thumbFile);
                    } catch (PlayerException e) {
                        this.deletFile(videoFile_create);
                        this.deletFile(thumbFile_create);
                        throw e;
                    }

                    this.cameraInfo.onRecordStartSuccess(videoFile, thumbFile, currentTime);
                    return thumbFile;
                }
            }
        }
    }

    public void stopRecord() {
        LogHelper.d("RemotePlayBackManager", "stopRecord");
        this.mMediaPlayback.stopRecord();
    }

    public int getPlayType() {
        return this.mMediaPlayback.getPlayType();
    }

    public int getPlayBackMode() {
        return this.mMediaPlayback.getPlayBackMode();
    }

    public int getStartTimeOffset() {
        return this.mMediaPlayback.getStartTimeOffset();
    }

    public int getStopTimeOffset() {
        return this.mMediaPlayback.getStopTimeOffset();
    }

    /**
     * Builds text such as "net:<nat>|<netType>\nstream:<type>\n<video size>"; it dereferences
     * deviceInfo, so setDeviceCamera must have been called first or a NullPointerException
     * follows.
     */
    public String getSimplePlayInfo() {
        StringBuilder info = new StringBuilder();
        info.append("net:");
        info.append(StreamClientManager.getInstance().getCurrentNatType());
        info.append("|");
        info.append(this.deviceInfo.getNetType());
        info.append("\nstream:");
        info.append(this.mMediaPlayback.getPlayTypeString());
        info.append("\n");
        info.append(this.mMediaPlayback.getVideoSizeString());
        return info.toString();
    }

    public boolean setDisplayRegion(boolean isFullScreen, RectF displayRegion, RectF visibleRegion) throws PlayerException {
        return this.mMediaPlayback.setDisplayRegion(isFullScreen, displayRegion, visibleRegion);
    }

    public void setSurfaceSize(int width, int height) {
        this.mMediaPlayback.setSurfaceSize(width, height);
    }

    public IFECMediaPlayer getFECMediaPlayer() {
        return this.mFECMediaPlayer;
    }
}
