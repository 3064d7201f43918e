package com.videogo.restful.bean.resp;

import unnamed.SerializedField;

/**
 * A cloud recording as the server's file list of a camera (/api/cloud/{serial}/{channel}/filelist)
 * gives it.
 */
@SerializedField
public class HistoryCloudFile extends CloudFile {
}
