/*
 * Robolectric test that ServiceRegistry.getService, given a service interface, returns that
 * interface's implementation from the ARouter route tables.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.arouter.ConfigServiceImpl;
import com.videogo.arouter.ConfigService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's services are found through the route tables the build registers with ARouter. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void findsAServiceByItsInterface() {
        // The check is on the concrete class ConfigServiceImpl, so a different implementation of
        // ConfigService would also fail the test.
        assertTrue(ServiceRegistry.getService(ConfigService.class) instanceof ConfigServiceImpl);
    }
}
