/*
 * Initialises Aslytic with a Firebase app before each test, records AslyticEvent actions and
 * checks the outcome through ShadowLog entries and the Aslytic instance's recorded flags.
 */
package app.ixvira.event;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import app.ixvira.Aslytic;

import com.google.firebase.FirebaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** AslyticEvent.record() as MainActivity and MyMessagingService call it. */
@RunWith(RobolectricTestRunner.class)
public class AslyticEventTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Aslytic.initialize(new Aslytic.Options(app, "YOUR_APP_CODE").firebaseApp(FirebaseApp.initializeApp(app)));
    }

    private long logs(int type) {
        // Counts every captured log entry of the given priority, across all tags, since the test
        // started.
        return ShadowLog.getLogs().stream().filter(l -> l.type == type).count();
    }

    @Test
    public void noActionAndNoNetworkReturnEarly() {
        // Without an action, record() is expected to leave exactly one error-level entry.
        AslyticEvent.with(app).record();
        assertEquals(1, logs(Log.ERROR));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info makes the device look offline; the install action then logs
        // once at ASSERT priority and the app is not marked registered.
        shadowOf(cm).setActiveNetworkInfo(null);
        AslyticEvent.with(app).action(AslyticEvent.ACTION_TRACK_APP_INSTALLATION).record();
        assertEquals(1, logs(Log.ASSERT));
        assertFalse(Aslytic.instance().isRegisteredOnServer());
    }

    @Test
    public void eventsWithHiddenAddressAreNotSent() {
        AslyticEvent.with(app).action(AslyticEvent.ACTION_TRACK_INSTALL_REFERRER).record();
        AslyticEvent.with(app).action(AslyticEvent.ACTION_TRACK_APP_INSTALLATION).record();
        AslyticEvent.with(app).action(AslyticEvent.ACTION_TRACK_USER).record();

        // None of the three recorded actions sets its flag.
        assertFalse(Aslytic.instance().isInstallReferrerRecorded());
        assertFalse(Aslytic.instance().isRegisteredOnServer());
        assertFalse(Aslytic.instance().isUserInfoRecorded());
    }
}
