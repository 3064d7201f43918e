/*
 * Checks that each createCASClient call on EZPlayerServiceImpl returns a new client instead of
 * handing out a shared one.
 */
package com.ys.ysplayer.arouter

import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The /player/main service, with the player engine as the Application initialises it at start:
 * each request gets its own client from the stream SDK.
 */
@RunWith(RobolectricTestRunner::class)
class EZPlayerServiceImplTest {

    @Test
    fun eachRequestGetsItsOwnStreamClient() {
        val service = EZPlayerServiceImpl()
        val first = service.createCASClient()
        val second = service.createCASClient()
        assertNotNull(first)
        assertNotSame(first, second)
        // The first client is handed back through destroyClient once it has been checked.
        service.destroyClient(first)
    }
}
