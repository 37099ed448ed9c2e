/*
 * Opens the cooling shortcut twice with ads turned off. The first start lowers the stored
 * temperature by a drop between 4 and 7 degrees, shows that drop and writes it into today's
 * history row. The second start only says the phone is already cool: the stored temperature and
 * the history size stay as the first start left them.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.activity.AppPreferences;
import garnorex.coolermaster.cpucooler.phonecooler.database.AppDatabase;
import garnorex.coolermaster.cpucooler.phonecooler.model.TimedEntry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShortcutActivityTest {

    @Test
    public void coolsOnceThenSaysAlreadyCool() {
        // Starting from 45 °C, the first start must leave between 38 and 41.
        AppPreferences.getInstance().setTemperature(45);
        Intent shortcut = new Intent(Intent.ACTION_MAIN).putExtra("showads", false);

        ShortcutActivity first = Robolectric.buildActivity(ShortcutActivity.class, shortcut).setup().get();
        // The drop is read back from the stored temperature, so the text check below holds for
        // whichever value between 4 and 7 was used.
        int drop = 45 - AppPreferences.getInstance().getTemperature();
        assertTrue(String.valueOf(drop), drop >= 4 && drop <= 7);
        assertEquals("Cooled down by " + drop + "°C",
                ((TextView) first.findViewById(R.id.tv_temperature_drop)).getText().toString());
        // Today's row of the cooling history holds the drop.
        List<TimedEntry> history = AppDatabase.getInstance().getHistory();
        // Today's row is labelled with the date in the "dd - MM - yyyy" pattern and holds the drop
        // as its name.
        assertEquals(new SimpleDateFormat("dd - MM - yyyy", Locale.getDefault()).format(new Date()), history.get(0).getLabel());
        assertEquals(String.valueOf(drop), history.get(0).getName());

        // The same intent again; this time the already-cool text is shown instead of a drop.
        ShortcutActivity second = Robolectric.buildActivity(ShortcutActivity.class, shortcut).setup().get();
        assertEquals(first.getString(R.string.shortcut_text_cooled),
                ((TextView) second.findViewById(R.id.tv_temperature_drop)).getText().toString());
        // Temperature and history are unchanged, so the second start neither cools nor records
        // anything.
        assertEquals(45 - drop, AppPreferences.getInstance().getTemperature());
        assertEquals(history.size(), AppDatabase.getInstance().getHistory().size());
    }
}
