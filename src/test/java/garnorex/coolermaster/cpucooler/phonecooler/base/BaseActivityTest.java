/*
 * Checks that a screen built on the base activity gets its own layout and working @OnClick
 * bindings, using the VPN landing screen, whose close button finishes it.
 */
package garnorex.coolermaster.cpucooler.phonecooler.base;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.VPNLandingActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** The screen's own layout is set and its @OnClick handlers are bound by the base. */
    @Test
    public void subclassOpensWithItsLayoutAndBoundClicks() {
        VPNLandingActivity activity = Robolectric.buildActivity(VPNLandingActivity.class).setup().get();

        // The click can only finish the activity if the base bound the handler to the view after
        // setting the layout.
        activity.findViewById(R.id.iv_close).performClick();

        assertTrue(activity.isFinishing());
    }
}
