package org.metalev.multitouch.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

/**
 * Stand-in for the multi-touch controller library's entity, which no registry serves: written
 * from ImageFileEntity's and PhotoSortView's use. It holds an image's centre, scale, angle and
 * bounds; PhotoSortView does the touch handling.
 */
public abstract class MultiTouchEntity {

  protected boolean mFirstLoad = true;

  protected int mWidth, mHeight;
  protected int mDisplayWidth, mDisplayHeight;

  protected float mCenterX, mCenterY, mScaleX, mScaleY, mAngle;
  protected float mMinX, mMaxX, mMinY, mMaxY;
  protected float mStartMidX, mStartMidY;

  public MultiTouchEntity(Resources res) {
    DisplayMetrics metrics = res.getDisplayMetrics();
    mDisplayWidth = metrics.widthPixels;
    mDisplayHeight = metrics.heightPixels;
  }

  public abstract void draw(Canvas canvas);

  public abstract void load(Context context, float startMidX, float startMidY);

  public abstract void unload();

  /** Sets centre, scale and angle (radians); the bounds are the image size times the scale. */
  public void setPos(float centerX, float centerY, float scaleX, float scaleY, float angle) {
    float halfWidth = mWidth * scaleX / 2;
    float halfHeight = mHeight * scaleY / 2;
    mCenterX = centerX;
    mCenterY = centerY;
    mScaleX = scaleX;
    mScaleY = scaleY;
    mAngle = angle;
    mMinX = centerX - halfWidth;
    mMaxX = centerX + halfWidth;
    mMinY = centerY - halfHeight;
    mMaxY = centerY + halfHeight;
  }

  public boolean containsPoint(float x, float y) {
    return x >= mMinX && x <= mMaxX && y >= mMinY && y <= mMaxY;
  }

  public float getCenterX() { return mCenterX; }

  public float getCenterY() { return mCenterY; }

  public float getScaleX() { return mScaleX; }

  public float getScaleY() { return mScaleY; }

  public float getAngle() { return mAngle; }
}
