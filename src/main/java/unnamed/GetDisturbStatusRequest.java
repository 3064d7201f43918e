/*
 * Reads a device's push message disturb status as an Integer and exposes it through the
 * BaseDataRequest entry points. fetchDisturbStatus builds a DeviceOptionDataSource over the
 * DeviceRepository instance and calls getPushMessageDisturbStatus with the serial and three fixed
 * values. It returns the response's nodisturbStatus. localRemote, get, remoteLocal and the
 * asyncGet overloads wrap that value, while rawRemote returns it unwrapped. remote, remoteTyped
 * and asyncRemote use the base class remote. Background calls run on mExecutor, and listener
 * callbacks are posted with runOnUiThread.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.device.option.GetDisturbStateResponse;

final class GetDisturbStatusRequest extends BaseDataRequest<Integer, BaseException> {
    /**
     * These three values are the same for every instance, because the constructor sets only the
     * serial. Every query therefore uses channel 0, index 1 and stream type 1.
     */
    final int channelNo = 0;
    final int index = 1;
    final int streamType = 1;
    final String deviceSerial;

    GetDisturbStatusRequest(String serial) {
        deviceSerial = serial;
    }

    @Override
    public final Integer localRemote() throws BaseException {
        return fetchAndWrap();
    }

    @Override
    public final Integer rawRemote(Integer old) throws BaseException {
        // Ignores the previous value and returns the fetched status unwrapped.
        return fetchDisturbStatus();
    }

    protected final Integer fetchDisturbStatus() throws BaseException {
        DeviceOptionDataSource deviceOptionDataSource = new DeviceOptionDataSource(DeviceRepository.getInstance());
        // Fields are copied to locals before the call. The API receives them in the order serial,
        // channel, stream type, index, which differs from the field declaration order.
        String serial = deviceSerial;
        int channel = channelNo;
        int type = streamType;
        GetDisturbStateResponse getDisturbStateResponse = deviceOptionDataSource.optionApi.getPushMessageDisturbStatus(serial, channel, type, index).execute();
        // Only nodisturbStatus is returned; no other field of the response is read.
        return getDisturbStateResponse.nodisturbStatus;
    }

    /**
     * Both branches call wrap, so a null status is passed to wrap as well.
     */
    private Integer fetchAndWrap() throws BaseException {
        Integer raw = fetchDisturbStatus();
        if (raw != null) {
            return wrap(raw);
        }
        return wrap(raw);
    }

    /**
     * asyncRemote uses this method, so the background path follows the base class remote.
     */
    public final Integer remoteTyped() throws BaseException {
        return super.remote();
    }

    @Override
    public final void asyncRemote(final AsyncListener<Integer, BaseException> listener) {
        // The work runs on mExecutor, and success and failure are each posted to the listener
        // through runOnUiThread. Both are dropped when the listener is null.
        mExecutor.execute(new Runnable() {
                              @Override
                              public final void run() {
                                  try {
                                      final Integer status = remoteTyped();
                                      if (listener != null) {
                                          runOnUiThread(new Runnable() {
                                              @Override
                                              public final void run() {
                                                  listener.onResult(status, From.REMOTE);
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
    public final void asyncGet(final AsyncListener<Integer, BaseException> listener) {
        mExecutor.execute(new Runnable() {
                              @Override
                              public final void run() {
                                  try {
                                      // Fetches directly instead of through remoteTyped and wraps
                                      // the status inside the posted callback. It reports
                                      // From.REMOTE whether or not the status is null.
                                      final Integer status = fetchDisturbStatus();
                                      if (status != null) {
                                          if (listener != null) {
                                              runOnUiThread(new Runnable() {
                                                  @Override
                                                  public final void run() {
                                                      listener.onResult(wrap(status), From.REMOTE);
                                                  }
                                              });
                                          }
                                      } else if (listener != null) {
                                          runOnUiThread(new Runnable() {
                                              @Override
                                              public final void run() {
                                                  listener.onResult(wrap(status), From.REMOTE);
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
    public final void asyncGet(final AsyncFlowListener<Integer, BaseException> listener) {
        mExecutor.execute(new Runnable() {
                              @Override
                              public final void run() {
                                  try {
                                      // The status is delivered once through onRemote; there is no
                                      // local value to report first.
                                      final Integer status = fetchDisturbStatus();
                                      if (listener != null) {
                                          runOnUiThread(new Runnable() {
                                              @Override
                                              public final void run() {
                                                  listener.onRemote(wrap(status));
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
    public final Integer remote() throws BaseException {
        return super.remote();
    }

    @Override
    public final Integer get() throws BaseException {
        return fetchAndWrap();
    }

    @Override
    public final Integer remoteLocal() throws BaseException {
        // Equivalent to get, but without the null branch of fetchAndWrap.
        return wrap(fetchDisturbStatus());
    }
}
