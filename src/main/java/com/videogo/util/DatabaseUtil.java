/*
 * Reads and writes local media records in the Image table through the content resolver.
 * insertRecord builds every new row, and the image and video entry points differ only in the type
 * and the time fields they pass; video records use type 2. clearDownloads removes all type 2 rows
 * together with their files on disk, after stopping the download service. The update and delete
 * helpers match rows by exact file path and return the number of rows affected.
 */
package com.videogo.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.player.EZDownloadService;
import com.videogo.filesmgt.Image;
import com.videogo.pre.model.user.UserInfo;

import unnamed.Logger2;
import unnamed.MediaScanHelper;
import unnamed.UserSession;

public class DatabaseUtil {

	private static String tag = "DatabaseUtil";
	
	/**
	 * Rows are read by column position, so this order must match the indexes used in
	 * clearDownloads: 0 _id, 4 filePath, 5 thumbPath, 6 type.
	 */
	private static final String[] projection = new String[]{"_id", "deviceID", "cloudfileId", "channelNo", "filePath", "thumbPath", "type"};
	/**
	 * Stops the download service when its status is 1 before deleting files. If the query throws,
	 * the cursor stays null and nothing is deleted.
	 */
	public static void clearDownloads(Context context){
		EZDownloadService service = ARouter.getInstance().navigation(EZDownloadService.class);
		if(service.getStatus() == 1) {
			service.stopDownload();
		}
		
		Cursor cursor = null;
		try{
		cursor = context.getContentResolver().query(Image.ImageTable.CONTENT_URI, projection, "type = '2'", null, "createdTime DESC");
		}catch(Exception e){
			e.printStackTrace();
		}
		if(cursor != null){
			try{
				if(cursor.moveToFirst()){
					StringBuilder sb = new StringBuilder();
					while(!cursor.isAfterLast()){
						String filePath = cursor.getString(4);
						String thumbnailFilePath = cursor.getString(5);
						int type = cursor.getInt(6);
						if(type == 2){
							if(FileUtil.isFileExist(filePath)){
								FileUtil.deleteFile(filePath);
							}
							if(FileUtil.isFileExist(thumbnailFilePath)){
								FileUtil.deleteFile(thumbnailFilePath);
							}
							// Builds a single clause such as "_id in(3,7,9)", so all matching rows
							// are removed with one delete call.
							if(sb.length() == 0){
								sb.append("_id in(");
								sb.append(cursor.getInt(0));
							}else{
								sb.append(',');
								sb.append(cursor.getInt(0));
							}
						}
						cursor.moveToNext();
					}
					if(sb.length() > 0){
						sb.append(")");
						int result = context.getContentResolver().delete(Image.ImageTable.CONTENT_URI, sb.toString(), null);
						Logger2.info(tag, "delete downloads:" + result);
					}
					
				}
			}finally{
				// The cursor is closed even if deleting a file or a row throws.
				cursor.close();
			}
		}
	}
	
	/**
	 * Stores a type 2 row with the video start and stop times; the other insert paths write zero
	 * for these times.
	 */
	public static Uri insertVideoRecord(Context context, String cameraId, String deviceId,
                          int channelNo, long time, String filePath, String thumbnailFilePath,
                          long videoStartTime, long videoStopTime){
		return insertRecord(context, cameraId, deviceId, time, filePath, thumbnailFilePath, 2,
				channelNo, videoStartTime, videoStopTime);
	}
	
	/**
	 * Only type 0 triggers a media scan of the file as a jpg. New rows always start with
	 * downloadComplete 0 and a null cloudfileId, and user is the empty string when no one is
	 * logged in. An insert failure is logged and null is returned.
	 */
	private static Uri insertRecord(Context context, String cameraId, String deviceId,
			long time, String filePath, String thumbnailFilePath, int type,
			int channelNo, long mVideoStartTime, long mVideoStopTime) {

		Logger2.verbose(
				tag,
				String.format(
						"cameraID:%s,  deviceID:%s, time:%d, filePath:%s,"
								+ "thumbnailFilePath:%s, "
								+ "type:%d, channelNo:%d"
								+ ", cloudFileId:%d, isComplete:%s"
								+ ", videoStartTime:%d, long videoStopTime:%d",
						cameraId, deviceId, time, filePath, thumbnailFilePath, type,
						channelNo, null, "true", mVideoStartTime,
						mVideoStopTime));

		if (type == 0) {
			new MediaScanHelper(context).scanFile(filePath, "jpg");
		}
		
		ContentValues values = new ContentValues(12);
		values.put("cameraID", cameraId);
		values.put("deviceID", deviceId);
		values.put("osdTime", time);
		values.put("type", type);
		values.put("filePath", filePath);
		values.put("thumbPath", thumbnailFilePath);
		UserInfo userInfo = UserSession.getUserInfo();
		values.put("user", userInfo != null ? userInfo.getUsername() : "");
		values.put("downloadComplete", 0);
		values.put("channelNo", channelNo);
		// The cast picks the String overload of put, which stores SQL NULL.
		values.put("cloudfileId", (String)null);
		if (type != 2) {
			values.put("videoStartTime", 0);
			values.put("videoStopTime", 0);
		} else {
			values.put("videoStartTime", mVideoStartTime);
			values.put("videoStopTime", mVideoStopTime);
		}

		Uri imageUri = null;
		try {
			imageUri = context.getContentResolver().insert(Image.ImageTable.CONTENT_URI, values);
		} catch (Exception e) {
			Logger2.error(tag, "insertImageDatabase: " + e);
		}
		return imageUri;
	}
	
	/**
	 * Sets downloadComplete to 0 on every row with this exact path; rewriting filePath with the
	 * same value leaves it unchanged.
	 */
	public static int markDownloadIncomplete(Context context, String filePath){
		ContentValues dValues = new ContentValues(8);
		dValues.put("filePath", filePath);
		dValues.put("downloadComplete", 0);
		return context.getContentResolver().update(Image.ImageTable.CONTENT_URI, dValues, "filePath = ?",
				new String[]{String.valueOf(filePath)});
	}
	
	/**
	 * Sets type to 1 on matching rows, which takes them out of the type 2 set that clearDownloads
	 * removes.
	 */
	public static int markAsLocalFile(Context context, String filePath){
		ContentValues dValues = new ContentValues(8);
		dValues.put("filePath", filePath);
		dValues.put("type", 1);
		return context.getContentResolver().update(Image.ImageTable.CONTENT_URI, dValues, "filePath = ?",
				new String[]{String.valueOf(filePath)});
	}

	/**
	 * Removes only the database rows; the file on disk is left in place.
	 */
	public static int deleteImage(Context context, String imagePath){
		int result = context.getContentResolver().delete(Image.ImageTable.CONTENT_URI, "filePath = ?",
				new String[]{String.valueOf(imagePath)});
		Logger2.info(tag, "delete image:" + result);
		return result;
	}
	
	/**
	 * Channel and video times are always 0, so a type 0 image is media-scanned in insertRecord.
	 */
	public static Uri insertImageRecord(Context context, String cameraId, String deviceId,
			long time, String filePath, String thumbnailFilePath, int type) {
		return insertRecord(context, cameraId, deviceId, time, filePath, thumbnailFilePath, type, 0, 0, 0);
	}
}
