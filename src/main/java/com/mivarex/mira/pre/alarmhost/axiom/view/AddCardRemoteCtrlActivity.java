/*
 * Screen for naming a newly found remote control or card, chosen by an intent extra that defaults
 * to remote control. onCreate binds the views, wires the name field and asks the presenter to load
 * the item; the presenter answers through the View2 callbacks, where showRemoteCtrl or showCard
 * reveal the name row and the complete button. Pressing complete copies the name into the
 * presenter's request object and sends it asynchronously with a presenter callback. showLoading
 * closes the screen, while showError, hideLoading and onCardLimit report failures and count
 * limits.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler;
import com.mivarex.mira.qrcode.activity.QrCodeCaptureActivity;
import com.mivarex.mira.util.StringUtils;
import com.videogo.pre.http.bean.isapi.CardInfo;
import com.videogo.pre.http.bean.isapi.RemoteCtrlInfo;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityStack;
import unnamed.AddCardEvent;
import unnamed.AxiomHubDataManager;
import unnamed.IsapiRepository;

@Deprecated
public class AddCardRemoteCtrlActivity extends BaseAxiomActivity implements View.OnClickListener, AddCardRemoteCtrlContract.View2 {

    /**
     * Built on the first register timeout and reused afterwards, so repeated timeouts share one
     * dialog.
     */
    private AlertDialog timeoutDialog;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.iv_guide)
    ImageView mIvGuide;
    @BindView(R.id.tv_guide)
    TextView mTvGuide;
    @BindView(R.id.ly_name)
    LinearLayout mLyName;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.tv_seq)
    TextView mTvSeq;
    @BindView(R.id.btn_complete)
    Button mBtnComplete;

    @BindView(R.id.tv_tip)
    TextView mTvTip;

    AddCardRemoteCtrlPresenter presenter;
    /**
     * Read once in onCreate; every branch between the remote control and card flows tests for
     * exactly 1.
     */
    int mode;// 1 remote ctrl, otherwise card

    /**
     * Created on first use by showExitDialog and reused.
     */
    private AlertDialog exitDialog;
    /**
     * Only read in remote control mode, where it decides whether mTvTip is shown.
     */
    private boolean supportRemoteCtrlOnly;//默认false

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is fixed before super.onCreate so the screen starts in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remote_ctrl);
        // A missing extra yields 1, so the screen opens in remote control mode.
        mode = getIntent().getIntExtra("com.videogoEXTRA_ADD_REMOTE_CARD", 1);
        supportRemoteCtrlOnly = getIntent().getBooleanExtra("com.videogoEXTRA_SUPPORT_REMOTE_CTRL_ONLY", false);
        // Binding must follow setContentView and come before any bound field below is touched;
        // until then those fields are null.
        ButterKnife.bind(this);

        if (mode == 1) {
            mTitleBar.setTitle(R.string.add_remote_ctrl);
            mIvGuide.setImageResource(R.drawable.bg_remote_control_circle);
            mTvGuide.setText(R.string.add_remote_ctrl_tip);
            // The extra tip appears only when the caller passed the remote-control-only flag.
            mTvTip.setVisibility(supportRemoteCtrlOnly ? View.VISIBLE : View.GONE);
        } else {
            mTitleBar.setTitle(R.string.add_new_card);
            //放new card图片
            mIvGuide.setImageResource(R.drawable.card_guide_bg);
            mTvGuide.setText(R.string.add_card_tip);
        }
        // The title bar back arrow and the system back key both route to the exit confirmation
        // instead of closing at once.
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        mIvDelete.setOnClickListener(this);
        mBtnComplete.setOnClickListener(this);
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps the delete icon and complete button in step with the field: both become usable
            // only when the name is non-empty.
            @Override
            public void afterTextChanged(final Editable s) {
                String name = s.toString();
                if (name.length() > 0) {
                    mIvDelete.setVisibility(View.VISIBLE);
                    mBtnComplete.setEnabled(true);
                } else {
                    mIvDelete.setVisibility(View.INVISIBLE);
                    mBtnComplete.setEnabled(false);
                }
                // Each pass removes just the last character, and setText runs this watcher again,
                // so trimming repeats until the name passes both checks; a name measuring 34 loses
                // characters from the end, one per pass, until it measures 32 or less.
                if (StringUtils.calculateLength(name) > 32) {
                    name = name.substring(0, name.length() - 1);
                    mEtName.setText(name);
                    // Moves the cursor back to the end after the shortened text is set.
                    mEtName.setSelection(mEtName.getText().toString().length());
                } else if (name.length() > 0 && StringUtils.hasIllegalChar(name)) {
                    name = name.substring(0, name.length() - 1);
                    mEtName.setText(name);
                    mEtName.setSelection(mEtName.getText().toString().length());
                }
            }
        });
        // Must come after binding: the load it starts answers through the View2 methods below,
        // which write to the bound views.
        presenter = new AddCardRemoteCtrlPresenter(this, this);
        if (mode == 1) {
            presenter.loadRemoteCtrl();
        } else {
            presenter.loadCard();
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Builds the confirmation once and reuses it; cancel only dismisses it, while confirm finishes
     * the activity without sending anything.
     */
    final void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new AlertDialog.Builder(this).setMessage(
                    R.string.exit_add_tip).setNegativeButton(R.string.hc_public_cancel,
                    null).setPositiveButton(R.string.hc_public_confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create();
        }
        exitDialog.show();
    }

    /**
     * Replaces the guide with the fetched remote control by showing its seq, the name row and the
     * complete button; a device-supplied name is filled in, which through the watcher enables the
     * button, while an empty one leaves the button disabled until the user types.
     */
    @Override
    public void showRemoteCtrl(RemoteCtrlInfo remoteCtrlInfo) {
        mIvGuide.setImageResource(R.drawable.bg_remote_control_circle);
        mTvGuide.setVisibility(View.GONE);
        mTvSeq.setText(remoteCtrlInfo.seq);
        mLyName.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(remoteCtrlInfo.name)) {
            mEtName.setText(remoteCtrlInfo.name);
        }
        mBtnComplete.setVisibility(View.VISIBLE);
    }

    /**
     * Same reveal as showRemoteCtrl but with the card image, so the user can name the card.
     */
    @Override
    public void showCard(CardInfo cardInfo) {
        mIvGuide.setImageResource(R.drawable.card_bg);
        mTvSeq.setText(cardInfo.seq);
        mTvGuide.setVisibility(View.GONE);
        mLyName.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(cardInfo.name)) {
            mEtName.setText(cardInfo.name);
        }
        mBtnComplete.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the screen: in remote control mode it also finishes any open QR capture activities
     * and posts AddCardEvent(3), and in card mode it returns RESULT_OK to the caller.
     */
    @Override
    public void showLoading() {
        if (mode == 1) {
            ActivityStack.getInstance().finishActivitiesOf(QrCodeCaptureActivity.class);
            EventBus.getDefault().post(new AddCardEvent(3));
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Ignored once finishing. Unknown codes get a generic failure toast for the mode, a register
     * timeout offers a retry dialog, and other known codes show their message; only the three
     * codes listed below also close the screen.
     */
    @Override
    public void showError(int errorCode) {
        if (isFinishing())
            return;
        ErrorHandler.ERROR_CODE error_code = ErrorHandler.findErrorCode(errorCode);
        if (error_code == null) {
            if (mode == 1) {   ///add device failed
                showToast(R.string.auto_wifi_add_device_failed2);
            } else {//add card failed
                showToast(R.string.add_card_error);
            }
            return;
        }

        if (error_code == ErrorHandler.ERROR_CODE.REGISTER_TIMEOUT) {
            if (timeoutDialog == null) {
                timeoutDialog = new AlertDialog.Builder(this).setMessage(
                        R.string.not_operate_time_limit).setNegativeButton(R.string.hc_public_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling the timeout dialog abandons the flow.
                                finish();
                            }
                        }).setPositiveButton(R.string.hc_public_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry repeats the same load that onCreate started for this mode.
                                if (mode == 1) {
                                    presenter.loadRemoteCtrl();
                                } else {
                                    presenter.loadCard();
                                }
                            }
                        }).create();
            }
            timeoutDialog.show();
            return;
        }

        this.showToast(error_code.getResId());
        // Any other known code leaves the screen open after the toast.
        switch (error_code) {
            case ARMED_STATUS:
            case DEV_ALREADY_ADDED:
            case DEV_ADD_BY_OTHERS:
                finish();
                break;
        }

    }

    /**
     * Reports the remote control count limit: the toast is formatted with the size of the hub's
     * current remote control list, then the screen closes.
     */
    @Override
    public void hideLoading() {
        if (isFinishing())
            return;
        showToast(getString(R.string.remote_ctrl_count_limit, AxiomHubDataManager.getInstance().remoteCtrlList.size()));
        finish();
    }

    /**
     * Card counterpart of hideLoading: the toast uses the size of the hub's card list.
     */
    @Override
    public void onCardLimit() {
        if (isFinishing())
            return;
        showToast(getString(R.string.card_count_limit, AxiomHubDataManager.getInstance().cardList.size()));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Clearing the field makes the watcher hide this icon and disable complete.
                mEtName.setText("");
                break;
            case R.id.btn_complete:
                String name = mEtName.getText().toString();

                // Rejects both empty and whitespace-only names, e.g. three spaces, before any
                // request is touched.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                    showToast(R.string.kErrorDeviceNameNull);
                    return;
                }
                // Fills the presenter's prepared request in place, marks it enabled and sends it
                // under the id the request already holds; the presenter's callback object receives
                // the result.
                if (mode == 1) {
                    presenter.remoteCtrlReq.RemoteCtrl.name = name;
                    presenter.remoteCtrlReq.RemoteCtrl.enabled = true;
                    presenter.view.showWaitingDialog();
                    IsapiRepository.setRemoteCtrl(presenter.deviceSerial, presenter.remoteCtrlReq.RemoteCtrl.id, presenter.remoteCtrlReq)
                            .asyncRemote(new AddCardRemoteCtrlPresenter$2(presenter, presenter.view));
                } else {
                    presenter.cardReq.getCard().name = name;
                    presenter.cardReq.getCard().enabled = true;
                    // arm/disarm with the card only when the device offers it
                    if (presenter.cardCapInfo != null && presenter.cardCapInfo.armEnabled != null && presenter.cardCapInfo.armEnabled.opt != null
                            && presenter.cardCapInfo.armEnabled.opt.contains("true")) {
                        presenter.cardReq.getCard().armEnabled = Boolean.TRUE;
                    }
                    // Disarm is checked separately from arm; a missing capability chain or an opt
                    // list without "true" leaves the field as it was in the request.
                    if (presenter.cardCapInfo != null && presenter.cardCapInfo.disarmEnabled != null && presenter.cardCapInfo.disarmEnabled.opt != null
                            && presenter.cardCapInfo.disarmEnabled.opt.contains("true")) {
                        presenter.cardReq.getCard().disarmEnabled = Boolean.TRUE;
                    }
                    // The waiting dialog is shown before the asynchronous call, as in the remote
                    // control branch.
                    presenter.view.showWaitingDialog();
                    IsapiRepository.setCardConfig(presenter.deviceSerial, presenter.cardReq.getCard().id, presenter.cardReq)
                            .asyncRemote(new AddCardRemoteCtrlPresenter$4(presenter, presenter.view));
                }
                break;
        }
    }
}
