package com.videogo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.mivarex.mira.R;

/**
 * 自动调整字体大小的按钮
 */
public class AutoCheckTextSizeButton extends CheckTextButton {
	private TextPaint	textPaint;
	private float		minTextSize;
	private float		originalTextSize;

	public AutoCheckTextSizeButton(final Context context) {
		this(context, null);
	}

	public AutoCheckTextSizeButton(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoCheckTextSizeButton(final Context context, final AttributeSet attrs,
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
		// Stores the size in pixels as the upper bound that adjustTextSize starts shrinking from.
		originalTextSize = this.getTextSize();
		adjustTextSize();
	}

	/**
	 * Shrinks from the last size set through setTextSize, not the current size, so a width that
	 * grows again lets the text grow back.
	 */
	private void adjustTextSize() {
		final int targetWidth = this.getMeasuredWidth();
		// Before the first measure pass the width is 0 and nothing can be fitted; onSizeChanged
		// runs the fit once a width is known.
		if (targetWidth == 0) {
			return;
		}
		final String textString = this.getText().toString();

		float textSize = originalTextSize;
		textPaint.set(this.getPaint());
		textPaint.setTextSize(textSize);
		// Adjust text size until string fits width of view
		int targetTextWidth = targetWidth - this.getPaddingLeft() - this.getPaddingRight();
		// Steps down 1px at a time. The loop can stop one step below minTextSize, and the Math.max
		// on the final size clamps that back. Example: 200px wide with 10px padding each side
		// leaves 180px of text.
		while ((textSize >= minTextSize) && (targetTextWidth < textPaint.measureText(textString))) {
			textSize -= 1f; // Reduce the font size
			textPaint.setTextSize(textSize);
		}
		// without a configured minimum, the fitted size becomes the floor for this fit
		float floorTextSize = minTextSize;
		if (minTextSize == 0) {
			// The floor applies to this fit only, so later text or width changes can still
			// shrink below it.
			floorTextSize = textSize;
		}
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(textSize, floorTextSize));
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
		// Height-only changes leave the available text width unchanged, so the fit is skipped.
		if (w != oldw) {
			adjustTextSize();
		}
	}

}
