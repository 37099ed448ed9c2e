package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.app.Application;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import garnorex.coolermaster.cpucooler.phonecooler.R;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifSmokeTmpTest {
    @Test public void smoke() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        System.out.println("SMOKE apps=" + rv.getAdapter().getItemCount());
        a.findViewById(R.id.enable_service_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("SMOKE enabled=" + NotificationAccess.getInstance(app).isEnabled() + " dialog=" + ShadowDialog.getLatestDialog());
        MutedNotificationHolderActivity h = Robolectric.buildActivity(MutedNotificationHolderActivity.class).setup().get();
        h.findViewById(R.id.btn_notification_cleaner_settings).performClick();
        System.out.println("SMOKE next=" + shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("SMOKE boot ok");
    }
}
