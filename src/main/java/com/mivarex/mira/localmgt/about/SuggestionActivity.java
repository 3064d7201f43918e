/*
 * Collects a feedback text of up to 256 characters and submits it. The title bar's confirm button
 * sends the trimmed text with the session id on a background thread. That thread reports the
 * outcome through sendResult to a Handler running on the main thread: failure shows a toast, and
 * success clears the input and shows a dialog whose button closes the screen. A text watcher keeps
 * the count label current and cuts input longer than the limit.
 */
package com.mivarex.mira.localmgt.about;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.Feedback;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.FeedbackReq;
import com.videogo.restful.model.other.FeedbackResp;
import com.videogo.widget.TitleBar;

import unnamed.ApiRequestSender;

/**
 * 建议意见Activity<br>
 *
 */
public class SuggestionActivity extends RootActivity {
    EditText contentEditText = null;// 反馈内容输入框
    TextView textLimitTv = null;// 剩余字数提示
    private Handler resultHandler = null;// 处理提交结果的handler

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //设置强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion_page);

        // 设置标题
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.localmgt_idea_suggestion_txt);
        titleBar.addBackButton(new OnClickListener() {

            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });
        // 设置提交按钮
        titleBar.addRightButton(R.drawable.common_title_confirm_selector, new OnClickListener() {

            @Override
            public final void onClick(View v) {
                // This reads contentEditText, which is assigned later in onCreate; that works
                // because clicks arrive only after onCreate returns.
                final String feedBackContent = contentEditText.getText().toString()
                        .trim();

                // Whitespace-only input trims to empty and is rejected here without any request.
                if (feedBackContent.equals("")) {
                    showToast(R.string.localmgt_input_content_txt);
                } else {
                    final Feedback feedback = new Feedback(); //反馈实例
                    feedback.setSession(ApiRequestSender.getInstance().getSessionId());
                    feedback.setFeedbackType("1");
                    feedback.setFeedbackContent(feedBackContent);
                    // The request runs off the main thread, so results go back through sendResult
                    // instead of touching views here.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                ApiRequestSender sender = ApiRequestSender.getInstance();
                                Boolean isFeedback = (Boolean) sender.requestClient.execute(
                                        new FeedbackReq().buidParams(feedback), "/feedback", new FeedbackResp());
                                // A null or false response counts as failure, the same as a
                                // VideoGoNetSDKException below; both send 0.
                                if (isFeedback != null && isFeedback) {
                                    sendResult(1);
                                } else {
                                    sendResult(0);
                                }
                            } catch (VideoGoNetSDKException e) {
                                e.printStackTrace();
                                sendResult(0);
                            }
                        }
                    }.start();
                }
            }
        });

        // The Handler is created in onCreate on the main thread, so the no-argument constructor
        // binds it to the main looper and handleMessage may update views even though sendResult
        // runs on the worker thread.
        resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only messages with what 1, as built by sendResult, are acted on; arg1 0 means
                // failure and any other value means success.
                if (msg.what == 1) {
                    if (msg.arg1 == 0) {
                        showToast(R.string.localmgt_fail_txt);
                    } else // 提交反馈意见成功，提示用户，关闭该窗口
                    {
                        // The dialog is skipped when the screen is already closing, for example
                        // after the user left while the request ran; the input is cleared either
                        // way.
                        if (!isFinishing()) {
                            // 显示提交成功提示框
                            AlertDialog.Builder b = null;
                            b = new AlertDialog.Builder(SuggestionActivity.this)
                                    .setTitle(getString(R.string.localmgt_success_txt))
                                    .setMessage(getString(R.string.localmgt_success_content_txt))
                                    .setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                            b.show();
                        }
                        // 清空输入文本框
                        contentEditText.setText("");
                    }

                }
            }
        };

        contentEditText = (EditText) findViewById(R.id.content_et);

        // textLimitTv is only assigned further down, but no text change happens between here and
        // that assignment, so the watcher does not see it null.
        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                int inputCount = contentEditText.getText().toString()
                        .length();
                int leftCount;
                // With 250 characters the label shows 6 remaining; at 260 it shows the 4 over the
                // limit in red, before afterTextChanged trims the text.
                if (inputCount <= 256)// leftCount标签显示可以输入字数
                {
                    leftCount = 256 - inputCount;// 可以输入的字数
                } else {
                    // 将超出的字数显示红色字体
                    leftCount = inputCount - 256;// 超出的字数
                    textLimitTv.setTextColor(Color.RED);
                }

                textLimitTv.setText(String.valueOf(leftCount));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String editTextContent = contentEditText.getText().toString();
                if (editTextContent.length() > 256) {
                    // Setting the trimmed text fires this watcher again, but with exactly 256
                    // characters the check fails, so it recurses no further.
                    contentEditText.setText(editTextContent.substring(0, 256));// 将文本框内容截掉只能输入的部分字符串
                    contentEditText.setSelection(256);// 将光标放到最后
                }

            }
        });


        textLimitTv = (TextView) findViewById(R.id.weibosdk_text_limit);
        // Tapping the count label empties the input, and the watcher then resets the count.
        textLimitTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                contentEditText.setText("");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key finishes directly and returns true, so the default back handling does
            // not also run.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 发送消息到Handler
     *
     * @param result 提交结果，0为失败，其他为成功
     */
    public final void sendResult(int result) {
        // A null handler drops the result; the handler is created in onCreate, before any button
        // can start a submit.
        if (resultHandler != null) {
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = result;

            resultHandler.sendMessage(message);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This is called after super.finish, so this exit plays no enter animation for the next
        // screen and fade_down for the closing one.
        overridePendingTransition(0, R.anim.fade_down);
    }
}
