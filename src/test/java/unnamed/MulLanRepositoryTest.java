package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.videogo.pre.model.file.MulLanInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The first commit's MulLanRepository: a read goes to the local store first and falls back to the
 * cloud (FileDataSource) when the store has nothing; the cloud answer is stored, so the next read
 * is served locally.
 */
@RunWith(RobolectricTestRunner.class)
public class MulLanRepositoryTest {

    private CloudStandIn cloud;

    @Before
    public void startCloud() {
        Application app = RuntimeEnvironment.getApplication();
        // what the app's start does before any cloud call (CustomApplication.onCreate)
        cloud = AppServerAddress.startAndPoint(app);
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void localMissFallsBackToRemoteAndStoresTheAnswer() throws Exception {
        final AtomicInteger remoteCalls = new AtomicInteger();
        cloud.on("*.getAppMulLan", c -> {
            remoteCalls.incrementAndGet();
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("version", c.arg(0));
            info.put("fileMd5", "md5-of-" + c.arg(0));
            info.put("downloadUrl", "http://127.0.0.1/lang.zip");
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("mulLanInfo", info);
            return resp;
        });

        MulLanInfo first = MulLanRepository.getMulLanInfo("3.1.0").get();
        assertEquals("md5-of-3.1.0", first.getFileMd5());
        assertEquals(1, remoteCalls.get());

        MulLanInfo second = MulLanRepository.getMulLanInfo("3.1.0").get();
        assertEquals("md5-of-3.1.0", second.getFileMd5());
        // served from the local store: the cloud was not asked again
        assertEquals(1, remoteCalls.get());
    }
}
