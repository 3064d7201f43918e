/*
 * Part of the stand-in for the cloud API server (see CloudStandIn): handing a device to another
 * account (DeviceOptionApi checkDeviceTransmitable / transferDevice) and checking a code that
 * UserApi.requestVerifyCode sent to the signed-in account's own contact (UserApi.checkVerifyCode); the users of a
 * device (WeakApi.getWeakUsers: its owner, then the accounts that accepted a share of it).
 */
package com.mivarex.cloudstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CloudTransferHandlers {

    /** The app's code for "no such user" (TransferExcutePresenter: user_not_exist_transfer_failed). */
    static final int CODE_USER_UNKNOWN = 102061;
    /** The stand-in's own refusal of a transfer to the account that already owns the device. */
    static final int CODE_TRANSFER_TO_SELF = 102062;

    private CloudTransferHandlers() {
    }

    static void install(CloudStandIn s) {
        CloudState st = s.state();
        installDeviceUsers(s);
        // UserApi.checkVerifyCode(bizType, vercode): the code sent to the signed-in account (requestVerifyCode)
        s.on("UserApi.checkVerifyCode", c -> {
            CloudState.Account a = c.user();
            String code = c.argOr(1, "vercode");
            String sent = st.verifyCodes.get(a.account);
            if (sent == null || code == null || !sent.equals(code.trim())) {
                throw new CloudCall.Fail(CloudStandIn.CODE_VERIFY_CODE_WRONG, "verification code wrong");
            }
            st.verifyCodes.remove(a.account);
            return null;
        });
        // DeviceOptionApi.checkDeviceTransmitable(serial, account, checkShare): the owner may hand it to that account
        s.on("DeviceOptionApi.checkDeviceTransmitable", c -> {
            transferTarget(st, c, c.argOr(0, "deviceSerial"), c.argOr(1, "account"));
            return null;
        });
        // DeviceOptionApi.transferDevice(serial, validateCode, account, transShare): the device (its cameras, and its
        // shares when transShare) goes to the account; the device's own verification code confirms it
        s.on("DeviceOptionApi.transferDevice", c -> {
            String serial = c.argOr(0, "deviceSerial");
            CloudState.Account to = transferTarget(st, c, serial, c.argOr(2, "account"));
            CloudState.Device d = st.devices.get(serial);
            String code = c.argOr(1, "validateCode");
            if (code == null || code.isEmpty() || (d.validateCode != null && !d.validateCode.equalsIgnoreCase(code.trim()))) {
                throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_NEEDS_CODE, "validate code wrong");
            }
            d.ownerUserId = to.userId;
            boolean keepShares = !"false".equalsIgnoreCase(c.argOr(3, "transShare"));
            for (int i = st.shares.size() - 1; i >= 0; i--) {
                CloudState.Share sh = st.shares.get(i);
                if (!sh.deviceSerial.equals(serial)) {
                    continue;
                }
                if (!keepShares || to.account.equals(sh.toAccount)) {
                    st.shares.remove(i);
                } else {
                    CloudState.Share moved = new CloudState.Share(sh.shareId, serial, to.userId, sh.toAccount, sh.createTime);
                    moved.state = sh.state;
                    st.shares.set(i, moved);
                }
            }
            return null;
        });
    }

    private static void installDeviceUsers(CloudStandIn s) {
        CloudState st = s.state();
        // WeakApi.getWeakUsers(deviceSerial): WeakUserListResp.users {userName, bindTime}
        s.on("WeakApi.getWeakUsers", c -> {
            CloudState.Account me = c.user();
            String serial = c.argOr(0, "deviceSerial");
            if (serial == null || !st.canSee(me, serial)) {
                throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "device not in this account");
            }
            CloudState.Device d = st.devices.get(serial);
            List<Object> users = new ArrayList<>();
            CloudState.Account owner = st.accountsById.get(d.ownerUserId);
            if (owner != null) {
                users.add(user(owner.account, d.createTime == null ? 0L : Long.parseLong(d.createTime)));
            }
            for (CloudState.Share sh : st.shares) {
                if (sh.deviceSerial.equals(serial) && sh.state == 1) {
                    users.add(user(sh.toAccount, sh.createTime));
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("users", users);
            return m;
        });
    }

    private static Map<String, Object> user(String name, long since) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userName", name);
        u.put("bindTime", since);
        return u;
    }

    /** The account a device of the signed-in user may go to; refusals carry the app's codes. */
    private static CloudState.Account transferTarget(CloudState st, CloudCall c, String serial, String account) {
        CloudState.Account me = c.user();
        CloudState.Device d = serial == null ? null : st.devices.get(serial);
        if (d == null || !me.userId.equals(d.ownerUserId)) {
            throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "device not in this account");
        }
        CloudState.Account to = st.account(account);
        if (to == null) {
            throw new CloudCall.Fail(CODE_USER_UNKNOWN, "user does not exist");
        }
        if (to.userId.equals(me.userId)) {
            throw new CloudCall.Fail(CODE_TRANSFER_TO_SELF, "device already in this account");
        }
        return to;
    }
}
