// Stand-in for the EZ stream client SDK (com.oblatix.stream; native library not available here).
// Connection parameters of one stream, filled by the caller and read back by it and by the
// player stand-ins (the device serial and channel name the device to play).
package com.oblatix.stream;

public class InitParam {
    public int iStreamInhibit;
    public int iP2PVersion;
    public EZP2PServerInfo[] p2pServerList;
    public byte[] szP2PLinkKey;
    public int usP2PKeyVer;
    public int iStreamSource;
    public int iStreamType;
    public int iChannelNumber;
    public int iChannelCount;
    public int iVoiceChannelNumber;
    public int iNetSDKUserId;
    public int iNetSDKChannelNumber;
    public int iClnType;
    public int iInternetType;
    public int iShared;
    public int iSupportNAT34;
    public int iSupportPlayBackEndFlag;
    public int iCheckInterval;
    public int iNeedProxy;
    public int iProxyType;
    public int iPlaybackSpeed;
    public String szDevSerial;
    public String szChnlSerial;
    public String szHardwareCode;
    public String szClientSession;
    public String szUserID;
    public String szLid;
    public String szDevIP;
    public String szDevLocalIP;
    public int iDevCmdPort;
    public int iDevCmdLocalPort;
    public int iDevStreamPort;
    public int iDevStreamLocalPort;
    public String szCasServerIP;
    public int iCasServerPort;
    public String szStunIP;
    public int iStunPort;
    public String szVtmIP;
    public int iVtmPort;
    public String szTtsIP;
    public int iTtsPort;
    public String szVtduIpCache;
    public int iVtduPortCache;
    public String szCloudServerIP;
    public int iCloudServerPort;
    public String szPermanetkey;
    public String szTicketToken;
    public String szExtensionParas;
    public String szFileID;
    public String szStartTime;
    public String szStopTime;
    public boolean support_new_talk;
}
