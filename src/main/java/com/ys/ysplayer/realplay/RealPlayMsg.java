/*
 * Integer message codes for real-play results; most of the codes come in success and fail pairs.
 */
package com.ys.ysplayer.realplay;

public class RealPlayMsg {
    /**
     * The values run consecutively from 0x12D to 0x13D with no repeats. Code that tells messages
     * apart by value relies on each one being unique, so a new code needs a value not already
     * used.
     */
    public static final int MSG_SET_COVER_SUCCESS = 0x12D;// 设置封面图片成功
    public static final int MSG_SET_COVER_FAIL = 0x12E;// 设置封面图片失败
    public static final int MSG_PTZ_SET_SUCCESS = 0x12F;// PTZ设置成功
    public static final int MSG_PTZ_SET_FAIL = 0x130;// PTZ设置失败
    public static final int MSG_REALPLAY_GET_SQUARE_SUCCESS = 0x131;// 广场实况成功
    public static final int MSG_SWITCH_SET_SUCCESS = 0x132;// 实况分享成功
    public static final int MSG_SWITCH_SET_FAIL = 0x133;// 实况分享失败
    public static final int MSG_REALPLAY_CHECK_SUCCESS = 0x134;// 监测离线成功
    public static final int MSG_REALPLAY_CHECK_FAIL = 0x135;// 检测离线失败
    /**
     * 0X136 uses an uppercase prefix, which Java reads the same as 0x136, so the sequence stays
     * unbroken.
     */
    public static final int MSG_MICROSCOPE_CONFIG_SUCCESS = 0X136;
    public static final int MSG_MICROSCOPE_CONFIG_FAIL = 0x137;
    public static final int MSG_REALPLAY_CHECK_SHARE_PERMISSION_FAIL = 0x138;// 检测分享权限失败
    public static final int MSG_REALPLAY_PTZ_COMMNAD_FINISH = 0x139; //ptz指令执行完成
    public static final int MSG_GET_FISHEYE_MOUNT_SUCCESS = 0x13A;// 获取鱼眼安装类型成功
    public static final int MSG_GET_FISHEYE_MOUNT_FAIL = 0x13B;// 获取鱼眼安装类型失败
    public static final int MSG_REALPLAY_COVER_INFO = 0x13C;// 显示封面图
    public static final int MSG_REALPLAY_ADDITIONAL_INFO = 0x13D;// 颜色标签和出错码提示
}
