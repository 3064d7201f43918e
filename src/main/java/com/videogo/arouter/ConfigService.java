/*
 * Answers area and domain questions for the device modules. The two default methods read the
 * stored server address and the build-time NET_REPAIR_ENABLED flag directly, so implementers need
 * not supply them.
 */
package com.videogo.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Route service that answers which device domain the current area uses.
 */
public interface ConfigService extends IProvider {

    boolean isMainlandDevType();

    String getMainlandDevDomain();

    String getLiteDevDomain();

    /** The cloud server address the app is set to (the add flow hands it to devices it repairs). */
    default String getServerAddress() {
        return unnamed.LocalInfo.getServerAddress();
    }

    /** Whether the add flow's failure pages offer network repair (build setting Config.NET_REPAIR_ENABLED). */
    default boolean isNetRepairSupported() {
        return com.videogo.constant.Config.NET_REPAIR_ENABLED;
    }
}
