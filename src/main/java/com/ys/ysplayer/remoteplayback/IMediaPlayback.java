/*
 * Declares the playback-side player contract on top of IMediaPlayer: pause and resume, a play
 * surface and its size, device and camera parameters, the local and cloud file lists to play, a
 * Handler for callbacks, cloud seeking and speed changes, and an optional FEC player.
 * Implementations report status, playback mode, time offsets and a report object for the current
 * session.
 */
package com.ys.ysplayer.remoteplayback;

import android.os.Handler;

import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.resp.CloudFile;
import com.ys.ysplayer.error.PlayerException;
import com.ys.ysplayer.param.CameraParam;
import com.ys.ysplayer.param.DeviceParam;
import com.ys.ysplayer.player.IMediaPlayer;
import com.ys.ysplayer.realplay.IFECMediaPlayer;
import com.ys.ysplayer.report.playback.PlayBackReportInfo;

import java.util.Calendar;
import java.util.List;

public interface IMediaPlayback extends IMediaPlayer {
    void pause() throws PlayerException;

    void resume() throws PlayerException;

    String getPlayTypeString();

    int getPlayBackMode();

    int getStatus();

    Object getPlaySurface();

    int getStartTimeOffset();

    int getStopTimeOffset();

    void setStartTime();

    void setDeviceCamera(DeviceParam deviceParam, CameraParam cameraParam, int channelNo, DeviceParam subordinateDeviceParam);

    PlayBackReportInfo getPlayBackReportInfo();

    void setPlaySurface(Object surface);

    /**
     * Receives the chosen playback file together with both candidate lists: recordings found on
     * the device and files held in the cloud.
     */
    void setFileInfo(RemotePlayBackFile remotePlayBackFile, List<RemoteFileInfo> localFiles, List<CloudFile> cloudFiles);

    void setHandler(Handler handler);

    int searchCloudFileInfo(CloudFile cloudFile, String deviceSerial, int channelNo);

    /**
     * Seeks by wall-clock time rather than by offset, and may throw PlayerException.
     */
    void seekCloudPlayback(Calendar seekTime) throws PlayerException;

    boolean adjustPlaySpeed(float speed);

    void setFECMediaPlayer(IFECMediaPlayer fecMediaPlayer);

    void setSurfaceSize(int width, int height);

    boolean isSurfaceValid();
}
