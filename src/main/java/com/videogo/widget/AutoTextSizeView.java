/*
 * Shrinks a TextView's font one pixel at a time until the whole text fits on one line inside the
 * measured width minus horizontal padding, but not below a minTextSize read from the
 * AutoTextSizeView styleable. originalTextSize holds the size last asked for through setTextSize.
 * Every fit starts again from that size, so changes to the text, the width or the requested size
 * all refit from the same starting point and never from a size that was already shrunk.
 */
package com.videogo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.mivarex.mira.R;

/**
 * 自动调整字体大小的TextView
 */
public class AutoTextSizeView extends TextView {
	private TextPaint	textPaint;
	private float		minTextSize;
	private float		originalTextSize;

	public AutoTextSizeView(final Context context) {
		this(context, null);
	}

	public AutoTextSizeView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoTextSizeView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		// get the custom attributes
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AutoTextSizeView, defStyle, 0);
		minTextSize = a.getDimension(R.styleable.AutoTextSizeView_minTextSize, 0);
		a.recycle();

		// paint for font calculations
		textPaint = new TextPaint();
		originalTextSize = this.getTextSize();
	}

	@Override
	public void setTextSize(final int unit, final float size) {
		super.setTextSize(unit, size);
		originalTextSize = this.getTextSize();
		adjustTextSize();
	}

	/**
	 * Returns early while the view is still unmeasured (width 0). Example: original 40 px, minimum
	 * 30 px, text that never fits: the loop tries 40, 39, …, 30, then 29 fails the bound, and
	 * Math.max below brings the result back to 30.
	 */
	private void adjustTextSize() {
		final int targetWidth = this.getMeasuredWidth();
		if (targetWidth == 0) {
			return;
		}
		final String textString = this.getText().toString();

		float textSize = originalTextSize;
		textPaint.set(this.getPaint());
		textPaint.setTextSize(textSize);
		// Adjust text size until string fits width of view
		int targetTextWidth = targetWidth - this.getPaddingLeft() - this.getPaddingRight();
		while ((textSize >= minTextSize) && (targetTextWidth < textPaint.measureText(textString))) {
			textSize -= 1f; // Reduce the font size
			textPaint.setTextSize(textSize);
		}
		// Calls the superclass setter, which skips the override above, so originalTextSize keeps
		// the requested size and is not replaced by the shrunk one.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(textSize, minTextSize));
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int lengthBefore, final int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		adjustTextSize();
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			adjustTextSize();
		}
	}

}
