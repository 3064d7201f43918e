/*
 * Holds one message entry shown to the user, such as an alarm, a voice or video message, a system
 * notice or a square notice. It carries device and channel data, alarm picture and record URLs,
 * cloud and encryption flags, and a linked related alarm. The type constants give a top-level
 * kind, and the SUB_ constants give a kind within each group. It implements Parcelable by hand.
 * The base class state goes first, then this class's fields in a fixed order that the Parcel
 * constructor reads back identically.
 */
package com.videogo.pre.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.pre.model.user.UserInfo;

import unnamed.UserSession;
import unnamed.LocalInfo;

public class AlarmInfo extends BaseMessageInfo {

    /**
     * SUB_ values repeat across groups (1 is used four times), so a subtype number only has
     * meaning together with its top-level type.
     */
    public static final int ALARMTYPE = 1;//报警消息
    public static final int SUB_DEVICETYPE_OFFLINE = 1;//设备离线的消息
    public static final int SUB_DEVICETYPE_CLOUD = 10;//用于云通知。负责处理云返回的message数据格式
    public static final int DEVICETYPE = 3;
    public static final int MESSAGETYPE = 2;//语音或者留影消息
    public static final int SUB_MESSAGETYPE_VOICE = 1;//语音消息
    public static final int SUB_MESSAGETYPE_VIDEO = 2;//留影消息
    public static final int SYSTEMTYPE = 4;//系统消息
    public static final int SUB_SYSTEMTYPE_MAINTENANCE = 1;// 系统维护
    public static final int SUB_SYSTEMTYPE_ACTIVITY = 2; // 运营活动
    public static final int SUB_SYSTEMTYPE_AD = 3;        // 广告消息
    public static final int SUB_SYSTEMTYPE_DAILY = 4;     //日常消息
    public static final int INVITATION = 10;
    public static final int SQUARE = 11;
    public static final int SUB_SQUARE_FAVORITE = 1;
    public static final int SUB_SQUARE_NOTICE = 2;
    public static final int SUB_SQUARE_OFFLINE = 3;
    public static final int SUB_SQUARE_UNPASS = 4;

    private String squareId;
    private String squareUrl;

    /**
     * Starts at 1 so a freshly built message counts as one alarm until a caller sets a larger
     * number.
     */
    private int alarmNum = 1;
    /**
     * 大于多少天 待数据返回
     */
    private int leaveLen;


    public int getAlarmNum() {
        return alarmNum;
    }

    public void setAlarmNum(int alarmNum) {
        this.alarmNum = alarmNum;
    }

    public int getLeaveLen() {
        return leaveLen;
    }

    public void setLeaveLen(int leaveLen) {
        this.leaveLen = leaveLen;
    }

    public void setSquareId(String squareId) {
        this.squareId = squareId;
    }

    public void setSquareUrl(String squareUrl) {
        this.squareUrl = squareUrl;
    }

    public String getSquareId() {
        return squareId;
    }

    public String getSquareUrl() {
        // The URL is built from the server address given by LocalInfo, the square path, squareUrl
        // and the current username. For example, squareUrl "abc" and username "u" give the server
        // address followed by "/api/square/message/sus/abc?un=u". It needs UserSession to hold a
        // user, since getUsername is called on it directly.
        LocalInfo localInfo = LocalInfo.getInstance();
        UserInfo userInfo = UserSession.INSTANCE.getUserInfo();
        return localInfo.getServerAddressWithFlags(false, true)  + "/api/square/message/sus/" + squareUrl + "?un=" + userInfo.getUsername();
    }

    // 预告图，isDevVideo=1 : 支持，不支持
    private int alarmVideoFlag;
    public int getAlarmVideoFlag() {
        return alarmVideoFlag;
    }

    public void setAlarmVideoFlag(int alarmVideoFlag) {
        this.alarmVideoFlag = alarmVideoFlag;
    }

    /**
     * These two values describe alarmVideoFlag. The two strings are matched against and appended
     * to the alarm picture URL.
     */
    public static final int ALARM_VIDEO_NOT_SUPPORT = 0;
    public static final int ALARM_VIDEO_SUPPORT = 1;
    public static final String SUPPORT_VIDEO_IMAGE_FLAG="isDevVideo=1";
    public static final String VIDEO_IMAGE_POSTFIX="&isAppVideo=1";

    private int channelNo;
    private String alarmOccurTime = "";// 报警发生时间
    private int alarmType = 0;
    private String alarmPicUrl = "";
    private String alarmRecUrl = "";
    private String webUrl1 = "";
    private String webUrl2 = "";
    /**
     * -1 is the starting check state, distinct from any state a caller sets with zero or a
     * positive number.
     */
    private int checkState = -1;
    private String alarmLogId = "";
    private String objectName = "";
    private String deviceSerial = "";
    private String logInfo = "";
    private String channelType="";
    private String alarmStartTime = "";
    private AlarmType enumAlarmType;
    //是否是云消息（1：云；0:本地）
    private int isCloud;
    //是否是加密消息 1是0否
    private int isEncrypt;
    /**
     * 校验和
     */
    private String checkSum;
    /**
     * 录像状态
     */
    private int recState;
    /**
     * 样本名称
     */
    private String sampleName;
    /**
     * 关联消息
     */
    private AlarmInfo relationAlarms;
    /**
     * 报警前事件 s
     */
    private int preTime;
    /**
     * 报警后事件 s
     */
    private int delayTime;
    /**是否原始消息
     * true : 是 ;
     * false : 否
     */
    private boolean isFromPush = true;

    public void setAlarmIsCloud(int isCloud){
        this.isCloud=isCloud;
    }
    /**
     * Only the exact value 1 counts as cloud; 0 or any other stored number reads as local.
     */
    public boolean getAlarmCloud(){
        return isCloud==1;
    };
    public void setAlarmIsEncyption(int isEncryption){
        this.isEncrypt=isEncryption;
    }
    /**
     * Only 1 counts as encrypted, matching the 1-or-0 convention noted on the field.
     */
    public boolean getAlarmEncryption(){
        return isEncrypt==1;
    };

    public String getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    public int getRecState() {
        return recState;
    }

    public void setRecState(int recState) {
        this.recState = recState;
    }

    public String getSampleName() {
        return sampleName;
    }

    public void setSampleName(String sampleName) {
        this.sampleName = sampleName;
    }

    public AlarmInfo getRelationAlarms() {
        return relationAlarms;
    }

    public void setRelationAlarms(AlarmInfo relationAlarms) {
        this.relationAlarms = relationAlarms;
    }

    public int getPreTime() {
        return preTime;
    }

    public void setPreTime(int preTime) {
        this.preTime = preTime;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }
    public void setChannelType(String channelType){
        this.channelType=channelType;
    }
    public String getChannelType(){
        return channelType;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getChannelNo() {
        return channelNo;
    }

    /**
     * Also passes the same number to the base class's setSubType, so the two stay in step whenever
     * this setter is used.
     */
    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
        setSubType(alarmType);
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmStartTime(String alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public String getAlarmStartTime() {
        return alarmStartTime;
    }


    public void setAlarmPicUrl(String alarmPicUrl) {
        this.alarmPicUrl = alarmPicUrl;
    }

    public String getAlarmPicUrl() {
        return alarmPicUrl;
    }

    public void setAlarmRecUrl(String alarmRecUrl) {
        this.alarmRecUrl = alarmRecUrl;
    }

    public String getAlarmRecUrl() {
        return alarmRecUrl;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public int getCheckState() {
        return checkState;
    }

    public void setLogInfo(String logInfo) {
        this.logInfo=logInfo;
    }

    public String getLogInfo(){
        return logInfo;
    }

    public void setAlarmOccurTime(String alarmOccurTime) {
        this.alarmOccurTime=alarmOccurTime;
    }

    public String getAlarmOccurTime(){
        return alarmOccurTime;
    }


    /**
     * The field initializers give a new message empty strings, alarmNum 1, checkState -1 and
     * isFromPush true.
     */
    public AlarmInfo(){
        super();
    }

    /**
     * 是否支持预览图展示视频
     * 如果返回false，表示不支持，显示普通预览图
     * 如果返回true，表示支持，参考需求显示规则
     */
    public boolean isSupportVideoImage(){
        // Support is detected only by the picture URL containing the isDevVideo=1 marker. A null
        // or unmarked URL means the normal preview image is shown.
        return (getAlarmPicUrl()!=null && getAlarmPicUrl().contains(SUPPORT_VIDEO_IMAGE_FLAG));
    }

    /**
     * 获取消息视频预览图
     */
    public String getVideoImageUrl(){
        // Appends the postfix to the picture URL. For example, "x?isDevVideo=1" becomes
        // "x?isDevVideo=1&isAppVideo=1". A null picture URL gives the text null plus the postfix,
        // because string concatenation renders null that way.
        return getAlarmPicUrl() + VIDEO_IMAGE_POSTFIX;
    }

    /**
     * Copies the alarm fields, but webUrl1, webUrl2, isFromPush, alarmNum, leaveLen, squareId,
     * squareUrl, alarmVideoFlag and the base class state keep this object's values. relationAlarms
     * is copied as a shared reference, not duplicated.
     */
    public void copy(AlarmInfo info){
        this.alarmLogId=info.alarmLogId;
        this.objectName=info.objectName;
        this.deviceSerial=info.deviceSerial;
        this.channelType=info.channelType;
        this.channelNo=info.channelNo;
        this.alarmOccurTime=info.alarmOccurTime;
        this.alarmStartTime=info.alarmStartTime;
        this.alarmType=info.alarmType;

        this.enumAlarmType = info.enumAlarmType;
        this.alarmPicUrl=info.alarmPicUrl;
        this.alarmRecUrl=info.alarmRecUrl;
        this.checkState=info.checkState;
        this.logInfo=info.logInfo;

        this.isEncrypt=info.isEncrypt;
        this.isCloud=info.isCloud;

        this.checkSum=info.checkSum;
        this.recState=info.recState;
        this.sampleName=info.sampleName;
        this.relationAlarms=info.relationAlarms;
        this.preTime=info.preTime;
        this.delayTime=info.delayTime;
    }

    public String getWebUrl1() {
        return webUrl1;
    }

    public void setWebUrl1(String webUrl1) {
        this.webUrl1 = webUrl1;
    }

    public String getWebUrl2() {
        return webUrl2;
    }

    public void setWebUrl2(String webUrl2) {
        this.webUrl2 = webUrl2;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; any change to one side must be
     * mirrored on the other.
     */
    protected AlarmInfo(Parcel in) {
        // The base class reads its part first because writeToParcel writes the base state before
        // this class's fields.
        super(in);
        alarmLogId = in.readString();
        objectName = in.readString();
        deviceSerial = in.readString();
        channelType= in.readString();
        channelNo = in.readInt();
        alarmOccurTime = in.readString();
        alarmType = in.readInt();
        int tmpEnumAlarmType = in.readInt();
        // -1 stands for a null enum; other values are ordinals, so reordering AlarmType constants
        // would change what stored parcels decode to.
        enumAlarmType = tmpEnumAlarmType == -1 ? null : AlarmType.values()[tmpEnumAlarmType];
        alarmPicUrl = in.readString();
        alarmRecUrl = in.readString();
        webUrl1 = in.readString();
        webUrl2 = in.readString();
        checkState = in.readInt();
        logInfo = in.readString();
        alarmStartTime = in.readString();
        isCloud = in.readInt();
        isEncrypt = in.readInt();
        checkSum = in.readString();
        recState = in.readInt();
        sampleName = in.readString();
        // The nested related alarm is read with this class's loader, so its own CREATOR rebuilds
        // it, and a null written on the other side comes back as null.
        relationAlarms = in.readParcelable(AlarmInfo.class.getClassLoader());
        preTime = in.readInt();
        delayTime = in.readInt();
        // The boolean travels as one byte, where any nonzero value reads as true.
        isFromPush = in.readByte() != 0;
        alarmNum = in.readInt();
        leaveLen = in.readInt();
        squareId = in.readString();
        squareUrl = in.readString();
        alarmVideoFlag = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(alarmLogId);
        dest.writeString(objectName);
        dest.writeString(deviceSerial);
        dest.writeString(channelType);
        dest.writeInt(channelNo);
        dest.writeString(alarmOccurTime);
        dest.writeInt(alarmType);
        // The enum is stored as its ordinal, or -1 when null, which the constructor turns back
        // into null.
        dest.writeInt(enumAlarmType == null ? -1 : enumAlarmType.ordinal());
        dest.writeString(alarmPicUrl);
        dest.writeString(alarmRecUrl);
        dest.writeString(webUrl1);
        dest.writeString(webUrl2);
        dest.writeInt(checkState);
        dest.writeString(logInfo);
        dest.writeString(alarmStartTime);
        dest.writeInt(isCloud);
        dest.writeInt(isEncrypt);
        dest.writeString(checkSum);
        dest.writeInt(recState);
        dest.writeString(sampleName);
        // The related alarm is written recursively as a Parcelable, so a chain of related alarms
        // is written in full, one level per link.
        dest.writeParcelable(relationAlarms, 0);
        dest.writeInt(preTime);
        dest.writeInt(delayTime);
        dest.writeByte((byte) (isFromPush ? 1 : 0));
        dest.writeInt(alarmNum);
        dest.writeInt(leaveLen);
        dest.writeString(squareId);
        dest.writeString(squareUrl);
        dest.writeInt(alarmVideoFlag);
    }

    /**
     * Android uses this creator to rebuild instances through the Parcel constructor and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<AlarmInfo> CREATOR = new Parcelable.Creator<AlarmInfo>() {
        @Override
        public AlarmInfo createFromParcel(Parcel in) {
            return new AlarmInfo(in);
        }

        @Override
        public AlarmInfo[] newArray(int size) {
            return new AlarmInfo[size];
        }
    };
}
