/*
 * Gets the config service from ARouter by its path with no setup at all, so all three answers come
 * from the default build and login state.
 */
package com.mivarex.mira.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * /common/config: the account's area is not served by development servers in this build, so the
 * service says so and gives no development domains (the callers then use the normal server).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigServiceImplTest {

    @Test
    public void noDevelopmentDomainsOutsideADevArea() {
        ConfigService service = (ConfigService) ARouter.getInstance().build("/common/config").navigation();

        assertFalse(service.isMainlandDevType());
        // Both domains are expected as empty strings, not null.
        assertEquals("", service.getMainlandDevDomain());
        assertEquals("", service.getLiteDevDomain());
    }
}
