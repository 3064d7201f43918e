/*
 * A vertical A–Z index strip for a RecyclerView. onDraw spaces the 26 letters evenly down the
 * view's height. A touch maps its Y position to one of those slots. The letter is shown in a hint
 * TextView, and the list is scrolled so the adapter's position for that letter sits at the top.
 * Both setListView and setTextView must be called before the first touch. The adapter must
 * implement SectionIndexer and the layout manager must be a LinearLayoutManager.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mivarex.mira.R;

public class SideBar extends View {
	private char[] letters; 
	private int letterCount;
	private RecyclerView listView;
	private TextView hintView;
	private Paint paint;
	private Rect textBounds;

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);		
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		letters = new char[]{'A','B','C','D','E','F','G',
				'H','I','J','K','L','M','N',
				'O','P','Q','R','S','T',
				'U','V','W','X','Y','Z'
		};
		letterCount = letters.length;
		
		paint = new Paint();
		paint.setColor(0xFFF1F2F3);
		paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.f2));
		paint.setTextAlign(Paint.Align.CENTER);
		textBounds = new Rect();
	}

	private SectionIndexer indexer = null;
	public void setListView(RecyclerView _list) {
		listView = _list;		
		// Read once here and again lazily on touch if still null, covering an adapter that was not
		// yet set.
		indexer = (SectionIndexer) _list.getAdapter();
	}

	public void setTextView(TextView hintView) {
		this.hintView = hintView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int i = (int) event.getY();
		// Integer slot height: a view 520 px tall gives 20 px per letter, so y = 105 maps to index
		// 5, 'F'. Touches above or below the strip are clamped to 'A' or 'Z'.
		int idx = i / (getMeasuredHeight() / letterCount);
		if(idx>=letters.length){
			idx = letters.length - 1;
		}else if(idx < 0){
			idx = 0;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(""+letters[idx]);
			if(indexer == null){
				indexer = (SectionIndexer)listView.getAdapter();
			}
			// The letter character itself is passed as the section, widened to its char code ('F'
			// is 70), not its index in the array.
			int position = indexer.getPositionForSection(letters[idx]);
			// With no matching item the hint still shows the letter, but the list does not move.
			if (position == -1) {
				return true;
			}

			listView.scrollToPosition(position);
			// 使被选中item展示在第一个
			LinearLayoutManager mLayoutManager = (LinearLayoutManager) listView.getLayoutManager();
			// Offset 0 places the chosen item at the very top, which scrollToPosition alone does
			// not guarantee.
			mLayoutManager.scrollToPositionWithOffset(position, 0);

		} else {
			// Any other action, such as UP or CANCEL, hides the hint.
			hintView.setVisibility(View.INVISIBLE);
		}

		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int centerX = getMeasuredWidth()/2;
		float height = ((float)getMeasuredHeight()) / letterCount;
		for (int i=0; i < letters.length; i++) {  
			String letter = String.valueOf(letters[i]);
			paint.getTextBounds(letter, 0, letter.length(), textBounds);
			// The baseline is the slot centre plus half the glyph height, which centres the letter
			// vertically: slot 20 px, i = 5 and glyph height 10 give 100 + 10 + 5 = 115.
			canvas.drawText(letter,  
					centerX,
					(int) (height*i + height/2 + textBounds.height()/2),
					paint);
		}  
		super.onDraw(canvas);
	}
}
