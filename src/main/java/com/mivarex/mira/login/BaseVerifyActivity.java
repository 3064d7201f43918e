/*
 * Base screen for entering a verification code. It inflates the code-entry layout and enables the
 * submit button only once at least four characters are typed. The actual send, check and back
 * handling is left to subclasses through resendCode, submitCode and onBackClicked. A subclass
 * schedules countdownTimer and posts messages to handler, whose what 5 and 6 cases redraw the
 * resend label. onDestroy cancels that timer, and setTipText lets the subclass fill the hint line
 * once onCreate has looked up the views.
 */
package com.mivarex.mira.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.common.NetworkManager;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.Timer;

public abstract class BaseVerifyActivity extends RootActivity implements View.OnClickListener {

    /**
     * Package-private so a subclass can read the typed code and toggle the resend label.
     */
    EditText codeEdit;
    Button clearButton,submitButton;
    TextView regetCodeView;
    private TitleBar titleBar;
    private TextView titleTextView;
    private TextView tipView;
    private TextView helpView;

    /**
     * Scheduled by the subclass; cancelled and set to null in onDestroy.
     */
    Timer countdownTimer;
    /**
     * Created in onCreate without a looper argument, so it binds to the main thread and
     * timer-thread messages are handled where views may be changed.
     */
    Handler handler;

    /**
     * Called only after the user picks the reacquire button in the resend dialog and the network
     * reports available.
     */
    public abstract void resendCode();
    /**
     * Called only when the entered code has at least four characters.
     */
    public abstract void submitCode();

    protected abstract void onBackClicked();

    @Override
    public void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);
        setContentView(R.layout.device_verifycode_page);

        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // arg1 holds the seconds left; for example, arg1 of 42 shows the label
                    // followed by (42) in gray.
                    case 5://开始重发倒计时
                        regetCodeView.setTextColor(Color.GRAY);
                        regetCodeView.setText(getString(R.string.register_reget_verify_code) + "（" + msg.arg1 + "）");
                        break;
                    case 6://倒计时结束，可以重新获取验证码
                        // The subclass made the label unclickable when the countdown began;
                        // restoring it here lets the user ask for another code.
                        regetCodeView.setClickable(true);
                        regetCodeView.setTextColor(getResources().getColor(R.color.c1));
                        regetCodeView.setText(getString(R.string.register_reget_verify_code));
                        break;
                }
            }

        };

        titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        titleTextView = titleBar.setTitle(R.string.input_security_code);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseVerifyActivity.this.onBackClicked();
            }
        });
        tipView=(TextView)findViewById(R.id.verify_code_tip_tv);
        codeEdit = (EditText)findViewById(R.id.verify_code_et);
        clearButton=(Button)findViewById(R.id.del_verify_bt);
        submitButton=(Button)findViewById(R.id.register_login_bt);
        regetCodeView = (TextView)findViewById(R.id.reget_verify_code_tv);
        helpView=(TextView)findViewById(R.id.help);
        codeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //文本内容改变时，判断文本长度，控制登录按钮的状态。
                if(!TextUtils.isEmpty(s)){
                    clearButton.setVisibility(View.VISIBLE);
                    // Four characters is the threshold: "123" keeps submit disabled, while "1234"
                    // enables it and switches to the red background and white text.
                    if(s.length()>=4){
                        submitButton.setClickable(true);
                        submitButton.setBackgroundResource(R.drawable.redbtn_register);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                    }else {
                        submitButton.setBackgroundResource(R.drawable.button_dis);
                        submitButton.setTextColor(getResources().getColor(R.color.gray));
                        submitButton.setClickable(false);
                    }
                }else{
                    // Empty text hides the clear button and disables submit, the same as a code
                    // that is too short.
                    clearButton.setVisibility(View.GONE);
                    submitButton.setBackgroundResource(R.drawable.button_dis);
                    submitButton.setTextColor(getResources().getColor(R.color.gray));
                    submitButton.setClickable(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        helpView.setOnClickListener(this);
        // Submit starts disabled because the watcher only reacts to changes in the text.
        submitButton.setClickable(false);
        // Asks the system to show the soft keyboard for the code field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(codeEdit, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.del_verify_bt:
                codeEdit.setText("");
                break;
            case R.id.register_login_bt:
                //短信验证码不满足4位时不响应点击
                if (codeEdit.getText().toString().length() < 4) {
                    showToast(R.string.verify_sms_code_must_4);
                    return;
                }

                submitCode();

                break;
            case R.id.reget_verify_code_tv:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.retrieve_reget_sms_dialog_content));
                // The wait button only closes the dialog; the isFinishing check skips the dismiss
                // once the activity is finishing.
                builder.setPositiveButton(getString(R.string.wait), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.setNegativeButton(getString(R.string.reacquire), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        // The dialog is closed before the network check, so with no network the
                        // user gets a toast and resendCode is not called.
                        if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
                            showToast(R.string.hardware_fail_network_exception);
                            return;
                        }
                        resendCode();

                    }
                });

                builder.create().show();
                break;
        }
    }

    protected final void setTipText(CharSequence text){
        this.tipView.setText(text);
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops the timer task from posting countdown messages after the activity
        // is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

}
