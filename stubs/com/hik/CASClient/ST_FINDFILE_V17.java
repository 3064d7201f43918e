// Stand-in for the Hikvision CAS client SDK (com.hik.CASClient; native library not available here).
package com.hik.CASClient;

public class ST_FINDFILE_V17 {
    public String szFileName;
    public String szStartTime;
    public String szStopTime;
    public int iFileSize;
    public int iFileType;
    public int iIsCrypt;
    public String szCheckSum;
}
