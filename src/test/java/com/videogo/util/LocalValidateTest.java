/*
 * Checks validatePassword, which throws an ExtraException carrying a code for each kind of
 * rejected password.
 */
package com.videogo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.videogo.exception.ExtraException;

import org.junit.Test;

/** Password checks before sending: each failure carries the code AppErrorManager has a message for. */
public class LocalValidateTest {

    /**
     * Returns 0 when the password passes, otherwise the thrown code.
     */
    private static int codeOf(String password) {
        try {
            LocalValidate.validatePassword(password);
            return 0;
        } catch (ExtraException e) {
            return e.getErrorCode();
        }
    }

    @Test
    public void passwordFailuresCarryTheirCodes() {
        assertEquals(5114, codeOf(""));
        // Five characters are too short and a space is rejected, and both give the same code.
        // Eight plain characters pass.
        assertEquals(101003, codeOf("abc12"));
        assertEquals(101003, codeOf("abc 12345"));
        assertEquals(0, codeOf("abc12345"));
    }
}
