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
}
