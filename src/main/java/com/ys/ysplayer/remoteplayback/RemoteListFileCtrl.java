/*
 * Finds recorded video for a device channel, either from the cloud REST API or from the device's
 * own storage through the CAS client. Cloud queries are single request/response calls. A device
 * search runs a paging loop that first makes sure the DeviceInfoEx carries an operation code and
 * key, fetching them from the CAS server if needed. It then asks the device page by page, each
 * page starting where the last found file stopped, until the search reports completion or abort is
 * set. The raw records are then filtered against the requested start time and turned into
 * RemoteFileInfo or CloudFile objects.
 */
package com.ys.ysplayer.remoteplayback;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_FINDFILE_V17;
import com.hik.CASClient.ST_SEARCH_RECORD_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.req.CloudPartInfo;
import com.videogo.restful.bean.req.GetCloudAllInfoReq;
import com.videogo.restful.bean.req.GetCloudFiles;
import com.videogo.restful.bean.req.GetCloudPartInfoReq;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.HistoryCloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cloudmgr.GetCloudAllInfoResp;
import com.videogo.restful.model.cloudmgr.GetCloudPartInfoResp;
import com.videogo.util.CollectionUtil;
import com.videogo.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import unnamed.ApiRequestSender;
import unnamed.LocalInfo;

public class RemoteListFileCtrl {
    /**
     * Volatile so that another thread can call setAbort(true) and stop a running device search
     * between pages or between operation-code attempts.
     */
    private volatile boolean abort = false;
    
    public boolean isAbort() {
        return this.abort;
    }
    
    public void setAbort(final boolean abort) {
        this.abort = abort;
    }
    
    /**
     * Asks for a single page, page 0 with page size 10000, of cloud files of type 1 in the time
     * range; no further pages are requested.
     */
    public List<CloudFile> queryCloudData(final String startTime, final String endTime, final String deviceSerial, final int channelNo) throws VideoGoNetSDKException {
        final GetCloudFiles getCloudFiles = new GetCloudFiles();
        getCloudFiles.setStartTime(startTime);
        getCloudFiles.setEndTime(endTime);
        getCloudFiles.setFileType(1);
        getCloudFiles.setPageSize(10000);
        getCloudFiles.setPageStart(0);
        getCloudFiles.setDeviceSerial(deviceSerial);
        getCloudFiles.setChannelNo(channelNo);
        return ApiRequestSender.getInstance().getCloudFiles(getCloudFiles);
    }
    
    public List<CloudFile> queryCloudPartInfo(final String deviceSerial, final int channelNo, final String searchDate) throws VideoGoNetSDKException {
        final CloudPartInfo cloudPartInfo = new CloudPartInfo();
        cloudPartInfo.setDeviceSerial(deviceSerial);
        cloudPartInfo.setChannelNo(channelNo);
        cloudPartInfo.setSearchDate(searchDate);
        // Posts to a fixed path for one day of a channel; the result returned by postRequest is
        // cast unchecked to a list of CloudFile.
        return (List<CloudFile>) ApiRequestSender.getInstance().apiClient.postRequest(new GetCloudPartInfoReq().buidParams(cloudPartInfo), "/api/cloud/oneDay/partInfo/search", new GetCloudPartInfoResp());
    }

    public List<HistoryCloudFile> queryCloudAllInfo(String devSerial, int chanNo,
        String searchDate) throws VideoGoNetSDKException {
        CloudPartInfo request = new CloudPartInfo();
        request.setDeviceSerial(devSerial);
        request.setChannelNo(chanNo);
        request.setSearchDate(searchDate);
        ApiRequestSender sender = ApiRequestSender.getInstance();
        StringBuffer sb = new StringBuffer();
        // The path embeds serial and channel, e.g. serial "ABC" and channel 1 give
        // "/api/cloud/ABC/1/filelist".
        sb.append("/api/cloud/").append(request.getDeviceSerial()).append("/").append(request.getChannelNo()).append("/filelist");
        return (List<HistoryCloudFile>) sender.apiClient.postRequest(new GetCloudAllInfoReq().buidParams(request), sb.toString(), new GetCloudAllInfoResp());
    }


    /**
     * Overload that looks up details by a file-id string instead of by device, channel and date.
     */
    public List<CloudFile> queryCloudPartInfo(final String fileIds) throws VideoGoNetSDKException {
        final CloudDetailInfo cloudDetailInfo = new CloudDetailInfo();
        cloudDetailInfo.setFileIds(fileIds);
        return ApiRequestSender.getInstance().getCloudFileDetails(cloudDetailInfo);
    }
    
    /**
     * Returns whatever records were gathered, possibly partial if abort was set mid-search; it
     * caches a fetched operation code, key and encrypt type on deviceInfoEx, so later calls with
     * the same object skip that fetch.
     */
    private List<ST_FINDFILE_V17> searchFileNew(final Date startDate, final Date endDate, final DeviceInfoEx deviceInfoEx, final int channelNo, final String deviceSerial) throws InnerException, HCNetSDKException, CASClientSDKException {
        // Formats the date as eight date digits, a comma, six time digits and a dot, then turns
        // the comma into 'T' and the dot into 'Z', giving the device time format also used when
        // parsing szStartTime and szStopTime.
        final String startTime = DateTimeUtil.formatDateToString(startDate, "yyyyMMdd,HHmmss.").replace(',', 'T').replace('.', 'Z');
        final String stopTime = DateTimeUtil.formatDateToString(endDate, "yyyyMMdd,HHmmss.").replace(',', 'T').replace('.', 'Z');
        final CASClient instance = CASClient.getInstance();
        ApiRequestSender.getInstance();
        final String sessionId = ApiRequestSender.getSessionId();
        final ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
        final ST_DEV_INFO devInfo = new ST_DEV_INFO();
        devInfo.szDevSerial = deviceInfoEx.getDeviceSerial();
        final ST_SEARCH_RECORD_INFO searchInfo = new ST_SEARCH_RECORD_INFO();
        searchInfo.iChannelNo = channelNo;
        searchInfo.szDevSerial = deviceSerial;
        // Record type 255 and search type 1 are passed as fixed values for every page.
        searchInfo.iRecordType = 255;
        searchInfo.szRes = "";
        searchInfo.iSearchType = 1;
        final LinkedList<ST_FINDFILE_V17> fileList = new LinkedList<ST_FINDFILE_V17>();
        while (!this.abort) {
            // The operation code and key are needed for every device query; they are fetched from
            // the CAS server only when either is missing, including after being cleared by a
            // failed search below.
            if (deviceInfoEx.operationCode == null || deviceInfoEx.encryptKey == null) {
                final ArrayList<ST_DEV_INFO> devInfoList = new ArrayList<ST_DEV_INFO>();
                serverInfo.szServerIP = deviceInfoEx.getCasServerIp();
                serverInfo.nServerPort = deviceInfoEx.getCasServerPort();
                int i = 0;
                // Up to three attempts to fetch the operation code
                while (!this.abort) {
                    final String hardwareCode = LocalInfo.getInstance().getHardwareCode();
                    final String[] serials = new String[1];
                    serials[0] = deviceInfoEx.getDeviceSerial();
                    i++;
                    if (instance.getDevOperationCodeEx(serverInfo, sessionId, hardwareCode, serials, 1, devInfoList)) {
                        break;
                    }
                    // i counts attempts, so after the third failed call (i is 3) the loop stops;
                    // an abort also ends it early.
                    if (i > 2) {
                        break;
                    }
                }
                if (devInfoList.size() > 0) {
                    deviceInfoEx.setOperationCode(devInfoList.get(0).szOperationCode);
                    deviceInfoEx.setEncryptKey(devInfoList.get(0).szKey);
                    deviceInfoEx.encryptType = devInfoList.get(0).enEncryptType;
                }
                // If no attempt filled in both values, the search cannot continue, so it fails
                // with the CAS last error offset by 380000.
                if (deviceInfoEx.operationCode == null || deviceInfoEx.encryptKey == null) {
                    throw new CASClientSDKException("devInfoList size 0", instance.getLastError() + 380000);
                }
            }
            devInfo.szOperationCode = deviceInfoEx.operationCode;
            devInfo.szKey = deviceInfoEx.encryptKey;
            devInfo.enEncryptType = deviceInfoEx.encryptType;
            final ArrayList<ST_FINDFILE_V17> pageFiles = new ArrayList<ST_FINDFILE_V17>();
            // Continue from the end of the last file already found
            if (fileList.size() != 0) {
                // Paging works by time: each new request starts at the stop time of the last
                // record already collected, so the first request uses the caller's start time.
                searchInfo.szStartTime = fileList.get(fileList.size() - 1).szStopTime;
            }
            else {
                searchInfo.szStartTime = startTime;
            }
            searchInfo.szStopTime = stopTime;
            boolean viaCasServer = false;
            // Chooses the route in order of preference: local network if its status is 1, else
            // external network if its status is 1, else the CAS server, which is the only case
            // that sets viaCasServer.
            if (deviceInfoEx.getLocalNetworkStatus() == 1) {
                serverInfo.szServerIP = deviceInfoEx.getLocalNetworkIp();
                serverInfo.nServerPort = deviceInfoEx.getLocalNetworkPort();
            }
            else if (deviceInfoEx.getExternalNetworkStatus() == 1) {
                serverInfo.szServerIP = deviceInfoEx.getExternalNetworkIp();
                serverInfo.nServerPort = deviceInfoEx.getExternalNetworkPort();
            }
            else {
                serverInfo.szServerIP = deviceInfoEx.getCasServerIp();
                serverInfo.nServerPort = deviceInfoEx.getCasServerPort();
                viaCasServer = true;
            }
            final int serchRecordFileEx = instance.serchRecordFileEx(serverInfo, sessionId, devInfo, searchInfo, 100, pageFiles, viaCasServer);
            if (serchRecordFileEx == -1) {
                // Errors are offset into the 380000 range, so a CAS last error of 42 becomes
                // 380042.
                final int errorCode = instance.getLastError() + 380000;
                // Only 380042 and 380003 are recoverable here; any other error aborts the whole
                // search with an exception.
                if (errorCode != 380042 && errorCode != 380003) {
                    throw new CASClientSDKException("serchRecordFileEx fail:" + String.valueOf(errorCode), errorCode);
                }
                // Operation code is invalid; fetch it again on the next pass
                deviceInfoEx.setOperationCode(null);
                deviceInfoEx.setEncryptKey(null);
            }
            else {
                if (pageFiles.size() > 0) {
                    fileList.addAll(pageFiles);
                }
                // A result of 1 means the search is complete; any other non-error result loops
                // again for the next page.
                if (serchRecordFileEx == 1) {
                    return fileList;
                }
            }
        }
        return fileList;
    }
    
    /**
     * Returns null, not an empty list, when the device search found nothing; otherwise the records
     * filtered against startDate.
     */
    public List<RemoteFileInfo> searchLocalFilesNew(final Date startDate, final Date endDate, final DeviceInfoEx deviceInfoEx, final int channelNo, final String deviceSerial) throws InnerException, HCNetSDKException, CASClientSDKException {
        final List<ST_FINDFILE_V17> searchFileNew = this.searchFileNew(startDate, endDate, deviceInfoEx, channelNo, deviceSerial);
        List<RemoteFileInfo> convertCalendarFiles = null;
        if (CollectionUtil.isNotEmpty(searchFileNew)) {
            convertCalendarFiles = this.convertCalendarFiles(searchFileNew, startDate.getTime());
        }
        return convertCalendarFiles;
    }
    
    /**
     * Converts device records into CloudFile objects marked as not cloud, for playback from
     * startDate on; returns null when the search found nothing, and may return an empty list when
     * every record is filtered out.
     */
    public List<CloudFile> searchPlayLocalFilesNew(final Date startDate, final Date endDate, final DeviceInfoEx deviceInfoEx, final int channelNo, final String deviceSerial) throws InnerException, HCNetSDKException, CASClientSDKException {
        final List<ST_FINDFILE_V17> searchFileNew = this.searchFileNew(startDate, endDate, deviceInfoEx, channelNo, deviceSerial);
        final long time = startDate.getTime();
        List<CloudFile> list = null;
        if (CollectionUtil.isNotEmpty(searchFileNew)) {
            list = new ArrayList<CloudFile>();
            for (int i = 0; i < searchFileNew.size(); ++i) {
                final ST_FINDFILE_V17 findFile = searchFileNew.get(i);
                final Calendar startCalendar = DateTimeUtil.parseTimeToCalendar(findFile.szStartTime);
                final Calendar stopCalendar = DateTimeUtil.parseTimeToCalendar(findFile.szStopTime);
                // Records that stopped before the start time are dropped entirely.
                if (stopCalendar.getTimeInMillis() >= time) {
                    // Within the kept records, the second test only matches when the stop time
                    // equals the start time, since the first test already requires stop at or
                    // after it.
                    if (startCalendar.getTimeInMillis() >= time || stopCalendar.getTimeInMillis() <= time) {
                        final CloudFile cloudFile = new CloudFile();
                        cloudFile.setCloud(false);
                        cloudFile.setFileType(findFile.iFileType);
                        cloudFile.setFileName(findFile.szFileName);
                        cloudFile.setFileSize(findFile.iFileSize);
                        // Removing 'T' and 'Z' leaves 14 digits of date and time for the
                        // CloudFile.
                        cloudFile.setStartTime(findFile.szStartTime.replace("T", "").replace("Z", ""));
                        cloudFile.setStopTime(findFile.szStopTime.replace("T", "").replace("Z", ""));
                        cloudFile.setCrypt(findFile.iIsCrypt);
                        cloudFile.setKeyChecksum(findFile.szCheckSum);
                        list.add(cloudFile);
                    }
                    else {
                        // Skip a file spanning the start time that ends within 3 seconds of it
                        final Calendar instance = Calendar.getInstance();
                        instance.setTimeInMillis(time + 3000L);
                        if (instance.getTimeInMillis() < stopCalendar.getTimeInMillis()) {
                            final CloudFile cloudFile2 = new CloudFile();
                            cloudFile2.setCloud(false);
                            cloudFile2.setFileType(findFile.iFileType);
                            cloudFile2.setFileName(findFile.szFileName);
                            cloudFile2.setFileSize(findFile.iFileSize);
                            cloudFile2.setStartTime(findFile.szStartTime.replace("T", "").replace("Z", ""));
                            cloudFile2.setStopTime(findFile.szStopTime.replace("T", "").replace("Z", ""));
                            cloudFile2.setCrypt(findFile.iIsCrypt);
                            cloudFile2.setKeyChecksum(findFile.szCheckSum);
                            list.add(cloudFile2);
                        }
                    }
                }
            }
        }
        return list;
    }
    
    /**
     * Keeps each record whose stop time is at or after startTimeMillis, including ones that began
     * earlier, and stores the parsed Calendars rather than the raw strings.
     */
    private List<RemoteFileInfo> convertCalendarFiles(final List<ST_FINDFILE_V17> files, final long startTimeMillis) {
        final ArrayList<RemoteFileInfo> remoteFiles = new ArrayList<RemoteFileInfo>();
        for (int i = 0; i < files.size(); ++i) {
            final ST_FINDFILE_V17 findFile = files.get(i);
            final Calendar startCalendar = DateTimeUtil.parseTimeToCalendar(findFile.szStartTime);
            final Calendar stopCalendar = DateTimeUtil.parseTimeToCalendar(findFile.szStopTime);
            if (stopCalendar.getTimeInMillis() >= startTimeMillis) {
                final RemoteFileInfo remoteFileInfo = new RemoteFileInfo();
                remoteFileInfo.fileName = findFile.szFileName;
                remoteFileInfo.fileSize = findFile.iFileSize;
                remoteFileInfo.fileType = findFile.iFileType;
                remoteFileInfo.startTime = startCalendar;
                remoteFileInfo.stopTime = stopCalendar;
                remoteFileInfo.crypt = findFile.iIsCrypt;
                remoteFileInfo.keyChecksum = findFile.szCheckSum;
                remoteFiles.add(remoteFileInfo);
            }
        }
        return remoteFiles;
    }
}
