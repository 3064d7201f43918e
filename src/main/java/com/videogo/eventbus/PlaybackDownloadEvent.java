/*
 * Event carrying the progress of a user-started recording download: progress against total, the
 * saved file path, a finished flag and an error code that defaults to -1.
 */
package com.videogo.eventbus;

/**
 * 主动下载录像，文件下载进度
 */
public class PlaybackDownloadEvent {
	
	public boolean finished = false;
	public int progress = 0;
	public int total = 0;
	public String filePath = "";
	public int errorCode = -1;

	public PlaybackDownloadEvent(){
		
	}
	
	public PlaybackDownloadEvent(int progress, int total){
		this.progress = progress;
		this.total = total;
	}
	
	public PlaybackDownloadEvent(int progress, int total, String filePath, int errorCode){
		this.progress = progress;
		this.total = total;
		this.filePath = filePath;
		this.errorCode = errorCode;
	}

}
