/*
 * Reacts to connectivity changes while the Wi-Fi setup screen is in front. Before the route is
 * set, it probes one local address and then a fallback, and opens web setup on the first that
 * answers. After the route is set, it looks up the camera by device id on a background scheduler
 * and either moves on to adding the camera or reports failure. It also derives the Wi-Fi name and
 * password shown to the user. It opens system Wi-Fi settings and copies the password to the
 * clipboard.
 */
package com.mivarex.mira.device.w2s.wirelessconfig;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.hikvision.wifi.configuration.BaseUtil;
import com.mivarex.mira.R;
import com.videogo.androidpn.NetworkUtil;
import com.videogo.app.BasePresenter;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.NetworkManager;
import com.videogo.exception.ExtraException;
import com.videogo.pre.http.api.RouteApi;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import unnamed.ActivityStack;
import rx.functions.Func0;
import unnamed.LocalInfo;
import unnamed.Logger2;
import rx.Observable;
import rx.Subscriber;

public class W2sWireLessConfigPresent extends BasePresenter implements W2sWireLessConfigContract.Present {

    /**
     * Null until registerReceiver runs; unregisterReceiver checks for that.
     */
    private BroadcastReceiver connectReceiver;
    /**
     * Chooses the receiver's branch: false probes the local addresses, true checks that the camera
     * exists.
     */
    private boolean routeSetSuccess = false;
    String deviceId;
    W2sWireLessConfigContract.View view;
    private Context context;

    public W2sWireLessConfigPresent(W2sWireLessConfigContract.View view, Context context) {
        super(view);
        this.view = view;
        this.context = context;
    }

    @Override
    public final void registerReceiver() {
        connectReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                Logger2.log("W2sWireLessConfigPresent", "onConnectChangeReceiver mIsRouteSetSuccess : " + routeSetSuccess);
                view.refreshCurrentWifi();
                // Checking the top activity keeps broadcasts that arrive while another screen is
                // in front, such as web setup, from starting the flow again.
                if (NetworkUtil.isNetworkAvailable(context) && ActivityStack.getInstance().getTopActivity() instanceof W2sWireLessConfigActivity) {
                    if (routeSetSuccess) {
                        checkRouteConnection();
                    } else {
                        view.showLoading();
                        Retrofit.Builder builder = new Retrofit.Builder();
                        LocalInfo.getInstance();
                        // Only the base URL comes from here; the probe paths are defined by
                        // RouteApi.
                        final RouteApi api = builder.baseUrl(LocalInfo.getServerAddressWithFlags(false, true)).build().create(RouteApi.class);
                        api.connectLocalAddress().enqueue(new Callback<Void>() {
                            @Override
                            public final void onResponse(Call<Void> call, Response<Void> response) {
                                // Retrofit calls onResponse for any HTTP reply, error statuses
                                // included, so any answer counts as reachable.
                                view.openWebConfig("http://192.168.7.1");
                            }

                            @Override
                            public final void onFailure(Call<Void> call, Throwable t) {
                                // Only a transport failure of the first probe falls through to the
                                // second address.
                                api.connectYsRouterAddress().enqueue(new Callback<Void>() {
                                    @Override
                                    public final void onResponse(Call<Void> call, Response<Void> response) {
                                        view.openWebConfig("http://wifi.router.example");
                                    }

                                    @Override
                                    public final void onFailure(Call<Void> call, Throwable t) {
                                        // With both probes failed, loading stops and the flow
                                        // waits for the next connectivity change.
                                        view.hideLoading();
                                    }
                                });
                            }
                        });
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectReceiver, intentFilter);
    }

    @Override
    public final void unregisterReceiver() {
        if (null != connectReceiver)
            context.unregisterReceiver(connectReceiver);
    }

    @Override
    public final String getCurrentWifiSsid(Context context) {
        // Returns "" off Wi-Fi, which the activity treats as no SSID to show.
        if (!NetworkManager.Companion.getInstance().isWifiNetwork())
            return "";
        return BaseUtil.getWifiSSID(context);
    }

    @Override
    public final boolean isRouteSetSuccess() {
        return routeSetSuccess;
    }

    @Override
    public final void markRouteSetSuccess() {
        routeSetSuccess = true;
    }

    /**
     * Both lookup exceptions map to false, so a failed lookup ends in the same failure dialog as a
     * missing camera.
     */
    private Observable<Boolean> checkCameraExists() {
        try {
            return Observable.just(CameraMgtCtrl.getCamera(deviceId) != null);
        } catch (ExtraException e1) {
            e1.printStackTrace();
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }
        return Observable.just(false);
    }

    @Override
    public final void checkRouteConnection() {
        // defer postpones the lookup until subscription, so it runs on the background scheduler
        // instead of the calling thread.
        Observable<Boolean> callable = Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public final Observable<Boolean> call() {
                return checkCameraExists();
            }
        }).subscribeOn(Utils.backgroundScheduler());
        subscribeAsync(callable, new Subscriber<Boolean>() {
            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable e) {
                // An error in the stream is handled like a missing camera.
                view.showConnectFailDialog();
            }

            @Override
            public final void onNext(Boolean exist) {
                if (exist)
                    view.openSmartAddCamera();
                else
                    view.showConnectFailDialog();
            }
        });
    }

    @Override
    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public final String getDeviceId() {
        return deviceId;
    }

    @Override
    public final String buildWifiName(String mapIp) {
        // Input of 8 characters or fewer, or null, gives "", which fillWifiInfo shows as a blank
        // name.
        if (TextUtils.isEmpty(mapIp) || mapIp.length() <= 8) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean supported5G = false;
        if (wifiManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supported5G = wifiManager.is5GHzBandSupported();
        }
        StringBuilder builder = new StringBuilder();
        // For "AA:BB:CC:DD:EE:FF", removing colons and line breaks leaves "AABBCCDDEEFF"; the last
        // six characters, lowercased, give "ddeeff" after the fixed prefix and underscore.
        mapIp = mapIp.replace(":", "");
        mapIp = mapIp.replace("\r", "");
        mapIp = mapIp.replace("\n", "");
        builder.append("vendor")
                .append("_")
                .append(mapIp.substring(mapIp.length() - 6).toLowerCase());
        // The suffix depends on this phone's 5 GHz support; below Lollipop it is never added.
        if (supported5G) {
            builder.append("_5G");
        }
        return builder.toString();
    }

    @Override
    public final String buildWifiPassword(String deviceId, String verCode) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(verCode))
            return "";
        // The last four characters of the device id come before the code: "ABC123456789" with
        // "XYZW" gives "6789XYZW".
        String sn = deviceId.substring(deviceId.length() - 4);
        return sn + verCode;
    }

    @Override
    public final void openWifiSettings() {
        context.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public final void copyWifiPassword(String password) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is fixed; only the password text matters to a paste.
        ClipData clipData = ClipData.newPlainText("Label", password);
        cmb.setPrimaryClip(clipData);
        view.showToast(R.string.copy_success);
    }
}
