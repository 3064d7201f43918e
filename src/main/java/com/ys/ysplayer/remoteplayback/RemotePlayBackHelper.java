/*
 * Runs remote playback work for a RemotePlayBackManager on background thread pools and reports
 * every outcome to that manager's Android Handler as Message codes. A lazily created singleton
 * owns a shared general pool and a single-thread command pool. Each manager's PlayState gates the
 * order of calls: a start runs only when the state is not PLAY_STAGE, PLAYING_STAGE or EXIT_STAGE,
 * pause needs PLAYING_STAGE, resume needs PAUSED_STAGE, and stop waits out PLAY_STAGE before
 * passing through EXIT_STAGE to STOP_STAGE. A full start searches cloud and device recordings,
 * picks a file and time range, checks the password against the file checksum, resolves a cloud
 * download path and then starts playback. A second task plays a TimeAlbumManager's cloud pictures
 * as a timed slideshow.
 */
package com.ys.ysplayer.remoteplayback;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.timealbum.TimeAlbumManager;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.ThreadManager;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.common.NetworkHelper;
import com.ys.ysplayer.error.PlayerException;
import com.ys.ysplayer.param.DeviceParam;
import com.ys.ysplayer.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.AlbumImageThread;
import unnamed.Logger2;

/**
 * 远程回看后台线程帮助类，处理远程回看相关动作
 * 
 */
public class RemotePlayBackHelper {
    private static final String TAG = "RemotePlayBackHelper";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static RemotePlayBackHelper mRemotePlayHelper;
    /**
     * Single-thread pool used only by setDisplayRegionTask, so display-region calls run one at a
     * time in submission order; it is not final because shutDownCmdExecutorService replaces it.
     */
    private ThreadManager.ThreadPoolProxy mSingleExecutorService = null;
    /**
     * Shared pool that runs every other task, so tasks for the same manager may run concurrently
     * and coordinate only through PlayState, isAbort and the locks below.
     */
    private final ThreadManager.ThreadPoolProxy mExecutorService;
    /**
     * One fair ReentrantLock per camera id, created the first time a pause or resume runs for that
     * camera and never removed; it makes the state check and the pause or resume call one step.
     */
    private HashMap<String, Lock> mLockHashMap = new HashMap<String, Lock>();

    /**
     * Start tasks move a manager to PLAY_STAGE and then to PLAYING_STAGE or STOP_STAGE, pause and
     * resume switch between PLAYING_STAGE and PAUSED_STAGE, and stop sets EXIT_STAGE and then
     * STOP_STAGE.
     */
    public enum PlayState {
        /**
         * 
         * 正在搜索回放文件
         */
        PLAY_STAGE,
        /**
         *
         * 已搜索到回放文件，正在开始回放
         */
        PLAYING_STAGE,
        /**
         *
         * 已经停止回放
         */
        STOP_STAGE,
        /**
         *
         * 播放暂停
         */
        PAUSED_STAGE,
        /**
         *
         * 关闭自己结束自己
         */
        EXIT_STAGE
    };

    /**
     * Managers whose stop task is running; shared by all managers so that a new start waits until
     * pending stops finish, up to ten seconds.
     */
    private List<RemotePlayBackManager> stoppingManagerList = new ArrayList<RemotePlayBackManager>();

    /**
     * Synchronized so that two threads calling this for the first time still end up with one
     * instance.
     */
    public static synchronized RemotePlayBackHelper getInstance() {
        if (mRemotePlayHelper == null) {
            mRemotePlayHelper = new RemotePlayBackHelper();
        }
        return mRemotePlayHelper;
    }

	private RemotePlayBackHelper() {
		mExecutorService = ThreadManager.getDefaultPool();
		mSingleExecutorService = ThreadManager.getSinglePool("SEND_DEVICE_CMD");
	}

    /**
     * The result is read when the task runs: 124 with arg 0 if setDisplayRegion returns true, 125
     * with 400002 if it returns false, and 125 with the exception's error code on PlayerException.
     */
    public void setDisplayRegionTask(final RemotePlayBackManager playBackManager, final boolean enable, final RectF startRect, final RectF stopRect) {
        if (playBackManager == null) {
            return;
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    boolean isSuccess = playBackManager.setDisplayRegion(enable, startRect, stopRect);
                    if(isSuccess){
                        sendMessage(playBackManager.getHandler(), 124, 0);
                    }else {
                        sendMessage(playBackManager.getHandler(), 125, 400002);
                    }

                } catch (PlayerException e) {
                    e.printStackTrace();
                    sendMessage(playBackManager.getHandler(), 125, e.getErrorCode());
                }
            }
        };
        // Submitted to the single command pool rather than the shared pool, so two region changes
        // cannot overlap.
        Future<?> future = mSingleExecutorService.submit(runnable);
        Logger2.info(TAG, "setDisplayRegionTask: " + playBackManager + " executorService.submit ret:" + future);
    }

    /**
     * On success the captured file path goes into Message.obj under 108; on PlayerException the
     * error code goes into arg1 under 109.
     */
    public void capturePictureTask(final RemotePlayBackManager playBackManager) {
        if (playBackManager == null) {
            return;
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                	String filePath = playBackManager.capturePicture();
                    // A String argument selects the Object overload of sendMessage, so the path
                    // lands in obj and arg1 stays 0.
                    sendMessage(playBackManager.getHandler(), 108, filePath);
                } catch (PlayerException e) {
                    sendMessage(playBackManager.getHandler(), 109, e.getErrorCode());
                }
            }
        };
        Future<?> future = mExecutorService.submit(runnable);
        Logger2.info(TAG, "capturePictureTask: " + playBackManager + " executorService.submit ret:" + future);
    }


    /**
     * Fire-and-forget: no state check and no message back to the handler.
     */
    public void stopRecordTask(final RemotePlayBackManager playBackManager) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                playBackManager.stopRecord();
            }
        };
        Future<?> future = mExecutorService.submit(runnable);
        Logger2.info(TAG, "stopRecordTask: " + playBackManager + " executorService.submit ret:" + future);
    }

    /**
     * Mirrors capturePictureTask: 110 with the record file path in obj, or 111 with the error code
     * in arg1.
     */
    public void startRecordTask(final RemotePlayBackManager playBackManager) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                	String filePath = playBackManager.startRecord();
                    sendMessage(playBackManager.getHandler(), 110, filePath);
                } catch (PlayerException e) {
                    sendMessage(playBackManager.getHandler(), 111, e.getErrorCode());
                }
            }
        };
        Future<?> future = mExecutorService.submit(runnable);
        Logger2.info(TAG, "startRecordTask: " + playBackManager + " executorService.submit ret:" + future);
    }

    public void resumeRemotePlayBackTask(final RemotePlayBackManager playBackManager) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The lock is looked up inside the task, so the first task for a camera creates it
                // and later pause and resume tasks for that camera share it.
                Lock lock = mLockHashMap.get(playBackManager.getCameraInfo().getCameraId());
                if (lock == null) {
                    lock = new ReentrantLock(true);
                    mLockHashMap.put(playBackManager.getCameraInfo().getCameraId(), lock);
                }
                lock.lock();
                try {
                    // Checked under the lock, so a pause and a resume for the same camera cannot
                    // both see their own starting state and act; a resume on anything but a paused
                    // playback does nothing.
                    if (playBackManager.getCurrentState() != PlayState.PAUSED_STAGE) {
                        return;
                    }
                    // Once stopRemotePlayBackTask has marked the manager aborted, resume leaves it
                    // to the stop task.
                    if (playBackManager.isAbort()) {
                        return;
                    }
                    try {
                        // PLAYING_STAGE is set only after resumePlay returns; on PlayerException
                        // the state stays PAUSED_STAGE and 105 carries the error code.
                        playBackManager.resumePlay();
                        playBackManager.setCurrentState(PlayState.PLAYING_STAGE);
                        sendMessage(playBackManager.getHandler(), 104, 0);
                    } catch (PlayerException e) {
                        sendMessage(playBackManager.getHandler(), 105, e.getErrorCode());
                    }
                } finally {
                    lock.unlock();
                }
            }
        };

        Future<?> future = mExecutorService.submit(runnable);
        Logger2.info(TAG, "resumeRemotePlayBackTask: " + playBackManager + " executorService.submit ret:" + future);
    }

    public void pauseRemotePlayBackTask(final RemotePlayBackManager playBackManager) {
        if (playBackManager == null) {
            return;
        }
        // 把音频线程停掉
        playBackManager.closeSound();
        // closeSound has already run on the caller's thread before this is queued, so sound stops
        // even if the task below later finds the state wrong and skips the pause.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                Lock lock = mLockHashMap.get(playBackManager.getCameraInfo().getCameraId());
                if (lock == null) {
                    lock = new ReentrantLock(true);
                    mLockHashMap.put(playBackManager.getCameraInfo().getCameraId(), lock);
                }
                lock.lock();
                try {
                    // Only a playing playback can be paused; repeated pause requests after the
                    // first find PAUSED_STAGE and return.
                    if (playBackManager.getCurrentState() != PlayState.PLAYING_STAGE) {
                        return;
                    }
                    if (playBackManager.isAbort()) {
                        return;
                    }
                    try {
                        // Success moves the state to PAUSED_STAGE and sends 122; failure sends 105
                        // and leaves PLAYING_STAGE unchanged.
                        playBackManager.pausePlay();
                        playBackManager.setCurrentState(PlayState.PAUSED_STAGE);
                        sendMessage(playBackManager.getHandler(), 122, 0);
                    } catch (PlayerException e) {
                        sendMessage(playBackManager.getHandler(), 105, e.getErrorCode());
                    }
                } finally {
                    lock.unlock();
                }
            }
        };

        Future<?> future = mExecutorService.submit(runnable);
        Logger2.info(TAG, "pauseRemotePlayBackTask: " + playBackManager + " executorService.submit ret:" + future);
    }

    public void stopRemotePlayBackTask(final RemotePlayBackManager playBackManager) {
        // isAbort makes this idempotent: the first call sets abort, so any later call for the same
        // manager returns here without queuing a second stop.
        if (playBackManager == null || playBackManager.isAbort()) {
            Logger2.debug(TAG, "stopRemotePlayBackTask has been stoped:" + playBackManager);
            return;
        }
        // Done on the caller's thread before queuing, so a start task already in progress sees
        // isAbort at its next check, and nulling the handler means no further messages from any
        // task reach the UI.
        playBackManager.setAbort();
        playBackManager.setHandler(null);
        // 客户端结束本次回放
        playBackManager.getPlayBackReportInfo().setStopTime();
        Runnable runnable = new Runnable() {
            public void run() {
                // Registered before waiting, so a start submitted while this stop is still polling
                // waits in its own loop.
                stoppingManagerList.add(playBackManager);
                Logger2.info(TAG, " stopRemotePlayBackTask: " + playBackManager + " Thread start!");
                // 最多等待50秒，直到离开PLAY_STAGE
                for (int i = 0; playBackManager.getCurrentState() == PlayState.PLAY_STAGE && i < 100; i++) {
                    // Each pass sleeps 500 ms; after 100 passes the stop goes ahead even if a
                    // start task is still in PLAY_STAGE.
                    Logger2.info(TAG, "stopRemotePlayBackTask: " + playBackManager + " waiting");
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed and the polling continues.
                        e.printStackTrace();
                    }
                }
                // 已经执行过退出
                if (playBackManager.getCurrentState() == PlayState.EXIT_STAGE) {
                    // Another stop already claimed this manager, so this task ends without
                    // stopping anything twice.
                    Logger2.info(TAG, " stopRemotePlayBackTask: " + playBackManager + " Thread exist!");
                    return;
                }

                // 先标记为退出状态
                playBackManager.setCurrentState(PlayState.EXIT_STAGE);

                Logger2.info(TAG, "stopRemotePlayBackTask: " + playBackManager + " stopAllPlay");
                try
                {
                	// On a mobile network setStreamFlow runs before the stream is stopped; any
                	// exception is caught so that stopAllPlay still runs.
                	if(NetworkHelper.getInstance().isMobile()){
						playBackManager.setStreamFlow();
					}
                }
                catch (Exception e)
                {
                	e.printStackTrace();
                }
                
                try {
                    // Exceptions are swallowed so the state still reaches STOP_STAGE and the
                    // manager is removed from stoppingManagerList; otherwise later starts would
                    // wait the full ten seconds.
                    playBackManager.stopAllPlay();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                Logger2.info(TAG, "stopRemotePlayBackTask: " + playBackManager + " stopAllPlay Finish");
                // STOP_STAGE is the only end state of a stop, and it lets a later start task run
                // for this manager again.
                playBackManager.setCurrentState(PlayState.STOP_STAGE);
                stoppingManagerList.remove(playBackManager);

                Logger2.info(TAG, " stopRemotePlayBackTask: " + playBackManager + " Thread exit!");
            }
        };
        Future<?> future = mExecutorService.submit(runnable);
        Logger2.info(TAG, "stopRemotePlayBackTask: " + playBackManager + " executorService.submit ret:" + future);
    }

    /**
     * 开始远程回放线程
     */
    public void startRemotePlayBackTask(final RemotePlayBackManager playBackManager, final String password, final Calendar startTime, final Calendar stopTime) {
        // Queues the whole search-and-play sequence; every failure exit sets STOP_STAGE and,
        // unless aborted, sends a code to the handler.
        if (playBackManager == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A duplicate start while searching or playing, or a start during a stop, does
                // nothing.
                if (playBackManager.getCurrentState() == PlayState.PLAY_STAGE
                    || playBackManager.getCurrentState() == PlayState.PLAYING_STAGE
                    || playBackManager.getCurrentState() == PlayState.EXIT_STAGE) {
                    return;
                }
                Logger2.info(TAG, "stoppingManagerList.size(): " + stoppingManagerList.size());
                // Waits at most 20 passes of 500 ms, that is ten seconds, while any manager, not
                // only this one, is still being stopped.
                for (int i = 0; stoppingManagerList.size() > 0 && i < 20; i++) {
                    Logger2.info(TAG, "startRemotePlayBackTask: " + playBackManager + " waiting");
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Clearing the list means a stop still running after the wait no longer delays
                // later starts; its own remove call then simply finds nothing.
                stoppingManagerList.clear();

                // The report records 1 when the caller supplied a non-empty password and 0
                // otherwise.
                playBackManager.getPlayBackReportInfo().setInputVc(TextUtils.isEmpty(password) ? 0 : 1);
                // PLAY_STAGE is claimed before the abort check, so a stop task queued from now on
                // waits in its polling loop instead of tearing down a half-started playback.
                playBackManager.setCurrentState(PlayState.PLAY_STAGE);
                Logger2.info(TAG, "startRemotePlayBackTask: " + playBackManager + " Thread start!");
                if (playBackManager.isAbort()) {
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    Logger2.info(TAG, "startRemotePlayBackTask: " + playBackManager + " Thread exist!");
                    return;
                }

                DeviceParam deviceInfo = playBackManager.getSubordinateDeviceInfo();

                long searchStartTime = System.currentTimeMillis();
                RemoteFileSearch remoteFileSearch = playBackManager.getRemoteFileSearch();
                // A previous search is reused only when it completed and found at least one file;
                // otherwise the search runs again over the stored search window.
                if (!remoteFileSearch.mSearched || !remoteFileSearch.hasFile()) {
                    try {
                        // false means the manager was aborted during the search; the state goes to
                        // STOP_STAGE with no message because the handler was already cleared.
                        if (!searchRemoteFile(playBackManager, remoteFileSearch.mSearchStartTime, remoteFileSearch.mSearchStopTime, password)) {
                            playBackManager.setCurrentState(PlayState.STOP_STAGE);
                            return;
                        }
                        // Set only on normal completion, so after an exception the next start
                        // searches again.
                        remoteFileSearch.mSearched = true;
                        Logger2.debug(TAG, "search succeed");
                    } catch (BaseException e) {
                        // A BaseException is tolerated when cloud files were already found, for
                        // example when the cloud search succeeded and the device search threw;
                        // playback then continues with the cloud list.
                        if (!remoteFileSearch.hasCloudFile()) {
                            playBackManager.setCurrentState(PlayState.STOP_STAGE);
                            sendMessage(playBackManager.getHandler(), 212, e.getErrorCode());
                            Logger2.info(TAG, "startRemotePlayBackTask: " + playBackManager + " Thread exist!");
                            return;
                        }
                    } catch (Exception e1) {
                        // Same rule for any other exception, except the 212 message carries 0
                        // instead of an error code.
                        if (!remoteFileSearch.hasCloudFile()) {
                            playBackManager.setCurrentState(PlayState.STOP_STAGE);
                            sendMessage(playBackManager.getHandler(), 212, 0);
                            return;
                        }
                    }
                }

                // Checked again because the search can take a long time and a stop may have
                // arrived meanwhile.
                if (playBackManager.isAbort()) {
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    Logger2.info(TAG, "startRemotePlayBackTask: " + playBackManager + " Thread exist!");
                    return;
                }
                // Neither cloud nor device recordings were found: 213 and stop.
                if (!remoteFileSearch.hasFile()) {
                    // 没有录像文件
                    Logger2.debug(TAG, "search has no record file");
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    sendMessage(playBackManager.getHandler(), 213, 0);
                    Logger2.info(TAG, "startRemotePlayBackTask: " + playBackManager + " Thread exist!");
                    return;
                }

                RemotePlayBackFile remotePlayBackFile;
                // With an explicit start time the search result picks the file for that range,
                // using the search window's end when no stop time was given.
                if (startTime != null) {
                    Calendar searchEndTime = stopTime != null ? stopTime : remoteFileSearch.mSearchStopTime;
                    remotePlayBackFile = remoteFileSearch.getPlayBackFile(startTime, searchEndTime);
                } else {
                    // Without a start time the playback range runs from the earliest first file to
                    // the latest last file of the two lists.
                    remotePlayBackFile = new RemotePlayBackFile();

                    Calendar drawStartTime = null;
                    Calendar drawStopTime = null;
                    CloudFile drawCloudFile = null;
                    if (remoteFileSearch.hasCloudFile()) {
                        // Uses the first cloud entry's start and the last cloud entry's stop as
                        // the cloud span.
                        drawCloudFile = remoteFileSearch.mCloudFileList.get(0);
                        drawStartTime = DateTimeUtil.parseCalendar(drawCloudFile.getStartTime());
                        drawStopTime = DateTimeUtil.parseCalendar(remoteFileSearch.mCloudFileList.get(remoteFileSearch.mCloudFileList.size() - 1).getStopTime());
                    }

                    Calendar drawStopTime1 = null;
                    RemoteFileInfo drawLocalFile = null;
                    if (remoteFileSearch.hasLocalFile()) {
                    	drawLocalFile = remoteFileSearch.mLocalFileList.get(0);
                    	drawStopTime1 = remoteFileSearch.mLocalFileList.get(remoteFileSearch.mLocalFileList.size() - 1).stopTime;
                    }
                    // 结束时间取云录像和本地录像中较晚的一个
                    if (drawStopTime != null && drawStopTime1 != null) {
                        // Example: cloud ends 10:30 and device ends 10:45, so the device end
                        // stays; if cloud ends 10:45 or later, the cloud end is used.
                        if (drawStopTime.getTimeInMillis() >= drawStopTime1.getTimeInMillis()) {
                            drawStopTime1 = drawStopTime;
                        }
                    } else if (drawStopTime != null) {
                        drawStopTime1 = drawStopTime;
                    }

                    // Without a cloud file the device file decides the start; startTime is null if
                    // there is no device file either.
                    if (drawCloudFile == null) {
                        remotePlayBackFile.startTime = drawLocalFile != null ? drawLocalFile.startTime : null;
                        remotePlayBackFile.localFile = drawLocalFile;
                        remotePlayBackFile.stopTime = drawStopTime1;
                    } else {
                        // The device file wins when it starts no later than the cloud file: cloud
                        // 09:00 and device 08:30 give the device file at 08:30; equal starts also
                        // pick the device file.
                        if (drawLocalFile == null || drawLocalFile.startTime.getTimeInMillis() > drawStartTime.getTimeInMillis()) {
                            remotePlayBackFile.startTime = drawStartTime;
                            remotePlayBackFile.cloudFile = drawCloudFile;
                            remotePlayBackFile.stopTime = drawStopTime1;
                        } else {
                            remotePlayBackFile.startTime = drawLocalFile.startTime;
                            remotePlayBackFile.localFile = drawLocalFile;
                            remotePlayBackFile.stopTime = drawStopTime1;
                        }
                    }
                    // Clamp to the search's allowed range: a range start of 08:00 lifts a 07:40
                    // file start to 08:00, and the range end likewise caps the stop time.
                    if (remoteFileSearch.mRangeStart != null && remotePlayBackFile.startTime.getTimeInMillis() <= remoteFileSearch.mRangeStart.getTimeInMillis()) {
                        remotePlayBackFile.startTime = remoteFileSearch.mRangeStart;
                    }

                    if (remoteFileSearch.mRangeEnd != null && remotePlayBackFile.stopTime.getTimeInMillis() >= remoteFileSearch.mRangeEnd.getTimeInMillis()) {
                        remotePlayBackFile.stopTime = remoteFileSearch.mRangeEnd;
                    }
                }

                // Hands the manager the chosen file together with both complete lists from the
                // search.
                playBackManager.setFileInfo(remotePlayBackFile, remoteFileSearch.mLocalFileList,  remoteFileSearch.mCloudFileList);

                // 起始，结束时间选择，外部优先，录像文件次之
                Calendar drawStartTime = startTime != null && startTime.getTimeInMillis() >= remotePlayBackFile.startTime.getTimeInMillis() ? startTime : remotePlayBackFile.startTime;
                // The caller's times win only inside the file range: with a file range of 08:00 to
                // 12:00, a request of 09:00 to 13:00 yields 09:00 to 12:00.
                Calendar drawStopTime = stopTime != null && stopTime.getTimeInMillis() <= remotePlayBackFile.stopTime.getTimeInMillis() ? stopTime : remotePlayBackFile.stopTime;
                remotePlayBackFile.startTime = drawStartTime;
                remotePlayBackFile.stopTime = drawStopTime;

                // 发送搜索成功的消息
                long searchTimeConsume = System.currentTimeMillis() - searchStartTime;
                // The elapsed time is a long, which picks the Object overload of sendMessage, so
                // it arrives boxed in obj under 211 and arg1 stays 0.
                sendMessage(playBackManager.getHandler(), 211, searchTimeConsume);
                // 1s以内，不进行播放
                if (startTime != null && stopTime != null && startTime.getTimeInMillis() + 1000 > stopTime.getTimeInMillis()) {
                    // A requested window shorter than one second, for example 10:00:00.500 to
                    // 10:00:01.200, is not played and ends with 106.
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    sendMessage(playBackManager.getHandler(), 106, 0);
                    Logger2.info(TAG, "startRemotePlayBackTask: " + playBackManager + " Thread exist!");
                    return;
                }
                // After clamping, too little time is left once the manager's stop offset is added
                // to the start; the message is 213 when the caller gave a stop time and 106 when
                // it did not.
                if (drawStartTime.getTimeInMillis() + playBackManager.getStopTimeOffset() > drawStopTime.getTimeInMillis()) {
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    sendMessage(playBackManager.getHandler(), stopTime != null ? 213 : 106, 0);
                    Logger2.info(TAG, "startRemotePlayBackTask: " + playBackManager + " Thread exist!");
                    return;
                }

                // 校验现在的录像文件密码
                RemoteFileInfo localFileInfo = remotePlayBackFile.localFile;
                CloudFile cloudFile = remotePlayBackFile.cloudFile;
                // On failure, 112 carries the file that needs the password in obj, the device file
                // if there is one and otherwise the cloud file.
                if (!checkPassword(deviceInfo, password, localFileInfo, cloudFile)) {
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    sendMessage(playBackManager.getHandler(), 112, localFileInfo != null ? localFileInfo : cloudFile);
                    Logger2.info(TAG, "startRemotePlayBackTask: " + playBackManager + " Thread exist!");
                    return;
                }

                // A cloud file with no download path is looked up first; -1 from that query sends
                // 213, and any other non-zero code sends 212 with that code.
                if (localFileInfo == null && cloudFile != null && TextUtils.isEmpty(cloudFile.getDownLoadPath())) {
                	int errorCode = playBackManager.getPlayBack().searchCloudFileInfo(cloudFile, deviceInfo.getDeviceSerial(), playBackManager.getCameraInfo().getChannelNo());
                	if (errorCode != 0) {
                		playBackManager.setCurrentState(PlayState.STOP_STAGE);
                		if (errorCode == -1) {
                            sendMessage(playBackManager.getHandler(), 213, 0);
                        } else {
                            sendMessage(playBackManager.getHandler(), 212, errorCode);
                        }
                		Logger2.info(TAG, "startFilePlayBackTask: " + playBackManager + " Thread exist!");
                		return;
                	}
                }

                // 101 is sent before the blocking startPlayback call; setStartTime records the
                // start of this attempt.
                sendMessage(playBackManager.getHandler(), 101, 0);
                playBackManager.setStartTime();
                try {
                    playBackManager.startPlayback();
                    Logger2.debug(TAG, "play success");
                    playBackManager.setCurrentState(PlayState.PLAYING_STAGE);
                    // PLAYING_STAGE is set on any normal return, but 103 is sent only when
                    // getPlayStatus() is not 2.
                    if (playBackManager.getPlayBack().getPlayStatus() != 2) {
                        sendMessage(playBackManager.getHandler(), 103, 0);
                    }
                } catch (PlayerException e) {
                    e.printStackTrace();
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    sendMessage(playBackManager.getHandler(), 105, e.getErrorCode());
                } catch (Exception e1) {
                    e1.printStackTrace();
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    sendMessage(playBackManager.getHandler(), 105, 0);
                }

            }

        };
        // Unlike the other tasks, the Future is not logged.
        mExecutorService.submit(runnable);
    }



    /**
     * No state or abort check and no message back; adjustPlaySpeed simply runs on the shared pool.
     */
    public void adjustPlaySpeed(final RemotePlayBackManager playBackManager, final int speed) {
        if (playBackManager == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                playBackManager.adjustPlaySpeed(speed);
            }
        };
        Future<?> future = mExecutorService.submit(runnable);
        Logger2.info(TAG, playBackManager + " executorService.submit ret:" + future);
    }

    /**
     * 返回成功表示输入的密码是可以通过的,失败表示密码校验不通过.校验通过时deviceParam中的密码可能会被更新
     */
    private boolean checkPassword(DeviceParam deviceParam, String testPassword, RemoteFileInfo localInfo, CloudFile cloudFile) {
        // Only the first matching branch applies: an encrypted device file with a checksum, then
        // an unencrypted device file from an encrypted device, then an encrypted cloud file with a
        // checksum. Any other input, including no file at all, passes.
        if (localInfo != null && localInfo.encrypt != 0 && !TextUtils.isEmpty(localInfo.keyChecksum)) {
            // 本地录像且加密了，检验密码
            // 获得需要验证的密码
            String password = testPassword != null ? testPassword : deviceParam.getPassword();
            // The candidate is testPassword whenever it is non-null, even if empty, and the device
            // password only when testPassword is null; it is hashed with getTwiceMD5String and
            // compared case-insensitively with the file checksum.
            String md5_password = Utils.getTwiceMD5String(password);
            // The stored local password is a second candidate, used only when the first one is
            // empty or does not match.
            String localPwd = deviceParam.getLocalPassword();
            String md5_localPwd = Utils.getTwiceMD5String(localPwd);
            String encryptPwd = localInfo.keyChecksum;
            boolean checkResult = false;

            // Fallback path: the stored local password passes if its hash matches the checksum,
            // and it also becomes the device password and cloud verify code when its hash equals
            // the device's encrypt password.
            if(TextUtils.isEmpty(password) || !md5_password.equalsIgnoreCase(encryptPwd)) {
                // 本地密码和录像密码匹配
                if (!TextUtils.isEmpty(localPwd) && md5_localPwd.equalsIgnoreCase(encryptPwd)) {
                    // 通过校验
                    checkResult = true;
                    // 设备的加密密码也匹配，那么就是新老密码的相等
                    if (deviceParam.getEncryptPwd() != null && deviceParam.getEncryptPwd().equals(Utils.getTwiceMD5String(localPwd))) {
                        deviceParam.setPassword(localPwd);
                        deviceParam.setCloudVerifyCode(localPwd);
                    }
                }
            } else if(deviceParam.getEncryptPwd() == null || password.equalsIgnoreCase(deviceParam.getPassword()) || !deviceParam.getEncryptPwd().equals(md5_password)) {
                // 不需要更新设备密码，外部传入了密码时记录为本地密码
                if (testPassword != null){
                    // Only a password the caller typed is remembered as the local password;
                    // reusing the device password changes nothing.
                    deviceParam.setLocalPassword(password);
                }
                checkResult = true;
            } else { // 通过校验，且该密码和设备加密密码匹配但和当前设备密码不同，修改当前密码为新密码
                // The candidate matches both the file checksum and the device's encrypt password
                // but differs from the stored password, so it replaces the device password and
                // cloud verify code.
                deviceParam.setPassword(password);
                deviceParam.setCloudVerifyCode(password);
                checkResult = true;
            }

            if (!checkResult) {
                // 本地录像且加密了,而且密码校验不通过
                return false;
            }

        } else if(localInfo != null && localInfo.encrypt == 0 && deviceParam.isEncrypt()) {
            // 本地录像且设备加密了，检验密码
            String password = testPassword != null ? testPassword : deviceParam.getPassword();
            // The file is unencrypted but the device is, so the candidate must hash to the
            // device's encrypt password; null or empty fails at once, and a pass stores it as the
            // device password.
            if (password == null || "".equals(password) || !deviceParam.getEncryptPwd().equals(Utils.getTwiceMD5String(password))) {
                return false;
            }
            deviceParam.setPassword(password);
            deviceParam.setCloudVerifyCode(password);
        } else if (cloudFile != null && cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
            // 云录像且加密了，检验密码
            // 获得需要验证的密码
            String password = testPassword != null ? testPassword : deviceParam.getPassword();
            // Same decision as the device-file branch, but against the cloud file checksum and the
            // stored cloud password, and a caller's password that passes is remembered as the
            // cloud password.
            String md5_password = Utils.getTwiceMD5String(password);
            String cloudPwd = deviceParam.getCloudPassword();
            String md5_cloudPwd = Utils.getTwiceMD5String(cloudPwd);
            String encryptPwd = cloudFile.getKeyChecksum();
            boolean checkResult = false;

            if(TextUtils.isEmpty(password) || !md5_password.equalsIgnoreCase(encryptPwd)) {
                // 待验证密码不匹配，判断云存储密码是否匹配
                if (!TextUtils.isEmpty(cloudPwd) && md5_cloudPwd.equalsIgnoreCase(encryptPwd)) {
                    // 通过校验
                    checkResult = true;
                    // 设备的加密密码也匹配，那么就是新老密码的相等
                    if (deviceParam.getEncryptPwd() != null && deviceParam.getEncryptPwd().equals(Utils.getTwiceMD5String(cloudPwd))) {
                        deviceParam.setPassword(cloudPwd);
                        deviceParam.setCloudVerifyCode(cloudPwd);
                    }
                }
            } else if (deviceParam.getEncryptPwd() == null || password.equalsIgnoreCase(deviceParam.getPassword()) || !deviceParam.getEncryptPwd().equals(md5_password)) {
                // 不需要更新设备密码，外部传入了密码时记录为云存储密码
                if (testPassword != null){
                    deviceParam.setCloudPassword(password);
                }
                checkResult = true;
            } else {
                // 通过校验，且该密码和设备加密密码匹配但和当前设备密码不同，修改当前密码为新密码
                deviceParam.setPassword(password);
                deviceParam.setCloudVerifyCode(password);
                checkResult = true;
            }

            if (!checkResult) {
                // 云录像且加密了,而且密码校验不通过
                return false;
            }

        }
        // Reached on every pass and whenever no branch applied.
        return true;
    }

    /**
     * @return 返回搜索是否完成，被中止时返回false
     * */
    private boolean searchRemoteFile(RemotePlayBackManager playBackManager, Calendar searchStartTime, Calendar searchStopTime, String testPassword) throws BaseException {
        // The log shows the password only when it is null or empty; any other value is masked.
        Logger2.debug(TAG, "searchFile  pwd->" + (TextUtils.isEmpty(testPassword) ? testPassword : "******"));
        if (playBackManager.isAbort()) {
            return false;
        }
        
        DeviceParam deviceInfo = playBackManager.getSubordinateDeviceInfo();
     
        String deviceSerial = deviceInfo.getDeviceSerial();
        int channelNo = playBackManager.getChannelNo();
        RemoteFileSearch remoteFileSearch = playBackManager.getRemoteFileSearch();
        
        // 先搜索云回放
        boolean support_cloud = false;
        // With DeviceInfoEx, cloud support means the support_cloud capability value is exactly 1;
        // otherwise the device info's own flag decides.
        if (playBackManager.getRawDeviceInfo() instanceof DeviceInfoEx)  {
        	support_cloud = ((DeviceInfoEx)playBackManager.getRawDeviceInfo()).getSupportValue("support_cloud") == 1;
        }  else {
        	support_cloud = playBackManager.getDeviceInfo().getSupportCloudPlay();
        }
        if (support_cloud) {
        	// A cloud search error code is only logged; the device search still runs, and the
        	// cloud results stay in mCloudFileList.
        	int cloudSearchError = remoteFileSearch.searchCloudFile(searchStartTime, searchStopTime, deviceSerial, channelNo);
        	Logger2.debug(TAG, "cloud size->" + remoteFileSearch.mCloudFileList.size() + ", errorCode:" + cloudSearchError);
        }

        // Abort is rechecked between the two searches, so a stop during the cloud search skips the
        // device search.
        if (playBackManager.isAbort()) {
        	return false;
        }

        // 再搜索设备本地录像
        Logger2.debug(TAG, "search by cas");
        // Exceptions from the device search propagate to the start task, which keeps going if
        // cloud files were already found.
        remoteFileSearch.searchLocalFile((DeviceInfoEx)playBackManager.getRawDeviceInfo(), channelNo, searchStartTime, searchStopTime, deviceSerial);

        return true;
    }

    public void startCloudPlayBackTask(final RemotePlayBackManager playBackManager, final String password, final CloudFile cloudFile, final Calendar rawStartTime) {
        // Plays a given cloud file from an explicit start time.
        startFilePlayBackTask(playBackManager, password, null, cloudFile, rawStartTime);
    }

    public void startLocalPlayBackTask(final RemotePlayBackManager playBackManager, final String password, final RemoteFileInfo localFile, final Calendar rawStartTime) {
        startFilePlayBackTask(playBackManager, password, localFile, null, rawStartTime);
    }

    public void startCloudPlayBackTask(final RemotePlayBackManager playBackManager, final String password, final CloudFile cloudFile) {
        RemotePlayBackFile remotePlayBackFile = playBackManager.getRemotePlayBackFile();
        // Reuses the start time of the manager's current file, or, if it has none, lets
        // startFilePlayBackTask fall back to the cloud file's own start.
        startFilePlayBackTask(playBackManager, password, null, cloudFile, remotePlayBackFile != null ? remotePlayBackFile.startTime : null);
    }

    public void startLocalPlayBackTask(final RemotePlayBackManager playBackManager, final String password, final RemoteFileInfo localFile) {
        RemotePlayBackFile remotePlayBackFile = playBackManager.getRemotePlayBackFile();
        // Same as the cloud variant, falling back to the device file's own start time.
        startFilePlayBackTask(playBackManager, password, localFile, null, remotePlayBackFile != null ? remotePlayBackFile.startTime : null);
    }

    /**
     * 从特定文件开始播放
     * */
    private void startFilePlayBackTask(final RemotePlayBackManager playBackManager, final String password, final RemoteFileInfo localFile, final CloudFile cloudFile, final Calendar rawStartTime) {
        // Plays one chosen file directly: the same state gate and abort check as a full start, but
        // no search and no wait on stopping managers.
        if (playBackManager == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (playBackManager.getCurrentState() == PlayState.PLAY_STAGE
                    || playBackManager.getCurrentState() == PlayState.PLAYING_STAGE
                    || playBackManager.getCurrentState() == PlayState.EXIT_STAGE) {
                    return;
                }
                playBackManager.getPlayBackReportInfo().setInputVc(TextUtils.isEmpty(password) ? 0 : 1);
                playBackManager.setCurrentState(PlayState.PLAY_STAGE);
                Logger2.info(TAG, "startFilePlayBackTask: " + playBackManager + " Thread start!");
                if (playBackManager.isAbort()) {
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    Logger2.info(TAG, "startFilePlayBackTask: " + playBackManager + " Thread exist!");
                    return;
                }

                DeviceParam deviceInfo = playBackManager.getSubordinateDeviceInfo();
                // The password is checked before any file or time setup, so a failure leaves the
                // manager's file info unchanged.
                if (!checkPassword(deviceInfo, password, localFile, cloudFile)) {
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    sendMessage(playBackManager.getHandler(), 112, localFile != null ? localFile : cloudFile);
                    Logger2.info(TAG, "startFilePlayBackTask: " + playBackManager + " Thread exist!");
                    return;
                }

                RemotePlayBackFile remotePlayBackFile = new RemotePlayBackFile();
                remotePlayBackFile.localFile = localFile;
                remotePlayBackFile.cloudFile = cloudFile;

                // 校验成功，开始播放
                playBackManager.setFileInfo(remotePlayBackFile, null, null);

                if (localFile != null) {
                    // A device file plays from the given start, or its own start, to its own stop.
                    remotePlayBackFile.startTime = rawStartTime != null ? rawStartTime : localFile.startTime;
                    remotePlayBackFile.stopTime = localFile.stopTime;
                } else if (cloudFile != null) {
                    if (rawStartTime != null) {
                        remotePlayBackFile.startTime = rawStartTime;
                    } else {
                        // Without a given start, the cloud file plays from its own start, taken
                        // from its millisecond timestamp.
                        Calendar startTime = Calendar.getInstance();
                        startTime.setTimeInMillis(cloudFile.getStartMillis());
                        remotePlayBackFile.startTime = startTime;
                    }
                    Calendar stopTime = Calendar.getInstance();
                    stopTime.setTimeInMillis(cloudFile.getStopMillis());
                    remotePlayBackFile.stopTime = stopTime;
                    
                    // 没有下载地址的云文件先查询云文件信息
                    if (TextUtils.isEmpty(cloudFile.getDownLoadPath())) {
	                	// Falls back to the serial and channel stored in the cloud file when
	                	// device or camera info is missing; the error codes map to 213 and 212
	                	// exactly as in a full start.
	                	int errorCode = playBackManager.getPlayBack().searchCloudFileInfo(cloudFile, deviceInfo != null ? deviceInfo.getDeviceSerial() : cloudFile.getSerial(), playBackManager.getCameraInfo() != null ? playBackManager.getCameraInfo().getChannelNo() : cloudFile.getChannelNo());
	                	if (errorCode != 0) {
	                		playBackManager.setCurrentState(PlayState.STOP_STAGE);
	                		if (errorCode == -1) {
	                            sendMessage(playBackManager.getHandler(), 213, 0);
	                        } else {
	                            sendMessage(playBackManager.getHandler(), 212, errorCode);
	                        }
	                		Logger2.info(TAG, "startFilePlayBackTask: " + playBackManager + " Thread exist!");
	                		return;
	                	}
                    }
                }

                // This 101 carries the cloud file in obj, which is null for a device file.
                sendMessage(playBackManager.getHandler(), 101, 0, cloudFile);
                playBackManager.setStartTime();
                try {
                    playBackManager.startPlayback();
                    Logger2.debug(TAG, "play succeed");
                    playBackManager.setCurrentState(PlayState.PLAYING_STAGE);
                    // As in the full start, 103 is sent only when getPlayStatus() is not 2.
                    if (playBackManager.getPlayBack().getPlayStatus() != 2) {
                        sendMessage(playBackManager.getHandler(), 103, 0);
                    }
                } catch (PlayerException e) {
                    e.printStackTrace();
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    sendMessage(playBackManager.getHandler(), 105, e.getErrorCode());
                } catch (Exception e1) {
                    e1.printStackTrace();
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    sendMessage(playBackManager.getHandler(), 105, 0);
                }
            }
        };
        mExecutorService.submit(runnable);
    }



    // 批量抓图开始前的状态检查
    private boolean checkPlayTimeAlbum(TimeAlbumManager timeAlbumManager, String testPassword, CloudFile cloudFile) {
        // Runs on the caller's thread before anything is queued; an empty picture list fails at
        // once.
        List<CloudFile> fileList = timeAlbumManager.cloudFiles;
        if (fileList.size() == 0) {
            return false;
        }
        // 外部指定了文件，使用指定的文件开始播放，否则默认使用第一个文件
        if (cloudFile != null) {
            // 查询文件位置
            int index = 0;
            // Matches by identity, not equals, so the given file must be the same object that is
            // in cloudFiles.
            for (index = 0; index < fileList.size(); index++) {
                CloudFile innerFile = fileList.get(index);
                if (cloudFile == innerFile) {
                    break;
                }
            }

            // 外部指定文件不在文件列表中
            if (index == fileList.size()) {
                // startIndex is written even when the file is not found, which leaves it equal to
                // the list size, 5 for a five-file list.
                timeAlbumManager.startIndex = index;
                return false;
            }
            timeAlbumManager.startIndex = index;
        }

        // 获取需要播放的文件，外部有就优先，没有就使用第一个文件
        CloudFile playCloudFile = cloudFile != null ? cloudFile : fileList.get(0);

        // 校验密码
        DeviceParam deviceInfo = GlobalHolder.convertDevice(timeAlbumManager.deviceInfo);
        // Only the file playback starts from is checked; checkPassword may update the DeviceParam
        // built from the album's device info.
        if (!checkPassword(deviceInfo, testPassword, null, playCloudFile)) {
            Logger2.debug(TAG, "startPlayTimeAlbumTask checkPassword fail:" + timeAlbumManager);
            return false;
        }

        return true;
    }

    /**
     * 从特定文件开始播放
     */
    public void startPlayTimeAlbumTask(final TimeAlbumManager timeAlbumManager, final String testPassword, final CloudFile cloudFile) {
        // Validation runs synchronously, so an invalid list or password returns here without
        // queuing a task or notifying the callback.
        if (timeAlbumManager == null) {
            return;
        }

        // 文件列表非法或密码校验失败，直接退出
        if (!checkPlayTimeAlbum(timeAlbumManager, testPassword, cloudFile)) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Clears a previous abort and calls resume before the first round so a leftover
                // pause does not block it.
                if (timeAlbumManager.cloudFiles != null) {
                    timeAlbumManager.aborted = false;
                    timeAlbumManager.resume();
                    // playRound of 0 guarantees one round; further rounds run only while loop is
                    // true, and each round ends with stopPlay.
                    outloop:while (timeAlbumManager.playRound == 0 || timeAlbumManager.loop) {
                        // 停止播放
                        if (timeAlbumManager.stopped || timeAlbumManager.aborted) {
                            // aborted, set by a missing encrypted picture, ends the task at the
                            // start of the next round.
                            return;
                        }
                        timeAlbumManager.playRound++;
                        timeAlbumManager.loadIndex = timeAlbumManager.startIndex;
                        // Only the first round submits loaders, one for every tenth file: with
                        // startIndex 3 and 25 files, tasks start at indexes 3, 13 and 23.
                        if (timeAlbumManager.playRound == 1) {
                            // 从起始位置开始，每隔10个文件提交一个加载任务
                            for (int loadImageIndex = timeAlbumManager.startIndex; loadImageIndex < timeAlbumManager.cloudFiles.size(); loadImageIndex += 10) {
                                if(timeAlbumManager.stopped) break;
                                ThreadManager.getLoadPool().execute(new TimeAlbumManager.LoadImageTask(timeAlbumManager, loadImageIndex));
                            }
                        }

                        timeAlbumManager.loadPendingImages();

                        // 从起始位置开始播放图片
                        timeAlbumManager.currentIndex = timeAlbumManager.startIndex;
                        for (; timeAlbumManager.currentIndex < timeAlbumManager.cloudFiles.size(); timeAlbumManager.currentIndex++) {
                            if (timeAlbumManager.stopped) {
                                break outloop;
                            }
                            // 暂停时阻塞
                            synchronized (timeAlbumManager.lock) {
                                // Blocks while the album is paused; stopPlayTimeAlbumTask sets
                                // stopped before calling resume, so once this wait returns the
                                // check below ends the slideshow.
                                while (timeAlbumManager.waiting) {
                                    Logger2.verbose("TimeAlbumManager", "playTimeAlbumImages pause");
                                    try {
                                        timeAlbumManager.lock.wait();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            if (timeAlbumManager.stopped) {
                                break outloop;
                            }

                            CloudFile cloudFile = timeAlbumManager.cloudFiles.get(timeAlbumManager.currentIndex);
                            Logger2.debug("TimeAlbumManager", "playTimeAlbumImages mCurrentIndex:" + timeAlbumManager.currentIndex + ", fileId:" + cloudFile.getFileId());
                            Logger2.debug("TimeAlbumManager", "playTimeAlbumImages mLoadIndex:" + timeAlbumManager.loadIndex);
                            Logger2.debug("TimeAlbumManager", "playTimeAlbumImages imagelist size :" + timeAlbumManager.imageCache.size());

                            // 从队列中移出图片
                            Bitmap keyBitmap = timeAlbumManager.imageCache.remove(cloudFile.getFileId());

                            // 队列中没有图片，等待加载当前播放的图片
                            if (keyBitmap == null) {
                                // An encrypted cover with no cached picture cannot be shown, so
                                // the album is aborted, the callback gets message 2 with the file,
                                // and the outer loop ends on its next check.
                                String picPath = RemoteListUtil.getPicPath(timeAlbumManager.deviceInfo, cloudFile.getKeyChecksum());
                                if(!TextUtils.isEmpty(cloudFile.getCoverPic()) && !TextUtils.isEmpty(cloudFile.getKeyChecksum()) && TextUtils.isEmpty(picPath)) {
                                    // 有加密封面但没有缓存图片，通知外界并停止播放
                                    timeAlbumManager.aborted = true;
                                    if (timeAlbumManager.callback != null) {
                                        timeAlbumManager.deliveryMessage(2, cloudFile);
                                    }
                                    timeAlbumManager.stopPlay();
                                    continue outloop;
                                }
                                long startTime = System.currentTimeMillis();
                                timeAlbumManager.loadPendingImages();
                                // Time spent in loadPendingImages counts toward the wait below.
                                long checkImageTime = System.currentTimeMillis() - startTime;

                                // 靠前的图片多等待一半的超时时间
                                long timeout = timeAlbumManager.loadImageTime + ((int)(timeAlbumManager.cacheImageTime / timeAlbumManager.imageInterval) + 1 > timeAlbumManager.currentIndex ? timeAlbumManager.loadImageTime / 2 : 0);
                                // The timeout computed above is loadImageTime plus half of it for
                                // the first cacheImageTime / imageInterval + 1 pictures; with
                                // 3000, 5000 and 1000 ms, indexes 0 to 5 wait up to 4500 ms and
                                // later ones 3000 ms.
                                keyBitmap = timeAlbumManager.imageCache.remove(cloudFile.getFileId());
                                // 每次最多等待300毫秒，直到超时
                                while (keyBitmap == null && timeout > checkImageTime) {
                                    if (timeAlbumManager.stopped) {
                                        break outloop;
                                    }
                                    Logger2.debug("TimeAlbumManager", "playTimeAlbumImages wait mCurrentIndex:" + timeAlbumManager.currentIndex + ", fileId:" + cloudFile.getFileId());
                                    // Sleeps in slices of at most 300 ms so a stop is seen
                                    // quickly: 700 ms remaining gives sleeps of 300, 300 and 100
                                    // ms.
                                    long followTime = timeout - checkImageTime;
                                    try {
                                        Thread.sleep(Math.min(300, followTime));
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    checkImageTime += Math.min(300, followTime);
                                    keyBitmap = timeAlbumManager.imageCache.remove(cloudFile.getFileId());
                                }
                            }

                            if (timeAlbumManager.stopped) {
                                break outloop;
                            }

                            // 如果找到了图片
                            if (keyBitmap != null) {
                                long startTime = System.currentTimeMillis();
                                // stopLoadThread runs before drawing; a new AlbumImageThread is
                                // started only if none exists yet and a surface is attached.
                                timeAlbumManager.stopLoadThread();
                                if (timeAlbumManager.playThread == null && keyBitmap != null && timeAlbumManager.surfaceHolder != null) {
                                    timeAlbumManager.playThread = new AlbumImageThread(timeAlbumManager.surfaceHolder, keyBitmap);
                                    timeAlbumManager.playThread.start();
                                }

                                if (timeAlbumManager.callback != null) {
                                    // Message 1 tells the callback which file is now shown.
                                    timeAlbumManager.deliveryMessage(1, cloudFile);
                                }
                                timeAlbumManager.loadPendingImages();

                                // 读取一个图片后，等待满一个播放间隔
                                startTime = System.currentTimeMillis() - startTime;
                                // Pads each picture up to imageInterval from the moment it was
                                // found: with 1000 ms and 120 ms already spent, it sleeps 300, 300
                                // and 280 ms.
                                while (startTime < timeAlbumManager.imageInterval) {
                                    if (timeAlbumManager.stopped) {
                                        break outloop;
                                    }
                                    try {
                                        Thread.sleep(Math.min(300, timeAlbumManager.imageInterval - startTime));
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    startTime += Math.min(300,  timeAlbumManager.imageInterval - startTime);
                                }
                            } else {
                                // A picture still missing after the timeout is skipped and
                                // playback moves on to the next index.
                                Logger2.debug("TimeAlbumManager", "playTimeAlbumImages over mCurrentIndex:" + timeAlbumManager.currentIndex + ", fileId:" + cloudFile.getFileId());
                            }
                        }

                        // 播放一轮结束
                        if (timeAlbumManager.callback != null) {
                            // Message 3 reports the number of the round that just finished.
                            timeAlbumManager.deliveryMessage(3, timeAlbumManager.playRound);
                        }

                        timeAlbumManager.stopPlay();
                    }
                }
            }
        };
        Future<?> future = mExecutorService.submit(runnable);
        Logger2.info(TAG, "startPlayTimeAlbumTask: " + timeAlbumManager + " executorService.submit ret:" + future);
    }

    public void stopPlayTimeAlbumTask(final TimeAlbumManager timeAlbumManager) {
        // stopped doubles as the done flag, so a second stop call returns here.
        if (timeAlbumManager == null || timeAlbumManager.stopped) {
            Logger2.debug(TAG, "stopPlayTimeAlbumTask has been stoped:" + timeAlbumManager);
            return;
        }
        // Clearing the callback first means the play loop sends no further messages once stop has
        // begun.
        timeAlbumManager.callback = null;
        timeAlbumManager.stopped = true;
        // Wakes a paused play loop so it can see stopped and leave.
        timeAlbumManager.resume();
        Runnable runnable = new Runnable() {
            public void run() {
                timeAlbumManager.stopPlay();
                Logger2.info(TAG, "stopPlayTimeAlbumTask: " + timeAlbumManager + " done");
            }
        };
        Future<?> future = mExecutorService.submit(runnable);
        Logger2.info(TAG, "stopPlayTimeAlbumTask: " + timeAlbumManager + " executorService.submit ret:" + future);
    }

    /**
     * 销毁线程池
     */
    public void shutDownExecutorService() {
        // Shuts the general pool and then recreates the command pool, so display-region tasks
        // still have a pool afterwards.
        if (mExecutorService != null) {
            mExecutorService.shutdown();
        }
        shutDownCmdExecutorService();
    }

    public void shutDownCmdExecutorService() {
        // Shuts the current command pool and asks ThreadManager again for the pool named
        // SEND_DEVICE_CMD, so later setDisplayRegionTask calls have a pool to submit to.
        if (mSingleExecutorService != null) {
            mSingleExecutorService.shutdown();
            mSingleExecutorService = null;
        }
        mSingleExecutorService = ThreadManager.getSinglePool("SEND_DEVICE_CMD");
    }

    private void sendMessage(Handler handler, int command, int arg) {
        // A null handler, as after stopRemotePlayBackTask, silently drops the message;
        // Message.obtain takes a recycled Message from Android's pool.
        if (handler != null) {
            Message message = Message.obtain();
            message.what = command;
            message.arg1 = arg;
            handler.sendMessage(message);
        }
    }

    /**
     * Carries both an int in arg1 and an object in obj.
     */
    private void sendMessage(Handler handler, int command, int arg, Object obj) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = command;
            message.arg1 = arg;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }

    /**
     * Used for file paths, files and other objects, and also picked for long values, which arrive
     * boxed in obj.
     */
    private void sendMessage(Handler handler, int command, Object obj) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = command;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }
}
