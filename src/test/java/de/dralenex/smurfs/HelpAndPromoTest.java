/*
 * Checks the help and promo screens through Robolectric's WebView shadow: the base URL and data
 * last passed to loadDataWithBaseURL, the promo's touch listener, and the close button and back
 * key on each screen.
 */
package de.dralenex.smurfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HelpAndPromoTest {

  private static ShadowWebView.LoadDataWithBaseURL page(Activity activity) {
    // Both screens hold their page in a WebView with the id helpWebView; the shadow keeps only the
    // last load.
    return shadowOf((WebView) activity.findViewById(R.id.helpWebView)).getLastLoadDataWithBaseURL();
  }

  @Test
  @Config(qualifiers = "de")
  public void helpShowsTheHelpPageFallingBackToEnglish() {
    Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
    // The base URL points into the assets, so relative links and images in the page resolve there.
    assertEquals("file:///android_asset/html/appHelp/", page(help).baseUrl);
    assertTrue(page(help).data.contains("<h2>Help</h2>"));
    assertTrue(page(help).data.contains("move it \u2013 put two fingers"));
  }

  @Test
  public void promoShowsThePromoPageAndSwallowsMoves() {
    Activity promo = Robolectric.buildActivity(AppPromoActivity.class).setup().get();
    assertEquals("file:///android_asset/html/", page(promo).baseUrl);
    assertTrue(page(promo).data.contains("<h2>Welcome</h2>"));
    assertTrue(page(promo).data.contains("as you like \u2013 move"));

    WebView webView = (WebView) promo.findViewById(R.id.helpWebView);
    View.OnTouchListener listener = shadowOf(webView).getOnTouchListener();
    // The listener consumes moves, so the WebView never scrolls on them, but passes downs on so
    // taps still reach the page.
    assertTrue(listener.onTouch(webView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0)));
    assertFalse(listener.onTouch(webView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
  }

  @Test
  public void closeButtonAndBackKeyFinishBothScreens() {
    // Each screen gets fresh activities for each close path, since a finishing activity cannot be
    // tested again.
    for (Class<? extends Activity> screen : java.util.List.of(HelpActivity.class, AppPromoActivity.class)) {
      Activity closed = Robolectric.buildActivity(screen).setup().get();
      closed.findViewById(R.id.closeButton).performClick();
      assertTrue(closed.isFinishing());

      Activity backed = Robolectric.buildActivity(screen).setup().get();
      // Only the key-down is sent, so these screens must finish on it.
      backed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      assertTrue(backed.isFinishing());
    }
  }
}
