/*
 * Starts and stops image downloads and reports a per-image task status and an overall status as
 * integer codes.
 */
package com.videogo.arouter.player

import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.filesmgt.Image

interface EZDownloadService : IProvider {
    fun getTaskStatus(image: Image): Int
    fun startDownload(image: Image);
    fun stopDownload();
    fun getStatus(): Int;

    companion object
}
