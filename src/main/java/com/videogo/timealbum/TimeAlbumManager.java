/*
 * Keeps a cache of cover bitmaps for a list of cloud files so that playback has pictures ready
 * ahead of time. loadPendingImages works out how many pictures are still needed from the cache
 * target, the time per picture and the measured load time, and queues that many loadImage tasks on
 * the shared image-load pool. Each task fills in missing file details, builds the cover URL,
 * downloads the bitmap and stores it under the file id. A result is stored only if the file's
 * index is not before startIndex and requestId has not changed. Each load also updates the
 * load-time and cache-time estimates. The stopped and aborted flags are checked between steps so
 * that work ends early, and messages sent through deliveryMessage reach a main-looper handler that
 * only logs them.
 */
package com.videogo.timealbum;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.videogo.device.DeviceInfoEx;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.util.BitmapUtils;
import com.videogo.util.ThreadManager;

import java.util.List;
import java.util.Map;

import unnamed.ApiRequestSender;
import com.mivarex.mira.R;
import unnamed.Logger2;
import unnamed.PlayThread;

public class TimeAlbumManager {
    /**
     * Main-looper {@link Handler} that receives the posted messages.
     */
    private static InternalHandler handler;

    /**
     * Time each cached picture accounts for; loadPendingImages divides by it, so it must be
     * nonzero before that method runs.
     */
    public long imageInterval;
    public SurfaceHolder surfaceHolder;
    /**
     * Monitor that resume() notifies after clearing waiting.
     */
    public Object lock;

    /** 延迟时间，要单独设置 **/
    public long loadImageTime;

    /** 总缓存时间，当avaibleImageList小于缓存时间时需要加载图片 **/
    public long cacheImageTime;
    public List<CloudFile> cloudFiles;
    public DeviceInfoEx deviceInfo;
    Context context;
    public Callback2 callback;
    /**
     * Next position in cloudFiles that loadPendingImages will look at; it only moves forward,
     * including past files that are already cached.
     */
    public int loadIndex;
    /**
     * Keyed by file id; filled from pool threads in loadImage and emptied by stopPlay.
     */
    public Map<String, Bitmap> imageCache;
    /**
     * Load tasks that are queued but not yet finished; every change happens under this manager's
     * monitor.
     */
    int pendingLoads;
    /**
     * Each task captures this value when queued; if it differs when the task finishes, the bitmap
     * is thrown away.
     */
    public int requestId;
    /**
     * Fallback picture built once, on the first failed download, and shared by every entry whose
     * download failed.
     */
    Bitmap defaultBitmap;
    public PlayThread playThread;
    public boolean playing;
    /**
     * Tasks for indexes below this value discard their result.
     */
    public int startIndex;
    public int displayCount;
    public boolean stopped;
    public boolean waiting;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    /**
     * Set by loadImage when a file's key checksum cannot be resolved; after that, no further loads
     * start.
     */
    public boolean aborted;
    /**
     * Kept for RemotePlayBackHelper's time-album player (a second version of this class that the
     * first commit joins here): rounds played so far, whether to play again after the last
     * picture, and the index of the picture on screen.
     */
    public int playRound;
    public boolean loop;
    public int currentIndex;

    /**
     * Clears waiting before notifying, so a thread that wakes and rechecks the flag does not wait
     * again.
     */
    public final void resume() {
        synchronized (lock) {
            waiting = false;
            lock.notify();
        }
    }

    /**
     * Blocks the caller until the play thread exits; the reference is cleared even if the join is
     * interrupted.
     */
    public final void stopLoadThread() {
        if (playThread != null) {
            PlayThread thread = playThread;
            thread.stopFlag = true;
            try {
                thread.join();
            } catch (InterruptedException e) {
            }
            if (thread.target != null) {
                thread.target = null;
            }
            Logger2.info("AdThread", "exit");
            playThread = null;
        }
    }

    /**
     * Worked example: cacheImageTime 10000, imageInterval 2000, 2 cached (4000 covered). The
     * shortfall is 3, plus loadImageTime 4000 / 2000 = 2, plus 1, giving 6. That is capped by the
     * files left and reduced by pendingLoads (say 2), so 4 new tasks start.
     */
    public final void loadPendingImages() {
        if (stopped || aborted) {
            return;
        }
        if (cacheImageTime > imageCache.size() * imageInterval) {
            int neededSize = 0;
            neededSize += (int) ((cacheImageTime - imageCache.size() * imageInterval) / imageInterval);
            // With an empty cache the load-time margin is skipped, but one extra picture is still
            // always added.
            neededSize += (imageCache.size() == 0 ? 0 : (loadImageTime / imageInterval)) + 1;
            neededSize = Math.min(cloudFiles.size() - loadIndex, neededSize);
            // Only the amount above what is already in flight is queued, so repeated calls do not
            // pile up duplicate work.
            if (neededSize > pendingLoads) {
                neededSize -= pendingLoads;
                Logger2.debug("TimeAlbumManager", "runLoadImage:" + neededSize + ", image list size:" + imageCache.size());
                while (loadIndex < cloudFiles.size() && neededSize > 0) {
                    if (stopped || aborted) {
                        return;
                    }
                    final CloudFile file = cloudFiles.get(loadIndex);
                    // Cached files cost nothing from neededSize, but loadIndex still advances past
                    // them.
                    if (imageCache.get(file.getFileId()) == null) {
                        // Index and request id are captured now so the task can tell later whether
                        // its result is stale.
                        final int index = loadIndex;
                        final int currentRequestId = requestId;
                        ThreadManager.getImageLoadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                loadImage(file, index, currentRequestId);
                                // A task may finish before the increment below runs; both changes
                                // use the same monitor, so the count still settles correctly.
                                synchronized (TimeAlbumManager.this) {
                                    pendingLoads--;
                                }
                            }
                        });
                        neededSize--;
                        synchronized (this) {
                            pendingLoads++;
                        }
                    }
                    loadIndex++;
                }
            }
        }
    }

    /**
     * Clears the cache and the fallback picture first, then blocks until the play thread has
     * exited.
     */
    public final void stopPlay() {
        Logger2.debug("TimeAlbumManager", "stopTimeAlbumPlay");
        imageCache.clear();
        if (defaultBitmap != null && defaultBitmap.isRecycled()) {
            defaultBitmap.recycle();
        }
        defaultBitmap = null;
        stopLoadThread();
    }

    /**
     * A single handler, created lazily under the class lock, is shared by every instance.
     */
    private static Handler getHandler() {
        synchronized (TimeAlbumManager.class) {
            if (handler == null) {
                handler = new TimeAlbumManager.InternalHandler();
            }
            return handler;
        }
    }

    /**
     * For codes 1 and 2 the handler expects object to be a CloudFile, and for code 3 an Integer;
     * any other type fails when the message is cast.
     */
    public final void deliveryMessage(int operation, Object object) {
        getHandler().obtainMessage(operation, new Payload(callback, object)).sendToTarget();
    }

    /**
     * Fills in the details of up to ten files, starting at {@code from}, that have no cover picture yet.
     */
    private void fetchCoverInfo(int from) {
        StringBuffer fileIds = new StringBuffer();
        // Only a window of ten files starting at from is examined.
        for (int i = from; i < cloudFiles.size() && i < from + 10; i++) {
            if (stopped) {
                return;
            }
            CloudFile file = cloudFiles.get(i);
            if (TextUtils.isEmpty(file.getCoverPic())) {
                if (i != from) {
                    fileIds.append(",");
                }
                fileIds.append(file.getFileId());
            }
        }
        // No request is made when every file in the window already has a cover.
        if (!TextUtils.isEmpty(fileIds.toString())) {
            CloudDetailInfo cloudDetailInfo = new CloudDetailInfo();
            cloudDetailInfo.setFileIds(fileIds.toString());
            List<CloudFile> details = null;
            try {
                details = ApiRequestSender.getInstance().getCloudFileDetails(cloudDetailInfo);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
            if (details != null && details.size() > 0) {
                for (int i = 0; i < details.size() && !stopped; i++) {
                    CloudFile detail = details.get(i);
                    // Each returned detail is copied into the first file in the window with the
                    // same id; details that match nothing are ignored.
                    for (int j = from; j < cloudFiles.size() && j < from + 10; j++) {
                        if (stopped) {
                            return;
                        }
                        CloudFile file = cloudFiles.get(j);
                        if (TextUtils.equals(file.getFileId(), detail.getFileId())) {
                            file.copy(detail);
                            break;
                        }
                    }
                }
            }
        }
    }

    /** Fills in the cover details of up to ten files from index (run on a load pool). */
    public static final class LoadImageTask implements Runnable {
        private final TimeAlbumManager manager;
        private final int index;

        public LoadImageTask(TimeAlbumManager manager, int index) {
            this.manager = manager;
            this.index = index;
        }

        @Override
        public void run() {
            manager.fetchCoverInfo(index);
        }
    }

    /**
     * Runs on a pool thread; the flags are rechecked after each slow step because stopPlay or a
     * new request may happen in between.
     */
    private void loadImage(CloudFile file, int index, int currentRequestId) {
        if (stopped || aborted) {
            return;
        }
        long start = System.currentTimeMillis();
        // A file without a cover picture is first completed from a single-file detail request; if
        // it still has none, nothing is cached.
        if (TextUtils.isEmpty(file.getCoverPic())) {
            CloudDetailInfo cloudDetailInfo = new CloudDetailInfo();
            cloudDetailInfo.setFileIds(file.getFileId());
            List<CloudFile> cloudFiles = null;
            try {
                cloudFiles = ApiRequestSender.getInstance().getCloudFileDetails(cloudDetailInfo);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }

            if (cloudFiles != null && cloudFiles.size() > 0) {
                file.copy(cloudFiles.get(0));
            }
        }

        if (stopped || aborted) {
            return;
        }

        if (!TextUtils.isEmpty(file.getCoverPic())) {
            String checkSum = RemoteListUtil.getEncryptPassword(deviceInfo, file.getKeyChecksum());
            // A URL is built when the file has no key checksum, or when the checksum resolves to a
            // non-empty password; otherwise all loading is aborted.
            if (TextUtils.isEmpty(file.getKeyChecksum()) || !TextUtils.isEmpty(checkSum)) {
                String url = RemoteListUtil.getCoverPicUrl(file.getCoverPic(), file.getKeyChecksum(), checkSum);
                // Checking staleness before the download avoids a network fetch whose result would
                // be discarded.
                if (index < startIndex || requestId != currentRequestId) {
                    Logger2.debug("TimeAlbumManager", "over image index:" + index + ", fileId:" + file.getFileId());
                    return;
                }
                Logger2.debug("TimeAlbumManager", "loadImage index:" + index + ", fileId:" + file.getFileId());
                Bitmap bitmap = null;
                // Up to two attempts are made.
                for (int i = 0; bitmap == null && i < 2; i++) {
                    bitmap = imageLoader.loadImageSync(url, displayOptions);
                }
                if (bitmap == null) {
                    if (defaultBitmap == null) {
                        defaultBitmap = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.my_cover));
                    }
                    bitmap = defaultBitmap;
                    Logger2.debug("TimeAlbumManager", "load image fail url:" + url);
                }
                // Checked again because startIndex or requestId may have changed during the
                // download.
                if (index < startIndex || requestId != currentRequestId) {
                    Logger2.debug("TimeAlbumManager", "over image index:" + index + ", fileId:" + file.getFileId());
                } else {
                    imageCache.put(file.getFileId(), bitmap);
                    Logger2.debug("TimeAlbumManager", "insert image index:" + index + ", fileId:" + file.getFileId() + ", imagelist size:" + imageCache.size());
                }

                // Elapsed time is clamped to 2000..8000 and averaged in. For example,
                // loadImageTime 4000 and 1000 ms elapsed gives time 2000, so loadImageTime becomes
                // 3000, and cacheImageTime 10000 becomes (10000+6000)/2 = 8000.
                long time = Math.min(8000, Math.max(2000, System.currentTimeMillis() - start));
                loadImageTime = (loadImageTime + time) / 2;
                cacheImageTime = (cacheImageTime + loadImageTime * 2) / 2;
                Logger2.debug("TimeAlbumManager", "startTimeAlbumPlay mLoadImageTime:" + loadImageTime + ", mCacheImageTime:" + cacheImageTime);
            } else {
                aborted = true;
            }
        }
    }

    /**
     * 回调接口
     */
    public interface Callback2 {
    }


    /**
     * Message codes; each one only selects what InternalHandler logs.
     */
    private static final int MESSAGE_POST_IMAGE_CHANGED = 1;
    private static final int MESSAGE_POST_IMAGE_DECRYPT = 2;
    private static final int MESSAGE_POST_PLAY_END = 3;

    /**
     * 包装类，用来把回调接口引用和参数一起封装起来传递给handler
     */
    static final class Payload<Data> {
        final Callback2 callback;
        /**
         * deliveryMessage passes a single object, so data[0] holds it.
         */
        final Data[] data;

        Payload(Callback2 callback, Data... data) {
            this.callback = callback;
            this.data = data;
        }
    }

    /**
     * Internal {@link android.os.Handler} on the main looper that logs the posted messages.
     */
    static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
          // msg.obj must be a Payload, as deliveryMessage sends; codes not listed are ignored.
          Payload payload = (Payload) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_IMAGE_CHANGED:
                    Logger2.debug("TimeAlbumManager", "MESSAGE_POST_IMAGE_CHANGED:" + ((CloudFile) payload.data[0]).getFileId());
                    break;
                case MESSAGE_POST_IMAGE_DECRYPT:
                    Logger2.debug("TimeAlbumManager", "MESSAGE_POST_IMAGE_DECRYPT:" + ((CloudFile) payload.data[0]).getFileId());
                    break;
                case MESSAGE_POST_PLAY_END:
                    Logger2.debug("TimeAlbumManager", "MESSAGE_POST_PLAY_END:" + ((Integer) payload.data[0]).intValue());
                    break;
                default:
                    break;
            }
        }
    }
}
