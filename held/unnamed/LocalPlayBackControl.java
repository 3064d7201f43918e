/*
 * Plays recorded video from a local device channel onto the view's texture view. A command holder
 * issues the commands, and a main-thread Handler turns its numbered messages into view and
 * listener updates. startSearch sets the start time, either reuses the finished file search for
 * the same day or starts a new one, and hands a LocalPlayTask to the holder. The state callbacks
 * set up in the constructor then show the playing or error state and send one play event. release
 * pauses, play resumes, pause starts or stops recording, resume ends recording, and speed, zoom
 * and quality changes all act on the running PCCmd found by texture view. A one-second timer
 * drives the time display through the same Handler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.TextureView;

import butterknife.ButterKnife;

import com.oblatix.ezvizlog.OblatixLog;
import com.elvoro.iVMS.business.play.command.PCCmd;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.mivarex.mira.playback.manager.BasePlayBackControl;
import com.mivarex.mira.playback.manager.PLAYBACK_SPEED;
import com.mivarex.mira.playback.manager.PlayBackEnum;
import com.mivarex.mira.playback.manager.PlayBackSearchEnum;
import com.mivarex.mira.playback.realplay.PlayBackScreenFrameLayout;
import com.mivarex.mira.playback.ui.PlayBackAgent;
import com.videogo.deviceability.ConvertStreamPara;
import com.videogo.log.AppLocalPlayEvent;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.EZDateFormat;
import com.videogo.util.StorageUtils;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 本地设备回放控制
 */
public final class LocalPlayBackControl extends BasePlayBackControl
{
	/**
	 * Read by startSearch for the play event and by the error texts, where the label is device.a()
	 * joined to channel.c with "-".
	 */
	public LocalDevice device;
	/**
	 * Supplies the segment list copied into the file list on search success, the t stream
	 * parameters that decide quality, and the m flag set on each startSearch.
	 */
	public LocalChannel channel;
	/** 默认清晰度 */
	public PLAYBACK_QUALITY quality = PLAYBACK_QUALITY.CLEAR;
	/**
	 * The activity passed to the constructor; used for resource strings and as the context given
	 * to Utils.b.
	 */
	private Context context2;
	
	/**
	 * Built with uiHandler; every per-view action looks up the running PCCmd through it by texture
	 * view.
	 */
	private PlaybackCommandHolder commandController;//  指令池
	/**
	 * Created fresh by each startSearch, filled in by the state callbacks, and set back to null
	 * once reportPlayEvent sends it.
	 */
	private AppLocalPlayEvent playEvent;
	
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this control, so every
	 * case below runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			
			// Codes used here: 100 refreshes the time, 101 sets progress, 108 is a saved capture
			// and 110 a started recording (both with a path in obj), 211 a finished search and 212
			// a failed search (code in arg1).
			switch (msg.what) 
			{
				case 100: // MSG_PLAY_UI_UPDATE
					Logger2.trace("LocalPlayBackControl", "mPlayBackCallBack  MSG_PLAY_UI_UPDATE");
					updateTimeDisplay();
					break;
	
				case 101:
					view.setProgress(25);
					break;
	
				case 108:// 截图
					Logger2.trace("LocalPlayBackControl", "mPlayBackCallBack  MSG_CAPTURE_PICTURE_SUCCESS");
					// The UI timer restarts on every capture message; an empty path skips the
					// media notify and the listener.
					startUiTimer();
					String sdcardPictureFilePath = (String) msg.obj;
					if (!TextUtils.isEmpty(sdcardPictureFilePath)) 
					{
						MediaStateManager.getInstance().notifyChange(1);
						if (listener != null) 
						{
							listener.onCaptureSaved(sdcardPictureFilePath);
						}
					}
					break;
	
				case 110: // 录像成功开始回调
					Logger2.trace("LocalPlayBackControl", "mPlayBackCallBack  MSG_START_RECORD_SUCCESS");
					// Resets the tick count so the timer counts from this recording's start; the
					// path in obj goes to openFile.
					fileIndex = 0;
					startUiTimer();// 开始录像，开启UI更新timer
					openFile((String) msg.obj);
					break;
					
				case 211:
					Logger2.trace("LocalPlayBackControl", "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_FILE_SUCCUSS");
					view.setProgress(40);
					// Setting h lets a later startSearch for the same day reuse this result
					// instead of searching again.
					fileSearch.h = true;
					// 将通道的录像片段转换为回放文件列表
					List<RemoteFileInfo> list = new ArrayList<RemoteFileInfo>();
					// Iterates over a clone so the channel's segment list can change during the
					// loop without breaking it.
					for(PlaybackSegment startTime : (LinkedList<PlaybackSegment>) channel.i.clone())
					{
						RemoteFileInfo remotefileinfo = new RemoteFileInfo();
						remotefileinfo.b = startTime.begin;
						remotefileinfo.c = startTime.end;
						// Every segment gets the same type 1, whatever its real content.
						remotefileinfo.a = 1;
						list.add(remotefileinfo);
					}
					
					// The new list replaces any earlier file list on the search object.
					fileSearch.a = list;
					
					if (listener != null) 
					{
						listener.onSearchSuccess(view.getIndex());
					}				
					
					break;
					
				case 212:
					Logger2.trace("LocalPlayBackControl", "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_FILE_FAIL");
					// The device session is closed first, so any later search must open it again.
					DeviceSessionManager.getInstance().closeSession(device);
	
					searchState = PlayBackSearchEnum.PLAYBACK_SEARCH_FAIL;
	
					// Codes 1001, 5300, 380067 and 380070 get the error prompt and onPlayError;
					// code 7 only resets the search state and like any other code also gets the
					// error text and onPlayFailed.
					int error = msg.arg1;
					boolean handled = false;
					switch (error) {
					// Resetting to INIT lets the next startSearch run a fresh search.
					case 7:
						searchState = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
						break;
						
					case 1001:
					case 5300:
					case 380067:
					case 380070:
						view.showErrorPrompt();
						if (listener != null) {
							listener.onPlayError(view.getIndex());
						}
						handled = true;
						break;
						
					default:
						break;
					}
	
					if (!handled) {
						view.showError(AppErrorManager.getInstance().getErrorString(error));
						if (listener != null) {
							listener.onPlayFailed(view.getIndex());
						}
					}
	
					// onSearchFailed is called in every branch, after the prompt or error text.
					if (listener != null) {
						listener.onSearchFailed(view.getIndex());
					}
					break;
					
				default:
					break;
			}
		}
		
	};
	
	/**
	 * The view is built first because it takes this control. initQuality runs only after channel
	 * is assigned because it reads channel.t.
	 */
	public LocalPlayBackControl(Activity activity, PlayBackScreenFrameLayout screenView, LocalDevice device, LocalChannel channel)
	{
		view = new PlayBackAgent(activity, screenView, this);
		commandController = new PlaybackCommandHolder(uiHandler);
		this.device = device;
		this.channel = channel;
		this.context2 = activity;
		initQuality();
		
		// 添加所有的回放回调
		commandController.stateListener = new PlaybackCommandStateReceiver.StateListener() 
		{
			@Override
			public void onStateChanged(boolean isSucc, int lastErrorCode) 
			{
				
				Logger2.trace("LocalPlayBackControl", "onStartFinishUI  " + "isSucc : "
						+ isSucc
						+ " lastErrorCode : "
						+ lastErrorCode
						+ " lastErrorString : "
						+ AppErrorManager.getInstance().getErrorString(lastErrorCode));
				// 如果播放状态为 停止状态，不作处理
				if (getStatus() == PlayBackEnum.PLAYBACK_EXTRA_STOP_STATUS)
					return;
				// On success the start time is stamped, the playing screen shown, and the
				// resolution read from the running command.
				if (isSucc) 
				{
					if (playEvent != null) {
						// The stamp has the form hour:minute:second:millisecond, e.g.
						// 14:05:09:123.
						playEvent.j = EZDateFormat.a("HH:mm:ss:SSS", System.currentTimeMillis());
					}
					view.showPlaying(); // screen 显示
					if (listener != null) {
						listener.onCaptureFinished(view.getIndex());
					}
					
					PCCmd pcCmd = commandController.getCommand(view.getTextureView());// 播放中的指令
					IntPair wh = null;
					if (pcCmd != null) 
					{
						Logger2.trace("getPictureData", "分辨率---------");
						wh = pcCmd.h.c();
					}

					// Resolution is logged only when both sides are positive, e.g. 1920*1080.
					if (playEvent != null && wh != null && wh.first > 0 && wh.second > 0) 
					{
						playEvent.g = wh.first + "*" + wh.second;
					}
					// Clearing the cover lets the live frames show through.
					view.setCover((Bitmap) null);
				} 
				else 
				{
					// 失败处理
					if (playEvent != null) 
					{
						playEvent.d = 1; // 异常
						playEvent.e = lastErrorCode;
					}

					// Same code mapping as message 212, but here the session stays open and
					// onSearchFailed is not called.
					boolean handled = false;
					switch (lastErrorCode) 
					{
					case 7:
						searchState = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
						break;
					case 1001:
					case 5300:
					case 380067:
					case 380070:
						view.showErrorPrompt();
						if (listener != null) {
							listener.onPlayError(view.getIndex());
						}
						handled = true;
						break;	
					default:
						break;
					}

					if (!handled) 
					{
						view.showError(AppErrorManager.getInstance().getErrorString(lastErrorCode));
						if (listener != null) {
							listener.onPlayFailed(view.getIndex());
						}
					}
					// A failed start ends the event, so a later report does nothing until
					// startSearch makes a new one.
					reportPlayEvent();
				}
			}

			@Override
			public void onStart() {
				Logger2.trace("LocalPlayBackControl", "onStopFinishUI ");
				// Sends and clears the current play event.
				reportPlayEvent();
			}

			@Override
			public void onStop() {
				Logger2.trace("LocalPlayBackControl", "onReStartUI ");
			}

			@Override  // 播放完毕
			public void onPause() 
			{
				Logger2.trace("LocalPlayBackControl", "onPlayFinishedUI ");
				// 时间重置为当天零点
				getCalendar().set(getCalendar().get(Calendar.YEAR),
						getCalendar().get(Calendar.MONTH),
						getCalendar().get(Calendar.DAY_OF_MONTH), 0, 0, 0);
				// e.g. a calendar at 14:30:00 becomes 00:00:00 of the same day; Calendar.set
				// leaves the millisecond field unchanged.
				startTime = getCalendar().getTimeInMillis();

				// Playback then goes through the full stop path, which resets speed, captures a
				// cover and reports.
				stop();
			}

			@Override
			public void onResume() 
			{
				Logger2.trace("LocalPlayBackControl", "onPlayExceptionUI ");
				// The text comes from AppErrorManager's last error code, not from a value passed
				// in.
				view.showError(AppErrorManager.getInstance().getErrorString(AppErrorManager.getInstance().getLastErrorCode()));
				if (listener != null) {
					listener.onPlayFailed(view.getIndex());
				}

				reportPlayEvent();
			}
		};

		commandController.timeListener = new PlayTask.ProgressListener() 
		{
			@Override
			public void onProgress(PlayTask t) 
			{
				Logger2.trace("LocalPlayBackControl", "osdTimeUi");
				updateTimeDisplay();
				
				// A zero time means the device reported no position yet, so the start time and
				// listener are left alone.
				long commandTime = t.getChannel().n;
				if (commandTime == 0 || listener == null) 
				{
					return;
				}
				//判断当前是否是播放中指令，非播放中指令不做处理
				if (getStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS) 
				{
					// startTime follows the device time only while playing, so the listener
					// receives fileSearch with the current position.
					startTime = commandTime;
					listener.onSearchResult(fileSearch, view.getIndex());
				}
			}
		};
		
		// 注入View
		ButterKnife.a(this, screenView);
	}

	/**
	 * CUSTOM whenever the channel holds stream parameters, otherwise CLEAR.
	 */
	private void initQuality() 
	{
		if (channel.t != null) 
		{
			quality = PLAYBACK_QUALITY.CUSTOM;
		} 
		else 
		{
			quality = PLAYBACK_QUALITY.CLEAR;
		}
	}
	
	//开始回放
	@Override
	public void startSearch(String password, Calendar calendar)
	{
		// The password is masked in the log; only whether it was empty shows.
		Logger2.trace("LocalPlayBackControl" ,  "startPlayBack " + " password : " + (TextUtils.isEmpty(password) ? "" : "******") + " selectTime : " + DateTimeUtil.d(calendar) + " status : " + getStatus());
		// 恢复播放速度
		setPlaybackSpeed(PLAYBACK_SPEED.ONE);
		
		// A playing or starting session is kept; calling again has no effect beyond resetting the
		// speed to ONE.
		if (PlayBackEnum.PLAYBACK_PLAYING_STATUS == getStatus() 
				|| PlayBackEnum.PLAYBACK_READY_STATUS == getStatus()) 
		{
			return;
		}
		
		if (calendar == null) 
		{// 未设置时间  默认为今天
			// Today's date with the time set to 00:00:00.
			calendar = Calendar.getInstance();
			calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		}
		
		
		RemoteFileSearch search = new RemoteFileSearch(); // 拼接总的起始时间
		// The new search is built from the chosen calendar; its e time is what the reuse check
		// compares.
		search.a(calendar);
		
		boolean forceSearch = false;
		selectedCalendar = calendar;
		// Both paths below start playback from the chosen time, so these are set before the check.
		startTime = calendar.getTimeInMillis();
		// If a finished search covers the same day start (within 1 s), its file list is reused and
		// the start time only moves; otherwise a new search is forced.
		if (fileSearch != null && fileSearch.h
				&& Math.abs(fileSearch.e.getTimeInMillis() - search.e.getTimeInMillis()) < 1000) 
		{
			// A gap of 999 ms reuses the list, while exactly 1000 ms forces a search because the
			// test is a strict less-than.
			fileSearch.a(calendar);  // 不需要再请求网络
			forceSearch = false;// 跳转时间
		} 
		else 
		{
			fileSearch = search;
			forceSearch = true;
			searchState = PlayBackSearchEnum.PLAYBACK_SEARCHING;
			if (listener != null) 
			{
				listener.onProgress(view.getIndex());
			}
		}

		// Shown on both paths, before the play task reports anything.
		view.showSearching(); // 这里只能预先响应 显示搜索进度条
		
		if (listener != null)
			listener.onPlaybackStarting(view.getIndex());
		
		// The option is enabled only when the global switch is on and the view supports it.
		channel.m = LocalInfo.getInstance().playbackOptionEnabled
					&& view.isOptionSupported();
		// 竖屏为 4，横屏为 1
		playEvent = new AppLocalPlayEvent(device.z(), channel.b(), view.getOrientation() != 1 ? 4 : 1);
		// 绑定时间  展示画面  开始回放
		
		PlaybackCommandHolder m = commandController;
  
		// The task captures these values now, so later changes to device or channel do not reach
		// this task.
		TextureView surface = view.getTextureView();
		LocalDevice device2 = device;
		LocalChannel channel2 = channel;
	
		// The task receives the holder's listeners before execute, so no early callback is missed.
		PlayTask playTask = new LocalPlayTask(surface, device2, channel2, calendar,search.f, forceSearch, m.handler);
		playTask.startListener = m.startListener;
		playTask.progressListener = m.progressListener;
		playTask.stopListener = m.stopListener;
		playTask.completeListener = m.completeListener;
		// Execute follows the listener assignment above.
		m.execute(new PCCmd(playTask));
		// speedType is already ONE here, so setSpeed computes n = 0, sends no commands and only
		// notifies the listener again.
		setSpeed(PLAYBACK_SPEED.ONE);
	}	
	
	@Override
	public void release()
	{
		// Only a playing session can pause; recording is stopped first and the last frame becomes
		// the cover.
		if (getStatus() != PlayBackEnum.PLAYBACK_PLAYING_STATUS)
			return;
		if (fileName != null) 
		{
			// This ends an active recording before the pause.
			resume();
		}
		
		stopUiTimer();
		view.showPaused();
		// The cover is grabbed from the live view before the command pauses.
		view.setCover(commandController.captureFrame(view.getTextureView()));
		
		PCCmd pcCmd = commandController.getCommand(view.getTextureView());
		if (pcCmd != null) {
			pcCmd.h.i();
		}
		
		if (listener != null) {
			// Reached only after the pause was sent to a playing session.
			listener.onPlayPausedState(view.getIndex());
		}
	} 
	
	@Override
	public void play()
	{
		Logger2.debug("LocalPlayBackControl" ,"recoverPlayBack");
		// Outside a paused state this method does nothing.
		if (isPaused())
		{
			startUiTimer();
			
			PCCmd pcCmd = commandController.getCommand(view.getTextureView());
			if (pcCmd != null) 
			{
				pcCmd.h.j();
			}
			view.showPlaying();
			if (listener != null) 
			{
				listener.onCaptureFinished(view.getIndex());
			}
		}
	}	
	
	@Override	
	public void stop()
	{
		Logger2.debug("LocalPlayBackControl" ,"LocalStopPlayBack");
		// The speed is reset even when already stopped, before the early return.
		setPlaybackSpeed(PLAYBACK_SPEED.ONE);
		if (getStatus() == PlayBackEnum.PLAYBACK_STOP_STATUS)
			return;
		// Zoom is reset before grabbing the cover so the still frame shows the full picture.
		nextFrame();
		view.setCover(commandController.captureFrame(view.getTextureView()));
		// Playback stops only after the cover is taken from the still-running view.
		commandController.stopPlay(view.getTextureView());
		stopUiTimer();
		
		// An active recording is closed after playback stops.
		if (fileName != null) 
		{
			resume();
		}
		
		view.showStopped();
		
		if (listener != null) 
		{
			listener.onPlayStopped(view.getIndex());
		}
		if (searchState == PlayBackSearchEnum.PLAYBACK_SEARCHING) 
		{
			// Leaves a finished or failed search state untouched; only an ongoing search goes back
			// to INIT.
			searchState = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
		}
		
		// Stopping before playback began is recorded as an abnormal end with code -2.
		if(getStatus() == PlayBackEnum.PLAYBACK_READY_STATUS)
		{
			playEvent.d = 1;
			playEvent.e = -2;
		}
		reportPlayEvent();
	}	
	
	//  录制也分为两种情况（开始录制 || 推流时回调再录制）   录制分为开始和恢复两种事件
	@Override
	public void pause()
	{
		// 正在录制时停止录制
		if (fileName != null) 
		{
			// A second call while recording stops the recording, so this method toggles it.
			resume();
			return;
		}
		// 首先判断SDcard是否可用  
		if (!StorageUtils.b()) {
			Utils.b(context2, PlaybackResourceIds.StringRes.remoteplayback_SDCard_disable_use);
			return;
		}
		// 判断剩余空间是否小于20M
		if (StorageUtils.a() < 1024 * 1024 * 20) 
		{
			Utils.b(context2, PlaybackResourceIds.StringRes.remoteplayback_capture_fail_for_memory);
			return;
		}
		
		
		boolean isSuccess = false;
		PCCmd pcCmd = commandController.getCommand(view.getTextureView());// 播放中的指令
		if (pcCmd != null) 
		{
			// False when no command is running, which leads to the failure message below.
			isSuccess = pcCmd.h.e();
		}

		if (!isSuccess) 
		{
			Utils.b(
					context2,
					context2.getResources().getString(
							PlaybackResourceIds.StringRes.remoteplayback_record_fail)
							+ " "
							+ AppErrorManager.getInstance().getErrorString(
									AppErrorManager.getInstance().getLastErrorCode()));
			if (fileName != null) 
			{
				resume();
			}
			return;
		}
	}
	
	@Override
	public void resume()
	{
		// A failed stop only shows a message; the reset below still runs.
		if (!commandController.stopRecord(view.getTextureView())) 
		{
			Utils.b(context2, context2.getResources().getString(
					PlaybackResourceIds.StringRes.hc_public_operational_fail) + " "
					+ AppErrorManager.getInstance().getErrorString(AppErrorManager.getInstance().getLastErrorCode()));
		}

		// Always resets state and reports the file name, even when stopping the record failed.
		fileIndex = 0;
		MediaStateManager.getInstance().notifyChange(2);
		view.showRecordStopped();
		
		if (listener != null) {
			listener.onRecordSaved(fileName);
		}
		// Cleared after the listener has received the name, so the callback gets the real path.
		fileName = null;
	}
	
	@Override
	public void fastForward()
	{
		// Fisheye mode blocks this action, as it blocks zoom.
		if (view.getTextureView() != null && commandController.isFisheyeMode(view.getTextureView())) 
		{
			Utils.b(context2, PlaybackResourceIds.StringRes.kNotSupportCaptureAndEnlargeAndFisheye);
			return;
		}
		boolean isSuccess = false;
		
		PCCmd pcCmd = commandController.getCommand(view.getTextureView());// 播放中的指令
		if (pcCmd != null) 
		{
			isSuccess = pcCmd.h.b();
		}
		
		// On failure the listener hears onPlayFinish before the error text shows.
		if (!isSuccess) 
		{
			if (listener != null) 
			{
				listener.onPlayFinish();
			}
			Utils.b(context2,
					AppErrorManager.getInstance().getErrorString(AppErrorManager.getInstance().getLastErrorCode()));
		}
	}

	@Override	
	public void reverse()
	{
		// 切换开关状态
		if (LocalInfo.getInstance().playbackOptionEnabled) 
		{
			// The global flag also decides channel.m on the next startSearch, so the choice
			// outlives this session.
			LocalInfo.getInstance().playbackOptionEnabled = false;
			commandController.disableOption(view.getTextureView());
			
		} 
		else 
		{
			LocalInfo.getInstance().playbackOptionEnabled = true;
			commandController.enableOption(view.getTextureView());
		}

		if (listener != null) 
		{
			// Called after either branch, whether the option was turned on or off.
			listener.onPlayPaused();
		}

	}	
	
	
	/** 设置清晰度*/
	public void setCustomQuality(boolean custom) 
	{
		boolean success = false;
		if (custom) 
		{
			// Custom keeps the channel's existing stream parameters; clearing them changes the
			// channel only after the device accepts.
			ConvertStreamPara oldPara = channel.t;
			// If channel.t is null, this call passes null just like the non-custom branch.
			success = commandController.setStreamPara(view.getTextureView(), oldPara);
		} 
		else 
		{
			success = commandController.setStreamPara(view.getTextureView(), null);
			if (success) 
			{
				channel.t = null;
				ConvertAbilityChecker.getInstance().applyCompress(channel, null);
			}
		}

		if (listener != null) 
		{
			listener.onQualityChanged(success);
		}

		// Quality follows whatever channel.t now holds, not the requested flag.
		if (success) 
		{
			if (channel.t != null) 
			{
				quality = PLAYBACK_QUALITY.CUSTOM;
			} 
			else 
			{
				quality = PLAYBACK_QUALITY.CLEAR;
			}
			// 更新任务
			Calendar calendar = Calendar.getInstance();
			// The calendar is taken from startTime before stop runs, so playback restarts at the
			// same position with the new stream parameters.
			calendar.setTimeInMillis(startTime);
			stop();
			startSearch(null, calendar);
		} 
		else 
		{
			// Same device-channel label as getTimeText, with the error text in brackets.
			Utils.b(
					context2,
					new StringBuffer().append(device.a()).append("-")
					.append(channel.c).append(" [")
							.append(AppErrorManager.getInstance().getErrorString(AppErrorManager.getInstance().getLastErrorCode()))
							.append("]").toString());
		}
	}	
	
	
	/** 设置播放速度 */
	@Override
	public boolean setSpeed(PLAYBACK_SPEED speedType)
	{
		// 如果正在录制  先停止录制  
		if(speedType.index != this.speedType.index && fileName != null)
		{
			// Any speed change ends an active recording; choosing the current speed does not.
			resume();
		}
		
		int n = 0;
		// Speed moves one step per command, e.g. index 1 to 3 sends two faster commands; steps
		// reaching FOURFOLD or more pass 1 instead of 0. The method always returns false.
		if (speedType.index > this.speedType.index) 
		{
			n = speedType.index - this.speedType.index;
			boolean isLeast = speedType.index >= PLAYBACK_SPEED.FOURFOLD.index;
			for (int i = 0; i < n; i++) 
			{
				PCCmd pcCmd = commandController.getCommand(view.getTextureView());// 播放中的指令
				if (pcCmd != null) 
				{
					// isLeast depends on the target speed, so every step in one call uses the same
					// argument.
					pcCmd.h.a(isLeast ? 1 : 0);
				}
			}
			Logger2.info("LocalPlayBackControl" ,"add  " +  n);
		} 
		else 
		{
			// e.g. going from index 3 down to 1 sends two slower commands.
			n = this.speedType.index - speedType.index;
			boolean isLeast = speedType.index >= PLAYBACK_SPEED.FOURFOLD.index;
			for (int i = 0; i < n; i++) 
			{
				PCCmd pcCmd = commandController.getCommand(view.getTextureView());// 播放中的指令
				if (pcCmd != null) 
				{
					pcCmd.h.b(isLeast ? 1 : 0);
				}
			}
			Logger2.info("LocalPlayBackControl" ,"munise  " +  n);
		}
		// The new speed is stored even when no command was running.
		setPlaybackSpeed(speedType);
		return false;
	}
	
	
	@Override	
	public String getTimeText()
	{
		if(channel == null || device == null)
		{
			// Empty when device or channel is missing.
			return "";
		}
		return  device.a() + "-" + channel.c;
	}
	
	/**
	 * Stores the speed and notifies the listener without sending device commands, so startSearch
	 * and stop use it to reset the label.
	 */
	private void setPlaybackSpeed(PLAYBACK_SPEED speedType) 
	{
		this.speedType = speedType;
		if (listener != null) 
		{
			listener.onSpeedChange(speedType.value);
		}
	}
	
	private void startUiTimer() 
	
	{
		// Cancels any earlier timer first, so only one timer ticks at a time.
		stopUiTimer();
		timer = new Timer();
		 
		timerTask = new TimerTask() 
		{
			// Runs on the Timer's own thread, so the fields read here are shared with the Handler
			// thread.
			@Override
			public void run()
			{
				// 录制中时按秒累计录制时长
				if(fileName != null)
				{
					// playTime grows once for each new key from the current start time, not once
					// per timer tick.
					Calendar calendar = DateTimeUtil.a(startTime);
					if(calendar != null)
					{
						String key = DateTimeUtil.c(calendar);
						if(!TextUtils.equals(key, playbackKey))
						{
							playTime++;
							playbackKey = key;
						}
					}
				}

				// Counts ticks on every run, recording or not; message 100 makes uiHandler call
				// updateTimeDisplay.
				fileIndex++;
				Utils.a(uiHandler, 100); // 更新进度条时间
			}
		};
		// Ticks every second after a one-second delay; the UI update is posted to the handler
		// thread.
		timer.schedule(timerTask, 1000, 1000);
	}
 
	private void stopUiTimer() 
	{
		// Does nothing when no timer is running, so callers need no check first.
		if (timer != null) 
		{
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) 
		{
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	/**
	 * Synchronized and cleared after sending, so each event is logged at most once.
	 */
	private synchronized void reportPlayEvent()
	{
		if (playEvent != null) 
		{
			// Stamps the end time in the same format as the start time.
			playEvent.i = EZDateFormat.a("HH:mm:ss:SSS", System.currentTimeMillis());
			OblatixLog.log(playEvent);
			playEvent = null;
		}
	}
	
	@Override
	public void applyZoom(float zoom, RectF canvasRect, RectF drawRect)
	{
		
		// Null rectangles or no holder make this a no-op.
		if(canvasRect == null || drawRect == null || commandController == null)
		{
			return;
		}
		// 启用区域增强时候需要
		if (getStatus() != PlayBackEnum.PLAYBACK_PLAYING_STATUS) 
		{
			return;
		}
		
		if (view.getTextureView() != null && commandController.isFisheyeMode(view.getTextureView())) 
		{
			Utils.b(context2, PlaybackResourceIds.StringRes.kNotSupportCaptureAndEnlargeAndFisheye);
			return;
		}
		Logger2.debug("onZoomChange", String.valueOf(zoom));
		Logger2.debug("onZoomChange", canvasRect.toString());
		Logger2.debug("onZoomChange", drawRect.toString());
		// The speed field holds the zoom factor here; nextFrame sets it back to 1.0.
		speed = zoom;
		view.setZoom(zoom);
		// true turns region zoom on with the given canvas and draw rectangles.
		commandController.setZoomRegion(view.getTextureView(), true, canvasRect, drawRect);
	 
	}
	/** 重置缩放 */
	@Override
	public void nextFrame() 
	{ 
		// Also called from stop, so each stop leaves the view at 1.0 zoom with region zoom off.
		speed = 1.0f;
		view.setZoom(1.0f);
		commandController.setZoomRegion(view.getTextureView(), false, null, null);
	}
	
	@Override
	public void onPlayStart() 
	{
		// Turns the option on for this view without changing the global flag that reverse toggles.
		commandController.enableOption(view.getTextureView());
	}

	@Override
	public void onPlayStop() 
	{
		// Mirrors onPlayStart; the global flag is left as it is.
		commandController.disableOption(view.getTextureView());
	}

	@Override
	public boolean canSeek()
	{
		// Defers to the view.
		return view.canSeek();
	}	
	
	@Override
	public PLAYBACK_SPEED getSpeedType()
	{
		// Set only through setPlaybackSpeed.
		return speedType;
	}	
	
	@Override
	public Object getSurface() 
	{
		// Returns the local device object.
		return device;
	}
	
	@Override
	public Object getPlayer()
	{
		// Returns the local channel object.
		return channel;
	}
}
