/*
 * A LinearLayout that logs each height change and returns early when that change is below a
 * threshold of 60 dp converted to pixels. Setters store a resize listener and a showing flag.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.videogo.util.Utils;

import unnamed.Logger2;

public class ResizePortLinearLayout extends LinearLayout {
	private OnResizeListener listener;
	private boolean showing = false;
	/**
	 * Runs after the superclass constructor, so getContext() is already available for the
	 * dp-to-pixel conversion.
	 */
	private int resizeThreshold = Utils.dip2px(getContext(),60f);

	public void setListener(OnResizeListener listener) {
		this.listener = listener;
	}

	
    @Override  
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {  
        super.onSizeChanged( w, h, oldw, oldh);    
        Logger2.debug("ResizeLinearLayout", "h=" + h + "----oldh=" + oldh);
        if (Math.abs(h - oldh) < resizeThreshold) {
			return;
		}
    }
    
	public interface OnResizeListener {
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	public ResizePortLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
