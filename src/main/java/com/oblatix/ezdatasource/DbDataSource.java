/*
 * Keeps one database session per data source, opened lazily and replaced whenever initDbSession is
 * called again. Both execute helpers hand the caller's DbCall that same session and return its
 * result. Neither helper begins, commits or releases anything, so transactions and release are
 * left to the caller.
 */
package com.oblatix.ezdatasource;

import com.oblatix.ezdatasource.db.DbSession;

/**
 * A data source over a local database. Its repository opens a session for a piece of work
 * ({@link #initDbSession()}), runs the data source's methods on it (those marked
 * {@code @DbHandle(transaction = true)} inside the session's transaction) and releases it.
 */
public abstract class DbDataSource extends BaseDataSource {

    /** A piece of work on a session. */
    public interface DbCall<R> {
        R call(DbSession dbSession);
    }

    /**
     * Null until the first initDbSession or getDbSession call.
     */
    private DbSession dbSession;

    public DbDataSource(BaseRepository repository) {
        super(repository);
    }

    /** Opens a new session on the data source's database. */
    public abstract DbSession newSession();

    /** Opens the session that the following calls work on. */
    public void initDbSession() {
        dbSession = newSession();
    }

    /** The open session; one is opened when none is. */
    public DbSession getDbSession() {
        // The first call opens a session; later calls reuse it until initDbSession replaces it.
        if (dbSession == null) {
            initDbSession();
        }
        return dbSession;
    }

    /** Runs a read on the open session. */
    protected <R> R execute(DbCall<R> call) {
        return call.call(getDbSession());
    }

    /** Runs a write on the open session, inside the transaction its repository holds. */
    protected <R> R executeTransaction(DbCall<R> call) {
        return call.call(getDbSession());
    }
}
