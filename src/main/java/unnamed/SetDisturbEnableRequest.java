/*
 * Sends a push message disturb setting for a device and reports completion through the
 * BaseDataRequest entry points with a Void result. setDisturbEnable builds a
 * DeviceOptionDataSource over the DeviceRepository instance and calls setPushMessageDisturbEnable
 * with the serial, channel 0 and the given status value. It returns null, so success is signalled
 * only by the absence of an exception. The synchronous getters and asyncGet overloads wrap null
 * after the call, and rawRemote returns null unwrapped. remote, remoteTyped and asyncRemote use
 * the base class remote, and background calls run on mExecutor with callbacks posted by
 * runOnUiThread.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;

final class SetDisturbEnableRequest extends BaseDataRequest<Void, BaseException> {
    /**
     * Fixed at 0 for every instance; only the serial and the status come from the constructor.
     */
    final int channelNo = 0;
    final String deviceSerial;
    /**
     * Passed to the API as given; the constructor does not check its range.
     */
    final int enable;

    SetDisturbEnableRequest(String serial, int status) {
        deviceSerial = serial;
        this.enable = status;
    }

    @Override
    public final Void localRemote() throws BaseException {
        return fetchAndWrap();
    }

    @Override
    public final Void rawRemote(Void old) throws BaseException {
        // Performs the setting and returns null, ignoring the previous value.
        return setDisturbEnable();
    }

    protected final Void setDisturbEnable() throws BaseException {
        DeviceOptionDataSource deviceOptionDataSource = new DeviceOptionDataSource(DeviceRepository.getInstance());
        String serial = deviceSerial;
        int channel = channelNo;
        int status = enable;
        // The executed response is not read; only an exception from execute reports failure.
        deviceOptionDataSource.optionApi.setPushMessageDisturbEnable(serial, channel, status).execute();
        return null;
    }

    /**
     * Hands wrap a null value once the call succeeds. If the call throws, wrap is not reached.
     */
    private Void fetchAndWrap() throws BaseException {
        setDisturbEnable();
        return wrap(null);
    }

    public final Void remoteTyped() throws BaseException {
        return super.remote();
    }

    @Override
    public final void asyncRemote(final AsyncListener<Void, BaseException> listener) {
        mExecutor.execute(new Runnable() {
                              @Override
                              public final void run() {
                                  try {
                                      // The result is whatever the base class remote returns; for
                                      // a Void result that can only be null.
                                      final Void v = remoteTyped();
                                      if (listener != null) {
                                          runOnUiThread(new Runnable() {
                                              @Override
                                              public final void run() {
                                                  listener.onResult(v, From.REMOTE);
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
                          }
        );
    }

    @Override
    public final void asyncGet(final AsyncListener<Void, BaseException> listener) {
        mExecutor.execute(new Runnable() {
                              @Override
                              public final void run() {
                                  try {
                                      // The server call finishes before any callback is posted, so
                                      // the listener hears of success only after it has returned.
                                      setDisturbEnable();
                                      if (listener != null) {
                                          runOnUiThread(new Runnable() {
                                              @Override
                                              public final void run() {
                                                  listener.onResult(wrap(null), From.REMOTE);
                                              }
                                          });
                                      }
                                  } catch (final BaseException e) {
                                      // With a null listener, a failure goes unreported.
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
                          }
        );
    }

    @Override
    public final void asyncGet(final AsyncFlowListener<Void, BaseException> listener) {
        mExecutor.execute(new Runnable() {
                              @Override
                              public final void run() {
                                  try {
                                      setDisturbEnable();
                                      if (listener != null) {
                                          runOnUiThread(new Runnable() {
                                              @Override
                                              public final void run() {
                                                  // A single onRemote callback carries wrap of null.
                                                  listener.onRemote(wrap(null));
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
                          }
        );
    }

    @Override
    public final Void remote() throws BaseException {
        return super.remote();
    }

    @Override
    public final Void get() throws BaseException {
        return fetchAndWrap();
    }

    @Override
    public final Void remoteLocal() throws BaseException {
        // Performs the same steps as fetchAndWrap, done inline.
        setDisturbEnable();
        return wrap(null);
    }
}
