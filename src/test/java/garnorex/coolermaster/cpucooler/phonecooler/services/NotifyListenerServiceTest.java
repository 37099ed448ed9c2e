/*
 * Posts notifications straight into NotifyListenerService through Robolectric's shadow and checks
 * what the service keeps. A muted package's notification leaves the active list and lands in
 * NotificationHolderStore, while other notifications stay. The second test follows the holder
 * notification the service posts and opens the holder screen from its PendingIntent. It reads the
 * held titles out of the RecyclerView and presses Clean all. setUp turns notification access on,
 * sets the muted list and clears the shared store, so each test begins with nothing held.
 */
package garnorex.coolermaster.cpucooler.phonecooler.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.threetenabp.AndroidThreeTen;
import com.squareup.picasso.PicassoProvider;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.activity.AppPreferences;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.MutedNotificationHolderActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.NotificationAccess;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.NotificationHolderStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notification cleaner: the listener holds back what muted apps post, the holder notification
 * opens the list of what was held, and Clean all empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyListenerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read before setUp swaps the default zone, for tearDown to restore.
     */
    private final TimeZone savedZone = TimeZone.getDefault();
    private NotifyListenerService service;

    @Before
    public void setUp() {
        // A fixed-offset zone: the resource build does not package ThreeTen's time-zone data.
        MyJobServiceTest.useZoneAtHour(12);
        AppPreferences.init(app);
        AndroidThreeTen.init(app);
        // Android installs the manifest's providers when the process starts.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // Access state and the held store persist between tests in one run, so both are set from
        // scratch here.
        NotificationAccess access = NotificationAccess.getInstance(app);
        access.setEnabled(true);
        access.setMutedPackages(Collections.singletonList("com.muted.app"));
        NotificationHolderStore.getInstance().clearAll(app);
        service = Robolectric.buildService(NotifyListenerService.class).create().get();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    /**
     * The shadow files the notification as active and returns its key. The service is then handed
     * that same StatusBarNotification, the way the system calls onNotificationPosted, and the
     * looper is advanced so its follow-up work finishes.
     */
    private String post(String pkg, int id, String title) {
        Notification notification = new NotificationCompat.Builder(app, "any")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title).setContentText("text of " + title).build();
        String key = shadowOf(service).addActiveNotification(pkg, id, notification);
        service.onNotificationPosted(active(key));
        idle();
        return key;
    }

    /**
     * Returns null once the key is no longer active, which is how the tests see that the service
     * cancelled a notification.
     */
    private StatusBarNotification active(String key) {
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) return sbn;
        }
        return null;
    }

    private static void idle() {
        // Advances main-looper time by two seconds, running delayed tasks as well as ready ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void holdsBackOnlyTheMutedAppsNotifications() {
        String muted = post("com.muted.app", 7, "Muted title");
        String other = post("com.other.app", 8, "Other title");

        assertNull(active(muted));
        assertTrue(active(other) != null);
        assertEquals(1, NotificationHolderStore.getInstance().getNotifications().size());
        // The held entry keeps the id the notification was posted with, 7.
        assertEquals(7, NotificationHolderStore.getInstance().getNotifications().get(0).getId());
    }

    @Test
    public void holderNotificationOpensTheListAndCleanAllEmptiesIt() throws Exception {
        post("com.muted.app", 7, "Muted title");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts its holder notification under this fixed id.
        Notification holder = shadowOf(manager).getNotification(785115122);
        holder.contentIntent.send();
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MutedNotificationHolderActivity.class.getName(), started.getComponent().getClassName());

        MutedNotificationHolderActivity screen = Robolectric.buildActivity(MutedNotificationHolderActivity.class, started).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.rcv_notification);
        // The collected text doubles as the failure message, showing what the list did hold.
        assertTrue(text(list), text(list).contains("Muted title"));

        screen.findViewById(R.id.bt_notification_clean).performClick();
        idle();
        // Clean all must empty the adapter and the store, hide its own button and withdraw the
        // holder notification.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(NotificationHolderStore.getInstance().getNotifications().isEmpty());
        assertFalse(screen.findViewById(R.id.bt_notification_clean).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(manager).getNotification(785115122));
    }

    private static String text(View view) {
        // Depth-first walk that appends each TextView's text followed by '|'. Buttons are
        // TextViews, so their labels appear too, for example "Muted title|text of Muted title|".
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
