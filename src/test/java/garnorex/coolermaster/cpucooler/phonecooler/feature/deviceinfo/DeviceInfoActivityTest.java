package garnorex.coolermaster.cpucooler.phonecooler.feature.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import garnorex.coolermaster.cpucooler.phonecooler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    @Test
    public void showsTheDeviceMemory() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L * 1024 * 1024 * 1024;
        memory.availMem = 1L * 1024 * 1024 * 1024 + 512L * 1024 * 1024;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(memory);

        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();

        assertEquals("2.5GB/4.0GB", ((TextView) activity.findViewById(R.id.tv_ram_use)).getText().toString());
        ProgressBar bar = activity.findViewById(R.id.pb_ram);
        assertEquals(4096, bar.getMax());
        assertEquals(2560, bar.getProgress());
    }
}
