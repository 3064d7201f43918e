/*
 * Lets the user read and change a doorbell's microphone or loudspeaker volume on a track bar, with
 * the choice taken from the voiceType intent extra. onCreate looks up the device by serial and
 * asks the presenter for the current volume. The presenter answers through setState, which swaps
 * the loading, failure and content panels, and through showVoiceInfo, which moves the bar and
 * picks the icons. A pick on the bar goes to onSiteSelected, which sends the value by the ISAPI
 * call or the other call, and the presenter reports back through onVolumeSet or showError. The
 * volume field holds the last good value so that an error can put the bar back.
 */
package com.mivarex.mira.pre.doorbell;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivarex.mira.R;
import com.mivarex.mira.widget.TrackBarView;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager;
import unnamed.Logger2;

public class MicphoneVoiceActivity extends BaseActivity implements MicphoneVoiceContract.MicphoneVoiceView, TrackBarView.OnGetSiteClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.loading_layout)
    LinearLayout mLoadingLayout;
    @BindView(R.id.refresh_loading_tv)
    TextView mRefreshLoadingTv;
    @BindView(R.id.loading_fail_layout)
    LinearLayout mLoadingFailLayout;
    @BindView(R.id.main_load_layout)
    RelativeLayout mMainLoadLayout;
    @BindView(R.id.track_bar)
    TrackBarView mTrackBar;
    @BindView(R.id.left_iv)
    ImageView mLeftIv;
    @BindView(R.id.right_iv)
    ImageView mRightIv;
    @BindView(R.id.micro_hint_tv)
    TextView mHintTv;

    @BindView(R.id.main_content_layout)
    LinearLayout mMainLayout;
    /**
     * Serial read once from the intent and used to look the device up in DeviceManager on every
     * create, selection and refresh.
     */
    private String deviceId;
    private int voiceType; //0：麦克风音量   1：扬声器音量
    /**
     * Last value reported by the device or confirmed by onVolumeSet; showError puts the track bar
     * back to it, so a rejected change does not leave the bar at the new position.
     */
    private int volume; //音量值
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so the screen is fixed to portrait from
        // the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micphone_voice_activity);
        // Views must be bound before the listener below is set and before the title and icons are
        // filled in, because the fields are null until then.
        ButterKnife.bind(this);
        mTrackBar.setOnGetSiteClickListener(this);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // The extra defaults to 0, the microphone; the set-up below treats any other value as the
        // speaker.
        voiceType = getIntent().getIntExtra("com.videogo.EXTRA_BEEL_VOICE_TYPE", 0);
        presenter = new MicphoneVoicePresenter(this);
        DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        // finish() does not return, so the title bar and icons are still set up, but no voice
        // request is sent for an unknown serial.
        if (deviceInfoEx == null) {
            finish();
        } else {
            // The device's support_isapi flag, where 1 means supported, picks the kind of request
            // the presenter makes; the result comes back through setState and showVoiceInfo.
            presenter.getVoiceInfo(deviceId,deviceInfoEx.getIntValue("support_isapi") == 1,voiceType);
        }
        mTitleBar.addBackButton();
        // The first icons are the low/high pair; showVoiceInfo swaps the left one to the mute
        // image when the volume is 0.
        if (voiceType == 0) {
            mTitleBar.setTitle(R.string.doorbell_microvoice);
            mLeftIv.setImageResource(R.drawable.microphone_low_icon);
            mRightIv.setImageResource(R.drawable.microphone_high_icon);
            mHintTv.setText(R.string.doorbell_micro_hint);
        } else {
            mTitleBar.setTitle(R.string.doorbell_loudspeakvoice);
            mLeftIv.setImageResource(R.drawable.loudspeaker_low_icon);
            mRightIv.setImageResource(R.drawable.loudspeaker_high_icon);
            mHintTv.setText(R.string.doorbell_loudspeak_hint);
        }
    }


    MicphoneVoiceContract.Presenter presenter;

    /**
     * Switches between the content layout and the load layout, which shows either the spinner or
     * the failure view with its refresh text. An unknown state leaves visibility unchanged.
     */
    @Override
    public void setState(int state) {
        switch (state) {
            case 0: // 加载中
                mMainLayout.setVisibility(View.INVISIBLE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingFailLayout.setVisibility(View.INVISIBLE);
                break;
            case 1: // 加载完成
                mMainLayout.setVisibility(View.VISIBLE);
                mMainLoadLayout.setVisibility(View.INVISIBLE);
                mLoadingLayout.setVisibility(View.INVISIBLE);
                mLoadingFailLayout.setVisibility(View.INVISIBLE);
                break;
            case 2: // 加载失败
                mMainLayout.setVisibility(View.INVISIBLE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.INVISIBLE);
                mLoadingFailLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void showVoiceInfo(GetBeelVoiceResp voiceResp) {
        // A null response changes nothing, so volume and the bar keep their earlier values.
        if (voiceResp == null) {
            return;
        }
        // Example: with voiceType 1 and a response of auIn 3, auOut 0, volume becomes 0, the bar
        // is set to 0 and the left icon shows the loudspeaker mute image.
        if (voiceType == 0) {
            volume= voiceResp.auIn;
        } else {
            volume = voiceResp.auOut;
        }
        if (voiceType == 0) {
            mTrackBar.setCurrentSite(voiceResp.auIn);
            if (volume == 0) {
                mLeftIv.setImageResource(R.drawable.microphone_mute_icon);
            } else {
                mLeftIv.setImageResource(R.drawable.microphone_low_icon);
            }

            mRightIv.setImageResource(R.drawable.microphone_high_icon);
        } else {
            mTrackBar.setCurrentSite(voiceResp.auOut);
            if (volume == 0) {
                mLeftIv.setImageResource(R.drawable.loudspeaker_mute_icon);
            } else {
                mLeftIv.setImageResource(R.drawable.loudspeaker_low_icon);
            }
            mRightIv.setImageResource(R.drawable.loudspeaker_high_icon);
        }
    }

    /**
     * Called with a volume the device accepted; storing it here makes a later showError fall back
     * to this value instead of the one first loaded. Only the left icon changes, the right one
     * keeps its high image, and a type other than 0 or 1 updates volume alone.
     */
    @Override
    public void onVolumeSet(int vol) {
        volume = vol;
        if (voiceType == 0) {
            if (vol == 0) {
                mLeftIv.setImageResource(R.drawable.microphone_mute_icon);
            } else {
                mLeftIv.setImageResource(R.drawable.microphone_low_icon);
            }
        } else if (voiceType == 1) {
            if (vol == 0) {
                mLeftIv.setImageResource(R.drawable.loudspeaker_mute_icon);
            } else {
                mLeftIv.setImageResource(R.drawable.loudspeaker_low_icon);
            }
        }
    }

    @Override
    public void showError() {
        // Resets the bar to the recorded volume so that it matches the device again after the user
        // moved it.
        mTrackBar.setCurrentSite(volume);
        showToast(R.string.hc_public_operational_fail);
    }


    /**
     * Receives the position the user picked on the track bar and sends it to the device.
     */
    @Override
    public void onSiteSelected(int v) {
        DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        if (deviceInfoEx == null){
            return;
        }
        // The flag is read again on each selection rather than kept from onCreate; if the device
        // is missing, the selection is dropped without a message.
        boolean support_isapi = deviceInfoEx.getIntValue("support_isapi") == 1;
        if (support_isapi){
            // ISAPI devices use separate mic and speaker calls and log any other type. Other
            // devices share setVoiceVolume, where the channel code is the reverse of voiceType:
            // the microphone (0) sends 1 and anything else sends 0. Example: voiceType 0 and v 6
            // give setVoiceVolume(id, 1, 6).
            if (voiceType == 0){
                presenter.setMicVolume(deviceId,v);
            }else if (voiceType == 1){
                presenter.setSpeakerVolume(deviceId,v);
            }else {
                Logger2.log("MicphoneVoice","Unknown Type!!!");
            }
        }else {
            if (voiceType == 0){
                presenter.setVoiceVolume(deviceId,1,v);
            }else {
                presenter.setVoiceVolume(deviceId,0,v);
            }
        }
    }
    /**
     * Bound to the refresh text in the failure panel; reloads the volume with the same arguments
     * that onCreate used.
     */
    @OnClick
    public void onClick() {
        DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        if (deviceInfoEx == null){
            return;
        }
        boolean support_isapi = deviceInfoEx.getIntValue("support_isapi") == 1;
        presenter.getVoiceInfo(deviceId,support_isapi,voiceType);
    }
}
