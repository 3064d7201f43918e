// Stand-in for Tencent Bugly crash reporting (com.tencent.bugly; not served by the registries here).
// Nothing is uploaded: it records what it is given (app id, strategy, user, caught exceptions) so a
// test or the start command can read it back.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CrashReport {
    public static class UserStrategy {
        private final Context context;
        private boolean uploadProcess = true;
        private String appVersion;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public UserStrategy setUploadProcess(boolean upload) {
            uploadProcess = upload;
            return this;
        }

        public UserStrategy setAppVersion(String version) {
            appVersion = version;
            return this;
        }

        public boolean isUploadProcess() {
            return uploadProcess;
        }

        public String getAppVersion() {
            return appVersion;
        }
    }

    private static String appId;
    private static boolean debug;
    private static boolean developmentDevice;
    private static UserStrategy strategy;
    private static String userId;
    private static final List<Throwable> caught = new ArrayList<>();

    public static synchronized void initCrashReport(Context context, String id, boolean isDebug, UserStrategy userStrategy) {
        appId = id;
        debug = isDebug;
        strategy = userStrategy;
    }

    public static synchronized void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static synchronized void postCatchedException(Throwable throwable) {
        caught.add(throwable);
    }
}
