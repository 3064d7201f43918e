package com.ys.changeskin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义控件实现换肤，继承自Activity的<br>
 * 需要在onCreate前Override{@link Activity#attachBaseContext(Context)}调用<br>
 *  <p>view = getDelegate().createView(null, prefixName, context, attrs);<p/>
 */
public interface ISkinWrapper {

    /**
     * Parent and attributes are passed so each view can get its own context.
     */
    Context wrapContext(Context context, View parent, AttributeSet attrs);
}
