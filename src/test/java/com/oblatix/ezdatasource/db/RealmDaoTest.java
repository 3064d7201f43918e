/*
 * Opens a RealmSession on a named file through an anonymous RealmComponent. It writes rows through
 * the session's Dao inside transactions and reads them back with Query conditions and sorting. The
 * first test reopens the file after release to check that a delete was stored; the second rolls
 * back a transaction and checks that the earlier commit is untouched. Each test uses its own file
 * name, so the two share no rows.
 */
package com.oblatix.ezdatasource.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmModule;

/**
 * The first commit's RealmDao over a RealmSession: reads with conditions and sorts, deletion of a
 * read copy, and a rolled-back transaction, as the repositories use them.
 */
@RunWith(RobolectricTestRunner.class)
public class RealmDaoTest {

    /**
     * The row type for the tests. Its primary key joins serial and channel, so "A1" channel 2 gets
     * key "A1-2", and rows stay distinct when the serial repeats.
     */
    public static class Channel implements RealmModel {
        @PrimaryKey
        String key;
        String deviceSerial;
        int channelNo;

        /**
         * Realm needs a public no-argument constructor to create instances when it reads rows.
         */
        public Channel() {
        }

        Channel(String deviceSerial, int channelNo) {
            this.key = deviceSerial + "-" + channelNo;
            this.deviceSerial = deviceSerial;
            this.channelNo = channelNo;
        }
    }

    @RealmModule
    static class TestModule {
    }

    private static RealmSession open(final String name) {
        return new RealmSession(new RealmComponent() {
            @Override
            public Object realmModule() {
                return new TestModule();
            }

            @Override
            public String encryptionKey() {
                return null;
            }

            @Override
            public String dbName() {
                return name;
            }
        });
    }

    @Test
    public void readsFollowConditionsAndSortAndDeleteGoesByKey() {
        RealmSession session = open("dao-test.realm");
        Dao<Channel> dao = session.dao(Channel.class);
        session.beginTransaction();
        // The rows are written as channel 2 and then channel 1. A read that returns channel 1
        // first therefore shows the sort was applied, not the insert order.
        dao.insertOrUpdate(Arrays.asList(new Channel("A1", 2), new Channel("A1", 1), new Channel("B7", 1)));
        session.commit();

        // true is taken as ascending, so the two A1 rows come back as channel 1, then channel 2.
        List<Channel> a1 = dao.select(new Query().equalTo("deviceSerial", "A1").sort("channelNo", true));
        assertEquals(2, a1.size());
        assertEquals(1, a1.get(0).channelNo);

        // a read copy (not the stored object) is deleted through its primary key
        session.beginTransaction();
        dao.delete(a1.get(1));
        session.commit();
        // Releasing and reopening the same file checks that the delete was stored, not just
        // applied in this session. Three rows minus one leaves 2, and the A1 channel 2 lookup
        // finds nothing.
        session.release();

        RealmSession again = open("dao-test.realm");
        Dao<Channel> dao2 = again.dao(Channel.class);
        assertEquals(2, dao2.count());
        assertNull(dao2.selectOne(new Query().equalTo("deviceSerial", "A1").equalTo("channelNo", 2)));
        again.release();
    }

    @Test
    public void rollbackLeavesTheStoreAsBefore() {
        RealmSession session = open("rollback-test.realm");
        Dao<Channel> dao = session.dao(Channel.class);
        session.beginTransaction();
        dao.insertOrUpdate(new Channel("C3", 1));
        session.commit();

        session.beginTransaction();
        // The truncate and the new row are both in the transaction that is rolled back. Afterwards
        // only the committed C3 row remains: no D4 row, and the table is not empty.
        dao.truncate();
        dao.insertOrUpdate(new Channel("D4", 1));
        session.rollback();

        List<Channel> all = dao.select();
        assertEquals(1, all.size());
        assertEquals("C3", all.get(0).deviceSerial);
        session.release();
    }
}
