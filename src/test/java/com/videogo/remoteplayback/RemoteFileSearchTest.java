/*
 * Fills the static device registry with one device that has two channels and four recordings, then
 * runs RemoteFileSearch over one day and one channel. setSearchDay sets mSearchStartTime and
 * mSearchStopTime, and searchLocalFile fills mLocalFileList with the device's recordings in that
 * range. getPlayBackFile then picks from that list. setUp and tearDown both clear the registry so
 * no device outlives a test.
 */
package com.videogo.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.ApiRequestSender;

/**
 * Remote playback's search of a camera's recordings on the device storage (RemoteListFileCtrl on
 * the CAS stand-in): the chosen day's files of the channel are found in order and the one to
 * play is picked from a time; an unknown device fails with the CAS error.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteFileSearchTest {

    @Before
    public void setUp() {
        DeviceRegistry.clear();
        StandInDevice device = new StandInDevice("D0001", "192.0.2.10", "admin", "pw");
        device.verificationCode = "ABCDEF";
        // Each recording holds channel, start, stop and file type. Only the first two lie on
        // channel 1 on January 31.
        device.recordings.add(new String[]{"1", "20240131T080000Z", "20240131T083000Z", "1"});
        device.recordings.add(new String[]{"1", "20240131T120000Z", "20240131T121500Z", "2"});
        device.recordings.add(new String[]{"2", "20240131T090000Z", "20240131T093000Z", "1"});
        device.recordings.add(new String[]{"1", "20240201T080000Z", "20240201T083000Z", "1"});
        device.channels = 2;
        DeviceRegistry.add(device);
        ApiRequestSender.getInstance().setSessionId("session");
    }

    @After
    public void tearDown() {
        DeviceRegistry.clear();
    }

    /**
     * Builds a local time on the given January 2024 day and hour. clear() first zeroes the
     * minutes, seconds and milliseconds that getInstance would carry from the current time, so two
     * calls with equal arguments compare equal.
     */
    private static Calendar at(int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.JANUARY, day, hour, 0, 0);
        return c;
    }

    @Test
    public void findsTheDaysRecordingsOfTheChannel() throws Exception {
        DeviceInfoEx camera = new DeviceInfoEx();
        camera.setDeviceSerial("D0001");
        RemoteFileSearch search = new RemoteFileSearch();
        search.setSearchDay(at(31, 10));

        // The range passed in comes from setSearchDay, so the day chosen above decides which
        // recordings are read.
        search.searchLocalFile(camera, 1, search.mSearchStartTime, search.mSearchStopTime, "D0001");

        // The 09:00 recording is on channel 2 and the February one is on another day, which leaves
        // two.
        assertEquals(2, search.mLocalFileList.size());
        // Files are in start order: the first is the 08:00 recording, and the second carries type
        // 2 from its fourth field.
        assertEquals(at(31, 8).getTimeInMillis(), search.mLocalFileList.get(0).startTime.getTimeInMillis());
        assertEquals(2, search.mLocalFileList.get(1).fileType);
        // at 10:00 nothing records: the next recording (12:00) plays
        RemotePlayBackFile file = search.getPlayBackFile(at(31, 10), search.mSearchStopTime);
        // Index 1 is the second entry of mLocalFileList, the one starting at 12:00.
        assertEquals(1, file.index);
        assertEquals(at(31, 12).getTimeInMillis(), file.startTime.getTimeInMillis());
    }

    @Test
    public void unknownDeviceFails() throws Exception {
        DeviceInfoEx camera = new DeviceInfoEx();
        camera.setDeviceSerial("NOPE");
        RemoteFileSearch search = new RemoteFileSearch();
        try {
            search.searchLocalFile(camera, 1, search.mSearchStartTime, search.mSearchStopTime, "NOPE");
            fail("a device the CAS server does not know");
        } catch (CASClientSDKException expected) {
            // After the failure the list is still empty, so no partial result is kept.
            assertEquals(0, search.mLocalFileList.size());
        }
    }
}
