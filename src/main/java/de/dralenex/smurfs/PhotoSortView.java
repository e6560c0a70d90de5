/*
 * Keeps the composer's figures in a list, draws them first to last, and routes one gesture at a
 * time to a single figure. A down event picks the topmost figure under the finger and records the
 * finger's position. A second finger's down records the finger span and angle together with the
 * figure's scale and angle. Each move then either shifts the figure by the finger's travel since
 * the last event or sets scale and angle relative to that record. Up or cancel drops the figure.
 */
package de.dralenex.smurfs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the composer's figures and draws them in order. One finger drags the figure under it;
 * a second finger scales and turns that figure about its centre.
 */
public class PhotoSortView extends View {
	
	/**
	 * List order is draw order, so later figures lie on top; getImages returns this same list, so
	 * callers see and can change the live contents.
	 */
	private final List<ImageFileEntity> images = new ArrayList<ImageFileEntity>();
	
	/**
	 * The figure the current gesture acts on; it stays null when the gesture began off every
	 * figure, and later events then change nothing.
	 */
	private ImageFileEntity touched;
	private float lastX, lastY;
	/**
	 * Recorded when the second finger lands; a move sets scale to startScale times current span
	 * over startSpan, so fingers 10 apart spreading to 20 double the scale.
	 */
	private float startSpan, startRotation, startScale, startAngle;
	
	public PhotoSortView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void addImage(ImageFileEntity image) {
		images.add(image);
		// Asks for a redraw so the new figure appears without waiting for a touch.
		invalidate();
	}
	
	public List<ImageFileEntity> getImages() {
		return images;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (ImageFileEntity image : images) {
			image.draw(canvas);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The topmost figure, drawn last, is the one under the finger.
			touched = null;
			// Walks from the end of the list and stops at the first hit, so of overlapping figures
			// the one drawn on top wins.
			for (int i = images.size() - 1; i >= 0 && touched == null; i--) {
				if (images.get(i).containsPoint(event.getX(), event.getY())) {
					touched = images.get(i);
				}
			}
			lastX = event.getX();
			lastY = event.getY();
			// Returning false when no figure is hit tells Android this view does not want the rest
			// of the gesture.
			return touched != null;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Only the second finger starts a pinch; a third finger leaves the recorded start
			// values as they are.
			if (touched != null && event.getPointerCount() == 2) {
				startSpan = span(event);
				startRotation = rotation(event);
				startScale = touched.getScaleX();
				startAngle = touched.getAngle();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays goes on dragging from where it is.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touched == null) {
				break;
			}
			if (event.getPointerCount() >= 2) {
				// The centre is kept and both axes get the same factor, so a pinch scales evenly
				// about the figure's centre.
				float scale = startScale * span(event) / startSpan;
				touched.setPos(touched.getCenterX(), touched.getCenterY(), scale, scale,
						startAngle + rotation(event) - startRotation);
			} else {
				// A drag adds the finger's travel since the last event and keeps scale and angle;
				// the last position is then moved on so travel is not counted twice.
				touched.setPos(touched.getCenterX() + event.getX() - lastX, touched.getCenterY() + event.getY() - lastY,
						touched.getScaleX(), touched.getScaleY(), touched.getAngle());
				lastX = event.getX();
				lastY = event.getY();
			}
			// Redraws only after the figure has changed.
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touched = null;
			break;
		}
		// Once a down has been accepted, every later event of the gesture is consumed.
		return true;
	}
	
	private static float span(MotionEvent event) {
		// Distance between pointers 0 and 1; both helpers need two pointers in the event.
		return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}
	
	private static float rotation(MotionEvent event) {
		// Direction from pointer 0 to pointer 1 in radians, the same unit as the figure's angle.
		return (float) Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
	}
}
