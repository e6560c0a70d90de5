/*
 * Draws a PNG asset at the position, scale and rotation held in the inherited bounds, centre and
 * angle fields. load must run before draw, because it fetches the bitmap and sets the position.
 * unload drops only the bitmap, so the entity keeps its centre and scale for the next load.
 * naughtyModeOn and naughtyModeOff swap the bitmap in place and leave the position unchanged.
 */
package de.dralenex.smurfs;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

import org.metalev.multitouch.controller.MultiTouchEntity;

/**
 * Image loaded from the app's assets.
 * The image behaves like an Entity for the MultiTouch Controller
 * meaning its position, scale & angle can be modified by "touch".
 * In naughty mode the "_bw" variant of the image is shown.
 */

public class ImageFileEntity extends MultiTouchEntity {

  private static final double INITIAL_SCALE_FACTOR = 0.4;

  private String mFilename;
  private transient Bitmap mBitmap;
  public Boolean naughtyMode = false; 

  public ImageFileEntity(String filename, Resources res) {
    super(res);
    this.mFilename = filename;
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.save();
    float midX = (mMaxX+mMinX)/2;
    float midY = (mMaxY+mMinY)/2;
    canvas.translate(midX, midY);
    // mAngle is in radians and Canvas.rotate expects degrees, so pi/2 becomes 90. The surrounding
    // translations make the rotation pivot on the entity's centre.
    canvas.rotate(mAngle*180.0f/(float)Math.PI);
    canvas.translate(-midX, -midY);
    
    Rect dstRectForRender = new Rect((int)mMinX, (int)mMinY, (int)mMaxX, (int)mMaxY); // Where to draw the image (rotated/scaled/translated) on the Canvas
    canvas.drawBitmap(mBitmap, null, dstRectForRender, null);

    canvas.restore();
  }

  @Override
  public void unload() {
    mBitmap = null;
  }

  @Override
  public void load(Context context, float startMidX, float startMidY) {
      if (naughtyMode) {
        mBitmap = getBitmapFromAsset(context, mFilename + "_bw");
      }
      else {
        mBitmap = getBitmapFromAsset(context, mFilename);
      }
      mStartMidX = startMidX;
      mStartMidY = startMidY;
      this.mWidth = mBitmap.getWidth();
      this.mHeight = mBitmap.getHeight();
      float scaleX = 1.0f;
      float scaleY = scaleX;
      if (mFirstLoad) {
        // The first load sizes the image against the display: a 1280x720 display and an 800x600
        // image give 1280/800*0.4 = 0.64.
        float scale  = (float) ((float) Math.max(mDisplayWidth,mDisplayHeight) / Math.max(mWidth, mHeight) * INITIAL_SCALE_FACTOR);
        scaleX = scale;
        scaleY = scale;
        mFirstLoad = false;
      }
      else {
        // Later loads restore the earlier centre and scale, so reloading does not reset the user's
        // placement.
        startMidX = mCenterX;
        startMidY = mCenterY;
        scaleX = mScaleX;
        scaleY = mScaleY;
      }
      setPos(startMidX, startMidY, scaleX, scaleY, mAngle);      
  }

	  public Bitmap getBitmap() { return mBitmap; }

	  public void naughtyModeOn(Context context) {
	    // Reloads only when the mode actually changes, so repeated calls do not reopen the asset.
	    if (naughtyMode == false) {
	      naughtyMode = true;
	      mBitmap = getBitmapFromAsset(context, mFilename + "_bw");
	    }
	  }
	  
    public void naughtyModeOff(Context context) {
      if (naughtyMode == true) {
        naughtyMode = false;
        mBitmap = getBitmapFromAsset(context, mFilename);
      }
    }

	  private Bitmap getBitmapFromAsset(Context context, String strName) {
	    AssetManager assetManager = context.getAssets();
	    InputStream istr = null;
	    String filename = "fullsize";
	    int pixelDensity = context.getResources().getDisplayMetrics().densityDpi;
	    // Every density case shares one branch, so a name of "bench_bw" is read from
	    // fullsize/bench_bw.png.
	    switch (pixelDensity) {
	      case DisplayMetrics.DENSITY_LOW:
	      case DisplayMetrics.DENSITY_MEDIUM:
	      case DisplayMetrics.DENSITY_HIGH:
	      default:
	    	    filename = "fullsize";  // always the full size images, whatever the density
	            break;
	    }
	    filename = filename + "/" + strName + ".png";
	    try {
	      istr = assetManager.open(filename);
	    } catch (IOException e) {
	      // If the asset cannot be opened, the stack trace is printed and istr stays null before
	      // decoding.
	      e.printStackTrace();
	    }
	    Bitmap bitmap = BitmapFactory.decodeStream(istr);
	    try {
	      if (istr != null) istr.close();
	    } catch (IOException e) {
	    }
	    return bitmap;
	  }

}
