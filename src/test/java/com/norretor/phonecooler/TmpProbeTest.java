package com.norretor.phonecooler;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.norretor.phonecooler.anim.CoolingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TmpProbeTest {
    @Test
    public void probe() {
        AdManager.getInstance().setNextAction(new AdManager.NextAction() {
            @Override
            public void onNext(Activity activity, boolean recentlyCooled) {
                System.out.println("PROBE next at " + SystemClock.uptimeMillis());
            }
        });
        System.out.println("PROBE start " + SystemClock.uptimeMillis());
        ActivityController<CoolingActivity> c = Robolectric.buildActivity(CoolingActivity.class).create();
        System.out.println("PROBE created " + SystemClock.uptimeMillis());
        c.start().resume();
        System.out.println("PROBE resumed " + SystemClock.uptimeMillis());
        c.visible();
        System.out.println("PROBE visible " + SystemClock.uptimeMillis());
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("PROBE t " + SystemClock.uptimeMillis() + " recorded=" + new CoolingRecord(c.get()).getLastCoolDownTime());
        }
    }
}
