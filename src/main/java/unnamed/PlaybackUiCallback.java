/*
 * Defines the callbacks a playback screen implements to follow remote file search, playback state,
 * speed, recording and capture. Most methods carry an int eventType, which is passed on as
 * received.
 */
package unnamed;

import com.videogo.remoteplayback.RemoteFileSearch;

/**
 * 回放界面回调
 */
public interface PlaybackUiCallback
{
	// 1. 搜索相关
	void onSearchResult(RemoteFileSearch search , int eventType);
	
	/**
	 * These two report the outcome of a search, keyed by the same event type as onSearchResult.
	 */
	void onSearchSuccess(int eventType);	
	void onSearchFailed(int eventType);	
	
	// 2.播放
	void onPlayStart();
	void onPlaybackStarting(int eventType);//向下发播放命令
	void onPlayFailed(int eventType);
	void onPlayError(int eventType);
	void onPlayResumed(int eventType);
	void onPlayPaused();
	void onPlayPausedState(int eventType);
	void onPlayStopped(int eventType);
	void onPlayFinish();
	
	void onQualityChanged(boolean b);
	
	void onProgress(int eventType);
	
	void onCaptureFinished(int eventType);
	
	void onSpeedStateChanged(int eventType, boolean isForward);
	void onRecordStateChanged(int eventType, boolean isStart);
	
	/**
	 * Passes the remote file name, which is then also used by onRecordSaved.
	 */
	void onFileNameChanged(String remoteFileName);
	void onSpeedChange(int value);
	
	
	// 8.录制
	void onRecordSaved(String remoteFileName);
	
	// 9.截图
	void onCaptureSaved(String path);
}
