/*
 * Finds the launcher activity through the package manager instead of naming a class, builds it
 * through its full lifecycle, then runs five seconds of queued work on the main looper so the
 * splash's timed switch has fired. It then prints the resource name of the view the flipper shows
 * and, walking depth first, the text of every TextView under it.
 */
package de.dralenex.smurfs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host here: the manifest's launcher activity, past the splash,
 * then prints the flipper's screen and its texts. Run only by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void start() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // The launch intent carries the launcher component, so the class name comes from the manifest.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    // Advances the paused main looper's clock, running the delayed tasks due in that time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

    View screen = ((ViewFlipper) activity.findViewById(R.id.viewFlipper1)).getCurrentView();
    // Needs the shown screen to have an id; getResourceEntryName throws when it has none.
    System.out.println("Screen: " + activity.getResources().getResourceEntryName(screen.getId()));
    printTexts(screen);
  }

  private static void printTexts(View view) {
    // TextView is tested before ViewGroup, so buttons, which are TextViews, print their labels
    // too.
    if (view instanceof TextView) {
      System.out.println("  " + ((TextView) view).getText());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
