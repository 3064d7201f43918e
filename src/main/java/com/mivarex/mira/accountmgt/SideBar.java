/*
 * Vertical A–Z index bar that draws the 26 letters in equal cells and, while touched, scrolls a
 * ListView to the section of the letter under the finger. setListView and setTextView must both be
 * called before the first touch, because onTouchEvent uses both without null checks. The adapter
 * must implement SectionIndexer; it is cast when set and again if the cached indexer is still
 * null. The floating TextView shows the current letter and is hidden when the touch ends.
 */
package com.mivarex.mira.accountmgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mivarex.mira.R;

public class SideBar extends View {

    /**
     * Number of equal-height cells; it equals the length of letters.
     */
    private int sectionCount;
    private Paint paint;
    private char[] letters;
    private Rect textBounds;

    private SectionIndexer sectionIndexer = null;
    private ListView listView;
    private TextView textView;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        letters = new char[]{
                'A',
                'B',
                'C',
                'D',
                'E',
                'F',
                'G',
                'H',
                'I',
                'J',
                'K',
                'L',
                'M',
                'N',
                'O',
                'P',
                'Q',
                'R',
                'S',
                'T',
                'U',
                'V',
                'W',
                'X',
                'Y',
                'Z'
        };
        sectionCount = letters.length;
        paint = new Paint();
        // Text colour is a fixed opaque ARGB value, and centre alignment makes the x passed to
        // drawText the middle of each letter.
        paint.setColor(0xFFF1F2F3);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sideBarTextSize));
        paint.setTextAlign(Paint.Align.CENTER);
        textBounds = new Rect();
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        // The adapter is cast at once, so it must implement SectionIndexer.
        sectionIndexer = (SectionIndexer) listView.getAdapter();
    }

    public void setTextView(TextView mTextDialog) {
        textView = mTextDialog;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // Gets the current index touched
        int index = (int) event.getY() / (this.getMeasuredHeight() / sectionCount);
        if (index >= letters.length) {
            index = letters.length - 1;
        } else if (index < 0) {
            index = 0;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN ||
                event.getAction() == MotionEvent.ACTION_MOVE) {
            //Shows the touched letter
            textView.setVisibility(View.VISIBLE);
            // The letter stays visible while the finger is down or moving; any other action hides
            // it.
            textView.setText("" + letters[index]);
            //Gets position based on the index touch and skips to that position
            if (sectionIndexer == null) {
                sectionIndexer = (SectionIndexer) listView.getAdapter();
            }
            // The indexer receives the letter's char code (67 for 'C'), not the cell index.
            int position = sectionIndexer.getPositionForSection(letters[index]);
            // A result of -1 leaves the list where it is.
            if (position == -1) {
                return true;
            }
            listView.setSelection(position);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //Horizontal centre of the sidebar and the height of one letter cell
        float xCoordinate = this.getMeasuredWidth() / 2;
        float yCoordinate = (float) this.getMeasuredHeight() / (float) sectionCount;

        for (int i = 0; i < letters.length; i++) {
            String currentLetter = String.valueOf(letters[i]);

            //Calculate the text width and height
            paint.getTextBounds(currentLetter, 0, currentLetter.length(), textBounds);
            // The baseline is placed at the cell's middle plus half the text height, so with 20 px
            // cells, 10 px text and i = 2 it is 40 + 10 + 5 = 55.
            canvas.drawText(currentLetter, xCoordinate,
                    (int) (yCoordinate * i + (yCoordinate / 2f) + textBounds.height() / 2), paint);
        }
        super.onDraw(canvas);
    }
}
