/*
 * A Gallery whose selected page may be a ZoomImageView, with gestures that zoom and pan that image
 * before paging. Each handler re-reads getSelectedView into the shared currentImage field. When
 * the page is not a ZoomImageView, a handler falls back to plain Gallery behaviour or ignores the
 * event. A touch listener (two-argument constructor only) does pinch zoom. onTouchEvent feeds a
 * GestureDetector for taps and double taps, then snaps the image's vertical edges on release.
 * onScroll decides per move whether to pan the image or page the gallery. onFling returns false
 * without calling super.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import unnamed.Logger2;
import unnamed.ZoomImageView;

public class PreviewGallery extends Gallery {
	private ZoomImageView currentImage;
	private GestureDetector gestureDetector;

	public PreviewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new GestureListener());
		// Always returns false, so every event still reaches onTouchEvent and the gesture detector
		// after this pinch handling.
		this.setOnTouchListener(new OnTouchListener() {
			float dis;
			float scale;
			public boolean onTouch(View view, MotionEvent event) {
				View v = getSelectedView();
				if (v instanceof ZoomImageView) {
					currentImage = (ZoomImageView) v;
				} else {
					return false;
				}
				// A new touch resets the baseline distance and records the starting scale, so each
				// pinch scales relative to the zoom at touch-down.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					dis = 0;
					scale = currentImage.getScale();
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE
						&& event.getPointerCount() == 2) {
					float x = event.getX(0) - event.getX(1);
					float y = event.getY(0) - event.getY(1);
					float z = (float) Math.sqrt(x * x + y * y);
					// The first two-finger move only stores the finger distance. Later moves scale
					// by the ratio: baseline 100 px, now 150 px, gives s = 1.5 and
					// zoomTo(startScale * 1.5). Since getX(1)+x equals getX(0), the focus point is
					// pointer 0.
					if (dis == 0) {
						dis = z;
					} else {
						float s = z / dis;
						currentImage.zoomTo(scale * s, event.getX(1)+x, event.getY(1)+y);
					}					
				}
				return false;
			}
		});
	}

	public PreviewGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(new GestureListener());
	}

	public PreviewGallery(Context context) {
		super(context);
		gestureDetector = new GestureDetector(new GestureListener());
	}


	final class GestureListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (itemClickListener != null) {
				itemClickListener.onClick(getSelectedView(),
						getSelectedItemPosition());
			}
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			View v = getSelectedView();
			if (v instanceof ZoomImageView) {
				currentImage = (ZoomImageView) v;
			} else {
				return true;
			}
			// Toggles zoom: above getScaleRate it animates back to that rate, otherwise up to
			// getMaxZoom, centred on the screen midpoint.
			if (currentImage.getScale() > currentImage.getScaleRate()) {
				currentImage.zoomToSmoothly(currentImage.getScaleRate(),
						currentImage.getScreenWidth() / 2f,
						currentImage.getScreenHeight() / 2f);
			} else {
				currentImage.zoomToSmoothly(currentImage.getMaxZoom(),
						currentImage.getScreenWidth() / 2f,
						currentImage.getScreenHeight() / 2f);
			}
			return true;
		}
	}

	/**
	 * Distances are doubled whenever scrolling is handed to the Gallery, so paging moves twice as
	 * far per finger movement.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		View v = getSelectedView();
		if (v instanceof ZoomImageView) {
			currentImage = (ZoomImageView) v;
		} else {
			super.onScroll(e1, e2, distanceX * 2, distanceY);
			return false;
		}

		float[] f = new float[9];
		Matrix m = currentImage.getImageMatrix();
		m.getValues(f);
		float right = currentImage.getImageWidth()
				* currentImage.getScale();
		float bottom = currentImage.getImageHeight()
				* currentImage.getScale();
		// A scaled image that fits the screen in both directions cannot pan, so the gallery pages
		// instead.
		if ((int) right <= currentImage.getScreenWidth()
				&& (int) bottom <= currentImage.getScreenHeight()) {
			super.onScroll(e1, e2, distanceX * 2, distanceY);
		} else {
			// Here right is the image's right edge in view coordinates: translation X plus scaled
			// width.
			right = f[Matrix.MTRANS_X]
					+ currentImage.getImageWidth() * currentImage.getScale();
			Rect r = new Rect();
			currentImage.getGlobalVisibleRect(r);
			// An image no taller than the screen is panned horizontally only.
			if ((int)bottom <= currentImage.getScreenHeight()) {
				distanceY = 0;
			}
			// Finger moving left: page if this view is still partly off the left edge (r.left > 0)
			// or the image's right edge is already on screen; otherwise pan the image.
			if (distanceX > 0) {
				if (r.left > 0) {
					super.onScroll(e1, e2, distanceX * 2, distanceY);
				} else if (right < currentImage.getScreenWidth()) {
					super.onScroll(e1, e2, distanceX * 2, distanceY);
				} else {
					currentImage.postTranslate(-distanceX, -distanceY);
				}
			} else if (distanceX < 0 || distanceX == 0) {
				if (r.right < currentImage.getScreenWidth()) {
					super.onScroll(e1, e2, distanceX * 2, distanceY);
				} else if (f[Matrix.MTRANS_X] > 0) {
					super.onScroll(e1, e2, distanceX * 2, distanceY);
				} else {
					currentImage.postTranslate(-distanceX, -distanceY);
				}
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);

		// Release snapping applies only when the scaled image exceeds the screen in both width and
		// height.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			View v = getSelectedView();
			if (v instanceof ZoomImageView) {
				currentImage = (ZoomImageView) v;
			} else {
				return super.onTouchEvent(event);
			}

			float right = currentImage.getImageWidth()
					* currentImage.getScale();
			float bottom = currentImage.getImageHeight()
					* currentImage.getScale();
				if ((int) right > currentImage.getScreenWidth()
						&& (int) bottom > currentImage.getScreenHeight()) {
					float[] f = new float[9];
					Matrix m = currentImage.getImageMatrix();
					m.getValues(f);

					// Bottom edge in view coordinates. Example: screen 1000, scaled height 1500,
					// translation Y -700 gives bottom 800, so the next step shifts the image down
					// by 200.
					bottom = bottom + f[Matrix.MTRANS_Y];
					// 如果图片的 top 在控件位置 的 下面， 则回滚到原位
					if (f[Matrix.MTRANS_Y] > 0) {
						currentImage.postTranslateY(-f[Matrix.MTRANS_Y]);
					}
					Logger2.info("PreviewGallery", "bottom:" + bottom);
					if (bottom < currentImage.getScreenHeight()) {
						currentImage.postTranslateY(currentImage.getScreenHeight()
								- bottom);
					}
				}
		}
		return super.onTouchEvent(event);
	}

	private OnItemClickListener itemClickListener;

	/**
	 * Takes the gallery's own OnItemClickListener, fired from onSingleTapConfirmed with the
	 * selected view and position. It overloads rather than replaces View.setOnClickListener.
	 */
	public void setOnClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface OnItemClickListener {

		public void onClick(View view, int postion);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
}
