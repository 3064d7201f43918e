/*
 * Asks the device option API to transfer a device, given by serial, to a target user with a
 * transfer code, and exposes the response through the BaseDataRequest entry points.
 * requestTransfer builds a fresh DeviceOptionDataSource over the DeviceRepository instance and
 * executes transferDevice with the flag fixed to true. localRemote, get, remoteLocal and the
 * asyncGet overloads wrap the response, and rawRemote returns it unwrapped. remote, remoteTyped
 * and asyncRemote defer to the base class remote. Background calls run on mExecutor, and listener
 * callbacks are posted through runOnUiThread.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.device.option.DeviceTransferResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

final class TransferDeviceRequest extends BaseDataRequest<DeviceTransferResp, VideoGoNetSDKException> {
    /**
     * Set only in the constructor and always true; it is sent as the last argument of
     * transferDevice.
     */
    final boolean flag;
    final String deviceSerial;
    final String targetUser;
    /**
     * Passed on unchanged; the constructor does not check any of the three strings for null or
     * empty values.
     */
    final String transferCode;

    TransferDeviceRequest(String serial, String user, String code) {
        deviceSerial = serial;
        targetUser = user;
        transferCode = code;
        flag = true;
    }

    @Override
    public final DeviceTransferResp localRemote() throws VideoGoNetSDKException {
        return fetchAndWrap();
    }

    @Override
    public final DeviceTransferResp rawRemote(DeviceTransferResp old) throws VideoGoNetSDKException {
        // Ignores the previous value and returns a fresh response without wrap.
        return requestTransfer();
    }

    /**
     * Each call builds a new data source and issues a new transfer call. Repeated calls of get,
     * localRemote or remoteLocal each send the transfer again.
     */
    protected final DeviceTransferResp requestTransfer() throws VideoGoNetSDKException {
        return new DeviceOptionDataSource(DeviceRepository.getInstance()).optionApi.transferDevice(
                deviceSerial, targetUser, transferCode, flag).execute();
    }

    /**
     * Both branches wrap the response, so a null response reaches wrap too.
     */
    private DeviceTransferResp fetchAndWrap() throws VideoGoNetSDKException {
        DeviceTransferResp raw = requestTransfer();
        if (raw != null) {
            return wrap(raw);
        }
        return wrap(raw);
    }


    /**
     * A public alias of remote that asyncRemote uses for its background call.
     */
    public final DeviceTransferResp remoteTyped() throws VideoGoNetSDKException {
        return super.remote();
    }

    @Override
    public final void asyncRemote(final AsyncListener<DeviceTransferResp, VideoGoNetSDKException> listener) {
        // The transfer runs on mExecutor, and the outcome is posted through runOnUiThread. With a
        // null listener, neither the result nor the exception is reported.
        mExecutor.execute(new Runnable() {
                              @Override
                              public final void run() {
                                  try {
                                      final DeviceTransferResp resp = remoteTyped();
                                      if (listener != null) {
                                          runOnUiThread(new Runnable() {
                                              @Override
                                              public final void run() {
                                                  listener.onResult(resp, From.REMOTE);
                                              }
                                          });
                                      }
                                  } catch (final VideoGoNetSDKException e) {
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
    public final void asyncGet(final AsyncListener<DeviceTransferResp, VideoGoNetSDKException> listener) {
        mExecutor.execute(new Runnable() {
                              @Override
                              public final void run() {
                                  try {
                                      // Calls requestTransfer directly rather than remoteTyped,
                                      // then wraps the response inside the posted callback. It
                                      // reports From.REMOTE in both the null and the non-null
                                      // case.
                                      final DeviceTransferResp resp = requestTransfer();
                                      if (resp != null) {
                                          if (listener != null) {
                                              runOnUiThread(new Runnable() {
                                                  @Override
                                                  public final void run() {
                                                      listener.onResult(wrap(resp), From.REMOTE);
                                                  }
                                              });
                                          }
                                      } else if (listener != null) {
                                          runOnUiThread(new Runnable() {
                                              @Override
                                              public final void run() {
                                                  listener.onResult(wrap(resp), From.REMOTE);
                                              }
                                          });
                                      }
                                  } catch (final VideoGoNetSDKException e) {
                                      // Only VideoGoNetSDKException is caught here; any other
                                      // exception thrown inside the task is not routed to onError.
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
    public final void asyncGet(final AsyncFlowListener<DeviceTransferResp, VideoGoNetSDKException> listener) {
        mExecutor.execute(new Runnable() {
                              @Override
                              public final void run() {
                                  try {
                                      // The flow listener gets one onRemote call with the wrapped
                                      // response.
                                      final DeviceTransferResp resp = requestTransfer();
                                      if (listener != null) {
                                          runOnUiThread(new Runnable() {
                                              @Override
                                              public final void run() {
                                                  listener.onRemote(wrap(resp));
                                              }
                                          });
                                      }
                                  } catch (final VideoGoNetSDKException e) {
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
    public final DeviceTransferResp remote() throws VideoGoNetSDKException {
        return super.remote();
    }

    @Override
    public final DeviceTransferResp get() throws VideoGoNetSDKException {
        return fetchAndWrap();
    }

    @Override
    public final DeviceTransferResp remoteLocal() throws VideoGoNetSDKException {
        // Gives the same result as get, skipping the null branch of fetchAndWrap.
        return wrap(requestTransfer());
    }
}
