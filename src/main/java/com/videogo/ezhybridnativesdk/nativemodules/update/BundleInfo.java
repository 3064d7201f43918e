package com.videogo.ezhybridnativesdk.nativemodules.update;

/**
 * Plain record for one offline package; all fields are public and set directly.
 */
public class BundleInfo {
    /**
     * name 离线包ID <pre>f3a5449daddbe5b65ab037e40eb4482d</pre>
     */
    public String name;

    /**
     * version 离线包版本 <pre>1.0.9</pre>
     */
    public String version;

    /**
     * pubVersion 离线包发布版本 <pre>1.0.9</pre>
     */
    public String pubVersion;

    /**
     * pjtVersion 离线包测稳版本 <pre>stable</pre>
     */
    public String pjtVersion;

    /**
     * fileName 离线包文件名 <pre>f3a5449daddbe5b65ab037e40eb4482d.1.0.4.zip</pre>
     */
    public String fileName;

    /**
     * entryName 离线包入口 <pre>index.html</pre>
     */
    public String entryName;

    /**
     * status 离线包状态 <pre>2</pre>
     */
    public int status;

    /**
     * from 更新来源 <pre>1网络下载 2本地打包</pre>
     */
    public int from;

    /**
     * errCount 更新失败次数 <pre>1</pre>
     */
    public int errCount;

    /**
     * Unlike the fields above, folderName and fileMD5 carry no documented format.
     */
    public String folderName;

    public String fileMD5;
}
