/*
 * Wraps one intercom call-status update as a data request whose status value is fixed at 2 by the
 * constructor. Every entry point ends in fetchRemote, which builds an IntercomDataSource over the
 * CallerRepository singleton and sends updateCallStatus(serial, status). The reply is dropped and
 * the result is always null, so callers learn only whether the call succeeded or threw. get,
 * localRemote and remoteLocal run the update on the caller's thread. The async methods run it on
 * mExecutor and report back through runOnUiThread. remote and asyncRemote go through the base
 * class's remote(), while the asyncGet overloads call fetchRemote directly.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;

final class CallStatusRequest extends BaseDataRequest<Void, BaseException> {
    final String serial;
    final int status;

    CallStatusRequest(String serial) {
        this.serial = serial;
        // The status is not taken from the caller; every instance sends 2, whatever the serial.
        this.status = 2;
    }

    @Override
    public final Void localRemote() throws BaseException {
        return getLocal();
    }

    /**
     * The incoming value is ignored, since a Void carries nothing; this just repeats the network
     * call.
     */
    @Override
    public final Void rawRemote(Void o) throws BaseException {
        return fetchRemote();
    }

    /**
     * A new IntercomDataSource is built on each call, so nothing is kept between requests;
     * anything execute() throws propagates before return null is reached.
     */
    protected final Void fetchRemote() throws BaseException {
        IntercomDataSource intercomDataSource = new IntercomDataSource(CallerRepository.getInstance());
        intercomDataSource.intercomApi.updateCallStatus(serial, status).execute();
        return null;
    }

    /**
     * Runs the update and then passes null through wrap, so get and localRemote share one path and
     * one result.
     */
    private Void getLocal() throws BaseException {
        fetchRemote();
        return wrap(null);
    }

    public final Void remoteVoid() throws BaseException {
        return super.remote();
    }

    /**
     * Unlike both asyncGet overloads, this goes through the base class's remote() rather than
     * fetchRemote. With a null listener the request still runs and its outcome is dropped.
     */
    @Override
    public final void asyncRemote(final AsyncListener<Void, BaseException> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    final Void result = remoteVoid();
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                listener.onResult(result, From.REMOTE);
                            }
                        });
                    }
                } catch (final BaseException e) {
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public final void asyncGet(final AsyncListener<Void, BaseException> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    final Void result = fetchRemote();
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                // The fetched value is always null, so the listener receives
                                // wrap(null) tagged From.REMOTE.
                                listener.onResult(wrap(result), From.REMOTE);
                            }
                        });
                    }
                } catch (final BaseException e) {
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Same flow as the AsyncListener overload, but success is reported through onRemote, which
     * takes no source tag.
     */
    @Override
    public final void asyncGet(final AsyncFlowListener<Void, BaseException> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    final Void result = fetchRemote();
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                listener.onRemote(wrap(result));
                            }
                        });
                    }
                } catch (final BaseException e) {
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public final Void remote() throws BaseException {
        return super.remote();
    }

    @Override
    public final Void get() throws BaseException {
        return getLocal();
    }

    /**
     * Same effect as get: one update, then wrap(null).
     */
    @Override
    public final Void remoteLocal() throws BaseException {
        fetchRemote();
        return wrap(null);
    }
}
