package garnorex.coolermaster.cpucooler.phonecooler;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Host side of the tests: ButterKnife's click listeners ignore clicks until a task they post after a
 * click runs on the main looper, and Robolectric drops the queued tasks when a test ends. This lets
 * each test start with clicks enabled, as each start of the app does.
 */
public class ClickDebounceReset implements TestEnvironmentLifecyclePlugin {
  @Override public void onSetupApplicationState() {
    try {
      java.lang.reflect.Field enabled =
          Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
      enabled.setAccessible(true);
      enabled.setBoolean(null, true);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
