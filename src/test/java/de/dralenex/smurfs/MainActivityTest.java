/*
 * Robolectric tests of the start screen: splash timing, parsing and caching of the series
 * catalogue in the encrypted preferences, its language, terms acceptance and the promo once per
 * version, the series buttons and their result, closing, restoring the cached list and the
 * encryption itself. Robolectric resets preferences between tests, so within one test later starts
 * see what earlier ones stored. ComposerActivityTest reuses start and accept.
 */
package de.dralenex.smurfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /** Starts the app as the launcher does and waits out the splash. */
  static MainActivity start() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Five seconds is past the splash switch, which the first test places between four and five
    // seconds after setup.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    return activity;
  }

  static SecurePreferences prefs() {
    // Same file name, key and key encryption as MainActivity, so these reads and writes meet its
    // entries.
    return new SecurePreferences(RuntimeEnvironment.getApplication(), MainActivity.PREFS_NAME, MainActivity.KEY_STRING, true);
  }

  static int screen(Activity activity) {
    return ((ViewFlipper) activity.findViewById(R.id.viewFlipper1)).getCurrentView().getId();
  }

  /** Accepts the terms and returns the promo screen that this starts, if any. */
  static Intent accept(MainActivity activity) {
    activity.findViewById(R.id.acceptButton).performClick();
    // getNextStartedActivity takes the intent off the queue and returns null when nothing was
    // started.
    return shadowOf(activity).getNextStartedActivity();
  }

  static SeriesList cached() throws Exception {
    return (SeriesList) SerializableObject.fromString(prefs().getString("series_list", ""));
  }

  @Test
  public void startParsesAndCachesTheCatalogueThenShowsTheTerms() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals(R.id.splashScreen, screen(activity));
    assertEquals("1.0 (1)", ((TextView) activity.findViewById(R.id.appVersionLabel)).getText().toString());
    assertEquals("1.0 (1)", ((TextView) activity.findViewById(R.id.appVersionLabel2)).getText().toString());

    // The catalogue is already cached while the splash still shows, so it is parsed during setup.
    SeriesList list = cached();
    assertEquals(3, list.items.size());
    Series village = list.items.get(1);
    assertEquals("s2", village.id);
    assertEquals("Village", village.title);
    assertEquals("no", village.is_new);
    assertEquals("yes", list.items.get(2).is_new);
    assertEquals(3, village.items.size());
    assertEquals("s2_baker", village.items.get(1).id);
    assertEquals("Baker", village.items.get(1).title);
    assertEquals("yes", village.items.get(2).is_new);

    // At four seconds the splash still shows; one more second switches to the terms.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    assertEquals(R.id.splashScreen, screen(activity));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(R.id.legalScreen, screen(activity));
  }

  @Test
  @Config(qualifiers = "de")
  public void titlesFollowTheDeviceLanguage() throws Exception {
    start();
    assertEquals("Wald", cached().items.get(0).title);
    assertEquals("Bäcker", cached().items.get(1).items.get(1).title);
  }

  @Test
  @Config(qualifiers = "it")
  public void anUnsupportedLanguageFallsBackToEnglish() throws Exception {
    start();
    assertEquals("Forest", cached().items.get(0).title);
  }

  @Test
  public void acceptShowsTheSeriesAndThePromoOncePerVersion() {
    MainActivity activity = start();
    Intent promo = accept(activity);
    // Acceptance is stored as the version string, so a later version compares unequal and asks
    // again.
    assertEquals("1.0 (1)", prefs().getString("ConditionsAccepted", ""));
    assertEquals(R.id.selectSeriesScreen, screen(activity));
    assertEquals(AppPromoActivity.class.getName(), promo.getComponent().getClassName());

    // This start reads the acceptance stored above: it goes straight to the series and starts no
    // promo.
    MainActivity later = start();
    assertEquals(R.id.selectSeriesScreen, screen(later));
    assertNull(shadowOf(later).getNextStartedActivity());

    // A new version asks for the terms again and shows the promo again.
    prefs().put("AppVersion", "0.9 (0)");
    // Older version values in both entries make the next start behave as after an update.
    prefs().put("ConditionsAccepted", "0.9 (0)");
    MainActivity updated = start();
    assertEquals(R.id.legalScreen, screen(updated));
    assertEquals(AppPromoActivity.class.getName(), accept(updated).getComponent().getClassName());
  }

  @Test
  public void legalOpensTheTermsPage() {
    MainActivity activity = start();
    activity.findViewById(R.id.legalButton).performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(Uri.parse(activity.getString(R.string.AcceptUrl)), intent.getData());
  }

  @Test
  public void eachSeriesButtonOpensItsSeriesUnderTheOpeningDialog() {
    MainActivity activity = start();
    accept(activity);
    int[] buttons = {R.id.smurf1Button, R.id.smurf2Button, R.id.smurf3Button};
    for (int i = 0; i < buttons.length; i++) {
      activity.findViewById(buttons[i]).performClick();
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(ComposerActivity.class.getName(), intent.getComponent().getClassName());
      // The buttons open series s1 to s3 in order, and each intent also carries the whole list.
      assertEquals("s" + (i + 1), ((Series) intent.getSerializableExtra("series")).id);
      assertEquals(3, ((SeriesList) intent.getSerializableExtra("series_list")).items.size());

      Dialog dialog = ShadowDialog.getLatestDialog();
      assertTrue(dialog.isShowing());
      // RESULT_CANCELED, what an activity that finishes without setResult returns, must still
      // dismiss the dialog.
      shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
      assertFalse(dialog.isShowing());
    }
    // Turning the device while the composer shows recreates this screen before the result comes.
    activity.openSeries(0);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    // The result goes to a new MainActivity that never showed the dialog; the test passes if
    // handling it throws nothing.
    shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).receiveResult(intent, Activity.RESULT_CANCELED, null);
  }

  @Test
  public void backButtonAndBackKeyCloseTheApp() {
    MainActivity activity = start();
    activity.findViewById(R.id.backButton).performClick();
    assertTrue(activity.isFinishing());

    MainActivity other = start();
    other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(other.isFinishing());
  }

  @Test
  public void restoreSeriesDataReadsTheStoredListAndKeepsItWhenUndecodable() throws Exception {
    MainActivity activity = start();
    accept(activity);
    SeriesList stored = new SeriesList();
    Series only = new Series();
    only.id = "stored";
    stored.items.add(only);
    prefs().put("series_list", SerializableObject.toString(stored));
    // After this reads the stored list, openSeries(0) passes its only series.
    MainActivity.restoreSeriesData(activity);
    activity.openSeries(0);
    assertEquals("stored", ((Series) shadowOf(activity).getNextStartedActivity().getSerializableExtra("series")).id);

    prefs().put("series_list", "not Base64 *");
    // Undecodable text leaves the list read before in place rather than clearing it.
    MainActivity.restoreSeriesData(activity);
    activity.openSeries(0);
    assertEquals("stored", ((Series) shadowOf(activity).getNextStartedActivity().getSerializableExtra("series")).id);
  }

  @Test
  public void securePreferencesStoreNothingPlainAndNeedTheirKey() {
    prefs().put("ConditionsAccepted", "1.0 (1)");
    SharedPreferences file = RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS_NAME, 0);
    // No stored key or value may contain the name or the value in plain text.
    for (java.util.Map.Entry<String, ?> entry : file.getAll().entrySet()) {
      assertFalse(entry.getKey().contains("ConditionsAccepted"));
      assertFalse(entry.getValue().toString().contains("1.0 (1)"));
    }
    assertEquals("1.0 (1)", prefs().getString("ConditionsAccepted", "none"));
    SecurePreferences otherKey = new SecurePreferences(RuntimeEnvironment.getApplication(), MainActivity.PREFS_NAME, "other", true);
    // Under another key the name encrypts to a different stored key, so the lookup misses and the
    // default comes back.
    assertEquals("none", otherKey.getString("ConditionsAccepted", "none"));
  }
}
