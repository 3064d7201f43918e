/*
 * Logs in through WeakApi with this device's hardware code and stores the result in the app's
 * session, user and area stores. login either validates the held session token or registers this
 * hardware for the given area. It then saves the new token, the login mode, user, session, area
 * domain and a cloud flag, and tells the LoginManager callback. checkAreaSupported compares the
 * current area id with the configured list and records the answer in a global.
 */
package unnamed;

import android.text.TextUtils;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.constant.Config;
import com.videogo.pre.http.api.WeakApi;
import com.videogo.pre.http.bean.user.LoginResp;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.Arrays;
import java.util.List;

/**
 * Description: 登录数据请求层
 */

public class LoginDataSource extends BaseDataSource {

    private static final String TAG = "aom";

    private WeakApi weakApi = RetrofitFactory.getDomainRetrofit().create(WeakApi.class);

    private LocalInfo appState = LocalInfo.getInstance();

    public LoginDataSource(BaseRepository baseRepository) {
        super(baseRepository);
    }

    // 登录
    public final LoginResp login(AreaItem area) throws VideoGoNetSDKException {
        try {
            LoginResp loginResp;
            // Validation is used whenever a token is held or no area is given, so a null area with
            // no token still sends a validate call; registration needs both an area and no token.
            if (area == null || !TextUtils.isEmpty(GlobalVariable.sessionHolder.get())) {
                loginResp = weakApi.weakValidate(GlobalVariable.sessionHolder.get(), appState.getHardwareCode()).execute();
            } else {
                loginResp = weakApi.weakRegister(appState.getHardwareCode(), area.getId(), appState.getHardwareNameNoEncrypt()).execute();
            }
            Logger2.debug(TAG, "processLogin");
            // The new token replaces the old one before anything else is saved.
            GlobalVariable.sessionHolder.set(loginResp.tk);
            PreferenceKeys.LOGIN_MODE.setValue(2);//弱登陆
            PreferenceKeys.LAST_LOGIN_MODE.setValue(2);
            LoginRespV3 loginRespV3 = LoginRespV3.newLoginRespV3();
            loginRespV3.loginSession.sessionId = loginResp.loginInfo.getSessionId();
            loginRespV3.loginArea.realmSet$areaId(AreaManager.getAreaId());
            loginRespV3.loginArea.realmSet$apiDomain(loginResp.areaDomain);
            loginRespV3.loginArea.realmSet$webDomain(loginResp.loginInfo.getHttpDomain());
            loginRespV3.loginUser.userId = loginResp.userId;
            loginRespV3.loginUser.username = LocalInfo.getInstance().getUserName();

            //成功响应后保存信息
            UserSession.instance.saveUserInfo(loginRespV3.loginUser);
            UserSession.instance.saveSessionFromLogin(loginRespV3.loginSession);
            AreaManager.instance.saveAreaDomain(loginRespV3.loginArea);
            appState.cloudServiceShield = loginResp.loginInfo.getCloudserviceShield();

            UserInfo userInfo = UserSession.instance.getUserInfo();

            // Session refresh is reported before login success, both with mode 2.
            LoginManager.INSTANCE.getLoginCallback().onSessionRefreshed(2);
            LoginManager.LoginCallback loginCallback = LoginManager.INSTANCE.getLoginCallback();
            LoginRespV3.newLoginRespV3(userInfo);
            loginCallback.onLoginSuccess2(2);

            return loginResp;
        } catch (VideoGoNetSDKException e) {
            LoginManager.INSTANCE.getLoginCallback().onLoginError(e);
            throw e;
        }
    }

    public static Boolean checkAreaSupported() throws VideoGoNetSDKException {
        List<String> supportedAreas = Arrays.asList(Config.SUPPORTED_AREA_IDS);
        // The result is both stored in GlobalVariable and returned, so callers and later readers
        // see the same answer.
        if (supportedAreas.contains(AreaManager.getAreaId())) {
            GlobalVariable.areaSupported.set(true);
            return true;
        } else {
            GlobalVariable.areaSupported.set(false);
            return false;
        }
    }

}
