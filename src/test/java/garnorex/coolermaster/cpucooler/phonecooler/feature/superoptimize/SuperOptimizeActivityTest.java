/*
 * Opens the super-optimize screen from the main drawer and runs a whole cooling: clicking the
 * optimize button marks the cooling record at once and shows progress, and after the cooling steps
 * have run the screen finishes and starts the result screen, which then shows the cool-success
 * header. All waiting is done in simulated looper time through idle.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.superoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norretor.phonecooler.CoolingRecord;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.activity.MainActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.result.ResultActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A tall screen, so the drawer row at position 3 is laid out and has a view holder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class SuperOptimizeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Moves the main looper's clock forward by whole seconds and runs every task that falls due
     * within them.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void optimizeFromTheDrawerRecordsTheCoolingAndOpensTheResult() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        // Drops anything started while the main screen started up, so the next started intent
        // comes from the drawer click.
        shadowOf(app).clearNextStartedActivities();
        RecyclerView drawer = main.findViewById(R.id.drawerView);
        drawer.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SuperOptimizeActivity.class.getName(), opened.getComponent().getClassName());
        SuperOptimizeActivity optimize = Robolectric.buildActivity(SuperOptimizeActivity.class, opened).setup().get();
        // A separate CoolingRecord over the app context; it is expected to see the mark the
        // optimize screen sets.
        CoolingRecord record = new CoolingRecord(app);
        assertFalse(record.isRecentlyCooled());

        optimize.findViewById(R.id.bt_optimize_all).performClick();
        // The mark is set by the click itself, before any of the cooling steps run.
        assertTrue(record.isRecentlyCooled());
        assertEquals(View.VISIBLE, optimize.findViewById(R.id.progress_bar_optimize).getVisibility());

        // About 13 s of cooling steps, then the completion mark moves on to the result.
        idle(20);
        assertTrue(optimize.isFinishing());
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        ResultActivity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        // The result screen runs on its own timing; 12 s is enough for its success header to be
        // set.
        idle(12);
        assertEquals(app.getString(R.string.result_header_success_cool),
                ((TextView) shown.findViewById(R.id.tv_success)).getText().toString());
    }
}
