/*
 * Lists the entries of the live preview's more-options menu, each pairing a title string resource
 * with a selector drawable resource.
 */
package com.mivarex.mira.liveplay.main.component.title.widget;

import com.mivarex.mira.R;

/**
 * 预览主页面更多按钮功能列表
 */

public enum LiveMoreMode {
    PLAYBACK(R.string.live_playback,
            R.drawable.common_title_playback_selector),
    DEVICE_SHARE(R.string.live_share,
            R.drawable.live_share_selector),
    DEVICE_SETTING(R.string.setting,
            R.drawable.live_setup_selector),
    DEVICE_FAVOURITE(R.string.live_add_favourite,
            R.drawable.live_favourite_selector),
    INSTRUCTION(R.string.live_instruction,
            R.drawable.live_instruction_selector);

    public int selectorResId;
    public int titleResId;

    /**
     * Arguments arrive title first and drawable second, the reverse of the field declaration
     * order, so new entries must follow this order.
     */
    LiveMoreMode(int titleResId, int selectorResId) {
        this.selectorResId = selectorResId;
        this.titleResId = titleResId;
    }
}
