package garnorex.coolermaster.cpucooler.phonecooler;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: does the host's part of starting the app under Robolectric, as Android does.
 * Robolectric creates the manifest's Application; this launches the LAUNCHER activity (or the one named
 * by -Dstart.activity, as a home-screen shortcut would), runs the main looper, follows each activity that
 * gets started (tapping, as a user would, the view -Dstart.tap names when a screen waits ten seconds
 * for one), then prints the top activity's class and visible text and saves its window as
 * target/start.png. Run with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
  @Test public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent;
    String named = System.getProperty("start.activity");
    if (named != null && !named.isEmpty()) {
      intent = new Intent(Intent.ACTION_MAIN).setClassName(app, named);
    } else {
      Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
      List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
      intent = main.setClassName(app, found.get(0).activityInfo.name);
    }
    Activity top = null;
    try {
      for (int i = 0; i < 20 && intent != null; i++) {
        ComponentName component = intent.getComponent();
        if (component == null) {
          System.out.println("START: intent for another app: " + intent);
          break;
        }
        System.out.println("START: launching " + component.getClassName());
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        top = Robolectric.buildActivity(type, intent).setup().get();
        intent = null;
        for (int s = 0; s < 30 && intent == null; s++) {
          // Timers on other threads (RxJava's) run on real time, so real time passes too.
          Thread.sleep(150);
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
          intent = shadowOf(app).getNextStartedActivity();
          if (intent == null && s == 9) {
            tap(top);
          }
        }
      }
    } catch (Throwable e) {
      System.out.println("START: stopped by " + e);
      e.printStackTrace(System.out);
    }
    if (top == null) {
      return;
    }
    View root = top.getWindow().getDecorView();
    System.out.println("START: top activity " + top.getClass().getName());
    StringBuilder text = new StringBuilder();
    collectText(root, text);
    System.out.println("START: visible text:" + text);
    if (root.getWidth() > 0 && root.getHeight() > 0) {
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      File out = new File("target/start.png");
      try (FileOutputStream stream = new FileOutputStream(out)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      }
      System.out.println("START: window saved as " + out.getAbsolutePath());
    }
  }

  /**
   * What a user does on a screen that waits for a tap: taps the view whose id is named by
   * -Dstart.tap (default obs_view_accept_policy, the accept button of a first start), if shown.
   */
  private static void tap(Activity top) {
    String name = System.getProperty("start.tap", "obs_view_accept_policy");
    View view = top.findViewById(top.getResources().getIdentifier(name, "id", top.getPackageName()));
    if (view != null && view.isShown()) {
      System.out.println("START: tapping " + name);
      view.performClick();
    }
  }

  private static void collectText(View view, StringBuilder text) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      text.append("\nSTART:   ").append(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collectText(group.getChildAt(i), text);
      }
    }
  }
}
