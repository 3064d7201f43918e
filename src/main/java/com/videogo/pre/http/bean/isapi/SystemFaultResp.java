/*
 * Carries the arm fault check result: an overall status, the hub's SysFault, and one SubSysFault
 * per subsystem.
 */
package com.videogo.pre.http.bean.isapi;

import com.videogo.pre.http.bean.isapi.constant.ArmFaultStatusEnum;
import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/status/systemFault: the arm fault check state and the hub faults.
 */
public class SystemFaultResp extends BaseResponseStatusResp {
    public ArmFault ArmFault;

    public static class ArmFault {
        public ArmFaultStatusEnum status;
        public SysFault SysFault;
        public List<SubSysFaultItem> SubSysFaultList;
    }

    public static class SubSysFaultItem {
        public SubSysFault SubSysFault;
    }

    /** Faults of one subsystem, and whether it may be armed in spite of them. */
    public static class SubSysFault extends SysFault {
        public int id;
        public boolean armWithFault;
    }
}
