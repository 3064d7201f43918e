package com.videogo.ezhybridnativesdk.nativemodules.update;

import com.google.gson.annotations.SerializedName;
import com.videogo.ezhybridnativesdk.EZReactContextManager;
import com.videogo.ezhybridnativesdk.nativemodules.utils.PreferenceUtil;

public class RnBadBundleEvent {

    /**
     * Field names are fixed by the serialized keys; renaming a field is safe, changing a key is
     * not.
     */
    @SerializedName("lt")
    private long time = System.currentTimeMillis();
    @SerializedName("systemName")
    private String systemName = "app_rn_bad_bundle";
    @SerializedName("name")
    private String name;
    @SerializedName("ver")
    private String ver;
    @SerializedName("at")
    private int actionType;//操作类型
    @SerializedName("r") //1-失败  200-成功
    private int result;
    @SerializedName("errorMessage")  //请尽量简明
    private String errorMessage;
    @SerializedName("errCount")  //累积报错次数
    private int errCount;


    /**
     *
     * @param name  bundle名
     * @param ver  bundle versionName
     * @param actionType 操作类型
     * @param result 1-失败  200-成功
     * @param errorMessage 异常失败原因
     */
    public RnBadBundleEvent(String name, String ver, int actionType, int result, String errorMessage) {
        this.name = name;
        this.ver = ver;
        this.actionType = actionType;
        this.result = result;
        this.errorMessage = errorMessage;
        // The error count is read from preferences when the event is built, so it reflects the
        // count stored at that moment for this bundle name.
        this.errCount = PreferenceUtil.getBidErrorCount(EZReactContextManager.getApplication(), name);
    }


    /**
     *
     * @param name          bundle名
     * @param ver           bundle versionName
     * @param actionType    操作类型
     * @param errorMessage  异常失败原因
     */
    public RnBadBundleEvent(String name, String ver, int actionType, String errorMessage) {
        // Failure form: result is set to 1.
        this(name, ver, actionType, 1, errorMessage);
    }

    /**
     *
     * @param name          bundle名
     * @param ver           bundle versionName
     * @param actionType    操作类型
     */
    public RnBadBundleEvent(String name, String ver, int actionType) {
        // Success form: result is 200 and the error message is empty.
        this(name, ver, actionType, 200, "");
    }

}
