/*
 * Part of the stand-in for the cloud API server (see CloudStandIn): a door station's call, as the
 * cloud passes it between the station and the app (VideoIntercomApi). A call is rung by the test
 * (CloudStandIn.ringDoorStation, what the station does when a visitor presses its button); the
 * station's status (getCallStatus) and its caller (getCallInfos) are answered from it, and the
 * app's answer, refusal and hang-up (callOperation cmdId 2, 3, 5; updateCallStatus by call id)
 * change it. The station's own answers go in TransmissionRespV3.data as JSON text.
 */
package com.mivarex.cloudstub;

import java.util.LinkedHashMap;
import java.util.Map;

final class CloudCallHandlers {

    /** The station's call status (GetCallStatusResp.callStatus): idle, ringing, in a call. */
    static final int IDLE = 1;
    static final int RINGING = 2;
    static final int TALKING = 3;
    /** Call operations the app sends (CallerRepository.setCallStatus2/3/5, updateCallStatus). */
    static final int OP_ANSWER = 2;
    static final int OP_REFUSE = 3;
    static final int OP_HANG_UP = 5;
    /** CallResp.rc: done; already refused; already answered; nothing to do it to. */
    static final int RC_DONE = 1;
    static final int RC_REFUSED_ALREADY = 1952;
    static final int RC_ANSWERED_ALREADY = 1954;
    static final int RC_NO_CALL = 0;

    /** The last call of a door station. */
    static final class Call {
        final String callId;
        final int devType;
        /** 1: the station gives its caller in the status answer; else on request (getCallInfos). */
        final int verFlag;
        /** zone, building, unit, floor and device number of the calling device */
        final int[] place;
        int status = RINGING;
        /** "ringing", "answered", "refused", "hung up" */
        String outcome = "ringing";
        String handler;

        Call(String callId, int devType, int verFlag, int[] place) {
            this.callId = callId;
            this.devType = devType;
            this.verFlag = verFlag;
            this.place = place;
        }
    }

    private CloudCallHandlers() {
    }

    static void install(CloudStandIn s) {
        CloudState st = s.state();
        // VideoIntercomApi.getCallStatus(serial): GetCallStatusResp {callStatus, verFlag, callerInfo}
        s.on("VideoIntercomApi.getCallStatus", c -> {
            Call call = st.doorCalls.get(station(st, c));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("callStatus", call == null ? IDLE : call.status);
            m.put("verFlag", call == null ? 1 : call.verFlag);
            if (call != null && call.verFlag == 1) {
                Map<String, Object> caller = caller(call);
                caller.put("callId", call.callId);
                m.put("callerInfo", caller);
            }
            return data(m);
        });
        // VideoIntercomApi.getCallInfos(serial): GetCallerInfoResp, the caller of the ringing call
        s.on("VideoIntercomApi.getCallInfos", c -> {
            Call call = st.doorCalls.get(station(st, c));
            if (call == null || call.status != RINGING) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "no call ringing");
            }
            return data(caller(call));
        });
        // VideoIntercomApi.callOperation(serial, cmdId, handler): CallResp.rc
        s.on("VideoIntercomApi.callOperation", c -> {
            Call call = st.doorCalls.get(station(st, c));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("rc", operate(call, c.intParam(-1, "cmdId"), c.param("handler")));
            return data(m);
        });
        // VideoIntercomApi.updateCallStatus(callingId, callStatus): the same operations, by call id
        s.on("VideoIntercomApi.updateCallStatus", c -> {
            c.user();
            String id = c.param("callingId");
            for (Call call : st.doorCalls.values()) {
                if (call.callId.equals(id)) {
                    operate(call, c.intParam(-1, "callStatus"), null);
                    return null;
                }
            }
            throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "no such call");
        });
    }

    /** The station's serial, when the signed-in account has it. */
    private static String station(CloudState st, CloudCall c) {
        CloudState.Account a = c.user();
        String serial = c.param("deviceSerial");
        if (serial == null || !st.canSee(a, serial)) {
            throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "device not in this account");
        }
        return serial;
    }

    /** Does an operation on the call; returns the station's rc. */
    private static int operate(Call call, int op, String handler) {
        // Only the stored Call changes here: no station is contacted, unlike the real cloud, which
        // passes the operation on to the station, so the station's state is whatever this Call
        // holds.
        if (call == null || (op != OP_ANSWER && op != OP_REFUSE && op != OP_HANG_UP)) {
            return RC_NO_CALL;
        }
        if (call.status == RINGING || (call.status == TALKING && op == OP_HANG_UP)) {
            call.status = op == OP_ANSWER ? TALKING : IDLE;
            call.outcome = op == OP_ANSWER ? "answered" : op == OP_REFUSE ? "refused" : "hung up";
            call.handler = handler;
            return RC_DONE;
        }
        if (call.status == TALKING) {
            return RC_ANSWERED_ALREADY;
        }
        return "refused".equals(call.outcome) ? RC_REFUSED_ALREADY : RC_NO_CALL;
    }

    private static Map<String, Object> caller(Call call) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("devType", call.devType);
        String[] names = {"zoneNo", "buildingNo", "unitNo", "floorNo", "devNo"};
        for (int i = 0; i < names.length; i++) {
            m.put(names[i], i < call.place.length ? call.place[i] : 0);
        }
        return m;
    }

    private static Map<String, Object> data(Map<String, Object> answer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", CloudStandIn.GSON.toJson(answer));
        return m;
    }
}
