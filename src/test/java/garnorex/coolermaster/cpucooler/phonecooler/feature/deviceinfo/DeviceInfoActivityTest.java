/*
 * Builds DeviceInfoActivity over shadowed system values and checks what it shows. Memory comes
 * from the ActivityManager's MemoryInfo, and is shown as used over total and as a progress bar in
 * megabytes. Network speed comes from the difference in the TrafficStats totals across one second
 * of looper time: received bytes show as download and sent bytes as upload.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import garnorex.coolermaster.cpucooler.phonecooler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    @Test
    public void showsTheDeviceMemory() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB in total and 1.5 GiB available, so 2.5 GiB is in use.
        memory.totalMem = 4L * 1024 * 1024 * 1024;
        memory.availMem = 1L * 1024 * 1024 * 1024 + 512L * 1024 * 1024;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(memory);

        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();

        // Used is total minus available: 4.0 - 1.5 = 2.5 GB.
        assertEquals("2.5GB/4.0GB", ((TextView) activity.findViewById(R.id.tv_ram_use)).getText().toString());
        ProgressBar bar = activity.findViewById(R.id.pb_ram);
        // The bar counts in megabytes: a maximum of 4096 and progress of 2560, the amount in use.
        assertEquals(4096, bar.getMax());
        assertEquals(2560, bar.getProgress());
    }

    @Test
    public void receivedBytesShowAsDownloadAndSentBytesAsUpload() {
        // Baseline totals, read when the activity starts; only the growth after this point counts.
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(1000);
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // In the next second 20 MB come in and 2 MB go out.
        ShadowTrafficStats.setTotalRxBytes(1000 + 20 * 1024 * 1024);
        ShadowTrafficStats.setTotalTxBytes(1000 + 2 * 1024 * 1024);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The TrafficStats shadow is static, so its values are restored for later tests once the
        // reading has run.
        ShadowTrafficStats.restoreDefaults();

        // The two fields format their numbers differently: 20 MiB shows as "20MB" and 2 MiB as
        // "2.0MB".
        assertEquals("20MB", ((TextView) activity.findViewById(R.id.tv_speed_wifi_down)).getText().toString());
        assertEquals("2.0MB", ((TextView) activity.findViewById(R.id.tv_speed_wifi_up)).getText().toString());
    }
}
