/*
 * Part of the stand-in for the cloud API server (see CloudStandIn): the endpoint handlers. Each
 * answers from the stand-in's state, in the field names the app's response beans read
 * (LoginRespV3.loginUser/loginSession/loginArea, DeviceListResp.deviceInfos/cameraInfos/statusInfos,
 * ShareReceiveInfoResp.shareInfos/stop, FilterListResp.page/alarms, ...).
 */
package com.mivarex.cloudstub;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CloudHandlers {

    private CloudHandlers() {
    }

    static void install(CloudStandIn s) {
        installConfig(s);
        installAccount(s);
        installDevices(s);
        installShares(s);
        installMessages(s);
        installAlarmHosts(s);
        installDeviceSettings(s);
        installTerminals(s);
        upgradeHandlers(s, s.state());
        encryptHandlers(s, s.state());
        CloudSettingRows.install(s, s.state());
        CloudTransferHandlers.install(s);
        CloudCallHandlers.install(s);
    }

    // ---------------------------------------------------------------- app start, region, config

    private static void installConfig(CloudStandIn s) {
        // ConfigApi.getServerInfo(): ServerInfoResp.systemConfigInfo (ServerInfo fields)
        s.on("*.getServerInfo", c -> {
            c.user();
            URI u = URI.create(c.baseUrl);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("stun1Addr", u.getHost());
            info.put("stun1Port", u.getPort());
            info.put("stun2Addr", u.getHost());
            info.put("stun2Port", u.getPort());
            info.put("pushAddr", u.getHost());
            info.put("pushHttpsPort", u.getPort());
            info.put("pmsAddr", u.getHost());
            info.put("pmsPort", u.getPort());
            info.put("devicePicDomain", c.baseUrl);
            info.put("dclogUrl", c.baseUrl);
            return one("systemConfigInfo", info);
        });
        // ConfigApi.getGrayConfig("1,2"): GrayConfigResp.grayConfigInfos, one entry per asked type
        s.on("*.getGrayConfig", c -> {
            String types = c.argOr(0, "grayTypes", "types", "type", "keys");
            Map<String, Object> infos = new LinkedHashMap<>();
            if (types != null) {
                for (String t : types.split(",")) {
                    if (!t.trim().isEmpty()) {
                        // A type with no gray config set is still listed, with a null value.
                        infos.put(t.trim(), s.grayConfigs().get(t.trim()));
                    }
                }
            }
            return one("grayConfigInfos", infos);
        });
        // ConfigApi.getP2PConfigInfo(): P2PConfigInfoResp ticket/secret/expireTime for the signed-in user
        s.on("*.getP2PConfigInfo", c -> {
            CloudState.Account a = c.user();
            Map<String, Object> m = new LinkedHashMap<>();
            // Ticket and secret are MD5 digests of fixed text plus ids. The secret stays the same
            // for a user, while the ticket changes with each session. expireTime is now plus 24
            // hours in milliseconds.
            m.put("ticket", CloudState.md5("ticket" + a.userId + c.session().sessionId));
            m.put("secret", CloudState.md5("secret" + a.userId));
            m.put("expireTime", System.currentTimeMillis() + 24L * 3600 * 1000);
            return m;
        });
        // GuestApi.getEnable(): GuestEnableResp.guest, as set (CloudStandIn.setGuestEnabled)
        s.on("*.getEnable", c -> one("guest", s.state().guestEnabled));
        // GuestApi.getTempUserId(): TempUserInfoResp.tempId, the signed-in user's temporary id that the
        // "my QR code" page (DeviceQRCodeActivity) shows for others to share devices with (CloudStandIn.tempUserId)
        s.on("GuestApi.getTempUserId", c -> one("tempId", CloudStandIn.tempIdOf(c.user())));
        // SuggestionActivity: /feedback sessionId, feedbackType, feedbackContent, kept for the signed-in account
        s.on("/feedback", c -> {
            String content = c.param("feedbackContent");
            if (content == null || content.trim().isEmpty()) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "no feedback");
            }
            // The feedback is only kept in the state's feedback list as account, type and content;
            // nothing is passed on.
            s.state().feedback.add(new String[]{c.user().account, c.param("feedbackType"), content});
            return null;
        });
        // FileApi.getAppMulLan(version, clientType): MulLanResp.mulLanInfo; the pack given (offerLanguagePack) when it
        // is newer than the app's version, else updateType 0
        s.on("*.getAppMulLan", c -> {
            CloudState st = s.state();
            Map<String, Object> info = new LinkedHashMap<>();
            if (st.languagePack != null && isNewer(st.languagePackVersion, c.argOr(0, "version"))) {
                info.put("version", st.languagePackVersion);
                info.put("fileMd5", CloudState.md5(st.languagePack));
                info.put("downloadUrl", c.baseUrl + "langpack/" + st.languagePackVersion + ".apk");
                info.put("updateType", 1);
            } else {
                info.put("updateType", 0);
            }
            return one("mulLanInfo", info);
        });
        // Region / server lookup for an area id: the stand-in serves every area itself.
        CloudStandIn.Handler areaDomain = c -> {
            int areaId = c.intParam(0, "areaId", "areaID", "countryId", "id");
            if (areaId == 0 && c.arg(0) != null) {
                try {
                    areaId = Integer.parseInt(c.arg(0));
                } catch (NumberFormatException ignored) {
                    // not a number: keep 0
                }
            }
            Map<String, Object> area = areaMap(c, areaId);
            Map<String, Object> m = new LinkedHashMap<>(area);
            m.put("areaDomain", area);
            m.put("domain", c.baseUrl);
            return m;
        };
        s.on("*.getAreaDomain", areaDomain);
        s.on("*.getDomain", areaDomain);
        s.on("*.getServerDomain", areaDomain);
        s.on("*.getRegionDomain", areaDomain);
    }

    // ---------------------------------------------------------------- account

    private static void installAccount(CloudStandIn s) {
        CloudState st = s.state();
        // Verification code for register / reset / sign-in: kept for the account it was sent to.
        CloudStandIn.Handler sendCode = c -> {
            String to = c.param("account", "userName", "username", "phone", "phoneNumber", "email", "contact",
                    "mobile");
            if (to == null) {
                to = c.arg(0);
            }
            String type = c.param("bizType", "type", "smsType", "vercodeType");
            CloudState.Session sess = c.session();
            if ((to == null || to.matches("[A-Z_]+")) && sess != null) {
                // requestVerifyCode("USER_DELETE") etc.: the code goes to the signed-in account
                type = to;
                to = st.accountsById.get(sess.userId).account;
            }
            if (to == null || to.isEmpty()) {
                throw new CloudCall.Fail(101001, "no account to send the code to");
            }
            to = to.replace(" ", "");
            if ("REGISTER".equalsIgnoreCase(type) && st.account(to) != null) {
                throw new CloudCall.Fail(CloudStandIn.CODE_ACCOUNT_EXISTS, "account exists");
            }
            // Nothing is sent by SMS or mail here: the code is only stored under the account in
            // verifyCodes, where a test can read it, and a new request replaces the earlier code.
            // fuzzyContact keeps two characters at each end, e.g. 13800001234 gives 13****34; four
            // characters or fewer are shown whole.
            String code = st.nextCode();
            st.verifyCodes.put(to, code);
            Map<String, Object> contact = new LinkedHashMap<>();
            contact.put("type", to.contains("@") ? "EMAIL" : "PHONE");
            contact.put("fuzzyContact", fuzzy(to));
            return one("contact", contact);
        };
        for (String n : new String[]{"getVerifyCode", "getVerCode", "sendVerifyCode", "requestVerifyCode",
                "getRegisterVerifyCode", "getRegisterVercode", "getSmsCode", "sendSmsCode", "getVercode", "getVerifyCodeForAccount"}) {
            s.on("*." + n, sendCode);
        }
        // Checks a code sent before (validatePhoneCode(account, code)).
        CloudStandIn.Handler checkCode = c -> {
            String to = c.argOr(0, "account", "userName", "phone", "phoneNumber", "email", "contact");
            String code = c.argOr(1, "smsCode", "verifyCode", "code", "validateCode", "vercode");
            checkVerifyCode(st, to, code);
            return null;
        };
        for (String n : new String[]{"validatePhoneCode", "checkVerifyCode", "validateVerifyCode", "checkSmsCode",
                "validateCode"}) {
            s.on("*." + n, checkCode);
        }
        // Register: account + password (+ the code sent to the account).
        CloudStandIn.Handler register = c -> {
            String account = c.param("account", "userName", "username", "phone", "phoneNumber", "email");
            String password = c.param("password", "pwd", "passWord");
            String code = c.param("smsCode", "verifyCode", "code", "validateCode", "vercode");
            if (account == null || password == null) {
                throw new CloudCall.Fail(101001, "account and password are required");
            }
            account = account.replace(" ", "");
            if (st.account(account) != null) {
                throw new CloudCall.Fail(CloudStandIn.CODE_ACCOUNT_EXISTS, "account exists");
            }
            // A registration with no code is accepted when no code is waiting for the account. A
            // code is checked only when one was sent with the request or one is waiting.
            if (code != null || st.verifyCodes.containsKey(account)) {
                checkVerifyCode(st, account, code);
            }
            CloudState.Account a = s.createAccount(account, password);
            a.areaId = c.intParam(0, "areaId", "areaID");
            st.verifyCodes.remove(account);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", a.userId);
            m.put("userName", a.account);
            return m;
        };
        for (String n : new String[]{"register", "registerUser", "userRegister", "registerAccount"}) {
            s.on("*." + n, register);
        }
        // Password reset (legacy REST): a code to the account once the picture code of the seed is typed right
        // (GetSmsCodeForResetPwdReq), the code checked (VerifySmsCodeReq), then the new password set with it.
        s.on("/api/other/smsCode/reset", c -> {
            String seed = c.param("indexcode");
            // remove takes the picture code out on the first try, so each seed allows one guess,
            // right or wrong.
            String picture = seed == null ? null : st.pictureCodes.remove(seed);
            String typed = c.param("imageCode");
            if (picture == null || typed == null || !picture.equals(typed.trim())) {
                throw new CloudCall.Fail(CloudStandIn.CODE_VERIFY_CODE_WRONG, "picture code wrong");
            }
            String account = knownAccount(st, c.param("account")).account;
            // As in sendCode, the reset code is only stored, not sent.
            st.verifyCodes.put(account, st.nextCode());
            return null;
        });
        s.on("/api/user/sms/check", c -> {
            checkVerifyCode(st, knownAccount(st, c.param("account")).account, c.param("smsCode"));
            return null;
        });
        s.on("/api/user/password/reset", c -> {
            CloudState.Account a = knownAccount(st, c.param("account"));
            checkVerifyCode(st, a.account, c.param("smsCode"));
            a.passwordMd5 = CloudState.normalizePassword(c.param("password"));
            st.verifyCodes.remove(a.account);
            return null;
        });
        // PswSecurityActivity: /api/user/password/modify oldPassword, newPassword (MD5 both), for the session's account
        s.on("/api/user/password/modify", c -> {
            CloudState.Account a = c.user();
            if (!CloudState.normalizePassword(c.param("oldPassword")).equals(a.passwordMd5)) {
                throw new CloudCall.Fail(CloudStandIn.CODE_PASSWORD_WRONG, "password wrong");
            }
            a.passwordMd5 = CloudState.normalizePassword(c.param("newPassword"));
            return null;
        });
        // Account cancellation (AccountCancellationActivity): GET v3/users/cancellation asks whether the signed-in
        // account may go; not while it still owns devices (20000001, "delete the devices first").
        s.on("UserApi.checkCanCancellation", c -> {
            CloudState.Account a = c.user();
            if (!st.devicesOf(a.userId).isEmpty()) {
                throw new CloudCall.Fail(CODE_CANCELLATION_HAS_DEVICES, "delete the account's devices first");
            }
            return null;
        });
        // POST v3/users/cancellation vercode: the USER_DELETE code sent to the account; the account and its sessions go.
        s.on("UserApi.deleteUser", c -> {
            CloudState.Account a = c.user();
            if (!st.devicesOf(a.userId).isEmpty()) {
                throw new CloudCall.Fail(CODE_CANCELLATION_HAS_DEVICES, "delete the account's devices first");
            }
            checkVerifyCode(st, a.account, c.argOr(0, "vercode"));
            st.verifyCodes.remove(a.account);
            st.accountsByName.remove(a.account);
            st.accountsById.remove(a.userId);
            st.sessions.values().removeIf(x -> x.userId.equals(a.userId));
            st.refreshSessions.values().removeIf(x -> x.userId.equals(a.userId));
            return null;
        });
        // UserApi.login(account, md5(password), pwd_s / code, featureCode, hardwareVal / code, hardwareName, ...)
        s.on("UserApi.login", c -> {
            String account = c.argOr(0, "account", "userName", "username");
            String password = c.argOr(1, "password", "passWord", "pwd");
            String hardwareCode = c.argOr(3, "featureCode", "hardwareCode");
            CloudState.Account a = knownAccount(st, account);
            if (a.frozen) {
                throw new CloudCall.Fail(CloudStandIn.CODE_ACCOUNT_FROZEN, "account frozen");
            }
            if (st.loginCodeRequired.contains(a.account)) {
                // a picture code (captcha) is asked for: none sent -> 101015, a wrong one -> 101011
                String picture = c.argOr(2, "smsCode");
                if (picture == null || picture.isEmpty()) {
                    throw new CloudCall.Fail(CloudStandIn.CODE_LOGIN_NEEDS_CODE, "picture code required");
                }
                if (!picture.trim().equals(st.pictureCodes.get(a.account))) {
                    throw new CloudCall.Fail(CloudStandIn.CODE_VERIFY_CODE_WRONG, "picture code wrong");
                }
                st.pictureCodes.remove(a.account);
                st.loginCodeRequired.remove(a.account);
            }
            if (!CloudState.normalizePassword(password).equals(a.passwordMd5)) {
                throw new CloudCall.Fail(CloudStandIn.CODE_PASSWORD_WRONG, "password wrong");
            }
            if (st.migrationRequired.contains(a.account)) {
                // the account lives in another region: the client is told so and may ask for the move, signed out
                st.migrationClients.put(String.valueOf(c.param("clientNo")), a.account);
                // The wire code is 89979 - 100000 = -10021, and the app adds 100000 back to get
                // 89979. The client number is kept so that transferAccount, called while signed
                // out, can find the account.
                throw new CloudCall.Fail(CODE_MIGRATION_REQUIRED - 100000, "account must move to its region");
            }
            if (st.terminalBindRequired.contains(a.account) && !st.terminalsOf(a.userId).containsKey(hardwareCode)) {
                // a phone not bound to the account: bound by a login with the TERMINAL_BIND code sent before, else 106002
                if ("TERMINAL_BIND".equals(c.argOr(4, "bizType"))) {
                    checkVerifyCode(st, a.account, c.argOr(2, "smsCode"));
                    st.verifyCodes.remove(a.account);
                    st.terminalsOf(a.userId).put(hardwareCode,
                            new String[]{c.argOr(5, "cuName"), String.valueOf(System.currentTimeMillis())});
                } else {
                    Map<String, Object> contact = new LinkedHashMap<>();
                    contact.put("type", a.account.contains("@") ? "EMAIL" : "PHONE");
                    contact.put("fuzzyContact", fuzzy(a.account));
                    throw new CloudCall.Fail(106002, "terminal not bound", one("contact", contact));
                }
            }
            return loginAnswer(c, a, open(st, a, hardwareCode));
        });
        // Sign in with a code sent by SMS / mail instead of the password.
        CloudStandIn.Handler smsLogin = c -> {
            String account = c.argOr(0, "account", "userName", "phone", "phoneNumber", "email");
            String code = c.argOr(1, "smsCode", "verifyCode", "code", "vercode");
            CloudState.Account a = knownAccount(st, account);
            checkVerifyCode(st, a.account, code);
            st.verifyCodes.remove(a.account);
            return loginAnswer(c, a, open(st, a, c.param("featureCode", "hardwareCode")));
        };
        for (String n : new String[]{"loginBySms", "loginBySmsCode", "smsLogin", "loginWithSmsCode", "loginByVerifyCode",
                "loginWithVerifyCode"}) {
            s.on("*." + n, smsLogin);
        }
        s.on("*.logout", c -> {
            CloudState.Session sess = c.session();
            if (sess != null) {
                st.sessions.remove(sess.sessionId);
                st.refreshSessions.remove(sess.rfSessionId);
            }
            return null;
        });
        // UserApi.refreshSession(rfSessionId, featureCode, hardwareName): RefreshRespV3.sessionInfo
        s.on("*.refreshSession", c -> {
            String rf = c.argOr(0, "refreshSessionId", "rfSessionId");
            // remove makes each refresh id work once: the old session goes, and open issues a new
            // session and refresh id for the same user and hardware code.
            CloudState.Session old = rf == null ? null : st.refreshSessions.remove(rf);
            if (old == null) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SESSION_INVALID, "refresh session invalid");
            }
            st.sessions.remove(old.sessionId);
            CloudState.Session sess = open(st, st.accountsById.get(old.userId), old.hardwareCode);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("sessionId", sess.sessionId);
            info.put("refreshSessionId", sess.rfSessionId);
            return one("sessionInfo", info);
        });
        s.on("*.getUserInfo", c -> one("userInfo", userMap(c.user())));
        // UserApi.agreePolicy(): the signed-in user accepts the updated privacy policy.
        s.on("UserApi.agreePolicy", c -> {
            c.user();
            return null;
        });
        // UserApi.transferAccount(): PUT v3/users/transfer moves the account this client was told to move (89979).
        s.on("UserApi.transferAccount", c -> {
            String account = st.migrationClients.remove(String.valueOf(c.param("clientNo")));
            if (account == null) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SESSION_INVALID, "no account to move");
            }
            st.migrationRequired.remove(account);
            return null;
        });
        // GuestApi.checkCode(account): a code to the contact the signed-in guest is being upgraded with
        s.on("GuestApi.checkCode", c -> {
            c.user();
            String to = c.argOr(0, "account");
            if (to == null || to.isEmpty()) {
                throw new CloudCall.Fail(101001, "no account to send the code to");
            }
            to = to.replace(" ", "");
            if (st.account(to) != null) {
                throw new CloudCall.Fail(CloudStandIn.CODE_ACCOUNT_EXISTS, "account exists");
            }
            st.verifyCodes.put(to, st.nextCode());
            return null;
        });
        // GuestApi.formalize(account, vercode, md5(password)): the signed-in guest becomes that account (same user id,
        // devices and sessions kept)
        s.on("GuestApi.formalize", c -> {
            CloudState.Account g = c.user();
            String to = String.valueOf(c.argOr(0, "account")).replace(" ", "");
            checkVerifyCode(st, to, c.argOr(1, "vercode"));
            if (st.account(to) != null) {
                throw new CloudCall.Fail(CloudStandIn.CODE_ACCOUNT_EXISTS, "account exists");
            }
            st.verifyCodes.remove(to);
            CloudState.Account a = new CloudState.Account(g.userId, to,
                    CloudState.normalizePassword(c.argOr(2, "password")), g.userCode);
            a.areaId = g.areaId;
            if (to.contains("@")) {
                a.email = to;
            } else {
                a.phone = to;
            }
            st.accountsByName.remove(g.account);
            st.accountsByName.put(to, a);
            st.accountsById.put(g.userId, a);
            st.guestAccounts.values().remove(g.account);
            return null;
        });
        // WeakApi (guest sign-in tied to the phone's hardware code); the guest account's name is its user id and its
        // password the hardware code, so the guest can then log in with them (RemoteUserRepository.fetchGuestAccount)
        s.on("WeakApi.weakRegister", c -> {
            String hw = c.argOr(0, "featureCode", "hardwareCode");
            if (hw == null || hw.isEmpty()) {
                throw new CloudCall.Fail(101001, "hardware code required");
            }
            String name = st.guestAccounts.get(hw);
            CloudState.Account a = name == null ? null : st.account(name);
            if (a == null) {
                String id = st.nextId("u");
                // A guest's user id is also its account name, and its stored password is the MD5
                // of the hardware code. A repeat call with the same hardware code reuses that
                // account.
                a = new CloudState.Account(id, id, CloudState.md5(hw), st.nextId("c"));
                st.accountsByName.put(id, a);
                st.accountsById.put(id, a);
                st.guestAccounts.put(hw, id);
            }
            try {
                // A missing or non-numeric area makes parseInt throw, and the account keeps its
                // earlier area.
                a.areaId = Integer.parseInt(c.argOr(1, "areaId"));
            } catch (RuntimeException ignored) {
                // no area sent
            }
            return weakAnswer(c, a, open(st, a, hw));
        });
        s.on("WeakApi.weakValidate", c -> {
            String sid = c.argOr(0, "sessionId", "tk");
            CloudState.Session old = sid == null ? null : st.sessions.get(sid);
            if (old == null) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SESSION_INVALID, "session invalid");
            }
            CloudState.Account a = st.accountsById.get(old.userId);
            return weakAnswer(c, a, old);
        });
        // UserApi.getTokenList(featureCode, count): tokens for stream access
        s.on("*.getTokenList", c -> {
            CloudState.Account a = c.user();
            int count = 1;
            try {
                count = Math.max(1, Integer.parseInt(c.argOr(1, "count")));
            } catch (RuntimeException ignored) {
                // default 1
            }
            List<String> tokens = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // Each token is an MD5 digest of the user id and a fresh id from the state's
                // counter.
                tokens.add(CloudState.md5(a.userId + st.nextId("t")));
            }
            return one("tokens", tokens);
        });
    }

    // ---------------------------------------------------------------- devices and cameras

    private static void installDevices(CloudStandIn s) {
        CloudState st = s.state();
        // The signed-in account's device list (owned + accepted shares), paged.
        CloudStandIn.Handler list = c -> {
            CloudState.Account a = c.user();
            List<CloudState.Device> all = s.visibleDevices(a);
            int offset = c.intParam(0, "offset", "pageStart");
            int limit = c.intParam(all.size(), "limit", "pageSize");
            List<CloudState.Device> page = new ArrayList<>();
            // An offset past the end gives an empty page, and limit defaults to the whole list.
            // For example, 5 devices with offset 2 and limit 2 give devices 2 and 3, and hasNext
            // is true because 2 + 2 < 5.
            for (int i = offset; i < all.size() && page.size() < limit; i++) {
                page.add(all.get(i));
            }
            Map<String, Object> m = deviceList(st, page, a);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("offset", offset);
            p.put("limit", limit);
            p.put("totalResults", all.size());
            p.put("hasNext", offset + page.size() < all.size());
            m.put("page", p);
            return m;
        };
        for (String n : new String[]{"getDevices", "getDeviceList", "getDeviceInfos", "getPagedList",
                "getDeviceListAll", "getUserDevices"}) {
            s.on("*." + n, list);
        }
        // UserDeviceApi.isapi(serial, [channelNo,] apiKey, apiData): an ISAPI request tunnelled to the
        // device; an alarm hub stand-in (standin.AxiomHub) answers it, the answer text is in "data".
        s.on("UserDeviceApi.isapi", c -> {
            CloudState.Account a = c.user();
            String serial = c.param("deviceSerial");
            if (!st.canSee(a, serial)) {
                throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "device not in this account");
            }
            standin.AxiomHub hub = standin.AxiomHub.bySerial(serial);
            if (hub == null) {
                throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "no ISAPI device with this serial");
            }
            // The ISAPI text is answered by the in-process hub object for that serial, not by a
            // device on the network.
            return one("data", hub.handle(c.param("apiData")));
        });
        // DeviceApi.getDevice(serial, filter): one device in the DeviceListResp shape
        s.on("*.getDevice", c -> {
            CloudState.Account a = c.user();
            String serial = c.argOr(0, "deviceSerial", "serial");
            if (!st.canSee(a, serial)) {
                throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "device not in this account");
            }
            List<CloudState.Device> one = new ArrayList<>();
            one.add(st.devices.get(serial));
            return deviceList(st, one, a);
        });
        // Camera list of the account (or of one device when a serial is sent).
        CloudStandIn.Handler cameras = c -> {
            CloudState.Account a = c.user();
            String serial = c.param("deviceSerial", "serial");
            List<Object> out = new ArrayList<>();
            for (CloudState.Device d : s.visibleDevices(a)) {
                if (serial == null || serial.equals(d.serial)) {
                    for (CloudState.Camera cam : st.camerasOf(d.serial)) {
                        out.add(cameraMap(cam, !a.userId.equals(d.ownerUserId)));
                    }
                }
            }
            return one("cameraInfos", out);
        };
        for (String n : new String[]{"getCameraList", "getCameras", "getCameraInfos", "getCameraInfoList"}) {
            s.on("*." + n, cameras);
        }
        // DeviceOperateApi.searchDeviceInfo(serial, featureCode): whether and how the device can be added
        s.on("*.searchDeviceInfo", c -> {
            CloudState.Account a = c.user();
            String serial = c.argOr(0, "deviceSerial", "serial");
            CloudState.Device d = st.devices.get(serial);
            if (d == null) {
                throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "device does not exist");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("serial", d.serial);
            info.put("deviceSerial", d.serial);
            info.put("model", d.deviceType);
            info.put("deviceType", d.deviceType);
            info.put("displayName", d.name);
            info.put("status", status(d));
            info.put("releaseVersion", d.version);
            // addMode is always 0 in this answer.
            info.put("addMode", 0);
            info.put("owned", a.userId.equals(d.ownerUserId));
            info.put("added", d.ownerUserId != null);
            Map<String, Object> m = new LinkedHashMap<>(info);
            m.put("searchDeviceInfo", info);
            m.put("deviceInfo", info);
            return m;
        });
        // DeviceOperateApi.addDevice(serial, validateCode): binds the device to the signed-in account
        s.on("*.addDevice", c -> {
            CloudState.Account a = c.user();
            String serial = c.argOr(0, "deviceSerial", "serial");
            String code = c.argOr(1, "validateCode", "verifyCode");
            CloudState.Device d = st.devices.get(serial);
            if (d == null) {
                throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "device does not exist");
            }
            if (d.ownerUserId != null) {
                throw new CloudCall.Fail(a.userId.equals(d.ownerUserId) ? 102020 : 102030,
                        "device already added");
            }
            if (status(d) == 0) {
                throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_OFFLINE, "device offline");
            }
            if (code == null || code.isEmpty()) {
                throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_NEEDS_CODE, "validate code required");
            }
            // A device with no validateCode accepts any non-empty code.
            if (d.validateCode != null && !d.validateCode.equalsIgnoreCase(code)) {
                throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_TAKEN, "validate code wrong");
            }
            s.bindDevice(a, d);
            return null;
        });
        // DeviceOperateApi.deleteDevice(serial, featureCode): unbinds; its shares go too
        s.on("*.deleteDevice", c -> {
            CloudState.Account a = c.user();
            String serial = c.argOr(0, "deviceSerial", "serial");
            CloudState.Device d = st.devices.get(serial);
            if (d == null || !a.userId.equals(d.ownerUserId)) {
                throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "device not in this account");
            }
            // The device record stays in state.devices with no owner, so it can be added again by
            // its serial.
            d.ownerUserId = null;
            st.cameras.removeIf(cam -> cam.deviceSerial.equals(serial));
            st.shares.removeIf(sh -> sh.deviceSerial.equals(serial));
            return null;
        });
        // DeviceUnbindApi.submitUnbindDevice: with the picture code of the seed typed right, the device leaves
        // the account that holds it (with its cameras and shares); DeviceUnbindResultRes reads resultCode
        s.on("*.submitUnbindDevice", c -> {
            String seed = c.param("verifyCodeSeed");
            String picture = seed == null ? null : st.pictureCodes.remove(seed);
            String typed = c.param("verifyCode");
            if (picture == null || typed == null || !picture.equalsIgnoreCase(typed.trim())) {
                throw unbindFail(CloudStandIn.CODE_VERIFY_CODE_WRONG, "picture code wrong");
            }
            String serial = c.param("deviceSerial");
            CloudState.Device d = serial == null ? null : st.devices.get(serial);
            if (d == null || d.ownerUserId == null) {
                throw unbindFail(CloudStandIn.CODE_DEVICE_UNKNOWN, "device not bound");
            }
            d.ownerUserId = null;
            st.cameras.removeIf(cam -> cam.deviceSerial.equals(serial));
            st.shares.removeIf(sh -> sh.deviceSerial.equals(serial));
            return null;
        });
    }

    private static CloudCall.Fail unbindFail(int code, String message) {
        return new CloudCall.Fail(code, message, one("resultCode", CloudStandIn.wireCode(code)));
    }

    /** The device's status: offline (0) while its stand-in device waits for its Wi-Fi (standin.StandInDevice). */
    static int status(CloudState.Device d) {
        for (standin.StandInDevice sd : standin.DeviceRegistry.all()) {
            if (sd.waitingForWifi && sd.serial != null && sd.serial.endsWith(d.serial)) {
                return 0;
            }
        }
        return d.status;
    }

    // ---------------------------------------------------------------- shares

    private static void installShares(CloudStandIn s) {
        CloudState st = s.state();
        // Shares the signed-in account received: ShareReceiveInfoResp.shareInfos / stop
        s.on("*.getShareReceiveList", c -> {
            CloudState.Account a = c.user();
            int pageIndex = parseInt(c.argOr(0, "pageStart", "pageIndex", "page"), 0);
            int pageSize = parseInt(c.argOr(1, "pageSize", "limit"), 100);
            List<CloudState.Share> mine = new ArrayList<>();
            for (CloudState.Share sh : st.shares) {
                if (a.account.equals(sh.toAccount) && sh.state != 2) {
                    mine.add(sh);
                }
            }
            List<Object> out = new ArrayList<>();
            int from = pageIndex * pageSize;
            for (int i = from; i < mine.size() && out.size() < pageSize; i++) {
                out.add(shareMap(st, mine.get(i)));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("shareInfos", out);
            // stop is true once this page reaches the end. For example, with 3 shares and page 1
            // of size 2, from is 2, one share is returned, and 2 + 1 >= 3.
            m.put("stop", from + out.size() >= mine.size());
            return m;
        });
        // Number of shares waiting for the signed-in account: ShareCountResp.count
        s.on("*.getShareCount", c -> {
            CloudState.Account a = c.user();
            int n = 0;
            for (CloudState.Share sh : st.shares) {
                if (a.account.equals(sh.toAccount) && sh.state == 0) {
                    n++;
                }
            }
            return one("count", n);
        });
        // ShareApi.acceptShare(shareId): ShareReceiveResp.deviceInfo / cameraInfos
        s.on("*.acceptShare", c -> {
            CloudState.Account a = c.user();
            CloudState.Share sh = receivedShare(st, a, c.argOr(0, "shareId"));
            sh.state = 1;
            CloudState.Device d = st.devices.get(sh.deviceSerial);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("deviceInfo", deviceMap(d));
            List<Object> cams = new ArrayList<>();
            for (CloudState.Camera cam : st.camerasOf(d.serial)) {
                cams.add(cameraMap(cam, true));
            }
            m.put("cameraInfos", cams);
            return m;
        });
        s.on("*.rejectShare", c -> {
            receivedShare(st, c.user(), c.argOr(0, "shareId")).state = 2;
            return null;
        });
        // Leaving a share (the receiver) or taking it back (the owner)
        s.on("*.quitShare", c -> {
            CloudState.Account a = c.user();
            String id = c.argOr(0, "shareId");
            boolean removed = st.shares.removeIf(sh -> sh.shareId.equals(id)
                    && (a.account.equals(sh.toAccount) || a.userId.equals(sh.fromUserId)));
            if (!removed) {
                throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "no such share");
            }
            return null;
        });
        // Making a share: the owner names the device and the account to share with.
        CloudStandIn.Handler share = c -> {
            CloudState.Account a = c.user();
            String serial = c.param("deviceSerial", "serial");
            String to = c.param("account", "shareAccount", "toAccount", "userName", "receiver");
            CloudState.Device d = serial == null ? null : st.devices.get(serial);
            if (d == null || !a.userId.equals(d.ownerUserId)) {
                throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "device not owned");
            }
            if (to == null || st.account(to) == null) {
                throw new CloudCall.Fail(CloudStandIn.CODE_ACCOUNT_UNKNOWN, "no such account");
            }
            return one("shareId", s.createShare(a, serial, to).shareId);
        };
        for (String n : new String[]{"shareDevice", "addShare", "createShare"}) {
            s.on("*." + n, share);
        }
    }

    // ---------------------------------------------------------------- device settings (restful)

    private static void installDeviceSettings(CloudStandIn s) {
        CloudState st = s.state();
        // DeviceApi.isapi(deviceSerial, cmdId, data): an ISAPI request tunnelled to an access-control
        // terminal (standin.EntranceTerminal); its answer text is in TransmissionResp.data.
        s.on("DeviceApi.isapi", c -> {
            String serial = c.param("deviceSerial");
            standin.EntranceTerminal t = standin.EntranceTerminal.bySerial(serial);
            String answer = t == null ? null : t.handle(c.param("data"));
            if (t == null && standin.IsapiCamera.bySerial(serial) != null) {
                // a camera (standin.IsapiCamera): its motion detection area
                answer = standin.IsapiCamera.bySerial(serial).handle(c.param("data"));
            }
            if (answer == null) {
                throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "no ISAPI answer from this device");
            }
            return one("data", answer);
        });
        // DeviceSettingManager.setDeviceName: /api/device/updateName deviceSerial, deviceName
        s.on("/api/device/updateName", c -> {
            CloudState.Device d = ownedDevice(st, c);
            String name = c.param("deviceName", "name");
            if (name == null || name.trim().isEmpty()) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "name empty");
            }
            d.name = name;
            return null;
        });
        // DeviceSettingManager.removeDevice (hub device settings' delete): deviceSerial, type; the device leaves
        // the account with its cameras and shares, as *.deleteDevice
        s.on("/api/device/delete", c -> {
            CloudState.Device d = ownedDevice(st, c);
            String serial = d.serial;
            d.ownerUserId = null;
            st.cameras.removeIf(cam -> cam.deviceSerial.equals(serial));
            st.shares.removeIf(sh -> sh.deviceSerial.equals(serial));
            return null;
        });
        // ApiRequestSender.setTimeZone (DeviceTimeHolder): deviceSerial, timeZoneCode, timeZone, daylightSaving, timeFormat
        s.on("/api/device/timezone/set", c -> {
            CloudState.Device d = ownedDevice(st, c);
            int code = parseInt(c.param("timeZoneCode"), 0);
            if (code <= 0) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "time zone unknown");
            }
            d.timeZoneCode = code;
            d.timeZone = c.param("timeZone");
            d.daylightSaving = parseInt(c.param("daylightSaving"), 0);
            d.timeFormat = parseInt(c.param("timeFormat"), 0);
            return null;
        });
        // ApiRequestSender.setLanguage (DeviceLanguageHolder): deviceSerial, language
        s.on("/api/device/language/set", c -> {
            CloudState.Device d = ownedDevice(st, c);
            String language = c.param("language");
            if (language == null || language.trim().isEmpty()) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "language empty");
            }
            d.language = language;
            return null;
        });
        // DeviceSettingManager.setAlarmSoundMode (RN DeviceSettingBridge): deviceSerial, alarmSoundMode
        s.on("/api/device/alarmSoundMode/set", c -> {
            CloudState.Device d = ownedDevice(st, c);
            int mode = parseInt(c.param("alarmSoundMode"), -1);
            if (mode < 0) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "sound mode unknown");
            }
            if (d.status == 0) {
                throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_OFFLINE, "device offline");
            }
            d.alarmSoundMode = mode;
            return null;
        });
        // ApiRequestSender.setSafeModePlans (DeviceSafeModePlanSetActivity): deviceSerial, plans (JSON array)
        s.on("/api/device/safeMode/plan/set", c -> {
            CloudState.Device d = ownedDevice(st, c);
            String plans = c.param("plans");
            if (plans == null || !plans.trim().startsWith("[")) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "plans missing");
            }
            d.safeModePlans = plans;
            return null;
        });
        // ApiRequestSender.setDefencePlan (CameraAlarmTimeOpen, AddAlarmPlanActivity): deviceSerial, defencePlan (JSON)
        s.on("/api/device/defencePlan/set", c -> {
            CloudState.Device d = ownedDevice(st, c);
            String plan = c.param("defencePlan");
            if (plan == null || !plan.trim().startsWith("{")) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "plan empty");
            }
            if (d.status == 0) {
                throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_OFFLINE, "device offline");
            }
            d.defencePlan = plan;
            return null;
        });
        // DeviceSettingManager.setAlarmSettingStatus (RN DeviceSettingBridge): deviceSerial, channelNo, type, enable
        s.on("/api/device/defence/set", c -> {
            CloudState.Device d = ownedDevice(st, c);
            if (d.status == 0) {
                throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_OFFLINE, "device offline");
            }
            d.defences.put(c.param("type") + ":" + parseInt(c.param("channelNo"), 0), parseInt(c.param("enable"), 0));
            return null;
        });
        // DeviceFilterApi.getSwitchStatusInfo(deviceSerials): switchStatusInfos by serial, the device's switches
        // (CloudState.Device.switches "type:channel" -> 1/0) as SwitchStatusInfo (deviceSerial, channelNo, type, enable)
        s.on("*.getSwitchStatusInfo", c -> {
            CloudState.Account a = c.user();
            Map<String, Object> infos = new LinkedHashMap<>();
            String serials = c.argOr(0, "deviceSerials");
            for (String serial : serials == null ? new String[0] : serials.split(",")) {
                CloudState.Device d = st.devices.get(serial.trim());
                if (d == null || !st.canSee(a, d.serial)) {
                    continue;
                }
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, Integer> e : d.switches.entrySet()) {
                    String[] key = e.getKey().split(":");
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("deviceSerial", d.serial);
                    m.put("type", Integer.parseInt(key[0]));
                    m.put("channelNo", Integer.parseInt(key[1]));
                    m.put("enable", e.getValue() != null && e.getValue() == 1);
                    list.add(m);
                }
                infos.put(d.serial, list);
            }
            return one("switchStatusInfos", infos);
        });
        // DeviceFilterApi.getWifiInfo(deviceSerials, comma separated): WifiInfoResp.wifiInfos by serial, for the
        // account's devices on Wi-Fi (camera settings page's signal)
        s.on("*.getWifiInfo", c -> {
            CloudState.Account a = c.user();
            Map<String, Object> infos = new LinkedHashMap<>();
            String serials = c.argOr(0, "deviceSerials");
            for (String serial : serials == null ? new String[0] : serials.split(",")) {
                CloudState.Device d = st.devices.get(serial.trim());
                if (d != null && d.wifiSignal != null && st.canSee(a, d.serial)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("deviceSerial", d.serial);
                    // netType is always "adhoc" and signal is the stored value; devices with no
                    // wifiSignal are left out.
                    m.put("netType", "adhoc");
                    m.put("signal", d.wifiSignal);
                    infos.put(d.serial, m);
                }
            }
            return one("wifiInfos", infos);
        });
        // DeviceApi.batchUpdateName (multi-channel edit): path deviceSerial, deviceName, cameraNames "channelNo#name,..."
        s.on("*.batchUpdateName", c -> {
            CloudState.Device d = ownedDevice(st, c);
            String names = c.param("cameraNames");
            Map<CloudState.Camera, String> renames = new LinkedHashMap<>();
            // All entries are checked before any name changes, so one bad entry fails the call
            // with no camera renamed. For example, "1#Door,2#Yard" renames channels 1 and 2.
            for (String entry : names == null || names.isEmpty() ? new String[0] : names.split(",")) {
                int mark = entry.indexOf('#');
                String name = mark < 0 ? "" : entry.substring(mark + 1);
                CloudState.Camera cam = null;
                for (CloudState.Camera k : st.camerasOf(d.serial)) {
                    if (mark > 0 && entry.substring(0, mark).trim().equals(String.valueOf(k.channelNo))) {
                        cam = k;
                    }
                }
                if (cam == null || name.trim().isEmpty()) {
                    throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "bad camera name entry " + entry);
                }
                renames.put(cam, name);
            }
            for (Map.Entry<CloudState.Camera, String> e : renames.entrySet()) {
                e.getKey().cameraName = e.getValue();
            }
            String deviceName = c.param("deviceName");
            if (deviceName != null && !deviceName.trim().isEmpty()) {
                d.name = deviceName;
            }
            return null;
        });
        // DeviceApi.setCameraVisible (multi-channel list's eye): path deviceSerial, channelNo; query isShow 1/0
        s.on("*.setCameraVisible", c -> {
            CloudState.Device d = ownedDevice(st, c);
            int channelNo = c.intParam(-1, "channelNo");
            int show = c.intParam(-1, "isShow");
            for (CloudState.Camera cam : st.camerasOf(d.serial)) {
                if (cam.channelNo == channelNo && (show == 0 || show == 1)) {
                    cam.isShow = show;
                    return null;
                }
            }
            throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "no such camera");
        });
        // ModifyDeviceNameActivity (camera): /api/camera/updateName cameraId, name
        s.on("/api/camera/updateName", c -> {
            c.user();
            String id = c.param("cameraId", "cameraID");
            for (CloudState.Device d : st.devices.values()) {
                for (CloudState.Camera cam : st.camerasOf(d.serial)) {
                    if (cam.cameraId.equals(id)) {
                        cam.cameraName = c.param("name");
                        return null;
                    }
                }
            }
            throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "no such camera");
        });
        // ApiRequestSender.setVideoLevel (player): /api/camera/videoLevel/set cameraId | deviceSerial+channelNo, videoLevel
        s.on("/api/camera/videoLevel/set", c -> {
            c.user();
            String id = c.param("cameraId");
            String serial = c.param("deviceSerial");
            int channelNo = parseInt(c.param("channelNo"), -1);
            for (CloudState.Device d : st.devices.values()) {
                for (CloudState.Camera cam : st.camerasOf(d.serial)) {
                    if ((id != null && cam.cameraId.equals(id))
                            || (id == null && d.serial.equals(serial) && cam.channelNo == channelNo)) {
                        cam.videoLevel = parseInt(c.param("videoLevel"), cam.videoLevel);
                        return null;
                    }
                }
            }
            throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "no such camera");
        });
        // DeviceSettingsApi: a base station's video mode, a battery camera's power mode
        s.on("/api/device/videoMode/set", c -> {
            CloudState.Device d = ownedDevice(st, c);
            int mode = parseInt(c.param("videoMode"), 0);
            if (mode != 1 && mode != 2) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "video mode unknown");
            }
            d.videoMode = mode;
            return null;
        });
        // VideoIntercomBiz: a doorbell's volumes (cmd 1 the microphone, 0 the loudspeaker)
        s.on("/api/device/doorbell/voice/get", c -> {
            CloudState.Device d = ownedDevice(st, c);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("auIn", d.micVolume);
            m.put("auOut", d.speakerVolume);
            return m;
        });
        s.on("/api/device/doorbell/voice/set", c -> {
            CloudState.Device d = ownedDevice(st, c);
            int volume = parseInt(c.param("volume"), -1);
            if (volume < 0 || volume > 100) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "volume out of range");
            }
            if (parseInt(c.param("cmd"), 0) == 1) {
                d.micVolume = volume;
            } else {
                d.speakerVolume = volume;
            }
            return null;
        });
        // DeviceApi: the chime a doorbell rings (v3/devconfig/v1/chime/{deviceSerial}/{channelNo})
        // (the app reads it through a client that sends no session on GET, so the device is looked up by serial alone)
        s.on("*.getDeviceChimeInfo", c -> {
            String serial = c.param("deviceSerial", "serial");
            CloudState.Device d = serial == null ? null : st.devices.get(serial);
            if (d == null) {
                throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "no such device");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", d.chimeType);
            m.put("duration", d.chimeDuration);
            return m;
        });
        s.on("*.setDeviceChimeInfo", c -> {
            CloudState.Device d = ownedDevice(st, c);
            int type = parseInt(c.param("type"), 0);
            int duration = parseInt(c.param("duration"), -1);
            if (type < 1 || type > 3 || duration < 0) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "chime type or duration out of range");
            }
            d.chimeType = type;
            d.chimeDuration = duration;
            return null;
        });
        s.on("/api/device/powerMode/get", c -> {
            CloudState.Device d = ownedDevice(st, c);
            Integer mode = d.powerModes.get(parseInt(c.param("channelNo"), 1));
            // A channel with no stored power mode answers 2.
            return one("powerMode", mode == null ? 2 : mode);
        });
        s.on("/api/device/powerMode/set", c -> {
            CloudState.Device d = ownedDevice(st, c);
            int mode = parseInt(c.param("powerMode"), 0);
            if (mode < 1 || mode > 3) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "power mode unknown");
            }
            d.powerModes.put(parseInt(c.param("channelNo"), 1), mode);
            return null;
        });
    }

    /** The device a restful request names (deviceSerial), which the signed-in account must own. */
    // ---------------------------------------------------------------- legacy alarm hosts

    /** The account's legacy alarm host named by deviceSerial (standin.LegacyAlarmHost). */
    private static standin.LegacyAlarmHost legacyHost(CloudState st, CloudCall c) {
        CloudState.Device d = ownedDevice(st, c);
        standin.LegacyAlarmHost host = standin.LegacyAlarmHost.bySerial(d.serial);
        if (host == null) {
            throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "not an alarm host");
        }
        return host;
    }

    private static void installAlarmHosts(CloudStandIn s) {
        CloudState st = s.state();
        // AlarmHostBiz.getSubSystemList: subSystems [{subsysIdx, subSystemName, inDelayTime, outDelayTime, maxDelayTime}]
        s.on("/api/device/alarmhost/subsystem/list", c -> {
            standin.LegacyAlarmHost host = legacyHost(st, c);
            List<Object> out = new ArrayList<>();
            // Subsystems are numbered 1 to host.subSystems with generated names, and a delay that
            // was never set answers 30 s.
            for (int i = 1; i <= host.subSystems; i++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("subsysIdx", i);
                m.put("subSystemName", "Subsystem " + i);
                m.put("inDelayTime", host.inDelayTime.getOrDefault(i, 30));
                m.put("outDelayTime", host.outDelayTime.getOrDefault(i, 30));
                m.put("maxDelayTime", host.maxDelayTime);
                out.add(m);
            }
            return one("subSystems", out);
        });
        s.on("/api/device/alarmhost/voice/get", c -> {
            standin.LegacyAlarmHost host = legacyHost(st, c);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("soundEnable", host.soundEnable);
            m.put("soundStatus", host.soundStatus);
            return m;
        });
        s.on("/api/device/alarmhost/voice/set", c -> {
            standin.LegacyAlarmHost host = legacyHost(st, c);
            int status = parseInt(c.param("status"), -1);
            if (host.soundEnable == 0 || (status != 0 && status != 1)) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "voice prompt cannot be set");
            }
            host.soundStatus = status;
            return new LinkedHashMap<String, Object>();
        });
        s.on("/api/device/alarmhost/detector/types", c -> one("detecType", String.join(",", legacyHost(st, c).detectorTypes)));
        s.on("/api/device/alarmhost/zone/types", c -> one("zoneType", String.join(",", legacyHost(st, c).zoneTypes)));
        s.on("/api/device/alarmhost/detector/type/set", c -> {
            standin.LegacyAlarmHost host = legacyHost(st, c);
            standin.LegacyAlarmHost.Detector d = host.detectors.get(parseInt(c.param("defendId"), -1));
            String type = c.param("type");
            if (d == null || !host.detectorTypes.contains(type)) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "no such detector or type");
            }
            d.type = type;
            return new LinkedHashMap<String, Object>();
        });
        s.on("/api/device/alarmhost/zone/type/set", c -> {
            standin.LegacyAlarmHost host = legacyHost(st, c);
            standin.LegacyAlarmHost.Detector d = host.detectors.get(parseInt(c.param("defendId"), -1));
            String type = c.param("type");
            if (d == null || !host.zoneTypes.contains(type)) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "no such zone or type");
            }
            d.zoneType = type;
            return new LinkedHashMap<String, Object>();
        });
        s.on("/api/device/alarmhost/detector/name/set", c -> {
            standin.LegacyAlarmHost host = legacyHost(st, c);
            standin.LegacyAlarmHost.Detector d = host.detectors.get(parseInt(c.param("defendId"), -1));
            String name = c.param("name");
            if (d == null || name == null || name.trim().isEmpty()) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "no such detector or empty name");
            }
            d.name = name;
            return new LinkedHashMap<String, Object>();
        });
        // Learns a detector into the account's alarm host that hears it.
        s.on("/api/device/alarmhost/detector/add", c -> {
            CloudState.Account a = c.user();
            String detector = c.param("detectorSerial");
            int subSystem = parseInt(c.param("subSystemId"), -1);
            for (standin.LegacyAlarmHost host : standin.LegacyAlarmHost.all()) {
                CloudState.Device d = st.devices.get(host.serial);
                if (d != null && a.userId.equals(d.ownerUserId) && host.detectorsInRange.contains(detector)) {
                    standin.LegacyAlarmHost.Detector added = host.addDetector(detector, subSystem);
                    if (added == null) {
                        throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "no such subsystem");
                    }
                    return one("defendId", added.id);
                }
            }
            throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "no alarm host of the account hears this detector");
        });
        // AlarmHostBiz.setDelayTime: the entry (delayType 0) or exit (1) delay of a subsystem, 1..255 s
        s.on("/api/device/alarmhost/subsystem/delay/set", c -> {
            standin.LegacyAlarmHost host = legacyHost(st, c);
            int subSystem = parseInt(c.param("subSystemId"), -1);
            int delayType = parseInt(c.param("delayType"), -1);
            int seconds = parseInt(c.param("delayTime"), -1);
            if (subSystem < 1 || subSystem > host.subSystems || (delayType != 0 && delayType != 1)
                    || seconds < 1 || seconds > 255) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "delay cannot be set");
            }
            (delayType == 0 ? host.inDelayTime : host.outDelayTime).put(subSystem, seconds);
            return new LinkedHashMap<String, Object>();
        });
    }

    /**
     * ApiRequestSender's upgrade calls: /api/device/language/switch starts a hub's language switch
     * (waiting); each /api/device/upgrade/status read moves a running switch on (waiting ->
     * upgrading in steps of 50% -> rebooting -> done) and answers the state.
     */
    static void upgradeHandlers(CloudStandIn s, CloudState st) {
        s.on("/api/device/language/switch", c -> {
            CloudState.Device d = ownedDevice(st, c);
            d.upgradeStatus = 14;
            d.upgradeProgress = 0;
            return upgradeState(d);
        });
        // ApiRequestSender.startUpgrade: a firmware upgrade is taken like a language switch (waiting)
        s.on("/api/device/upgrade/start", c -> {
            CloudState.Device d = ownedDevice(st, c);
            if (d.upgradeRefusal != 0) {
                // refused (CloudStandIn.refuseUpgrade), e.g. 400021: the device's password is wrong
                throw new CloudCall.Fail(d.upgradeRefusal, "upgrade refused");
            }
            d.upgradeStatus = 14;
            d.upgradeProgress = 0;
            return upgradeState(d);
        });
        // ApiRequestSender.getChannelUpgradeInfo: the stand-in keeps no per-channel results (a device
        // upgrades as one), so no channel reports a failure
        s.on("/api/device/upgrade/channels", c -> {
            ownedDevice(st, c);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("channels", new java.util.ArrayList<Object>());
            return m;
        });
        // Trace from a fresh switch (status 14, 0%): the first read gives 0 at 0%, the second 0 at
        // 50%, the third 1 at 100%, and the fourth and later reads give 2. Any other status is
        // left as it is.
        s.on("/api/device/upgrade/status", c -> {
            CloudState.Device d = ownedDevice(st, c);
            if (d.upgradeStatus == 14) {
                d.upgradeStatus = 0;
            } else if (d.upgradeStatus == 0) {
                d.upgradeProgress = Math.min(100, d.upgradeProgress + 50);
                if (d.upgradeProgress >= 100) {
                    d.upgradeStatus = 1;
                }
            } else if (d.upgradeStatus == 1) {
                d.upgradeStatus = 2;
            }
            return upgradeState(d);
        });
        // ApiRequestSender.getDeviceUpdatePackage: the firmware package offered for a LAN upgrade
        // of the device (offerFirmware), or no "version" when none is offered
        s.on("/api/device/upgrade/package", c -> {
            CloudState.Device d = ownedDevice(st, c);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            if (d.firmwarePackage != null) {
                m.put("firmwareCode", d.deviceType + "_" + d.firmwareVersion);
                m.put("version", d.firmwareVersion);
                m.put("desc", d.firmwareDesc);
                m.put("packageSize", d.firmwarePackage.length);
                m.put("downloadUrl", c.baseUrl + "firmware/" + d.serial + ".dav");
                m.put("md5", CloudState.md5(d.firmwarePackage));
            }
            return m;
        });
    }

    /**
     * DeviceSettingManager.setDeviceEncrypt: image encryption on (enable 1, the new password) or off
     * (enable 0, the device's validate code; a wrong code fails with 105002).
     */
    static void encryptHandlers(CloudStandIn s, CloudState st) {
        s.on("/api/device/encrypt/set", c -> {
            CloudState.Device d = ownedDevice(st, c);
            if ("1".equals(c.param("enable"))) {
                d.encrypt = 1;
                d.encryptPassword = c.param("password");
            } else {
                String code = c.param("validateCode");
                if (code == null || !code.equals(d.validateCode)) {
                    throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_NEEDS_CODE, "wrong validate code");
                }
                d.encrypt = 0;
                d.encryptPassword = null;
            }
            return null;
        });
    }

    private static Map<String, Object> upgradeState(CloudState.Device d) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("upgradeStatus", d.upgradeStatus);
        m.put("upgradeProgress", d.upgradeProgress);
        m.put("needUpgrade", d.needUpgrade);
        return m;
    }

    private static CloudState.Device ownedDevice(CloudState st, CloudCall c) {
        CloudState.Account a = c.user();
        String serial = c.param("deviceSerial", "serial");
        CloudState.Device d = serial == null ? null : st.devices.get(serial);
        if (d == null || !a.userId.equals(d.ownerUserId)) {
            throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "no such device");
        }
        return d;
    }

    // ---------------------------------------------------------------- alarms and call logs

    private static void installMessages(CloudStandIn s) {
        CloudState st = s.state();
        // getAlarms(limit, queryType, deviceSerial): FilterListResp.page / alarms, newest first
        s.on("*.getAlarms", c -> alarmPage(st, c.user(), parseInt(c.argOr(0, "limit"), 15),
                c.argOr(2, "deviceSerial", "serial"), -1, 0, Long.MAX_VALUE, 0));
        // getAlarmBySerialAndTime(limit, queryType, alarmType, deviceSerial, start, end, offset)
        s.on("*.getAlarmBySerialAndTime", c -> alarmPage(st, c.user(), parseInt(c.argOr(0, "limit"), 15),
                c.argOr(3, "deviceSerial"), parseInt(c.argOr(2, "alarmType"), -1),
                parseLong(c.argOr(4, "startTime", "alarmStart"), 0), parseLong(c.argOr(5, "endTime", "alarmEnd"),
                        Long.MAX_VALUE), parseInt(c.argOr(6, "offset"), 0)));
        // MessageController.fetchAlarmLogs (the message centre's list): restful lastTime (the id of the
        // last alarm listed, "" for the newest page) and pageSize -> "alarms" (times as the phone shows
        // them, "yyyy-MM-dd HH:mm:ss"), newest first, and hasNext
        s.on("/api/message/alarms/get", c -> {
            CloudState.Account a = c.user();
            int size = parseInt(c.param("pageSize"), 15);
            String after = c.param("lastTime");
            List<CloudState.Alarm> hits = new ArrayList<>();
            for (int i = st.alarms.size() - 1; i >= 0; i--) {
                if (st.canSee(a, st.alarms.get(i).deviceSerial)) {
                    hits.add(st.alarms.get(i));
                }
            }
            int from = 0;
            // lastTime is taken as an alarm id; an id not in the list starts the page again at the
            // newest alarm.
            for (int i = 0; after != null && !after.isEmpty() && i < hits.size(); i++) {
                if (hits.get(i).alarmId.equals(after)) {
                    from = i + 1;
                }
            }
            java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
            List<Object> out = new ArrayList<>();
            for (int i = from; i < hits.size() && out.size() < size; i++) {
                CloudState.Alarm al = hits.get(i);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("alarmId", al.alarmId);
                m.put("deviceSerial", al.deviceSerial);
                m.put("channelNo", al.channelNo);
                m.put("alarmType", al.alarmType);
                m.put("alarmTime", time.format(new java.util.Date(al.alarmTime)));
                m.put("alarmName", al.alarmName);
                m.put("alarmPicUrl", al.picUrl);
                m.put("isRead", al.read ? 1 : 0);
                m.put("isEncrypt", 0);
                out.add(m);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("alarms", out);
            page.put("hasNext", from + out.size() < hits.size());
            return page;
        });
        CloudStandIn.Handler read = c -> {
            CloudState.Account a = c.user();
            String id = c.param("alarmId", "alarmIds", "id", "msgId");
            for (CloudState.Alarm al : st.alarms) {
                if (st.canSee(a, al.deviceSerial) && (id == null || id.contains(al.alarmId))) {
                    al.read = true;
                }
            }
            return null;
        };
        // ApiRequestSender.fetchMsgCount: the signed-in account's unread alarms
        s.on("/api/message/unread/count", c -> {
            CloudState.Account a = c.user();
            int unread = 0;
            for (CloudState.Alarm al : st.alarms) {
                if (st.canSee(a, al.deviceSerial) && !al.read) {
                    unread++;
                }
            }
            return one("alarmCount", unread);
        });
        s.on("*.setAlarmRead", read);
        s.on("*.setAllAlarmRead", read);
        CloudStandIn.Handler delete = c -> {
            CloudState.Account a = c.user();
            String id = c.param("alarmId", "alarmIds", "id", "msgId");
            st.alarms.removeIf(al -> st.canSee(a, al.deviceSerial) && (id == null || id.contains(al.alarmId)));
            return null;
        };
        s.on("*.deleteAlarm", delete);
        s.on("*.deleteAllAlarm", delete);
        // Call logs of the signed-in account's door stations, newest first
        CloudStandIn.Handler calls = c -> {
            CloudState.Account a = c.user();
            String serial = c.param("deviceSerial", "serial");
            List<Object> out = new ArrayList<>();
            for (int i = st.callLogs.size() - 1; i >= 0; i--) {
                CloudState.CallLog cl = st.callLogs.get(i);
                if (st.canSee(a, cl.deviceSerial) && (serial == null || serial.equals(cl.deviceSerial))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", cl.id);
                    m.put("deviceSerial", cl.deviceSerial);
                    m.put("channelNo", cl.channelNo);
                    m.put("callTime", cl.callTime);
                    m.put("status", cl.status);
                    m.put("duration", cl.duration);
                    CloudState.Device d = st.devices.get(cl.deviceSerial);
                    m.put("deviceName", d == null ? cl.deviceSerial : d.name);
                    out.add(m);
                }
            }
            return one("callingLogs", out);
        };
        for (String n : new String[]{"getCallingLogs", "getCallLogs", "getCallingLogList", "getCallLogList",
                "getCallingRecords"}) {
            s.on("*." + n, calls);
        }
        // MessageApi.getAlarmById(alarmId): GetAlarmByIdResp.alarm (null: no such alarm)
        s.on("*.getAlarmById", c -> {
            CloudState.Account a = c.user();
            String id = c.argOr(0, "alarmId");
            for (CloudState.Alarm al : st.alarms) {
                if (st.canSee(a, al.deviceSerial) && al.alarmId.equals(id)) {
                    // The single alarm is built through alarmPage with a window of just its own
                    // time, so it carries the same fields as the list. Other alarms of the same
                    // device, type and time also fall in that page, and the id picks out the one
                    // asked for.
                    Map<String, Object> page = alarmPage(st, a, Integer.MAX_VALUE, al.deviceSerial, al.alarmType,
                            al.alarmTime, al.alarmTime, 0);
                    for (Object m : (List<?>) page.get("alarms")) {
                        if (id.equals(((Map<?, ?>) m).get("alarmId"))) {
                            return one("alarm", m);
                        }
                    }
                }
            }
            return one("alarm", null);
        });
        // CallingApi.getCallingList(lastTime, pageSize) / getDeviceCallingList(serial, lastTime, pageSize):
        // CallingListResp.data (CallingInfo fields), calls older than lastTime ("yyyy-MM-dd HH:mm:ss"), newest first
        CloudStandIn.Handler callingPage = c -> {
            CloudState.Account a = c.user();
            String serial = c.param("deviceSerial");
            String lastTime = c.param("lastTime");
            int pageSize = parseInt(c.param("pageSize"), 15);
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
            List<Object> out = new ArrayList<>();
            for (int i = st.callLogs.size() - 1; i >= 0 && out.size() < pageSize; i--) {
                CloudState.CallLog cl = st.callLogs.get(i);
                String time = f.format(new java.util.Date(cl.callTime));
                if (st.canSee(a, cl.deviceSerial) && (serial == null || serial.equals(cl.deviceSerial))
                        && (lastTime == null || lastTime.isEmpty() || time.compareTo(lastTime) < 0)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("callingId", cl.id);
                    m.put("deviceSerial", cl.deviceSerial);
                    CloudState.Device d = st.devices.get(cl.deviceSerial);
                    m.put("deviceName", d == null ? cl.deviceSerial : d.name);
                    m.put("channelNo", cl.channelNo);
                    m.put("callingTime", time);
                    m.put("callingStatus", cl.status);
                    m.put("duration", cl.duration);
                    m.put("hanlder", "");
                    m.put("picUrl", "");
                    m.put("msgStatus", cl.read ? 1 : 0);
                    out.add(m);
                }
            }
            return one("data", out);
        };
        s.on("*.getCallingList", callingPage);
        s.on("*.getDeviceCallingList", callingPage);
        // CallingApi.getCallingUnreadCount(): CallingCountResp.count
        s.on("*.getCallingUnreadCount", c -> {
            CloudState.Account a = c.user();
            int n = 0;
            for (CloudState.CallLog cl : st.callLogs) {
                if (st.canSee(a, cl.deviceSerial) && !cl.read) {
                    n++;
                }
            }
            return one("count", n);
        });
        // CallingApi.updateCallingState(state, callingIds) / updateAllCallingState(state): 1 read, 2 deleted
        CloudStandIn.Handler callingState = c -> {
            CloudState.Account a = c.user();
            int state = parseInt(c.param("state"), 0);
            String ids = c.param("callingIds");
            // No callingIds means every visible call. A state other than 1 or 2 changes nothing.
            List<String> idList = ids == null ? null : java.util.Arrays.asList(ids.split(","));
            if (state == 2) {
                st.callLogs.removeIf(cl -> st.canSee(a, cl.deviceSerial) && (idList == null || idList.contains(cl.id)));
            } else if (state == 1) {
                for (CloudState.CallLog cl : st.callLogs) {
                    if (st.canSee(a, cl.deviceSerial) && (idList == null || idList.contains(cl.id))) {
                        cl.read = true;
                    }
                }
            }
            return null;
        };
        s.on("*.updateCallingState", callingState);
        s.on("*.updateAllCallingState", callingState);
    }

    // ---------------------------------------------------------------- answers

    private static Map<String, Object> alarmPage(CloudState st, CloudState.Account a, int limit, String serial,
            int alarmType, long start, long end, int offset) {
        List<CloudState.Alarm> hits = new ArrayList<>();
        for (int i = st.alarms.size() - 1; i >= 0; i--) {
            CloudState.Alarm al = st.alarms.get(i);
            if (st.canSee(a, al.deviceSerial) && (serial == null || serial.isEmpty() || serial.equals(al.deviceSerial))
                    && (alarmType < 0 || alarmType == al.alarmType) && al.alarmTime >= start && al.alarmTime <= end) {
                hits.add(al);
            }
        }
        List<Object> out = new ArrayList<>();
        for (int i = offset; i < hits.size() && out.size() < limit; i++) {
            CloudState.Alarm al = hits.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("alarmId", al.alarmId);
            m.put("deviceSerial", al.deviceSerial);
            m.put("channelNo", al.channelNo);
            m.put("alarmType", al.alarmType);
            m.put("alarmTime", al.alarmTime);
            m.put("alarmName", al.alarmName);
            m.put("picUrl", al.picUrl);
            m.put("isRead", al.read ? 1 : 0);
            CloudState.Device d = st.devices.get(al.deviceSerial);
            m.put("deviceName", d == null ? al.deviceSerial : d.name);
            out.add(m);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("offset", offset);
        page.put("limit", limit);
        page.put("totalResults", hits.size());
        page.put("hasNext", offset + out.size() < hits.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("page", page);
        m.put("alarms", out);
        return m;
    }

    private static CloudState.Session open(CloudState st, CloudState.Account a, String hardwareCode) {
        // Session and refresh ids are MD5 digests of fresh ids from the state's counter.
        CloudState.Session sess = new CloudState.Session(CloudState.md5(st.nextId("s")),
                CloudState.md5(st.nextId("r")), a.userId, hardwareCode);
        st.sessions.put(sess.sessionId, sess);
        st.refreshSessions.put(sess.rfSessionId, sess);
        return sess;
    }

    /** LoginRespV3: loginUser, loginSession, loginArea. */
    private static Map<String, Object> loginAnswer(CloudCall c, CloudState.Account a, CloudState.Session sess) {
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("sessionId", sess.sessionId);
        session.put("rfSessionId", sess.rfSessionId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("loginUser", userMap(a));
        m.put("loginSession", session);
        m.put("loginArea", areaMap(c, a.areaId));
        return m;
    }

    /** LoginResp of the guest sign-in: tk, userId, areaDomain, loginInfo. */
    private static Map<String, Object> weakAnswer(CloudCall c, CloudState.Account a, CloudState.Session sess) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("sessionId", sess.sessionId);
        info.put("httpDomain", c.baseUrl);
        info.put("cloudserviceShield", 0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tk", sess.sessionId);
        m.put("userId", a.userId);
        m.put("areaDomain", c.baseUrl);
        m.put("loginInfo", info);
        return m;
    }

    private static Map<String, Object> userMap(CloudState.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", a.userId);
        m.put("username", a.account);
        m.put("phone", a.phone);
        m.put("email", a.email);
        m.put("userCode", a.userCode);
        m.put("areaId", a.areaId);
        // needTrans and transferringToStandaloneRegion are always false here; a region move is
        // signalled only by the login failure.
        m.put("needTrans", false);
        m.put("transferringToStandaloneRegion", false);
        return m;
    }

    /** AreaDomain: the stand-in is the API and web domain of every area. */
    private static Map<String, Object> areaMap(CloudCall c, int areaId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("areaId", areaId);
        m.put("apiDomain", c.baseUrl);
        m.put("webDomain", c.baseUrl);
        return m;
    }

    /** DeviceListResp: deviceInfos, cameraInfos and the per-serial maps its filters fill. */
    private static Map<String, Object> deviceList(CloudState st, List<CloudState.Device> devices, CloudState.Account a) {
        List<Object> deviceInfos = new ArrayList<>();
        List<Object> cameraInfos = new ArrayList<>();
        Map<String, Object> statusInfos = new LinkedHashMap<>();
        Map<String, Object> connectionInfos = new LinkedHashMap<>();
        // WIFI filter: the Wi-Fi record of the devices on Wi-Fi (set11a)
        Map<String, Object> wifiInfos = new LinkedHashMap<>();
        for (CloudState.Device d : devices) {
            if (d.wifiSignal != null) {
                Map<String, Object> wifi = new LinkedHashMap<>();
                wifi.put("deviceSerial", d.serial);
                wifi.put("netType", "adhoc");
                wifi.put("signal", d.wifiSignal);
                wifiInfos.put(d.serial, wifi);
            }
            deviceInfos.add(deviceMap(d));
            for (CloudState.Camera cam : st.camerasOf(d.serial)) {
                cameraInfos.add(cameraMap(cam, !a.userId.equals(d.ownerUserId)));
            }
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("deviceSerial", d.serial);
            status.put("diskNum", 0);
            status.put("globalStatus", status(d));
            status.put("upgradeAvailable", d.needUpgrade);
            status.put("isEncrypt", d.encrypt);
            status.put("encryptPwd", d.encryptPassword == null ? "" : d.encryptPassword);
            statusInfos.put(d.serial, status);
            Map<String, Object> conn = new LinkedHashMap<>();
            conn.put("deviceSerial", d.serial);
            conn.put("netType", "wire");
            // DeviceConnectionInfo1: where the stand-in device of that serial sits
            standin.StandInDevice sd = standin.DeviceRegistry.bySerial(d.serial);
            if (sd != null) {
                conn.put("localIp", sd.address);
                // With no NAT address, the device's own address stands for both the WAN and NAT
                // addresses. One port serves both command and stream, local and NAT.
                conn.put("wanIp", sd.natIp == null ? sd.address : sd.natIp);
                conn.put("natIp", sd.natIp == null ? sd.address : sd.natIp);
                conn.put("localCmdPort", sd.port);
                conn.put("natCmdPort", sd.port);
                conn.put("localStreamPort", sd.port);
                conn.put("natStreamPort", sd.port);
                conn.put("natType", sd.natType);
            }
            connectionInfos.put(d.serial, conn);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deviceInfos", deviceInfos);
        m.put("cameraInfos", cameraInfos);
        m.put("statusInfos", statusInfos);
        m.put("connectionInfos", connectionInfos);
        m.put("wifiInfos", wifiInfos);
        return m;
    }

    /** com.videogo.pre.model.device.DeviceInfo fields. */
    private static Map<String, Object> deviceMap(CloudState.Device d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deviceSerial", d.serial);
        m.put("name", d.name);
        m.put("fullSerial", d.serial);
        m.put("version", d.version);
        m.put("supportExt", d.supportExt);
        m.put("status", status(d));
        m.put("userDeviceCreateTime", d.createTime);
        m.put("deviceType", d.deviceType);
        m.put("customType", d.deviceType);
        m.put("deviceCategory", d.deviceCategory);
        m.put("channelNumber", d.channelNumber);
        m.put("offlineNotify", 0);
        // the CAS server the device is registered with: the cloud's own (the CAS stand-in is in-process)
        m.put("casIp", "127.0.0.1");
        m.put("casPort", 6500);
        return m;
    }

    private static Map<String, Object> cameraMap(CloudState.Camera cam, boolean shared) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cameraId", cam.cameraId);
        m.put("deviceSerial", cam.deviceSerial);
        m.put("channelNo", cam.channelNo);
        m.put("cameraName", cam.cameraName);
        m.put("videoLevel", cam.videoLevel);
        // its video levels 0 to 2 (fluent, balanced: sub stream 2; HD: main stream 1)
        List<Object> levels = new ArrayList<>();
        for (int level = 0; level <= 2; level++) {
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("videoLevel", level);
            q.put("streamType", level == 2 ? 1 : 2);
            levels.add(q);
        }
        m.put("videoQualityInfos", levels);
        m.put("streamBizUrl", "");
        m.put("status", cam.status);
        m.put("isShow", cam.isShow);
        m.put("isShared", shared ? "1" : "0");
        return m;
    }

    private static Map<String, Object> shareMap(CloudState st, CloudState.Share sh) {
        CloudState.Device d = st.devices.get(sh.deviceSerial);
        CloudState.Account from = st.accountsById.get(sh.fromUserId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("shareId", sh.shareId);
        m.put("deviceSerial", sh.deviceSerial);
        m.put("subSerial", sh.deviceSerial);
        m.put("deviceName", d == null ? sh.deviceSerial : d.name);
        m.put("ownerAccount", from == null ? "" : from.account);
        m.put("owner", from == null ? "" : from.account);
        m.put("sharer", from == null ? "" : from.account);
        m.put("state", sh.state);
        m.put("createTime", sh.createTime);
        return m;
    }

    private static CloudState.Share receivedShare(CloudState st, CloudState.Account a, String shareId) {
        for (CloudState.Share sh : st.shares) {
            if (sh.shareId.equals(shareId) && a.account.equals(sh.toAccount)) {
                return sh;
            }
        }
        throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "no such share");
    }

    /** The account of that name, else the cloud's "account does not exist". */
    private static CloudState.Account knownAccount(CloudState st, String account) {
        CloudState.Account a = st.account(account);
        if (a == null) {
            throw new CloudCall.Fail(CloudStandIn.CODE_ACCOUNT_UNKNOWN, "account does not exist");
        }
        return a;
    }

    /** The cancellation check's answer while the account still owns devices (AccountCancellationActivity's 20000001). */
    private static final int CODE_CANCELLATION_HAS_DEVICES = 20000001;
    /** The app's 89979 (move to the account's region): 100000 + the server's code, a negative one on the wire. */
    private static final int CODE_MIGRATION_REQUIRED = 89979;

    private static void checkVerifyCode(CloudState st, String account, String code) {
        String sent = account == null ? null : st.verifyCodes.get(account.replace(" ", ""));
        if (sent == null || code == null || !sent.equals(code.trim())) {
            throw new CloudCall.Fail(CloudStandIn.CODE_VERIFY_CODE_WRONG, "verification code wrong");
        }
    }

    private static String fuzzy(String to) {
        if (to.length() <= 4) {
            return to;
        }
        return to.substring(0, 2) + "****" + to.substring(to.length() - 2);
    }

    // ---------------------------------------------------------------- terminal (phone) bindings

    private static void installTerminals(CloudStandIn s) {
        CloudState st = s.state();
        // UserApi.getTerminalBindList(): TerminalBindListResp.terminals (featureCode, cuName, bindTime)
        s.on("*.getTerminalBindList", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, String[]> e : st.terminalsOf(c.user().userId).entrySet()) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("featureCode", e.getKey());
                t.put("cuName", e.getValue()[0]);
                t.put("bindTime", e.getValue()[1]);
                out.add(t);
            }
            return one("terminals", out);
        });
        // UserApi.bindTerminal(featureCode, cuName, vercode): the code sent to the account before
        s.on("*.bindTerminal", c -> {
            CloudState.Account a = c.user();
            checkVerifyCode(st, a.account, c.argOr(2, "vercode"));
            st.terminalsOf(a.userId).put(c.argOr(0, "featureCode"),
                    new String[]{c.argOr(1, "cuName"), String.valueOf(System.currentTimeMillis())});
            return null;
        });
        // UserApi.deleteTerminals(featureCodes, ...): removes the comma-separated phones
        s.on("*.deleteTerminals", c -> {
            Map<String, String[]> mine = st.terminalsOf(c.user().userId);
            String codes = c.argOr(0, "featureCodes");
            for (String code : codes == null ? new String[0] : codes.split(",")) {
                mine.remove(code.trim());
            }
            return null;
        });
    }

    /** Dotted versions compared number by number ("2.10" after "2.9"); anything is newer than none. */
    private static boolean isNewer(String version, String than) {
        if (than == null || than.isEmpty()) {
            return true;
        }
        String[] a = version.split("\\.");
        String[] b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A non-numeric part throws NumberFormatException. Missing parts count as 0, so "3"
            // and "3.0" are equal and "3" is not newer.
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static int parseInt(String v, int dflt) {
        try {
            return v == null || v.isEmpty() ? dflt : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static long parseLong(String v, long dflt) {
        try {
            return v == null || v.isEmpty() ? dflt : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
