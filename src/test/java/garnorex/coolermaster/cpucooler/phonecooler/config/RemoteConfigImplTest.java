/*
 * Reads the app's RemoteConfig through ConfigManager while AsConfig is initialised over a config
 * cache that the test fills itself. With a cache that is still fresh, the values come from the
 * cache and no fetch is required; with a cache that has already expired and no server to reach,
 * fetching fails and the config falls back to its defaults. The cache must be written before
 * AsConfig.initialize, because mustFetch is checked right after it.
 */
package garnorex.coolermaster.cpucooler.phonecooler.config;

import android.app.Application;
import android.util.Base64;

import com.mivonia.app.AsConfig;
import com.mivonia.app.AsConfigCache;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's RemoteConfig read through AsConfig and the config cache, as MainApplication sets them up. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigImplTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The second test swaps the computation scheduler; resetting the plugins keeps that
        // TestScheduler from reaching other tests.
        RxJavaPlugins.reset();
    }

    /**
     * The ad unit id is stored Base64-encoded, and getAdMobUnitId("home") is expected to return it
     * decoded to "ca-app-pub-1/2".
     */
    private static JSONObject config() throws Exception {
        String unitId = Base64.encodeToString("ca-app-pub-1/2".getBytes(), Base64.NO_WRAP);
        return new JSONObject().put("node1", new JSONObject()
                .put("gad_home_live", false).put("gad_home", unitId).put("netPriority", "fan,gad"));
    }

    @Test
    public void validCacheIsServedWithoutFetch() throws Exception {
        new AsConfigCache(app).put(config());
        AsConfig.initialize(new AsConfig.Options(app).appCode("YOUR_APP_CODE"));

        assertFalse(AsConfig.mustFetch());
        RemoteConfig config = new ConfigManager(app).getRemoteConfig();
        assertFalse(config.isAdMobEnabled("home_live"));
        assertEquals("ca-app-pub-1/2", config.getAdMobUnitId("home"));
        assertEquals("fan,gad", config.getAdPriority());
        // No dfp key is in the config, so this true comes from the default.
        assertTrue(config.isDfpEnabled("home_live"));
    }

    @Test
    public void expiredCacheWithNoServerGivesDefaults() throws Exception {
        TestScheduler time = new TestScheduler();
        // Computation work, including the retry delays of the failing fetch, then moves only when
        // time.advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        // A lifetime of -1 second makes the cached entry expired as soon as it is written.
        new AsConfigCache(app, -1, Calendar.SECOND).put(config());
        AsConfig.initialize(new AsConfig.Options(app).appCode("YOUR_APP_CODE"));

        assertTrue(AsConfig.mustFetch());
        RemoteConfig config = new ConfigManager(app).getRemoteConfig();
        time.advanceTimeBy(1, TimeUnit.MINUTES); // the fetch and its retries fail
        // These are the defaults: AdMob on, an empty unit id and the full priority list
        // "dfp,fan,gad,cp", none of them from the expired cache.
        assertTrue(config.isAdMobEnabled("home_live"));
        assertEquals("", config.getAdMobUnitId("home"));
        assertEquals("dfp,fan,gad,cp", config.getAdPriority());
        // Still true because no fetch succeeded, so nothing fresh was stored.
        assertTrue(AsConfig.mustFetch());
    }
}
