package com.mivarex.mira.liveplay.main.component.title.widget;

import unnamed.AppResourceIds;

/**
 * 预览主页面更多按钮功能列表
 */

public enum LiveMoreMode {
    /**
     * Declaration order is the enum ordinal order, so values() lists the menu entries in this
     * sequence; reordering constants changes that order.
     */
    PLAYBACK(AppResourceIds.StringResourceIds.live_playback,
            AppResourceIds.SoundDrawableIds.common_title_playback_selector),
    DEVICE_SHARE(AppResourceIds.StringResourceIds.live_share,
            AppResourceIds.SoundDrawableIds.live_share_selector),
    DEVICE_SETTING(AppResourceIds.StringResourceIds.setting,
            AppResourceIds.SoundDrawableIds.live_setup_selector),
    DEVICE_FAVOURITE(AppResourceIds.StringResourceIds.live_add_favourite,
            AppResourceIds.SoundDrawableIds.live_favourite_selector),
    INSTRUCTION(AppResourceIds.StringResourceIds.live_instruction,
            AppResourceIds.SoundDrawableIds.live_instruction_selector);

    public int selectorResId;
    public int titleResId;

    /**
     * Arguments come title first, then selector, the reverse of the field declaration order above.
     */
    LiveMoreMode(int titleResId, int selectorResId) {
        this.selectorResId = selectorResId;
        this.titleResId = titleResId;
    }
}
