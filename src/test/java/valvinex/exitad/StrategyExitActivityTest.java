package valvinex.exitad;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norretor.phonecooler.anim.ScanActivity;

import garnorex.coolermaster.cpucooler.phonecooler.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StrategyExitActivityTest {

    @Test
    public void backOnHomeOffersRatingThenOpensExitScreenWhoseActionsLeave() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home ad asks its channels in turn, the last one over the network; none fills here, so
        // the app hides the ad slot. Back is pressed once that is settled, as a user would see it.
        View adSlot = main.findViewById(garnorex.coolermaster.cpucooler.phonecooler.R.id.layout_ad_container);
        for (int i = 0; i < 50 && adSlot.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(View.GONE, adSlot.getVisibility());

        // The first back offers the rate prompt; once rated, back opens the exit screen.
        main.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(app.getResources().getIdentifier("asr_tv_positive", "id", app.getPackageName())).performClick();
        shadowOf(app).clearNextStartedActivities();
        main.onBackPressed();
        assertFalse(main.isFinishing());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StrategyExitActivity.class.getName(), started.getComponent().getClassName());
        StrategyExitActivity exit = Robolectric.buildActivity(StrategyExitActivity.class, started).setup().get();
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        // Not cooled yet: the one action is the cooler, which starts cooling and closes the screen.
        ViewGroup rows = exit.findViewById(R.id.exa_view_container_action);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.exa_item_action_button).performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());

        StrategyExitActivity again = Robolectric.buildActivity(StrategyExitActivity.class, started).setup().get();
        again.findViewById(R.id.exa_img_icon_back).performClick();
        assertTrue(again.isFinishing());
    }
}
