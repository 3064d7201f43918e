/*
 * Checks convertErrorCode, which shifts a raw stream-client code by an offset chosen by the range
 * the code falls in.
 */
package com.videogo.exception;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Raw stream-client codes are mapped into the app's error code bands. */
@RunWith(RobolectricTestRunner.class)
public class EZStreamClientExceptionTest {

    @Test
    public void rawCodesMapToTheirBands() {
        // Worked cases: 5 becomes 260005, 12345 becomes 382345 and 19500 becomes 383500, so those
        // two ranges use different offsets. 20001 becomes 240001 and 50002 becomes 330002.
        assertEquals(260005, EZStreamClientException.convertErrorCode(5));
        assertEquals(382345, EZStreamClientException.convertErrorCode(12345));
        assertEquals(383500, EZStreamClientException.convertErrorCode(19500));
        assertEquals(240001, EZStreamClientException.convertErrorCode(20001));
        assertEquals(330002, EZStreamClientException.convertErrorCode(50002));
        // 35000 and 0 lie outside every shifted range and come back unchanged.
        assertEquals(35000, EZStreamClientException.convertErrorCode(35000));
        assertEquals(0, EZStreamClientException.convertErrorCode(0));
    }
}
