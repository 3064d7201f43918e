/*
 * Binds the settings screen's views into fields of AxiomDeviceSettingActivity and clears them
 * again. The constructor looks up each view in the given root by id through ButterKnife's Utils
 * and assigns it straight to the activity's field, so those fields must be reachable from this
 * package. unbind reverses every assignment. Binding must happen after the layout holding all
 * these ids is in place, and each binding may be unbound only once.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
/**
 * Implements ButterKnife's Unbinder contract so the owner can release every bound view reference
 * through a single call.
 */
public class AxiomDeviceSettingActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, kept only so unbind can reach its fields; it is set to null there to
     * mark the binding as cleared.
     */
    private AxiomDeviceSettingActivity activity;

    /**
     * Every lookup is required. If an id is absent from source, or the view found is not of the
     * requested class, Utils throws and binding stops, so the layout must contain all of these
     * views. The quoted field description is used only to name the field in that error.
     */
    public AxiomDeviceSettingActivity_ViewBinding(AxiomDeviceSettingActivity activity, View source) {
        this.activity = activity;
        // The title bar is located by a numeric id literal rather than an R.id field; the same
        // required-lookup rules apply.
        activity.mTitleBar = Utils.findRequiredViewAsType(source, 2131298769, "field 'mTitleBar'", TitleBar.class);
        activity.mLyDevice = Utils.findRequiredViewAsType(source, R.id.device_info_layout, "field 'mLyDevice'", LinearLayout.class);
        activity.mTvSeq = Utils.findRequiredViewAsType(source, R.id.device_type_sn, "field 'mTvSeq'", TextView.class);
        activity.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mTvDeviceName'", TextView.class);
        activity.mLyCard = Utils.findRequiredViewAsType(source, R.id.ly_card, "field 'mLyCard'", LinearLayout.class);
        activity.mTvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'mTvBattery'", TextView.class);
        activity.mTvEthernet = Utils.findRequiredViewAsType(source, R.id.tv_ethernet, "field 'mTvEthernet'", TextView.class);
        activity.mTvWifi = Utils.findRequiredViewAsType(source, R.id.tv_wifi, "field 'mTvWifi'", TextView.class);
        activity.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
        activity.mTvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'mTvData'", TextView.class);
        activity.mLyDelete = Utils.findRequiredViewAsType(source, R.id.ly_delete, "field 'mLyDelete'", LinearLayout.class);
        activity.mTvOffline = Utils.findRequiredViewAsType(source, R.id.offline_prompt, "field 'mTvOffline'", TextView.class);
        // GroupLayout sections come from the videogo widget library. The declared class must match
        // the view's type in the layout, or the cast inside the lookup fails.
        activity.mGlCard = Utils.findRequiredViewAsType(source, R.id.gl_card, "field 'mGlCard'", GroupLayout.class);
        activity.mTvCardTip = Utils.findRequiredViewAsType(source, R.id.tv_card_tip, "field 'mTvCardTip'", TextView.class);
        activity.mGlComm = Utils.findRequiredViewAsType(source, R.id.gl_comm, "field 'mGlComm'", GroupLayout.class);
        activity.mGlApConfig = Utils.findRequiredViewAsType(source, R.id.ly_ap_config_content, "field 'mGlApConfig'", GroupLayout.class);
        activity.mTvApConfig = Utils.findRequiredViewAsType(source, R.id.tv_ap_config, "field 'mTvApConfig'", TextView.class);
        activity.mGlVersion = Utils.findRequiredViewAsType(source, R.id.gl_version, "field 'mGlVersion'", GroupLayout.class);
        activity.mLyVersion = Utils.findRequiredViewAsType(source, R.id.version_layout, "field 'mLyVersion'", LinearLayout.class);
        activity.mVersionView = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersionView'", TextView.class);
        // These three are bound as plain View through findRequiredView, so only their presence is
        // checked, not their type. The activity can use only View methods, such as visibility, on
        // them without a cast.
        activity.mVersionNewestView = Utils.findRequiredView(source, R.id.version_newest, "field 'mVersionNewestView'");
        activity.mVersionNoticeView = Utils.findRequiredView(source, R.id.version_notice, "field 'mVersionNoticeView'");
        activity.mVersionArrowView = Utils.findRequiredView(source, R.id.version_arrow, "field 'mVersionArrowView'");
        activity.mChanelUpdateInfoLoading = Utils.findRequiredViewAsType(source, R.id.chanel_update_info_loading, "field 'mChanelUpdateInfoLoading'", ProgressBar.class);
        activity.mLyTimeContent = Utils.findRequiredViewAsType(source, R.id.timeZoneMainLly, "field 'mLyTimeContent'", LinearLayout.class);
        activity.mLyZone = Utils.findRequiredViewAsType(source, R.id.timeZoneLly, "field 'mLyZone'", LinearLayout.class);
        activity.mTvZone = Utils.findRequiredViewAsType(source, R.id.timeZone, "field 'mTvZone'", TextView.class);
        activity.mLyDaylight = Utils.findRequiredViewAsType(source, R.id.daylightSavingLly, "field 'mLyDaylight'", LinearLayout.class);
        activity.mBtnDaylight = Utils.findRequiredViewAsType(source, R.id.daylightSavingBtn, "field 'mBtnDaylight'", Button.class);
        activity.mLyTimePattern = Utils.findRequiredViewAsType(source, R.id.deviceTimePatternLly, "field 'mLyTimePattern'", LinearLayout.class);
        activity.mTvPattern = Utils.findRequiredViewAsType(source, R.id.deviceTimePattern, "field 'mTvPattern'", TextView.class);
        activity.mLyLanguage = Utils.findRequiredViewAsType(source, R.id.ly_language, "field 'mLyLanguage'", GroupLayout.class);
        activity.mTvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'mTvLanguage'", TextView.class);
        activity.mRlyFail = Utils.findRequiredViewAsType(source, R.id.rly_loading_fail, "field 'mRlyFail'", RelativeLayout.class);
        // Another numeric literal id; its lookup and failure behave like the others.
        activity.mTvLoadingFail = Utils.findRequiredViewAsType(source, 2131298182, "field 'mTvLoadingFail'", TextView.class);
        activity.mSview = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mSview'", ScrollView.class);
        activity.mLanguageProgressBar = Utils.findRequiredViewAsType(source, R.id.language_retry_progressbar, "field 'mLanguageProgressBar'", ProgressBar.class);
        activity.mTvLanguageRetry = Utils.findRequiredViewAsType(source, R.id.tv_language_retry, "field 'mTvLanguageRetry'", TextView.class);
    }

    /**
     * Releases the view references so the activity no longer holds the views once the screen is
     * torn down.
     */
    @Override
    public void unbind() {
        AxiomDeviceSettingActivity activity = this.activity;
        // A second call finds the field already null and throws, so each binding can be unbound
        // exactly once.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields below so that any repeat call fails at the check above.
        this.activity = null;
        // Each field assigned in the constructor is reset here in the same order. A field added to
        // the constructor needs a matching line here, or it keeps its view.
        activity.mTitleBar = null;
        activity.mLyDevice = null;
        activity.mTvSeq = null;
        activity.mTvDeviceName = null;
        activity.mLyCard = null;
        activity.mTvBattery = null;
        activity.mTvEthernet = null;
        activity.mTvWifi = null;
        activity.mTvMobile = null;
        activity.mTvData = null;
        activity.mLyDelete = null;
        activity.mTvOffline = null;
        activity.mGlCard = null;
        activity.mTvCardTip = null;
        activity.mGlComm = null;
        activity.mGlApConfig = null;
        activity.mTvApConfig = null;
        activity.mGlVersion = null;
        activity.mLyVersion = null;
        activity.mVersionView = null;
        activity.mVersionNewestView = null;
        activity.mVersionNoticeView = null;
        activity.mVersionArrowView = null;
        activity.mChanelUpdateInfoLoading = null;
        activity.mLyTimeContent = null;
        activity.mLyZone = null;
        activity.mTvZone = null;
        activity.mLyDaylight = null;
        activity.mBtnDaylight = null;
        activity.mLyTimePattern = null;
        activity.mTvPattern = null;
        activity.mLyLanguage = null;
        activity.mTvLanguage = null;
        activity.mRlyFail = null;
        activity.mTvLoadingFail = null;
        activity.mSview = null;
        activity.mLanguageProgressBar = null;
        activity.mTvLanguageRetry = null;
    }
}
