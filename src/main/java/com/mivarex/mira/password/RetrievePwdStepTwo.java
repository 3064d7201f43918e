/*
 * Second step of password retrieval: the user enters the security code that was sent for the phone
 * number passed in from the previous screen, and the code is checked with the server on a
 * background thread. onCreate reads the extras, wires the buttons and starts a one-second Timer.
 * The timer ticks and the server replies are all sent as Messages to ResultHandler, so every view
 * update runs on the main thread. While the countdown runs, isCountingDown and the disabled
 * previous button block going back; the final timer message clears both. A verified code starts
 * NewRetrievePwdSeepThree with the code, phone number, region number and OAuth extra.
 */
package com.mivarex.mira.password;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.CheckSmsCode;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.VerifySmsCodeReq;
import com.videogo.restful.model.accountmgr.VerifySmsCodeResp;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityStack;
import unnamed.ApiManager;
import unnamed.ApiRequestSender;
import unnamed.LoadingDialog;
import unnamed.Logger2;

public class RetrievePwdStepTwo extends RootActivity implements View.OnClickListener {

    private ImageView cancelIcon;
    private Button verifyButton;
    private Button previousButton;
    private EditText codeEdit;
    private TextView smsVerifyTip;
    private TextView registerTip;
    /**
     * Created in onCreate before the timer is scheduled. Handler's no-argument constructor binds
     * it to the looper of the thread that creates it, here the main thread, so messages from the
     * timer and the request thread are handled on the UI thread.
     */
    ResultHandler resultHandler = null;
    /**
     * Made non-cancelable so it cannot be dismissed while a verify request is running; only
     * ResultHandler dismisses it.
     */
    private LoadingDialog progressDialog = null;
    String phoneNo =null;
    /**
     * Set in onCreate and cleared only by the countdown's final message; onKeyDown consumes the
     * back key while it is true.
     */
    private boolean isCountingDown = false;
    /**
     * Prefixed to phoneNo to form the account that is sent for verification.
     */
    String regionNumber="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        //add the activity to the static stack
        ActivityStack.getInstance().putTaggedActivity(getLocalClassName(), this);
        setContentView(R.layout.retrieve_pwd_step_two);
        resultHandler = new ResultHandler();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            phoneNo = bundle.getString("phone_no_key");
            // regionNumber is replaced only by a non-empty extra, so it stays "" otherwise and the
            // account sent is then just the phone number.
            if(!TextUtils.isEmpty(bundle.getString("region_nuimber")))
            {
                regionNumber=bundle.getString("region_nuimber");
            }
        }

        cancelIcon = (ImageView) findViewById(R.id.cancel_btn);
        verifyButton = (Button) findViewById(R.id.sure_btn);
        previousButton = (Button) findViewById(R.id.previous_btn);
        codeEdit = (EditText) findViewById(R.id.phone_no_et);
        smsVerifyTip = (TextView) findViewById(R.id.sms_verify_tv);
        registerTip = (TextView) findViewById(R.id.register_tip);
        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(false);

        smsVerifyTip.setText(R.string.email_verify_txt);
        codeEdit.setHint(R.string.input_receive_security_code);
        registerTip.setText(R.string.input_security_code_may_dalay);

        verifyButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        // Back navigation is blocked before the timer starts, so the user cannot leave during the
        // first second.
        isCountingDown = true;
        previousButton.setEnabled(false);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            // Pre-decremented before each use, so the ticks carry 59, 58 … 0 in arg1. The next
            // tick reaches -1 and sends the finish message instead, about 61 seconds after start.
            int i = 60;
            public final void run() {
                Logger2.debug("timer", "" + (--i));
                if(i != -1){
                    if(resultHandler != null)
                    {
                        Message message = Message.obtain();
                        message.what = 5;
                        message.arg1 = i;
                        resultHandler.sendMessage(message);
                    }
                }else{
                    if(resultHandler != null)
                    {
                        Message message = Message.obtain();
                        message.what = 6;
                        resultHandler.sendMessage(message);
                    }
                    // Cancels both the task and the Timer, which stops the timer's background
                    // thread once the countdown is over.
                    cancel();
                    timer.cancel();
                }
            };
        }, 1000 , 1000/*表示1000毫秒之後，每隔1000毫秒執行一次*/);
    }

    /**
     * Messages use what = 1 for a verified code, 2 for a failure with the server error code in
     * arg1, 5 for a countdown tick with the seconds left in arg1, and 6 for the end of the
     * countdown.
     */
    final class ResultHandler extends Handler {
        public final void handleMessage(Message message) {
            // Dismissed for every reply, but not for countdown messages, so the loading dialog
            // cannot outlive any reply.
            if (message.what != 5 && message.what != 6) {
                progressDialog.dismiss();
            }
            switch (message.what) {
                case 1:
                    progressDialog.dismiss();
                    Intent intentPwd = new Intent(RetrievePwdStepTwo.this, NewRetrievePwdSeepThree.class);
                    intentPwd.putExtra("verify_code_key", codeEdit.getText().toString());
                    intentPwd.putExtra("phone_no_key", phoneNo);
                    intentPwd.putExtra("region_nuimber", regionNumber);
                    intentPwd.putExtra("com.videogo.EXTRA_LOGIN_OAUTH",getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
                    startActivity(intentPwd);
                    break;
                case 2:
                    progressDialog.dismiss();
                    switch (message.arg1) {
                        // Known error codes get specific toasts; any other code falls to the
                        // default branch, which shows a generic failure text formatted with the
                        // code.
                        case 99999:
                            showToast(R.string.verify_fail_server_exception_email);
                            break;
                        case 101011:
                            showToast(R.string.verify_code_error_sms);
                            break;
                        case 101012:
                            showToast(R.string.verify_code_error_email_invalid);
                            break;
                        case 101021:
                            showToast(R.string.register_para_exception);
                            break;
                        case 101043:
                            // For 101043 the dialog cannot be cancelled, and its only button
                            // finishes this activity, returning to the previous step.
                            new AlertDialog.Builder(RetrievePwdStepTwo.this).setMessage(R.string.register_code_reget_tip)
                                    .setNeutralButton(R.string.hc_public_certain, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            RetrievePwdStepTwo.this.finish();
                                        }
                                    }).setCancelable(false).create().show();
                            break;
                        default:
                            showToast(R.string.register_email_code_fail, message.arg1);
                            break;
                    }
                    break;
                case 5:
                    previousButton.setTextColor(Color.GRAY);
                    // For example, arg1 = 30 gives the previous-button label followed by "（30）"
                    // with full-width parentheses.
                    previousButton.setText(getString(R.string.previous_button_txt) +"（" + message.arg1 + "）");
                    break;
                case 6:
                    // Ends the countdown state: the back key works again and the previous button
                    // is re-enabled with its plain label.
                    isCountingDown = false;
                    previousButton.setEnabled(true);
                    previousButton.setTextColor(getResources().getColor(R.color.black_text));
                    previousButton.setText(R.string.previous_button_txt);
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_btn) {
            // Confirmation before abandoning: the positive button goes to the login screen, and
            // the negative button only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.verify_abort_dialog_content));
            builder.setTitle(getString(R.string.register_abort_dialog_title));
            builder.setPositiveButton(getString(R.string.register_abort_dialog_sure), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (!RetrievePwdStepTwo.this.isFinishing())
                        dialog.dismiss();
                    ActivityUtils.goToLogin((Context) RetrievePwdStepTwo.this);
                }
            });
            builder.setNegativeButton(getString(R.string.register_abort_dialog_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (!RetrievePwdStepTwo.this.isFinishing())
                        dialog.dismiss();

                }
            });
            builder.create().show();
        } else if (id == R.id.sure_btn) {
            final String smsCode = codeEdit.getText().toString();
            // An empty code and codes of 1 to 3 characters are rejected locally without a request;
            // for example, "123" shows the length toast and "1234" is sent.
            if ("".equals(smsCode)) {
                showToast(R.string.security_code_empty);
                return;
            }

            if (smsCode.length() < 4) {
                showToast(R.string.verify_sms_code_must_4);
                return;
            }

            // Shown before the thread starts so the non-cancelable dialog covers the screen until
            // a reply message dismisses it.
            progressDialog.show();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        ApiManager apiManager = ApiManager.getInstance();
                        ApiRequestSender requestSender = apiManager.requestSender;
                        CheckSmsCode checkSmsCode = new CheckSmsCode();
                        checkSmsCode.setAccount(regionNumber+phoneNo);
                        checkSmsCode.setSmsCode(smsCode);
                        // Blocking network call, which is why it runs off the main thread.
                        // Reaching the next statement means the server accepted the code, and a
                        // VideoGoNetSDKException carries a rejection.
                        requestSender.client.execute(new VerifySmsCodeReq().buidParams(checkSmsCode),
                                "/api/user/sms/check", new VerifySmsCodeResp());
                        if (resultHandler != null) {
                            Message message = Message.obtain();
                            message.what = 1;
                            resultHandler.sendMessage(message);
                        }
                    } catch (VideoGoNetSDKException e) {
                        if (resultHandler != null) {
                            Message message = Message.obtain();
                            message.what = 2;
                            message.arg1 = e.getErrorCode();
                            resultHandler.sendMessage(message);
                        }
                    }
                }
            }).start();
        } else if (id == R.id.previous_btn) {
            // Reachable only after the countdown ends, because the button stays disabled until
            // then.
            finish();
        }

    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the activity stays open until the countdown
        // finishes.
        if(isCountingDown && keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
