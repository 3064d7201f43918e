/*
 * Supplies the local album by walking the album folders on disk. loadMedia scans on a pool thread
 * and posts the groups, or an error, to the main thread. deleteFiles marks the images as deleting
 * at once, then removes files, covers and database entries in the background and posts completion.
 * A scan collects picture and video files at most one folder deep, skips paths already seen, and
 * takes each file's device and time from its name. The sorted list is then grouped by day. The
 * companion object holds whichever source the app installs.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.videogo.filesmgt.Image
import com.videogo.util.DatabaseUtil
import com.videogo.util.GenerateFilePath
import com.videogo.util.ThreadManager
import com.videogo.util.Utils
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The album's files on this phone: what the app wrote into its album folders (captures,
 * recordings and downloads under LocalInfo.appDir, one folder a camera; pictures saved from
 * messages under the new-album folder), read from the folders themselves. A file is
 * SERIAL_yyyyMMddHHmmssSSS.jpg (picture) or .mp4 (video); its cover is the same name in the
 * "thumbnails" folder beside it (GenerateFilePath).
 */
class LocalMediaResource : LocalMediaSource {

    /**
     * Both kinds of callback are posted through this handler, so listeners always run on the main
     * thread, as LocalMediaSource requires.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun loadMedia(listener: LocalMediaSource.LoadListener, context: Context) {
        ThreadManager.getPool().execute {
            // Any failure, including an unreadable folder from collect, becomes onError rather
            // than a partial list.
            val groups: List<ImageGroup>? = try {
                scan()
            } catch (e: Exception) {
                Logger2.error(TAG, "loadMedia: $e")
                null
            }
            mainHandler.post {
                if (groups == null) listener.onError() else listener.onLoaded(groups)
            }
        }
    }

    override fun deleteFiles(images: List<Image>, callback: LocalMediaSource.DeleteCallback, context: Context) {
        // The copy lets the caller change its list while the deletion runs.
        val targets = ArrayList(images)
        for (image in targets) {
            // The flags are set on the calling thread before the work starts, so the images show
            // as being deleted right away.
            image.setDeleting(true)
        }
        ThreadManager.getPool().execute {
            for (image in targets) {
                // filePath wins over path; for images built by toImage both hold the same value.
                val path = image.filePath ?: image.path
                if (!TextUtils.isEmpty(path)) {
                    File(path).delete()
                    DatabaseUtil.deleteImage(context, path)
                }
                val cover = image.coverPath ?: image.thumbnailPath
                // A picture without its own thumbnail uses itself as its cover; the path check
                // skips deleting that same file a second time.
                if (!TextUtils.isEmpty(cover) && cover != path) {
                    File(cover).delete()
                }
                Utils.notifyMediaDeleted(context, image)
                image.setDeleted(true)
            }
            mainHandler.post { callback.onDone() }
        }
    }

    /** The album's images by day, newest day and newest file first; null when a folder cannot be read. */
    @Throws(java.io.IOException::class)
    fun scan(): List<ImageGroup> {
        val seen = HashSet<String>()
        val images = ArrayList<Image>()
        for (root in albumFolders()) {
            collect(root, true, seen, images)
        }
        // Sorted by createTime descending, so the newest file comes first and days appear newest
        // first.
        images.sortWith(Comparator { a, b -> b.createTime.compareTo(a.createTime) })
        val groups = ArrayList<ImageGroup>()
        var current: ImageGroup? = null
        var currentDay: String? = null
        for (image in images) {
            // date is yyyyMMddHHmmss, so its first 8 characters are the day. A new group starts
            // whenever the day changes, which yields one group per day only because the list is
            // sorted.
            val day = image.date.substring(0, 8)
            if (current == null || day != currentDay) {
                // Groups are created without a title; only their image lists are filled.
                current = ImageGroup(null, ArrayList())
                currentDay = day
                groups.add(current)
            }
            // The list was created non-null just above, which is what makes the assertion hold.
            current.images!!.add(image)
        }
        return groups
    }

    private fun albumFolders(): List<File> {
        val folders = ArrayList<File>()
        // An empty setting leaves that folder out; a folder that does not exist is skipped by
        // collect.
        val appDir = LocalInfo.getInstance().appDir
        if (!TextUtils.isEmpty(appDir)) folders.add(File(appDir))
        val albumPath = PreferenceKeys.NEW_ALBUM_FOLDER_PATH.value
        if (!TextUtils.isEmpty(albumPath)) folders.add(File(albumPath))
        return folders
    }

    private fun collect(dir: File, root: Boolean, seen: MutableSet<String>, images: MutableList<Image>) {
        if (!dir.isDirectory) return
        // listFiles returns null when the folder cannot be listed; that becomes an exception, so
        // loadMedia reports an error.
        val files = dir.listFiles() ?: throw java.io.IOException("cannot read $dir")
        for (file in files) {
            val name = file.name
            if (name.startsWith(".")) continue
            if (file.isDirectory) {
                // camera folders sit right under the album folder; covers and camera-list
                // pictures are not album files
                if (root && name != GenerateFilePath.THUMBNAIL_FOLDER && name != CAMERA_COVER_FOLDER) {
                    collect(file, false, seen, images)
                }
                continue
            }
            val type = mediaType(name) ?: continue
            // Canonical paths keep a file reachable through both roots, or through a link, from
            // being listed twice.
            if (!seen.add(file.canonicalPath)) continue
            images.add(toImage(file, type))
        }
    }

    private fun toImage(file: File, type: Int): Image {
        val image = Image()
        val path = file.path
        image.type = type
        image.mediaType = type
        image.path = path
        image.filePath = path
        image.bigImagePath = path
        image.url = path
        val base = file.name.substring(0, file.name.lastIndexOf('.'))
        val thumbnails = File(file.parentFile, GenerateFilePath.THUMBNAIL_FOLDER)
        val cover = File(thumbnails, "$base.jpg")
        // A picture with no thumbnail file is its own cover; a video without one has no cover.
        val coverPath = if (cover.isFile) cover.path else if (type == 0) path else null
        image.thumbnailPath = coverPath
        image.coverPath = coverPath
        image.thumbnailUrl = coverPath
        // SERIAL_yyyyMMddHHmmssSSS: the camera's device and when it was taken
        val split = base.lastIndexOf('_')
        // Without an underscore, the whole base name is taken as the stamp.
        val stamp = if (split >= 0) base.substring(split + 1) else base
        var time = parseStamp(stamp)
        // The serial is taken only when the stamp parsed and something comes before the
        // underscore: ABC_ followed by 17 digits gives serial ABC, while a name made of 17 digits
        // alone gives a time but no serial.
        if (time != null && split > 0) {
            image.deviceSerial = base.substring(0, split)
        }
        // Names without a valid stamp fall back to the file's last-modified time.
        if (time == null) time = file.lastModified()
        image.createTime = time
        // date drops the milliseconds and uses the phone's default time zone.
        image.date = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date(time))
        return image
    }

    private fun parseStamp(stamp: String): Long? {
        // Only exactly 17 digits go to the parser. SimpleDateFormat is lenient by default, so
        // out-of-range fields roll over instead of failing.
        if (stamp.length != 17 || !TextUtils.isDigitsOnly(stamp)) return null
        return try {
            SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).parse(stamp)?.time
        } catch (e: ParseException) {
            null
        }
    }

    /** 0 picture, 1 video, null for other files. */
    private fun mediaType(name: String): Int? {
        val lower = name.toLowerCase(Locale.US)
        return when {
            lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") -> 0
            lower.endsWith(".mp4") -> 1
            else -> null
        }
    }

    companion object {
        private const val TAG = "LocalMediaResource"
        /** CaptureManager's folder of camera-list pictures (under appDir). */
        private const val CAMERA_COVER_FOLDER = "CaptureImage"

        /**
         * Empty until setInstance is called; getInstance never creates one.
         */
        private var instance: LocalMediaSource? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): LocalMediaSource? = instance

        @JvmStatic
        @Synchronized
        fun setInstance(source: LocalMediaSource?) {
            instance = source
        }
    }
}
