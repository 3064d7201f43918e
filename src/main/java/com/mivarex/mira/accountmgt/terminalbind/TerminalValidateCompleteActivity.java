/*
 * Shows a screen where the user types a security code to bind the current terminal to the account,
 * with a 60-second countdown before the resend label can be tapped again. onCreate wires the
 * views, starts the countdown and lets the complete button work only while the code field has
 * text. A successful resend request goes through ValidateHandler to restart the countdown, whose
 * per-second ticks reach the label through countdownHandler. Completing takes one of two paths: a
 * direct terminalBind call when the bind preference and the availability check both pass, or
 * otherwise a login with the code. After that login, a deviceCount of 4 leads to deleting a bound
 * terminal, and other counts post a ValidateEvent.
 */
package com.mivarex.mira.accountmgt.terminalbind;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezvizlog.OblatixLog;
import com.elvoro.iVMS.ui.component.ClearEditText;
import com.mivarex.mira.R;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.common.NetworkManager;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.pre.http.bean.user.VerifyCodeRespV3;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import unnamed.AccountTypeHelper;
import unnamed.CaptchaRequest;
import unnamed.LocalInfo;
import unnamed.Logger2;
import unnamed.PreferenceKeys;
import unnamed.LogEvent;
import unnamed.LoginRequest;
import unnamed.TerminalBindState;
import unnamed.UserSession;
import unnamed.ValidateEvent;
import rx.Observable;
import rx.Subscriber;
public class TerminalValidateCompleteActivity extends BaseActivity
        implements View.OnClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.validate_hint_tv)
    TextView mValidateHintTv;
    @BindView(R.id.terminal_validate_complete)
    TextView mCompleteTv;
    @BindView(R.id.terminal_validate_code_et)
    ClearEditText mTerminalVaildateCodeEt;
    @BindView(R.id.retry_get_validate_code)
    TextView      mRetryGetCodeTv;

    /**
     * Singleton that supplies the hardware code and name sent with the bind and delete requests;
     * set in onCreate.
     */
    private LocalInfo            deviceInfo;
    /**
     * Created through BizFactory in onCreate; supplies the terminalBind Observable that the
     * complete button subscribes to.
     */
    private ITerminalBindBiz     terminalBindBiz;
    /**
     * Receives SEND_STIMER from requestCountdown to restart the countdown; it stays null until
     * onCreate, and requestCountdown does nothing while it is null.
     */
    protected ValidateHandler    handler = null;
    /**
     * Message.what codes handled by ValidateHandler; the countdown posts to countdownHandler
     * instead, so these never mix with the per-second values.
     */
    final static  int     REQUEST_GET_VERIFY_CODE     = 1003;
    final static  int     SEND_STIMER = 1004;

    /**
     * Created during activity construction, so it runs on the main looper and turns each timer
     * tick into the resend label text; msg.what carries the seconds left.
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Logger2.debug(TAG, "msg:what:" + msg.what);
            // Positive counts show the label with the seconds in full-width parentheses and block
            // taps, e.g. 59 gives the label followed by （59）; 0 and the final -1 both restore the
            // plain label and make it tappable.
            if(msg.what > 0){
                mRetryGetCodeTv.setText(getString(R.string.register_reget_verify_code) + "（" + msg.what + "）");
                mRetryGetCodeTv.setClickable(false);
            }else{
                mRetryGetCodeTv.setText(getString(R.string.register_reget_verify_code));
                mRetryGetCodeTv.setClickable(true);
            }

            super.handleMessage(msg);
        }
    };
    final static  String  TAG         = "TerminalValidateComplet";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_terminal_vaildate_complete_page);
        // Fills the @BindView fields through the generated _ViewBinding class; every use of those
        // views below must come after this call.
        ButterKnife.bind(this);
        mTitleBar.setTitle(R.string.input_security_code);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deviceInfo = LocalInfo.getInstance();
        terminalBindBiz = BizFactory.create(ITerminalBindBiz.class);
        // The handler must exist before any resend can succeed so that requestCountdown can reach
        // it; the countdown starts on entry, so resend is blocked from the first tick until the
        // count reaches 0.
        handler = new ValidateHandler();
        startCountdown();
        mCompleteTv.setOnClickListener(this);
        mRetryGetCodeTv.setOnClickListener(this);
        mTerminalVaildateCodeEt.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // Complete is enabled only while the field holds at least one character; clearing
                // the field disables it again.
                if(cs.length() > 0){
                    mCompleteTv.setEnabled(true);
                }else{
                    mCompleteTv.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.retry_get_validate_code:
             // Chooses the log event by bind account type; equals is called on bindAccount, so it
             // must be non-null here.
             if(TerminalBindState.getInstance().bindAccount.equals("PHONE")){
                 OblatixLog.log(new LogEvent(170027));
             }else{
                 OblatixLog.log(new LogEvent(170026));
             }

                showWaitDialog();
                UserInfo userInfo = UserSession.INSTANCE.getOrCreateUserInfo();
                // Requests a new code for the logged-in user's login type and account, tagged with
                // the TERMINAL_BIND code type.
                CaptchaRequest.create(userInfo.getLogintc(),userInfo.getLoginaccount(), VerifyCodeRespV3.VercodeTypeEnum.TERMINAL_BIND.name()).asyncRemote(new AsyncListener() {
                    @Override
                    public void onResult(Object o, From from) {
                        dismissWaitDialog();
                        // The countdown restarts only on success; after a failure the label stays
                        // tappable for another try.
                        requestCountdown();
                    }

                    @Override
                    public void onError(Throwable o) {
                        VideoGoNetSDKException error = (VideoGoNetSDKException)o;
                        Logger2.debug(TAG,"e"+error);
                        dismissWaitDialog();
                        int errorCode = error.getErrorCode();
                        // Known error codes get their own message; any other code uses the generic
                        // failure text with the code filled in.
                        switch (errorCode)
                        {
                            case 101060:
                                showToast(R.string.hardware_verify_account_not_bind_phone);
                                break;
                            case 101013:
                                showToast(R.string.user_name_not_exist);
                                break;
                            case 101014:
                                showToast(R.string.hc_public_password_error);
                                break;
                            case 101010:
                                showToast(R.string.obtain_verify_code_fail);
                                break;
                            default:
                                showToast(R.string.get_security_code_fail, errorCode);
                        }
                    }
                });
                break;
            case R.id.terminal_validate_complete:

                OblatixLog.log(new LogEvent(170028));
                // The direct bind runs only when TERMINAL_BIND_ENABLE holds Boolean.TRUE and
                // isTerminalBindAvailable agrees; a null or false preference falls through to the
                // login path below.
                if(Boolean.TRUE.equals(PreferenceKeys.TERMINAL_BIND_ENABLE.getValue()) ){
                    AccountTypeHelper accountTypeHelper = AccountTypeHelper.INSTANCE;
                    if(AccountTypeHelper.isTerminalBindAvailable() ){

                        showWaitDialog();
                        Logger2.debug(TAG,mTerminalVaildateCodeEt.getText().toString() + "getHardwareCode:" + deviceInfo.getHardwareCode() + "name:" + deviceInfo.getHardwareName() + "未加密 name:" + deviceInfo.getHardwareNameNoEncrypt());
                       // Sends the entered code with the device's hardware code and name, composed
                       // with Utils.applySchedulers before subscribing.
                       Observable observable = terminalBindBiz.terminalBind(mTerminalVaildateCodeEt.getText().toString(),deviceInfo.getHardwareCode(),deviceInfo.getHardwareName()).compose(Utils.applySchedulers());
                        observable.subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger2.debug(TAG, "e" + e);
                                dismissWaitDialog();
                                // Only VideoGoNetSDKException errors produce a toast; any other
                                // error just closes the wait dialog.
                                if(e instanceof VideoGoNetSDKException){
                                    int errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                                    switch (errorCode)
                                    {
                                        //验证码错误
                                        case 101011:
                                            showToast(R.string.verify_code_error_sms);
                                            break;
                                        case 101021:
                                            showToast(R.string.register_para_exception);
                                            break;
                                        default:
                                            showToast(R.string.hc_public_operational_fail, errorCode);
                                            break;
                                    }
                                }
                            }

                            @Override
                            public void onNext(Object o) {
                                dismissWaitDialog();
                                Logger2.debug(TAG,"validateType:"+ TerminalBindState.getInstance().deviceCount);
                                // Hands the current deviceCount to EventBus subscribers before
                                // closing the screen.
                                EventBus.getDefault().post(new ValidateEvent(TerminalBindState.getInstance().deviceCount));
                                finish();
                            }
                        });
                        // Returning here keeps the login path below from also running once a
                        // direct bind has started.
                        return;
                    }
                }


                // Login path: it needs non-empty input and an available network before the wait
                // dialog appears, and each failed check gives its own toast.
                String inputContent = mTerminalVaildateCodeEt.getText().toString();
                if (TextUtils.isEmpty(inputContent)) {
                    showToast(R.string.hardware_fail_input_null_exception);
                    return;
                }
                if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
                    showToast(R.string.hardware_fail_network_exception);
                    return;
                }

                showWaitDialog();
                UserInfo loginParam = UserSession.INSTANCE.getOrCreateUserInfo();
                Logger2.debug(TAG,"登陆参数："+loginParam.getLogintc()+loginParam.getLoginaccount());
                // Logs in again with the stored login type, account and password plus the entered
                // code, using the TERMINAL_BIND code type.
                LoginRequest.create(loginParam.getLogintc(),loginParam.getLoginaccount(),loginParam.getPassword(),inputContent, VerifyCodeRespV3.VercodeTypeEnum.TERMINAL_BIND.name()).asyncRemote(new AsyncListener() {
                    @Override
                    public void onResult(Object o, From from) {
                            dismissWaitDialog();
                        Logger2.debug(TAG,"开始删除，"+ TerminalBindState.getInstance().bindMessage+"myCode:"+ LocalInfo.getInstance().getHardwareCode());
                           // With deviceCount 4, the login is followed by a delete request for
                           // bindMessage with this device's hardware code and two empty strings;
                           // the main page opens only when that delete emits, and this branch
                           // neither posts a ValidateEvent nor calls finish.
                           if(TerminalBindState.getInstance().deviceCount == 4) {
                               //满4款 ， 登陆验证成功后，接下来走删除流程 deleteBindTerminals
                               Observable observable = BizFactory.create(ITerminalBindBiz.class).deleteBindTerminals("", "", TerminalBindState.getInstance().bindMessage, LocalInfo.getInstance().getHardwareCode()).compose(Utils.applySchedulers());
                               observable.subscribe(new Subscriber() {
                                   @Override
                                   public void onCompleted() {

                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       Logger2.debug(TAG, "e" + e);
                                   }

                                   @Override
                                   public void onNext(Object o) {
                                       Logger2.debug(TAG, "登陆验证成功，接下来进行删除成功");
                                       ActivityUtils.goToMainPage(TerminalValidateCompleteActivity.this, true);
                                   }
                               });
                           }else{
                               // Any other count posts the ValidateEvent, opens the main page and
                               // closes this screen.
                               EventBus.getDefault().post(new ValidateEvent(TerminalBindState.getInstance().deviceCount));
                               ActivityUtils.goToMainPage(TerminalValidateCompleteActivity.this, true);
                               finish();
                           }

                    }
                    @Override
                    public void onError(Throwable o) {
                        VideoGoNetSDKException error = (VideoGoNetSDKException)o;
                        dismissWaitDialog();
                        int errorCode = error.getErrorCode();
                        // Code 101011 gets its own message, and every other code falls back to the
                        // login failure text; both messages include the code.
                        switch (errorCode)
                        {
                            //验证码错误
                            case 101011:
                                showToast(R.string.register_verify_code_is_incorrect, errorCode);
                                break;
                            default:
                                showToast(R.string.login_fail, errorCode);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Handles control messages: REQUEST_GET_VERIFY_CODE maps the error code in arg1 to the same
     * messages the resend listener uses, and SEND_STIMER restarts the countdown.
     */
    final class ValidateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case REQUEST_GET_VERIFY_CODE:
                    int requestCode = msg.arg1;
                    switch (requestCode)
                    {
                        case 101060:
                            showToast(R.string.hardware_verify_account_not_bind_phone);
                            break;
                        case 101013:
                            showToast(R.string.user_name_not_exist);
                            break;
                        case 101014:
                            showToast(R.string.hc_public_password_error);
                            break;
                        case 101010:
                            showToast(R.string.obtain_verify_code_fail);
                            break;
                        default:
                            showToast(R.string.get_security_code_fail, msg.arg1);
                    }
                    break;
                case SEND_STIMER:
                    startCountdown();
                    break;
            }
        }
    }

    /**
     * Each call makes a fresh Timer that ticks once a second after a one-second delay and posts
     * the count to countdownHandler from the timer thread.
     */
    private void startCountdown() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            // The counter belongs to each task, so a restart begins a new count from 60 instead of
            // resetting an older one.
            int secondCount = 60; //second

            @Override
            public void run() {
                // The decrement comes before sending, so the first tick reports 59, the 60th
                // reports 0 and the 61st yields -1, which cancels both the task and the timer.
                secondCount--;
                Logger2.debug("timer", "" + secondCount);
                Message msg = Message.obtain();
                if (secondCount != -1) {
                    //每秒一次发送消息给handler
                    msg.what = secondCount;
                } else{
                    msg.what = -1;
                    //结束后释放 取消
                    this.cancel();
                    timer.cancel();
                }

                // Going through the handler moves the label update from the timer thread to the
                // main thread.
                countdownHandler.sendMessage(msg);

            }
        }, 1000, 1000);
    }

    /**
     * 请求发送倒计时
     */
    protected final void requestCountdown() {
        // Calls made before onCreate creates the handler are dropped; the SEND_STIMER case ignores
        // arg1 and arg2.
        if (null != handler) {
            Message msg = Message.obtain();
            msg.what = SEND_STIMER;
            msg.arg1 = 0;
            msg.arg2 = 0;
            handler.sendMessage(msg);
        }
    }

}
