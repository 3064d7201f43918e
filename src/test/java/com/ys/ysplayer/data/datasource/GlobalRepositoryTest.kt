/*
 * Installs GlobalHolder's global and remote parameters, then reads the P2P configuration through
 * GlobalRepository twice. The first read misses the local store, takes the remote value and stores
 * it, and the second read must be served locally. The remote getter counts its reads, which shows
 * whether the remote source was used.
 */
package com.ys.ysplayer.data.datasource

import com.ys.ysplayer.common.GlobalHolder
import com.ys.ysplayer.param.GlobalParam
import com.ys.ysplayer.param.RemoteParam
import com.ys.ysplayer.param.model.PlayP2pConfigInfo
import com.ys.ysplayer.param.model.PlayP2pInfo
import com.ys.ysplayer.param.model.PlaySystemConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A first-commit repository with a local store and a remote source: GlobalRepository's P2P
 * configuration is read from the local (encrypted Realm) store first; on a miss it comes from the
 * remote source, which stores it, so the next read is served locally.
 */
@RunWith(RobolectricTestRunner::class)
class GlobalRepositoryTest {

    /**
     * Counts reads of the remote p2pConfigInfo getter. JUnit builds a new instance for each test,
     * so the count starts at 0.
     */
    private var remoteReads = 0

    @Before
    fun setUp() {
        GlobalHolder.globalParam = object : GlobalParam() {
            override val isLogin = true
            override val appType = 0
            override val hardwareCode = "hw-test-1"
            override val appFilePath = "/tmp"
            override val hardDecodeFirst = false
            // The area changes on every run, and the first read is expected to miss the local
            // store.
            override val area = "AREA_TEST_" + System.nanoTime()
            override val userId = "user1"
            override val sessionId = "s1"
            override fun getDeviceInfoImpl(deviceSerial: String): Any? = null
            override fun getAllDeviceImpl(): List<Any> = emptyList()
            override fun getCacheDeviceImpl(deviceSerial: String): Any? = null
            override fun getAllCacheDeviceImpl(): List<Any> = emptyList()
            override fun onTrafficStatistics(flow: Long) {}
        }
        GlobalHolder.remoteParam = object : RemoteParam() {
            // Throws when read, so any use of the system config during these reads would fail the
            // test.
            override val systemConfigImpl: PlaySystemConfig get() = throw UnsupportedOperationException()
            override fun updateTicket(deviceSerial: String, channelNo: Int) {}
            override fun updateVtmInfo(deviceSerial: String, channelNo: Int) {}
            override fun getTokenList(count: Int): List<String> = emptyList()
            override val p2pConfigInfo: PlayP2pConfigInfo?
                get() {
                    // Each call counts one remote read and builds a fresh answer with a fixed
                    // ticket and expiry.
                    remoteReads++
                    return PlayP2pConfigInfo().apply {
                        ticket = "ticket-from-server"
                        expireTime = 1234L
                    }
                }
            override fun getP2pInfo(deviceSerial: String): List<PlayP2pInfo> = emptyList()
            override fun login() {}
            override fun setVideoLevel(cameraId: String, videoLevel: Int) {}
        }
    }

    @Test
    fun localMissFallsBackToRemoteAndTheAnswerIsKeptLocally() {
        // The first result carries the remote ticket, and exactly one remote read is counted.
        val first = GlobalRepository.getP2pConfigInfo().get()
        assertNotNull(first)
        assertEquals("ticket-from-server", first!!.ticket)
        assertEquals(1, remoteReads)

        val second = GlobalRepository.getP2pConfigInfo().get()
        assertEquals("ticket-from-server", second!!.ticket)
        // The expiry of 1234 also survives storing, so the local copy keeps both fields.
        assertEquals(1234L, second.expireTime)
        // served from the local store: the remote source was not read again
        assertEquals(1, remoteReads)
    }
}
