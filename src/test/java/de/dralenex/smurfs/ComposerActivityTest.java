/*
 * Robolectric tests of the composer screen, each opening it from a freshly started main screen
 * through the village button. They check where and how large the figures first appear, drive drag
 * and pinch gestures with hand-built MotionEvents, swap a figure's image and reload it, and close
 * the screen.
 */
package de.dralenex.smurfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComposerActivityTest {

  /** Opens the village series (three figures) from the start screen. */
  private static ComposerActivity open() {
    // start waits out the splash and accept clears the terms screen, taking the promo intent off
    // the queue so the next started activity is the composer.
    MainActivity main = MainActivityTest.start();
    MainActivityTest.accept(main);
    main.findViewById(R.id.smurf2Button).performClick();
    // The composer is built from the very intent MainActivity started, so it reads that intent's
    // series extra.
    Intent intent = shadowOf(main).getNextStartedActivity();
    return Robolectric.buildActivity(ComposerActivity.class, intent).setup().get();
  }

  private static List<ImageFileEntity> figures(ComposerActivity composer) {
    return ((PhotoSortView) composer.findViewById(R.id.photoSortView)).getImages();
  }

  /** A touch event with one pointer per x, y pair. */
  private static void touch(ComposerActivity composer, int action, float... xy) {
    // Values come in x, y pairs; integer division drops an odd trailing value.
    int count = xy.length / 2;
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
    for (int i = 0; i < count; i++) {
      properties[i] = new MotionEvent.PointerProperties();
      // Pointer ids match their indices, so index 1 in an action is the finger with id 1.
      properties[i].id = i;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = xy[2 * i];
      coords[i].y = xy[2 * i + 1];
    }
    long now = SystemClock.uptimeMillis();
    // Sent straight to the view, so only PhotoSortView's touch handling is exercised.
    composer.findViewById(R.id.photoSortView).dispatchTouchEvent(
        MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
  }

  @Test
  public void openingASeriesShowsItsFiguresScaledOnFirstLoad() {
    ComposerActivity composer = open();
    List<ImageFileEntity> figures = figures(composer);
    assertEquals(3, figures.size());
    DisplayMetrics metrics = composer.getResources().getDisplayMetrics();
    // Placeholder figures are 40 x 60: the longer side becomes 0.4 of the display's longer side.
    float scale = Math.max(metrics.widthPixels, metrics.heightPixels) / 60f * 0.4f;
    for (int i = 0; i < 3; i++) {
      ImageFileEntity figure = figures.get(i);
      assertEquals(40, figure.getBitmap().getWidth());
      assertEquals(scale, figure.getScaleX(), 0.001);
      // Three figures sit at a quarter, a half and three quarters of the width, matching the
      // composer's count + 1 spacing with the same integer division.
      assertEquals(metrics.widthPixels * (i + 1) / 4, figure.getCenterX(), 0.001);
    }
  }

  @Test
  public void dragMovesAndTwoFingersScaleAndTurnTheFigureUnderThem() {
    ComposerActivity composer = open();
    ImageFileEntity figure = figures(composer).get(0);
    float x = figure.getCenterX(), y = figure.getCenterY(), scale = figure.getScaleX();

    // The centre always lies inside the figure's bounds, so this down selects it.
    touch(composer, MotionEvent.ACTION_DOWN, x, y);
    touch(composer, MotionEvent.ACTION_MOVE, x + 10, y + 5);
    // Up clears the selection, so the next gesture must hit the figure again.
    touch(composer, MotionEvent.ACTION_UP, x + 10, y + 5);
    assertEquals(x + 10, figure.getCenterX(), 0.001);
    assertEquals(y + 5, figure.getCenterY(), 0.001);
    assertEquals(scale, figure.getScaleX(), 0.001);

    x += 10;
    y += 5;
    // Five pixels left of the moved centre is still inside, since the half-width is 20 times the
    // scale.
    touch(composer, MotionEvent.ACTION_DOWN, x - 5, y);
    // Pointer index 1 is shifted into the action bits; the view reads the action through
    // getActionMasked.
    touch(composer, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 5, y, x + 5, y);
    // The fingers go from 10 apart horizontally to 20 apart vertically: span doubles and their
    // direction turns from 0 to π/2, so scale doubles, the angle becomes π/2 and the centre stays.
    touch(composer, MotionEvent.ACTION_MOVE, x, y - 10, x, y + 10);
    assertEquals(2 * scale, figure.getScaleX(), 0.001);
    assertEquals(Math.PI / 2, figure.getAngle(), 0.001);
    assertEquals(x, figure.getCenterX(), 0.001);
  }

  @Test
  public void naughtyModeSwapsTheImageAndAReloadKeepsThePlace() {
    ComposerActivity composer = open();
    ImageFileEntity figure = figures(composer).get(0);
    int plain = figure.getBitmap().getPixel(0, 0);
    figure.naughtyModeOn(composer);
    int bw = figure.getBitmap().getPixel(0, 0);
    assertTrue(plain != bw);
    // Equal red and blue are expected of the grey version's corner pixel.
    assertEquals(Color.red(bw), Color.blue(bw));
    figure.naughtyModeOff(composer);
    assertEquals(plain, figure.getBitmap().getPixel(0, 0));

    figure.setPos(50, 60, 2, 2, 0);
    figure.unload();
    assertNull(figure.getBitmap());
    // Loading again at 0, 0 must keep the centre and scale set before unload rather than take the
    // given start point.
    figure.load(composer, 0, 0);
    assertEquals(50, figure.getCenterX(), 0.001);
    assertEquals(2, figure.getScaleX(), 0.001);
  }

  @Test
  public void helpOpensTheHelpScreenAndBackFinishes() {
    ComposerActivity composer = open();
    composer.findViewById(R.id.buttonHelp).performClick();
    assertEquals(HelpActivity.class.getName(), shadowOf(composer).getNextStartedActivity().getComponent().getClassName());
    composer.findViewById(R.id.backButton).performClick();
    assertTrue(composer.isFinishing());

    ComposerActivity other = open();
    // Down and up are both sent, as a real key press would.
    other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertTrue(other.isFinishing());
  }
}
