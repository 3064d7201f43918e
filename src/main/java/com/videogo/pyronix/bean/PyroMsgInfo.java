package com.videogo.pyronix.bean;

/**
 * A message of an evbeza (Pyronix) panel, kept on the phone: which panel, when, what happened and
 * whether the user has read it (readStatus 0 = unread).
 */
public class PyroMsgInfo {
    public String msgId;
    public String deviceSerial;
    public String msgTime;
    public String eventName;
    public String faultName;
    public String alarmTime;
    public int subMsgTopic;
    public String locationId;
    public int readStatus;
}
