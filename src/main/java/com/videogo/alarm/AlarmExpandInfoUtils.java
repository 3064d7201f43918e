/*
 * Builds a localized one-line description of a push alarm from a map of string fields, choosing
 * the format by the map's "type" entry. getAlarmExpandDesc handles the blacklist match, thermal
 * image, target type and hard disk types. getAlarmHostMsgDesc handles alarm-host zone, channel,
 * partition and expansion-device messages, turning the numeric "evttype" into text through
 * AlarmHostMsgType. Both methods return null when "type" is missing or not handled, keep no state
 * between calls, and use the Context only to resolve string resources.
 */
package com.videogo.alarm;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.mivarex.mira.R;

/**
 * 加载推送消息拓展数据
 */

public class AlarmExpandInfoUtils {

    /**
     * The map must be non-null. A field that is missing from the map is concatenated as the text
     * "null", except where a branch checks for it first.
     */
    public static String getAlarmExpandDesc(Context context, HashMap<String, String> pushExpandDescMap) {
        String desc = null;
        String type = pushExpandDescMap.get("type");
        if (null == type) {
            return desc;
        }

        switch (type) {
            case "1000":// 黑名单告警 比中黑名单的名单类型和相似度
                // Joins the suspect label with "name" and the similarity label with "relative"
                // plus a percent sign, so name=A and relative=87 give
                // "<suspect>:A，<similarity>:87%".
                desc = context.getResources().getString(R.string.suspect_person) + ":" + pushExpandDescMap.get("name")
                       + "，" + context.getResources().getString(R.string.suspect_relative)
                       + ":" + pushExpandDescMap.get("relative") + "%";
                break;
            case "1006":// 热成像告警信息
                StringBuilder infoBuilder = new StringBuilder();
                String senId = pushExpandDescMap.get("senid");
                String preId = pushExpandDescMap.get("preid");
                String ruleId = pushExpandDescMap.get("ruleid");
                String temParam = pushExpandDescMap.get("temp");
                String channelNo = pushExpandDescMap.get("channelNo");// 热成像连接设备所在的通道号
                infoBuilder.append(context.getString(R.string.heat_image_channel)).append(":").append(channelNo).append(",");
                // Scene and preset ids are skipped both when empty and when they hold the literal
                // text "null".
                if (!TextUtils.isEmpty(senId) && !"null".equals(senId)) {// 有时候有senid为null
                    infoBuilder.append(context.getString(R.string.heat_image_sence)).append(":").append(senId).append(",");
                }
                if (!TextUtils.isEmpty(preId) && !"null".equals(preId)) {
                    infoBuilder.append(context.getString(R.string.heat_image_preid)).append(":").append(preId).append(",");
                }
                // The channel entry always ends with a comma, so lastIndexOf always finds one
                // here. The last comma becomes "; ", which separates the location part from the
                // rules and temperature, e.g. "Ch:1,Scene:2,", becomes "Ch:1,Scene:2; ".
                infoBuilder.replace(infoBuilder.lastIndexOf(","), infoBuilder.length(), "; ");
                if (!TextUtils.isEmpty(ruleId) && !"null".equals(ruleId)) {
                    // Rule ids arrive joined by hyphens, so "1-3" is shown as "1,3".
                    ruleId = ruleId.replaceAll("-", ",");
                    infoBuilder.append(context.getString(R.string.heat_image_rules)).
                            append(":").append(ruleId).append("; ");
                }
                if (!TextUtils.isEmpty(temParam) && !"null".equals(temParam)) {
                    infoBuilder.append(context.getString(R.string.heat_image_temperature)).append(":");
                    // A trailing C or F becomes a degree unit, so "36.5C" gives "36.5°C". Any
                    // other ending is appended unchanged.
                    if (temParam.endsWith("C")) {//约定后面跟C或F
                        temParam = temParam.substring(0, temParam.length() - 1) + "°C";
                    } else if (temParam.endsWith("F")) {
                        temParam = temParam.substring(0, temParam.length() - 1) + "°F";
                    }
                    infoBuilder.append(temParam);
                }
                // trim removes the space left by a trailing "; ", and the check below then drops
                // the dangling ";" when no rule or temperature followed it.
                desc = infoBuilder.toString().trim();
                if (desc.endsWith(";")) {
                    desc = desc.substring(0, desc.lastIndexOf(";"));
                }
                break;
            case "1004":// 目标类型标识：1：人、2：车、0：未知
                desc = context.getResources().getString(R.string.target_type) + ":";
                String targetName = null;
                String targetType = pushExpandDescMap.get("targetType");
                if (null != targetType) {
                    switch (targetType) {
                        case "0":
                            targetName = context.getResources().getString(R.string.unkonwn_user);
                            break;
                        case "1":
                            targetName = context.getResources().getString(R.string.person);
                            break;
                        case "2":
                            targetName = context.getResources().getString(R.string.car);
                            break;
                        default:
                            break;
                    }
                }
                // When targetType is missing or is not 0, 1 or 2, targetName stays null and the
                // description ends in "null".
                desc += targetName;
                break;
            case "1007":// 硬盘消息
                String hardDiskNum = pushExpandDescMap.get("hardDiskNum");
                // When hardDiskNum is missing or empty, desc stays null.
                if (null != hardDiskNum && !hardDiskNum.isEmpty()) {
                    desc = "HDD No." + hardDiskNum;
                }
            default:
                break;
        }
        return desc;
    }

    /**
     * alarmHostMsgType is set only from a non-empty "evttype". Integer.valueOf throws
     * NumberFormatException when that value is not numeric.
     */
    public static String getAlarmHostMsgDesc(Context context, Map<String, String> pushMap) {
        AlarmHostMsgType alarmHostMsgType = null;
        String desc = null;
        String type = pushMap.get("type");
        if (null != type) {
            switch (type) {
                case "1001":// 防区
                    StringBuilder zoneSB = new StringBuilder();
                    // Zone format: "( <area label> <zoneName>: [username ]<event text>)". When the
                    // event type is not known, the generic zone alarm text is used instead.
                    zoneSB.append("( ").append(context.getString(R.string.host_defend_area))
                            .append(" ").append(pushMap.get("zoneName")).append(": ");
                    String zoneName = pushMap.get("username");
                    if (!TextUtils.isEmpty(zoneName)) {
                        zoneSB.append(zoneName).append(" ");
                    }
                    String zoneEvttype = pushMap.get("evttype");
                    if (!TextUtils.isEmpty(zoneEvttype)) {
                        alarmHostMsgType = AlarmHostMsgType.getType(Integer.valueOf(zoneEvttype));
                    }
                    if (null != alarmHostMsgType) {
                        zoneSB.append(context.getString(alarmHostMsgType.resId)).append(")");
                    } else {
                        zoneSB.append(context.getString(R.string.zone_alarm));
                    }
                    desc = zoneSB.toString();
                    break;
                case "1003":// 通道
                    StringBuilder channelSB = new StringBuilder();
                    channelSB.append("( ").append(context.getString(R.string.kCamera))
                            .append(" ").append(pushMap.get("chanNo")).append(": ");
                    String channelEvttype = pushMap.get("evttype");
                    if (!TextUtils.isEmpty(channelEvttype)) {
                        alarmHostMsgType = AlarmHostMsgType.getType(Integer.valueOf(channelEvttype));
                    }
                    if (null != alarmHostMsgType) {
                        channelSB.append(context.getString(alarmHostMsgType.resId)).append(")");
                    } else {

                        channelSB.append(context.getString(R.string.channel_alarm)).append(")");
                    }
                    desc = channelSB.toString();
                    break;
                case "1005":// 扩展设备
                    StringBuilder expandSB = new StringBuilder();
                    expandSB.append("( ").append(context.getString(R.string.expand_device))
                            .append(" ").append(pushMap.get("ModNo"));
                    String devName = pushMap.get("devname");
                    if (!TextUtils.isEmpty(devName)) {
                        expandSB.append(" ").append(devName);
                    }
                    expandSB.append(": ");
                    String expandEvttype = pushMap.get("evttype");
                    String iUserNo = pushMap.get("userNo");
                    String username = pushMap.get("username");
                    if (!TextUtils.isEmpty(username)) {
                        expandSB.append(username).append(" ");
                    }
                    if (!TextUtils.isEmpty(expandEvttype)) {
                        alarmHostMsgType = AlarmHostMsgType.getType(Integer.valueOf(expandEvttype));
                    }
                    // The user number is shown only when the event type is known. Otherwise
                    // nothing follows ": " except an optional username.
                    if (null != alarmHostMsgType) {
                        if (!TextUtils.isEmpty(iUserNo)) {
                            expandSB.append(context.getString(R.string.user_no)).append(" ").append(iUserNo).append(" ");
                        }
                        expandSB.append(context.getString(alarmHostMsgType.resId)).append(")");
                    }
                    desc = expandSB.toString();
                    break;
                case "1002":
                    StringBuilder partitionSB = new StringBuilder();
                    partitionSB.append("( ");
                    String partitionNo = pushMap.get("partitionNo");
                    if (!TextUtils.isEmpty(partitionNo)) {
                        // The partition number is parsed as an integer before formatting, so "03"
                        // is shown as 3.
                        partitionSB.append(context.getString(R.string.subsystem_name_format, Integer.valueOf(partitionNo)));
                    }
                    partitionSB.append(": ");
                    String partitionEvttype = pushMap.get("evttype");
                    String userName = pushMap.get("username");
                    if (!TextUtils.isEmpty(partitionEvttype)) {
                        alarmHostMsgType = AlarmHostMsgType.getType(Integer.valueOf(partitionEvttype));
                    }
                    if (!TextUtils.isEmpty(userName)) {
                        partitionSB.append(userName).append(" ");
                    }
                    if (null != alarmHostMsgType) {
                        partitionSB.append(context.getString(alarmHostMsgType.resId)).append(")");
                    } else {
                        partitionSB.append(context.getString(R.string.partition_alarm)).append(")");
                    }
                    desc = partitionSB.toString();
                    break;
                default:
                    break;
            }
        }
        return desc;
    }
}
