/*
 * Empties Realm databases. clearAll aims at the user database through a new UserDbComponent. clear
 * opens a RealmSession on any component, deletes every object inside one transaction and then
 * always releases the session.
 */
package unnamed;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmComponent;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.data.db.UserDbComponent;

import io.realm.Realm;

/**
 * The app's Realm databases as a whole.
 */
public final class AppRealmDatabase {

    private AppRealmDatabase() {
    }

    /**
     * Empties the user database (devices, cameras, their settings) of the current user, as when
     * another user signs in.
     */
    public static void clearAll() {
        clear(new UserDbComponent());
    }

    /** Empties one database. */
    public static void clear(RealmComponent component) {
        DbSession session = new RealmSession(component);
        session.beginTransaction();
        try {
            ((Realm) session.getDbObject()).deleteAll();
            session.commit();
        } catch (RuntimeException e) {
            session.rollback();
            throw e;
        } finally {
            session.release();
        }
    }
}
