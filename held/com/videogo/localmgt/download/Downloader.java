/*
 * Runs a reusable worker thread that downloads one cloud-stored video at a time through a CAS
 * client session, reports the outcome, then waits for its next task. A task is handed in with
 * assignTask before start or recovery. The loop in run checks storage and network, fetches file
 * details when the task has no download path, and saves a cover image. It then opens a session,
 * starts the cloud download and polls until the task status leaves 1. The CAS callback feeds
 * onHeadData, onData, onReceiveEnd and onError, which count bytes and set the final status that
 * ends polling. After stopDownload closes the session, the listener is notified on a pool thread
 * and the thread waits until recovery or kill wakes it.
 */
package com.videogo.localmgt.download;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.CASClientCallback;
import com.hik.CASClient.ST_CLOUDREPLAY_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.common.NetworkManager;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.util.BitmapUtils;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.MemoryUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import unnamed.ApiRequestSender;
import unnamed.AppManager;
import unnamed.IpAddressResolver;
import unnamed.LocalInfo;
import unnamed.Logger2;
import unnamed.TransferListener;
import unnamed.TransferTask;
import unnamed.TransferWorker;

/**
 * 下载实现
 * */
public class Downloader extends Thread implements TransferWorker {
	/**
	 * Taken from the AppManager singleton, so every Downloader uses the same client; each download
	 * opens and destroys its own session on it.
	 */
	private CASClient casClient;// CAS 对象
	protected AppManager manager = null; // 应用程序管理对象

	/**
	 * Within this class only kill clears it; both the outer loop in run and the polling loop in
	 * startDownload check it, so clearing it ends the current download and then the thread.
	 */
	protected boolean running = true;// 线程是否运行
	
	public Downloader() {
		manager = AppManager.getInstance();
		casClient = manager.casClient;
		
		// Cover images are fetched synchronously through the shared ImageLoader, with memory and
		// disk caching enabled by these options.
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.needDecrypt(false).considerExifParams(true).method(false)
				.build();

	}

	/**
	 * 下载实现 步骤 1 设置下载状态为 正在下载 步骤 2 在接受到下载任务后,创建 mCASClient 会话
	 * 步骤 3 开启mCASClient 的下载,循环等待下载完成或者终止下载
	 * 步骤 4 下载结束后销毁会话 步骤 5 循环调用 condition wait 等待下载任务 ,达到任务复用
	 * */
	@Override
	public void run() {
		idle = false;
		Logger2.debug("Downloader", task.cloudFile.getFileId() + " isIdle: " + idle);

		errorCode = 0;
		while (running) {
			try {
				Logger2.info("Downloader",
						"Downloader : Thread start!");
				// Status 1 means downloading; startDownload polls while it stays 1, and the
				// callbacks or kill end that wait.
				task.status = 1;

				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					errorCode = 10002;
					throw new IOException("无内存卡 或内存卡未加载 " + errorCode);
				}

				if (!NetworkManager.getInstance().getCurrentNetworkInfo().available) {
					errorCode = 10004;
					throw new IOException("当前无可用网络.." + errorCode);
				}

				// Captured before any detail refresh; startDownload only logs this value and reads
				// the path again from task.cloudFile, so a refreshed path is what gets used.
				String playUrl = task.cloudFile.getDownLoadPath();
				// Without a download path, the server details for this file id and device serial
				// are fetched and the first result replaces the task's file.
				if (TextUtils.isEmpty(playUrl)) {
					CloudDetailInfo cloudDetailInfo = new CloudDetailInfo();
					cloudDetailInfo.setFileIds(task.cloudFile.getFileId());
					cloudDetailInfo.setDeviceSerial(task.device.getDeviceSerial());
					List<CloudFile> cloudFileList;
					try {
						cloudFileList = ApiRequestSender.getInstance()
								.getCloudFileDetail(cloudDetailInfo);
					} catch (VideoGoNetSDKException e) {
						errorCode = e.getErrorCode();
						Logger2.debug("Downloader",
								"获得云存储信息失败...");
						throw e;
					}
					// A null or empty result fails the task as a missing cloud file.
					if (cloudFileList == null || cloudFileList.size() <= 0) {
						errorCode = 10003;
						throw new IOException("云存储文件不存在..." + errorCode);
					}

					CloudFile cloudFile = cloudFileList.get(0);
					// copy is called on the old object with the fetched one before the task
					// reference is switched to the fetched object.
					if (task.cloudFile != null && cloudFile != null) {
						task.cloudFile.copy(cloudFile);
					}
					task.cloudFile = cloudFile;
				}

				if (!TextUtils.isEmpty(task.cloudFile.getCoverPic())) {
					// 保存封面图片
					String coverUrl = null;
					String decryptKey = RemoteListUtil.getDecryptKey(task.device,
							task.cloudFile.getKeyChecksum());
					String coverPic = task.cloudFile.getCoverPic();
					String keyChecksum = task.cloudFile.getKeyChecksum();
					// A cover URL is built only when the file has no key checksum or a decrypt key
					// was found for the device; otherwise no cover is saved.
					if (!TextUtils.isEmpty(coverPic)
							&& (TextUtils.isEmpty(keyChecksum) || !TextUtils.isEmpty(decryptKey))) {
						coverUrl = RemoteListUtil.getCoverUrl(task.cloudFile.getCoverPic(),
								task.cloudFile.getKeyChecksum(), decryptKey);
					}
					if (!TextUtils.isEmpty(coverUrl)) {
						boolean coverDownloadResult = false;
						// 保存图片
						coverDownloadResult = coverDownload(task.coverPath, coverUrl);
						// A failed cover save is only logged; the video download still proceeds.
						if (coverDownloadResult) {
							Logger2.debug("Downloader",
									"图片封面下载成功...");
						} else {
							Logger2.debug("Downloader",
									"图片封面下载失败...");
						}
					}

				} else {
					Logger2.debug("Downloader",
							"该视频无封面图片..." + task.cloudFile.getFileName());
				}

				// The local file path must be set by whoever created the task; an empty path fails
				// before any session is opened.
				if (TextUtils.isEmpty(task.filePath)) {
					errorCode = 10001;
					throw new IOException("本地文件创建失败..." + errorCode);
				}

				// Free space must be strictly greater than the file size, so equal values also
				// fail with 10002.
				if (MemoryUtil.getAvailableSize() <= (task.cloudFile.getFileSize())) {
					errorCode = 10002;
					throw new IOException("内存卡未加载或者内存空间不足 " + errorCode);
				}

				File file = new File(task.filePath);
				// Missing parent folders are created so the file under filePath can be written.
				File fileFolder = new File(file.getParent());
				if (!fileFolder.exists()) {
					fileFolder.mkdirs();
				}
				
				listener.onStart(task);

				// Blocks until the status leaves 1 or running is cleared.
				startDownload(playUrl);
				// If kill ended the wait while the status was still 1, status 4 is set, which the
				// listener receives as onStop.
				if (!running) {
					if (task.status == 1)
						task.status = 4;
				}
			} catch (IOException e) {
				// Any failure before or during the download marks status 6, reported as onError
				// with the current errorCode.
				task.status = 6;
				Logger2.error("Downloader", e.toString());
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
				errorCode = e.getErrorCode();
				task.status = 6;
				Logger2.error("Downloader", e.toString());
			}

			// Runs after success and failure alike; it does nothing when no session was opened.
			stopDownload();

			synchronized (this) {
				// Cleared here so that only a recovery call made after this point ends the wait
				// below.
				resumed = false;
			}
			// Marks the worker as free for isIdle callers while it waits.
			idle = true;
			Logger2.debug("Downloader", task.cloudFile.getFileId() + " isIdle: " + idle);
			// Listener calls go to the pool so this thread can reach wait() without delay. They
			// use the task, listener, status and errorCode captured here.
			final TransferTask doneTask = task;
			final TransferListener doneListener = listener;
			final int doneStatus = task.status;
			final int doneError = errorCode;
			ThreadManager.getPool().execute(new Runnable() {
				@Override
				public void run() {
					if (doneListener != null && doneTask != null) {
						Logger2.debug("Downloader", doneTask.cloudFile.getFileId()
								+ " downloadEnd: " + doneStatus);
						// Status 3 goes to onComplete, 4 to onStop, and every other value to
						// onError.
						if (doneStatus == 3) {
							doneListener.onComplete(doneTask);
						} else if (doneStatus == 4) {
							doneListener.onStop(doneTask);
						} else {
							doneListener.onError(doneTask, doneError);
							Logger2.debug("Downloader",
									"下载错误 " + doneError);
						}
					}
				}
			});

			Logger2.debug("Downloader", "wait isAlive:" + running);
			if (running) {
				synchronized (this) {
					try {
						// The loop guards against spurious wakeups; it exits when kill clears
						// running or recovery sets resumed, and the next pass uses whatever task
						// assignTask last set.
						while (running && !resumed)
							wait();
					} catch (InterruptedException e) {
						Logger2.error("Downloader", e.toString());
					}
				}
			}

		}
		Logger2
				.info("Downloader",
						"Downloader : Thread exist!");
	}

	/**
	 * Zero means no error; failures from the CAS client are stored as 380000 plus its last error.
	 */
	protected int errorCode = 0;

	protected void startDownload(String playUrl) throws IOException {
		Logger2.info("Downloader",
				task.cloudFile.getFileId() + " startDownload:" + playUrl);
		// createSession returns -1 on failure; for example a last error of 12 gives errorCode
		// 380012.
		session = casClient.createSession(callback);
		if (session == -1) {
			errorCode = 380000
					+ casClient.getLastError();
			throw new IOException("mCASClient.createSession(mCASClientCallback)"
					+ "  失败..." + errorCode);
		}

		ST_SERVER_INFO streamServerInfo = null;
		String authInfo = task.cloudFile.getDownLoadPath();

		if (authInfo != null && !authInfo.equals("")) {
			String[] streamServer = new String[2];
			int serverKeyValuePairs = 2;
			streamServer = authInfo.split(":");
			if (streamServer.length == serverKeyValuePairs) {
				streamServerInfo = new ST_SERVER_INFO();
				// 判断是IP 还是 域名
				if (!Utils.isIpAddress(streamServer[0])) {
					streamServerInfo.szServerIP = IpAddressResolver.getIp(streamServer[0]);
				} else {
					streamServerInfo.szServerIP = streamServer[0];
				}
				// A non-numeric port leaves nServerPort at its default.
				if (Utils.isNumeric(streamServer[1])) {
					streamServerInfo.nServerPort = Integer
							.parseInt(streamServer[1]);
				}
			}
		}
		if (streamServerInfo == null || streamServerInfo.szServerIP == null) {
			errorCode = 389996;
			throw new IOException("cas 服务器信息为空" + errorCode);
		}

		Logger2.debug("Downloader", streamServerInfo.szServerIP
				+ ":" + streamServerInfo.nServerPort);

		Calendar startTime = DateTimeUtil.parseCalendar(task.cloudFile.getStartTime());
		Calendar endTime = DateTimeUtil.parseCalendar(task.cloudFile.getStopTime());
		ST_CLOUDREPLAY_INFO downloadInfo = new ST_CLOUDREPLAY_INFO();
		downloadInfo.iFileType = 1;
		downloadInfo.iStreamType = 0;
		downloadInfo.iPlayType = 1;
		downloadInfo.szAuthorization = "";
		downloadInfo.szFileID = task.cloudFile.getFileId();
		downloadInfo.szOffsetTime = "";
		downloadInfo.iFrontType = 2;
		downloadInfo.szBeginTime = RemoteListUtil
				.formatTime(startTime);
		downloadInfo.szEndTime = RemoteListUtil
				.formatTime(endTime);
		downloadInfo.szCamera = task.device.getDeviceSerial() + "_"
				+ task.channelNo;
		downloadInfo.szClientSession = "hik$shipin7" + "#1#USK#"
				+ ApiRequestSender.getInstance().getSessionId();
		downloadInfo.szTicketToken = "";

		Logger2
				.debug("Downloader", downloadInfo.szBeginTime + "  "
						+ downloadInfo.szEndTime + "  " + downloadInfo.szCamera);

		// State is checked again before starting, since kill or a callback may have changed it
		// while the request was built; returning here lets run handle the status.
		if (running == false || task.status != 1)
			return;

		if (!casClient.cloudDownloadStart(session, streamServerInfo,
				downloadInfo)) {
			errorCode = 380000
					+ casClient.getLastError();
			throw new IOException("启动云存储下载失败..." + errorCode);
		}

		// Polls every 200 ms until a callback sets status 3 or 6 or kill clears running.
		while (running && task.status == 1) {
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				Logger2.error(
						"Downloader", e.toString());
			}
		}
		return;
	}

	protected void stopDownload() {
		// Only an open session is stopped and destroyed; resetting to -1 makes a second call do
		// nothing.
		if (session != -1) {
			if (!casClient.cloudDownloadStop(session)) {
				// An earlier specific error is kept; errorCode is only overwritten when it is 0 or
				// a bare 380000.
				if (errorCode == 380000
						|| errorCode == 0) {
					errorCode = 380000
							+ casClient.getLastError();
				}
				Logger2
						.debug("Downloader", "mCASClient.cloudDownloadStop 失败... "
								+ errorCode);
			} else {
				Logger2
						.debug("Downloader", "mCASClient.cloudDownloadStop 成功..");
			}

			if (!casClient.destroySession(session)) {
				if (errorCode == 380000
						|| errorCode == 0) {
					errorCode = 380000
							+ casClient.getLastError();
				}
				Logger2
						.debug("Downloader", "mCASClient.destroySession 失败... "
								+ errorCode);
			} else {
				Logger2
						.debug("Downloader", "mCASClient.destroySession 成功... ");
			}
			session = -1;
		}
	}

	/**
	 * A header chunk restarts progress: percent goes back to 0, the header passes through
	 * Utils.convertHeader before saving, and its length counts toward completeSize.
	 */
	protected final void onHeadData(byte[] data, int len) {
		Logger2.debug("Downloader", task.cloudFile.getFileId() + " data head");
		percent = 0;
		startSave(Utils.convertHeader(data), len);
		task.completeSize += len;
		// percent holds whole percents and is updated only after at least one more point; e.g. 25
		// of 1000 bytes gives 2.5 against percent 0, so percent becomes 2.
		float percentFloat = task.completeSize * 1.0f * 100.0f
				/ (task.cloudFile.getFileSize());
		if ((percentFloat - percent) >= 1.0) {
			percent = (int) (task.completeSize * 1.0f * 100.0f / (task.cloudFile
					.getFileSize()));
			Logger2.debug("Downloader", task.cloudFile.getFileId()
					+ " percent:" + percent + "%");
		}
	}

	/**
	 * Body chunks are counted the same way as the header, without resetting percent.
	 */
	protected final void onData(byte[] data, int len) {
		startSave(data, len);
		task.completeSize += len;
		float percentFloat = task.completeSize * 1.0f * 100.0f
				/ (task.cloudFile.getFileSize());
		if ((percentFloat - percent) >= 1.0) {
			percent = (int) (task.completeSize * 1.0f * 100.0f / (task.cloudFile
					.getFileSize()));
			Logger2.debug("Downloader", task.cloudFile.getFileId()
					+ " percent:" + percent + "%" + ",complete " + task.completeSize + "/"
					+ (task.cloudFile.getFileSize()));
		}
	}

	protected final void onReceiveEnd() {
		Logger2.debug("Downloader", task.cloudFile.getFileId() + " receiveEnd ..");
		float totalPercent = (task.completeSize * 1.0f * 100.0f / (task.cloudFile
				.getFileSize()));
		// More than 10% of the expected size counts as success; e.g. 50 of 1000 bytes is 5%, so
		// the task fails with status 6 instead. Before status 3 is set, the record for filePath is
		// updated through DatabaseUtil.
		if (totalPercent > 10) {
			Logger2.debug("Downloader",
					"update .."
							+ DatabaseUtil.markDownloadIncomplete(
									LocalInfo.getInstance().context, task.filePath));
			task.status = 3;
		} else {
			Logger2.debug("Downloader",
					"云文件下载完成，但是数据长度不对 CompleteSize " + task.completeSize
							+ ",toatal " + (task.cloudFile.getFileSize()));
			errorCode = 380000
					+ casClient.getLastError();
			task.status = 6;
		}
		resetStreamHandle();
	}

	/**
	 * Setting status 6 ends the polling loop in startDownload.
	 */
	protected final void onError(int code) {
		errorCode = code;
		task.status = 6;
		Logger2.error("Downloader", task.cloudFile.getFileId()
				+ " onMessageCallBack 云存储下载出错.. " + code);
		resetStreamHandle();
	}

	private boolean startSave(byte[] dataBuffer, int dataSize) {
		// A null or empty chunk saves nothing and returns false.
		if (dataBuffer == null || dataSize == 0) {
			Logger2.debug("Downloader",
					"startSave, hikHeader is null or headerLen is " + dataSize);
			return false;
		}

		if (-1 == streamHandle) {

			if (-1 == streamHandle) {
				Logger2.debug("Downloader",
						"StreamConvert Create failed!");
				return false;
			}

			String mKeyCheckSum = task.cloudFile.getKeyChecksum();
			// For a crypted file with a key checksum, the key source is chosen by comparing the
			// double MD5 of the device's encrypt key, then of its auth key, with the checksum.
			if (task.cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(mKeyCheckSum)) {
				String mDeviceSerial = task.device.getEncryptKey();
				String x2 = MD5Util.getMD5(MD5Util
						.getMD5(mDeviceSerial));
				String strDeviceAuth = task.device.authKey;
				String y2 = MD5Util.getMD5(MD5Util.getMD5(strDeviceAuth));

				if (!TextUtils.isEmpty(mDeviceSerial)
						&& x2.equalsIgnoreCase(mKeyCheckSum)) {
					byte[] bytesKey = mDeviceSerial.getBytes();
				} else if (!TextUtils.isEmpty(strDeviceAuth)
						&& y2.equalsIgnoreCase(mKeyCheckSum)) {
					byte[] bytesKey = strDeviceAuth.getBytes();
				} else {
					Logger2.debug("Downloader",
							task.cloudFile.getFileId() + " 下载云存储 startSave 错误...");
				}

			}
			return true;
		}
		return true;
	}

	/**
	 * Returns the handle to -1 after each download ends, so the next header starts from scratch.
	 */
	private boolean resetStreamHandle() {
		if (streamHandle >= 0) {
			streamHandle = -1;
		}

		return true;
	}

	private ImageLoader imageLoader = null;
	private DisplayImageOptions displayOptions = null;

	/**
	 * 保存封面图片
	 * 
	 * @param path
	 * @param coverUrl
	 * @return
	 */
	protected boolean coverDownload(String path, String coverUrl) {
		// Empty path or URL returns false; otherwise the image is loaded on this thread, delaying
		// the download start, and the result is whatever saveBitmap reports.
		boolean coverDownloadResult = false;
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(coverUrl)) {
			Logger2.debug("Downloader",
					"coverDownload .. failed.path or url 为空");
			return false;
		}

		Logger2
				.debug("Downloader", "coverDownload.path：" + path);
		Logger2
				.debug("Downloader", "coverDownload.coverUrl：" + coverUrl);
		Bitmap bitmapFile = imageLoader.loadImageSync(
				coverUrl, displayOptions);
		coverDownloadResult = BitmapUtils.saveBitmap(bitmapFile, path);
		return coverDownloadResult;
	}

	private CASClientCallback callback = new CASClientCallback() {
		@Override
		public final void onP2PStatus(int arg0, int arg1) {
		}

		@Override
		public final void onDataCallBack(int arg0, int arg1, int arg2,
				byte[] arg3, int arg4) {
			// Data type 1 is the stream header, 2 is body data, and 100 or 200 end the stream;
			// other types are ignored.
			if (arg2 == 1) {
				onHeadData(arg3, arg4);
			} else if (arg2 == 2) {
				onData(arg3, arg4);
			} else if (arg2 == 100 || arg2 == 200) {
				onReceiveEnd();
			}
		}

		@Override
		public final void onMessageCallBack(int arg0, int arg1, int arg2,
				int arg3, int arg4, int arg5) {
			// Only message type 30 with code 101, 102 or 103 becomes an error, stored as 381000
			// plus the code, e.g. 102 gives 381102.
			if (arg1 == 30) {
				if (arg3 == 101 || arg3 == 103 || arg3 == 102) {
					onError(381000 + arg3);
				}
			}
		}
	};

	/**
	 * Set by assignTask; run dereferences it without a null check, so a task must be assigned
	 * before start or recovery.
	 */
	protected TransferTask task;

	private boolean idle = true;

	/**
	 * Guarded by this object's monitor; set by recovery and cleared by run before each wait.
	 */
	private boolean resumed = false;

	private int streamHandle = -1;

	/**
	 * Set together with task in assignTask; run copies it before notifying so a later assignTask
	 * does not redirect the callbacks.
	 */
	TransferListener listener;

	@Override
	public final boolean isRunning() {
		return running == true;
	}

	/**
	 * 线程闲置时，赋予下载任务
	 * */
	@Override
	public final void assignTask(TransferTask task, TransferListener l) {
		// Does not wake the thread; a waiting worker runs the new task only after recovery.
		listener = l;
		this.task = task;
		idle = false;
		Logger2.debug("Downloader", task.cloudFile.getFileId() + " assignTask");
	}

	/**
	 * 恢复下载
	 * */
	@Override
	public final void recovery() {
		Logger2.debug("Downloader", task.cloudFile.getFileId() + " recovery");
		// Status is set before notify, and run sets it to 1 again at the top of the loop.
		task.status = 1;
		synchronized (this) {
			resumed = true;
			this.notify();
		}
	}

	@Override
	public final void kill() {
		// notify wakes a waiting run; a thread polling in startDownload sees running cleared
		// within 200 ms.
		Logger2.debug("Downloader", (task != null) ? task.cloudFile.getFileId() : " kill");
		synchronized (this) {
			running = false;
			this.notify();
		}
	}

	/**
	 * 获得线程闲置标识
	 * */
	@Override
	public final boolean isIdle() {
		return idle == true;
	}

	/**
	 * -1 means no CAS session is open.
	 */
	private int session = -1;

	/**
	 * 下载进度
	 * */
	private int percent;

	@Override
	public void start() {
		// Logs the task's file id when one was assigned before the thread starts.
		Logger2.debug("Downloader", (task != null) ? task.cloudFile.getFileId() : " start");
		super.start();
	}
}
