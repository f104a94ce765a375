/*
 * Walks the app's screens under Robolectric the way a launch would: it binds the real services,
 * builds the launch activity, then each activity the previous one started, until none is started.
 * After each screen is set up, the main looper is drained so that posted work runs before the
 * visible TextViews are printed depth-first.
 */
package prince.open.vpn;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: the launcher activity of com.jm.apnatunnel, then each activity
 * that gets started, printing the screen and its visible texts. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
   @Test
   public void start() throws Exception {
      Host.bindServices();
      Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jm.apnatunnel");
      while (intent != null) {
         // Loads the started component by its class name; a class that is not an Activity fails
         // with ClassCastException.
         Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
         Activity activity = Robolectric.buildActivity(type, intent).setup().get();
         shadowOf(getMainLooper()).idle();
         System.out.println("Screen: " + type.getSimpleName());
         print(activity.getWindow().getDecorView());
         intent = shadowOf(activity).getNextStartedActivity();
      }
   }

   private static void print(View view) {
      // isShown also needs every ancestor to be visible, so text inside hidden containers is
      // skipped.
      if (view instanceof TextView && view.isShown()) {
         System.out.println("  " + ((TextView) view).getText());
      }
      if (view instanceof ViewGroup) {
         for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
         }
      }
   }
}
