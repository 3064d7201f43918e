// Stand-in for the Hikvision CAS client SDK (com.hik.CASClient; native library not available here).
package com.hik.CASClient;

public class ST_SEARCH_RECORD_INFO {
    public String szDevSerial;
    public int iChannelNo;
    public int iRecordType;
    public int iSearchType;
    public String szRes;
    public String szStartTime;
    public String szStopTime;
}
