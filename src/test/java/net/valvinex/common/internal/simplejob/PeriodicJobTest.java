/*
 * Checks PeriodicJob through JobExecutor: a job runs, stores its next due time through
 * scheduleNext, and is skipped until that time passes. Both jobs call scheduleNext from onExecute,
 * and that call is what moves the due time forward.
 */
package net.valvinex.common.internal.simplejob;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PeriodicJobTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private int runs;

  /** Built the way RateDialog builds its job (seconds) and MainActivity its home job: each run schedules the next. */
  @Test
  public void runsOncePerInterval() throws Exception {
    JobExecutor executor = JobExecutor.create(new PeriodicJob(context, "test_job", 1, Calendar.SECOND) {
      @Override protected void onExecute() {
        runs++;
        scheduleNext();
      }

      @Override protected void onFinish() {
      }
    });
    executor.execute();
    // Still inside the one-second interval, so this call must not run the job.
    executor.execute();
    assertEquals(1, runs);
    // 1100 ms sleeps past the one-second interval with a margin.
    Thread.sleep(1100);
    executor.execute();
    assertEquals(2, runs);
  }

  @Test
  public void threeArgumentJobCountsTheIntervalInMinutes() {
    PeriodicJob homeJob = new PeriodicJob(context, "main_nt_home", 15) {
      @Override protected void onExecute() {
        runs++;
        scheduleNext();
      }

      @Override protected void onFinish() {
      }
    };
    long before = System.currentTimeMillis();
    JobExecutor.create(homeJob).execute();
    // The next due time is stored in prefs under the job's name.
    long next = homeJob.prefs.getLong("main_nt_home", 0);
    assertEquals(1, runs);
    // 15 minutes is 900,000 ms, so the due time must lie between start + 900,000 and now +
    // 900,000; the range absorbs the time execute took.
    assertTrue(next >= before + 15 * 60_000L && next <= System.currentTimeMillis() + 15 * 60_000L);
  }
}
