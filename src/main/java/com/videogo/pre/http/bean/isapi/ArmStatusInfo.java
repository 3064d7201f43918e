/*
 * Field names match the hub's JSON keys, hence the capitalized SysFault and FaultList; status is
 * decoded into ArmStatusEnum.
 */
package com.videogo.pre.http.bean.isapi;

import com.videogo.pre.http.bean.isapi.constant.ArmStatusEnum;
import java.util.List;

/**
 * Arm result of one subsystem, with the faults that stopped arming.
 */
public class ArmStatusInfo {
    public int id;
    public ArmStatusEnum status;
    public int exitDelayTime;
    public SysFault SysFault;
    public List<SysFault.FaultItem> FaultList;
}
