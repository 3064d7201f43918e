package unnamed;

import static org.junit.Assert.assertEquals;

import com.videogo.pre.http.bean.isapi.RangeResp;
import com.videogo.pre.http.bean.isapi.SirenCapResp;
import com.videogo.pre.http.bean.isapi.SirenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The id a new siren gets: the lowest id of the hub's range that no siren holds; a wired siren
 * holds its id even when not related, a wireless one only while related; a full range gives -1.
 */
@RunWith(RobolectricTestRunner.class)
public class IdSlotFinderTest {

    @Test
    public void lowestFreeSirenIdSkipsWiredAndRelatedOnes() {
        SirenCapResp cap = new SirenCapResp();
        cap.id = new RangeResp();
        cap.id.min = 1;
        cap.id.max = 3;
        SirenInfo wired = siren(1, false, "wired");
        SirenInfo unrelatedWireless = siren(2, false, "wireless");
        SirenInfo relatedWireless = siren(3, true, "wireless");

        assertEquals(2, IdSlotFinder.findFreeSirenId(Arrays.asList(relatedWireless, unrelatedWireless, wired), cap));
        unrelatedWireless.related = true;
        assertEquals(-1, IdSlotFinder.findFreeSirenId(Arrays.asList(relatedWireless, unrelatedWireless, wired), cap));
    }

    private static SirenInfo siren(int id, boolean related, String attrib) {
        SirenInfo info = new SirenInfo();
        info.id = id;
        info.related = related;
        info.sirenAttrib = attrib;
        return info;
    }
}
