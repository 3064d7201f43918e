/*
 * Checks getIntentStatus, which maps the hub's status text to an InternetStatus and falls back to
 * BREAK for anything it does not match.
 */
package com.videogo.pre.http.bean.isapi.constant;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The hub's network state as its screens show it: a missing or unknown state reads as broken.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetStatusTest {

    @Test
    public void missingOrUnknownStateReadsAsBroken() {
        assertEquals(InternetStatus.NORMAL, InternetStatus.getIntentStatus("normal"));
        assertEquals(InternetStatus.IPCONFLICT, InternetStatus.getIntentStatus("ipConflict"));
        // Empty text and null both give BREAK instead of failing.
        assertEquals(InternetStatus.BREAK, InternetStatus.getIntentStatus(""));
        assertEquals(InternetStatus.BREAK, InternetStatus.getIntentStatus(null));
        // Matching is case-sensitive: lower-case "ipconflict" is not matched and so reads as
        // BREAK.
        assertEquals(InternetStatus.BREAK, InternetStatus.getIntentStatus("ipconflict"));
    }
}
