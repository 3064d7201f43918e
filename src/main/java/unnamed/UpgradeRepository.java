/*
 * Runs upgrade-screen server reads on a background thread and reports each result to an
 * IHttpContract listener on the main thread. getChannelUpdateInfo only builds a
 * ChannelUpdateInfoRequest, and nothing is read until asyncGet is called. The request object
 * itself is passed back to the listener, which gets the channel list through getClientData.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.mivarex.mira.deviceupgrade.IHttpContract;
import com.videogo.pre.model.device.ChanelUpdateInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

/**
 * Upgrade requests of the upgrade screen that answer through IHttpContract listeners.
 */
public final class UpgradeRepository {

    private UpgradeRepository() {
    }

    /** The per-channel upgrade results of a multi-channel device (W2S). */
    public static ChannelUpdateInfoRequest getChannelUpdateInfo(String deviceSerial) {
        return new ChannelUpdateInfoRequest(deviceSerial);
    }

    /**
     * One read of the channel results from the server. asyncGet reads on a worker thread and
     * answers on the main thread; the client data is the list read (empty after a failure).
     */
    public static final class ChannelUpdateInfoRequest implements IHttpContract.IHttpRequest {
        private final String deviceSerial;
        /**
         * Starts empty so getClientData returns a list, never null, before any read; each
         * successful read replaces it rather than adding to it.
         */
        private List<ChanelUpdateInfo> result = new ArrayList<>();

        ChannelUpdateInfoRequest(String deviceSerial) {
            this.deviceSerial = deviceSerial;
        }

        @Override
        public Object getClientData() {
            return result;
        }

        public void asyncGet(final IHttpContract.IResListener listener) {
            // Bound to the main looper, so the listener runs on the main thread whichever thread
            // calls asyncGet.
            final Handler main = new Handler(Looper.getMainLooper());
            // Each call starts its own thread, so two calls run two reads that both write result.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<ChanelUpdateInfo> list = ApiRequestSender.getInstance().getChannelUpgradeInfo(deviceSerial);
                        // A null list from the server becomes an empty list, which keeps
                        // getClientData non-null.
                        result = list == null ? new ArrayList<ChanelUpdateInfo>() : list;
                        // result is assigned before the post, so the listener reads the new list
                        // through getClientData.
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRes(ChannelUpdateInfoRequest.this, new IHttpContract.IHttpResponse() {
                                    @Override
                                    public int getStatusCode() {
                                        // Fixed at 200 for every read that didn't throw.
                                        return 200;
                                    }
                                });
                            }
                        });
                    } catch (final VideoGoNetSDKException e) {
                        // A failure leaves result as it was and hands the SDK error code to
                        // onError on the main thread; e is final so the posted Runnable can use
                        // it.
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(ChannelUpdateInfoRequest.this, e.getErrorCode());
                            }
                        });
                    }
                }
            }, "channel-upgrade-info").start();
        }
    }
}
