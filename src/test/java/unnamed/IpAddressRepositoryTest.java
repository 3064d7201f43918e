package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.videogo.pre.model.config.IpAddressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A model saved and queried back through the first commit's repository and data source
 * (IpAddressRepository, IpAddressDbDataSource, RealmDao) over the in-memory Realm.
 */
@RunWith(RobolectricTestRunner.class)
public class IpAddressRepositoryTest {

    @Test
    public void savedAddressIsReadBackAndReplacedUnderItsKey() throws Exception {
        IpAddressRepository.saveIpAddress(new IpAddressInfo("wifi-home", "api.test", "10.0.0.1")).local();
        IpAddressRepository.saveIpAddress(new IpAddressInfo("wifi-home", "api.test", "10.0.0.2")).local();
        IpAddressRepository.saveIpAddress(new IpAddressInfo("lte", "api.test", "10.9.9.9")).local();

        IpAddressInfo home = IpAddressRepository.queryIpAddress("wifi-home", "api.test").get();
        // same network and domain make the same key: the second save replaced the first
        assertEquals("10.0.0.2", home.getIp());
        assertEquals("10.9.9.9", IpAddressRepository.queryIpAddress("lte", "api.test").local().getIp());
        assertNull(IpAddressRepository.queryIpAddress("wifi-home", "other.test").get());
    }
}
