/*
 * Drives a RateDialog of style 2 under Robolectric by showing it, tapping a star if one is asked
 * for, and pressing the positive button, then checks what was started. The rate helper returns the
 * next started activity intent, so a store link, a mail chooser or null tells which branch the
 * dialog took. Toasts confirm the branches that start nothing.
 */
package net.valvinex.support.ui.rate;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
  private AppCompatActivity activity;
  private RateDialog rateDialog;
  /**
   * Each positive callback appends a marker, so the text shows how many callbacks ran.
   */
  private final StringBuilder clicks = new StringBuilder();

  /** Style 2 with a listener, as MainActivity.setupRateDialog builds it; shown as on a back press. */
  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    rateDialog = new RateDialog(activity, 2);
    rateDialog.setRateListener(new RateViewListener() {
      @Override public void onPositiveClick() {
        clicks.append("positive;");
        rateDialog.dismiss();
      }
    });
  }

  /**
   * Stars run from 1 to 5 and pick the star's view id by ordinal name: 3 gives ids[2], so
   * asr_iv_third_normal_star, while 0 clicks no star.
   */
  private Intent rate(int star) {
    assertTrue(rateDialog.show(false));
    // Runs the main-thread tasks queued by show before any of the dialog's views are touched.
    shadowOf(Looper.getMainLooper()).idle();
    RateView rateView = rateDialog.getRateView();
    if (star > 0) {
      String[] ids = {"first", "second", "third", "fourth", "fifth"};
      rateView.getRatingBar().findViewById(activity.getResources().getIdentifier(
          "asr_iv_" + ids[star - 1] + "_normal_star", "id", activity.getPackageName())).performClick();
    }
    rateView.getBtPositive().performClick();
    // This is null when nothing was started, which the no-star cases assert.
    return shadowOf(activity).getNextStartedActivity();
  }

  private static void assertStore(Intent intent) {
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("market://details?id=garnorex.coolermaster.cpucooler.phonecooler", intent.getDataString());
  }

  @Test
  public void appPromptWithoutStarsOpensTheStore() {
    // With the bar off, the positive button sends the user to the store even though no star was
    // chosen.
    rateDialog.getRateView().setTurnOffRatingBar(true);
    assertStore(rate(0));
    assertEquals("positive;", clicks.toString());
  }

  @Test
  public void fourStarsOpenTheStoreAndThreeLeadToFeedback() {
    assertStore(rate(4));
    Intent chooser = rate(3);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser carries the mail intent under EXTRA_INTENT.
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto", mail.getData().getScheme());
  }

  @Test
  public void noStarOnlyAsksForOneAndLowRateWithoutFeedbackThanks() {
    assertNull(rate(0));
    assertEquals(activity.getString(R.string.asr_toast_rate), ShadowToast.getTextOfLatestToast());
    rateDialog.getRateView().setEnableLowRateFeedback(false);
    assertNull(rate(2));
    assertEquals(activity.getString(R.string.asr_toast_rate_close), ShadowToast.getTextOfLatestToast());
  }
}
