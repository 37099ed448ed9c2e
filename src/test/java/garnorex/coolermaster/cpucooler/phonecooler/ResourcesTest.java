/*
 * Checks that the app-name string id equals a pinned literal id, that the channel library's R
 * class carries the same id, and that looking the string up by the literal gives the same text as
 * by the R field.
 */
package garnorex.coolermaster.cpucooler.phonecooler;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  @Test public void pinnedAppNameIdHoldsForTheChannelRClasses() {
    Context context = RuntimeEnvironment.getApplication();
    assertEquals(2131755079, R.string.app_name);
    assertEquals(R.string.app_name, com.calrevel.channel.cp.R.string.app_name);
    assertEquals(context.getString(R.string.app_name), context.getString(2131755079));
  }
}
