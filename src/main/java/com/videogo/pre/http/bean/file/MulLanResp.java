/*
 * mulLanInfo stays null if the reply lacks it, so check it before reading the version or the
 * download address.
 */
package com.videogo.pre.http.bean.file;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.file.MulLanInfo;

/**
 * The app's language pack: its version and where to download it.
 */
public class MulLanResp extends BaseRespV3 {
    public MulLanInfo mulLanInfo;
}
