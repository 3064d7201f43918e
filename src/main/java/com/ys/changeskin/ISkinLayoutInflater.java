/*
 * Declares a hook that builds a View from a tag name, a Context and the XML attributes.
 */
package com.ys.changeskin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义View的皮肤更换接口
 */

public interface ISkinLayoutInflater {

    View createView(Context context, String name, AttributeSet attrs);
}
