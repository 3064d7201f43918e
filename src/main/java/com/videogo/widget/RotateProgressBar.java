/*
 * An ImageView that plays a frame animation as a loading indicator. The animation starts at
 * construction and is started or stopped to match visibility.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivarex.mira.R;

public class RotateProgressBar extends ImageView {
	public RotateProgressBar(Context context) {
		super(context);
		init();
	}

	public RotateProgressBar(Context context, AttributeSet attrs) { 
        super(context, attrs);
        init();
    }

	public RotateProgressBar(Context context, AttributeSet attrs, int defStyle) { 
        super(context, attrs, defStyle);
        init();
    }
	
	private AnimationDrawable animation;
	private void init(){
		// -2 is WRAP_CONTENT for both width and height.
		setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		setImageResource(R.anim.rotate_waitting);// 设置图片
		// The cast requires R.anim.rotate_waitting to produce an AnimationDrawable; any other
		// drawable throws ClassCastException here.
		animation = (AnimationDrawable) getDrawable();
		animation.start();
	}
	
	@Override
	public void setVisibility(int visibility) {
		// Any state other than VISIBLE, including INVISIBLE and GONE, stops the animation before
		// the visibility is applied.
		if(visibility == View.VISIBLE){
			animation.start();
		}else{
			animation.stop();
		}
		super.setVisibility(visibility);
	}
}
