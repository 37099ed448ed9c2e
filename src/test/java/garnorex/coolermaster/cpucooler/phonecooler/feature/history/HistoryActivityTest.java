package garnorex.coolermaster.cpucooler.phonecooler.feature.history;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretor.phonecooler.CoolingRecord;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.database.AppDatabase;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertTrue;

/**
 * The history calendar lists the coolings recorded (as ResultActivity records them) in the unit
 * the settings choose.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDatabase.init(app);
        // A cooling of today that dropped the temperature by 5 degrees Celsius.
        AppDatabase.getInstance().insertHistory(System.currentTimeMillis(), "5",
                new SimpleDateFormat("dd - MM - yyyy", Locale.US).format(new Date()));
    }

    private String calendarText() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        return text(activity.findViewById(R.id.dynamic_calendar));
    }

    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void listsTheCoolingInCelsius() {
        assertTrue(calendarText(), calendarText().contains("5°C"));
    }

    @Test
    public void listsTheCoolingInFahrenheitWhenChosen() {
        new CoolingRecord(app).setCelsius(false);
        String text = calendarText();
        assertTrue(text, text.contains(CommonUtils.toFahrenheitFromString("5") + "°F") && !text.contains("°C"));
    }
}
