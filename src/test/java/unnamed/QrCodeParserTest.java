/*
 * Robolectric tests for QrCodeParser on device QR text whose fields are separated by line breaks,
 * either CRLF or LF. parse resumes the parser, starts an asynchronous parse and waits for the
 * callback. It polls up to 100 times, 20 ms apart, idling the main looper each round so a result
 * posted there is delivered. It gives null if nothing arrives within about two seconds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivarex.mira.qrcode.parse.entity.QrCodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** A device QR text (as the camera hands it over) parsed into server, serial, verify code and model. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeParserTest {

    private QrCodeResult parse(String text) throws InterruptedException {
        AtomicReference<QrCodeResult> got = new AtomicReference<>();
        QrCodeParser.resume();
        QrCodeParser.parse(text, got::set);
        // The loop stops as soon as the callback has set a result, so a fast parse costs no full
        // wait.
        for (int i = 0; i < 100 && got.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.get();
    }

    @Test
    public void fourLinesGiveServerSerialVerifyCodeAndModel() throws Exception {
        // The model keeps only the text before the slash ("DS-KB3221-WIP/x" gives
        // "DS-KB3221-WIP"), and with no fifth line the type stays null.
        QrCodeResult r = parse("www.qr-sample.example\r\n213624181\r\nUUMMSS\r\nDS-KB3221-WIP/x");
        assertEquals("www.qr-sample.example", r.getDomain());
        assertEquals("213624181", r.getSerialNo());
        assertEquals("UUMMSS", r.getVerifyCode());
        assertEquals("DS-KB3221-WIP", r.getModel());
        assertNull(r.getType());
    }

    @Test
    public void fifthColumnIsDetectorTypeOnlyWhenItIsATypeCode() throws Exception {
        // "T002" is kept as the type. "HAP-wifi" is not accepted as a type; it gives a null type
        // and the HAP flag "HAP", the part before the dash.
        QrCodeResult detector = parse("www.device-cloud.example\n303333333\nABCDEF\nCS-T2-A\nT002");
        assertEquals("T002", detector.getType());
        QrCodeResult hap = parse("www.qr-sample.example\n213624181\nUUMMSS\nDS-KB3221-WIP\nHAP-wifi");
        assertNull(hap.getType());
        assertEquals("HAP", hap.getHapFlag());
    }
}
