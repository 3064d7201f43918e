/*
 * Adapts a CameraInfoEx into the player's CameraParam by wrapping it in an inner CameraInfoParam
 * whose properties read through to the source on every access instead of copying values. The
 * owning device is looked up once by serial and feeds the voice channel, VTM address and port.
 * Path methods build a media and thumbnail path pair under the app directory, and the player later
 * reports results through callbacks that insert, mark, delete or media-scan entries via
 * DatabaseUtil and MediaScanHelper, all using the context captured from LocalInfo when the
 * convertor is created.
 */
package com.mivarex.mira.player

import android.content.Context
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.util.DatabaseUtil
import com.videogo.util.GenerateFilePath
import com.ys.ysplayer.param.CameraParam
import com.ys.ysplayer.param.converter.ParamConverter
import com.ys.ysplayer.param.model.PlayConvertStreamParam
import java.util.Calendar
import unnamed.DeviceManager
import unnamed.IpAddressResolver
import unnamed.LocalInfo
import unnamed.Logger2
import unnamed.MediaScanHelper
import unnamed.PreferenceKeys

class CameraInfoConvertor : ParamConverter<CameraInfoEx, CameraParam> {

    /**
     * Read once per convertor instance and shared by every wrapper it creates, since the callbacks
     * below all need a Context.
     */
    private val context: Context = LocalInfo.getInstance().context

    override fun convert(source: CameraInfoEx): CameraParam {
        // Each call builds a fresh wrapper, so each wrapper does its own lazy device lookup.
        return CameraInfoParam(source as CameraInfoEx)
    }

    /**
     * Declared inner so the callbacks can reach the outer convertor's context.
     */
    inner class CameraInfoParam(private val source: CameraInfoEx) : CameraParam() {
        /**
         * The lookup runs on first access and its result, null included, is kept for the wrapper's
         * lifetime, so a device registered later is not picked up by this wrapper.
         */
        private val deviceInfoEx: DeviceInfoEx? by lazy { DeviceManager.getInstance().getDeviceBySerial(source.getDeviceSerial()) as DeviceInfoEx? }
        override val cameraId: String
            get() = source.getCameraId()
        override val deviceSerial: String
            get() = source.getDeviceSerial() ?: ""
        override val channelNo: Int
            get() = source.getChannelNo()
        override val cameraName: String
            get() = source.getCameraName()

        override var videoLevel: Int
            get() = source.getVideoLevel()
            set(level) = source.setVideoLevel(level)
        // The level list is dash separated; a 2 at the current level gives stream type 2, otherwise 1
        override val streamType: Int
            get() {
                // With list "0-1-2", level 2 reads "2" and gives 2, level 1 reads "1" and gives 1,
                // and a single-entry list always gives 1.
                val level = source.getVideoLevel()
                val levelArray = source.getVideoLevelList().split("-")
                // A level outside the split list falls back to 1.
                return (if (levelArray.size >= 2 && level <= 2 && levelArray.getOrNull(level)
                        ?.toInt() == 2
                ) 1
                else 0) + 1
            }
        override val voiceChannelNo: Int
            get() = source.getVoiceChannelNo(deviceInfoEx)
        override val streamBizUrl: String
            get() = source.streamBizUrl
        override val ticket: String
            get() = source.streamTicket ?: ""

        override val vtmIp: String?
            get() {
                // Null when no device matched the serial; otherwise the stored VTM host is
                // resolved and the result logged on every read.
                return deviceInfoEx?.let {
                    IpAddressResolver.getIp(it.playerVtmIp).also {
                        Logger2.log(
                            "DeviceInfo",
                            "vtmip=$it"
                        )
                    }
                }
            }

        override val vtmPort: Int?
            get() {
                // Null when no device matched the serial.
                return deviceInfoEx?.playerVtmPort
            }
        override val isForceStreamTypeVtdu: Boolean get() = source.isForceStreamTypeVtdu()
        override val isShared: Boolean get() = source.isShared()
        override val isShow: Boolean get() = source.isShown()
        /**
         * Null when the source has no conversion settings; otherwise resolution, frame rate and
         * bitrate are copied into a new player object on each call.
         */
        override fun getConvertStreamParam(): PlayConvertStreamParam? {
                val convertStreamPara = source.convertStreamPara
                return convertStreamPara?.let {
                    PlayConvertStreamParam(
                        it.resolution,
                        it.frameRate,
                        it.bitrate
                    )
                }
            }

        override fun getDownloadFilePath(startTime: Long): Array<String?> {
            // Index 0 holds the media file path and index 1 the thumbnail path derived from it.
            val path: Array<String?> = arrayOfNulls(2)
            for (i in path.indices) path[i] = null
            val calendar = Calendar.getInstance()
            // The calendar uses the default time zone, with startTime taken as epoch milliseconds.
            calendar.timeInMillis = startTime
            // Cameras with available set (see CameraInfoEx.available) are filed under their name and others
            // under their id, so one camera's files land in a different folder depending on that flag.
            path[0] = GenerateFilePath.generateFilePath(
                LocalInfo.getInstance().appDir,
                if (source.available) source.getCameraName() else source.getCameraId(),
                source.getDeviceSerial(),
                calendar
            )
            // The thumbnail path is derived from the media path, so the two stay paired.
            path[1] = GenerateFilePath.generateThumbnailPath(path[0])
            return path
        }

        /**
         * Uses the same inputs as downloads, so a recording and a download for the same camera and
         * moment get the same path.
         */
        override fun getRecordFilePath(startTime: Long): Array<String?> {
            val path: Array<String?> = arrayOfNulls(2)
            for (i in path.indices) path[i] = null
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = startTime
            path[0] = GenerateFilePath.generateFilePath(
                LocalInfo.getInstance().appDir,
                if (source.available) source.getCameraName() else source.getCameraId(),
                source.getDeviceSerial(),
                calendar
            )
            path[1] = GenerateFilePath.generateThumbnailPath(path[0])
            return path
        }

        /**
         * Captures follow the same path scheme as downloads and recordings.
         */
        override fun getCaptureFilePath(time: Long): Array<String?> {
            val path: Array<String?> = arrayOfNulls(2)
            for (i in path.indices) path[i] = null
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            path[0] = GenerateFilePath.generateFilePath(
                LocalInfo.getInstance().appDir,
                if (source.available) source.getCameraName() else source.getCameraId(),
                source.getDeviceSerial(),
                calendar
            )
            path[1] = GenerateFilePath.generateThumbnailPath(path[0])
            return path
        }

        override fun onDownloadStartSuccess(
            filePath: String,
            thumbnailPath: String,
            time: Long,
            startTimeMillis: Long,
            endTimeMillis: Long
        ) {
            // The row is written when the download starts, with the requested time window;
            // onDownloadSuccess later acts on it by file path.
            DatabaseUtil.insertVideoRecord(
                context,
                source.getCameraId(),
                source.getDeviceSerial(),
                source.getChannelNo(),
                time,
                filePath,
                thumbnailPath,
                startTimeMillis,
                endTimeMillis
            )
        }

        override fun onDownloadSuccess(filePath: String, thumbnailPath: String, success: Boolean) {
            // Failure removes the entry by file path; success marks it as a local file and
            // announces it to the media scanner as MP4 video.
            if(!success){
                DatabaseUtil.deleteImage(context, filePath)
            }else{
                DatabaseUtil.markAsLocalFile(context, filePath)
                MediaScanHelper(context).scanFile(filePath, "video/mp4")
            }
        }

        override fun onRecordStartSuccess(filePath: String, thumbnailPath: String, time: Long) {
            // The only argument that differs from the capture insert is the trailing 1, against 0
            // there.
            DatabaseUtil.insertImageRecord(
                context,
                source.getCameraId(),
                source.getDeviceSerial(),
                time,
                filePath,
                thumbnailPath,
                1
            )
        }

        /**
         * Unlike onDownloadSuccess, a successful stop only scans the file and does not call
         * markAsLocalFile.
         */
        override fun onRecordStop(filePath: String, thumbnailPath: String, success: Boolean) {
            if(!success){
                DatabaseUtil.deleteImage(context, filePath)
            }else{
                MediaScanHelper(context).scanFile(filePath, "video/mp4")
            }
        }

        override fun onCaptureSuccess(filePath: String, thumbnailPath: String, time: Long) {
            DatabaseUtil.insertImageRecord(
                context,
                source.getCameraId(),
                source.getDeviceSerial(),
                time,
                filePath,
                thumbnailPath,
                0
            )
        }
    }
}
