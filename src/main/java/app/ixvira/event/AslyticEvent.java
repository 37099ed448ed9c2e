/*
 * Fluent builder for one analytics event. with(context) creates it, action, addParam and delay set
 * its state, and record dispatches it. record checks that an action is set and the network is up.
 * It then gives the parameters and delay to a ReferrerTracker, DeviceInfoEvent or UserTracker,
 * chosen by the action constant, and runs that tracker. Crashlytics is looked up once at
 * construction, so a builder created before Aslytic is set up never sees it.
 */
package app.ixvira.event;

import android.content.Context;
import android.util.Log;

import app.ixvira.AsEventCrashlytics;
import app.ixvira.Aslytic;
import app.ixvira.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class AslyticEvent {
    public static final int ACTION_TRACK_INSTALL_REFERRER = 0;
    public static final int ACTION_TRACK_APP_INSTALLATION = 1;
    public static final int ACTION_TRACK_USER = 2;

    private static final String[] messages = new String[4];

    // Masked string table spread over two packed strings
    static {
        int count = unpack(messages, 0, "", 12, 32);
        unpack(messages, count, "", 32, 45);
    }

    private Integer action;
    private Map<String, Object> params = new HashMap<>();
    private Context context;
    private AsEventCrashlytics crashlytics;

    /**
     * Defaults to zero seconds; both values go to setTimeout on whichever tracker runs.
     */
    private long delayAmount = 0;
    private TimeUnit delayUnit = TimeUnit.SECONDS;

    private AslyticEvent(Context context) {
        this.context = context;
        this.crashlytics = Aslytic.instance() == null ? null : Aslytic.instance().getCrashlytics();
    }

    public static AslyticEvent with(Context context) {
        return new AslyticEvent(context);
    }

    public AslyticEvent action(int action) {
        this.action = action;
        return this;
    }

    public AslyticEvent addParam(String key, Object val) {
        // Parameters live in a HashMap, so a repeated key replaces the earlier value. The map
        // object itself is handed to withParams.
        params.put(key, val);
        return this;
    }

    public AslyticEvent delay(long amount, TimeUnit unit) {
        this.delayAmount = amount;
        this.delayUnit = unit;
        return this;
    }

    public void record() {
        // Without an action nothing is sent; the error goes to Logcat and, when crashlytics is
        // set, to its log.
        if (action == null) {
            String message = messages[1];
            Log.e(messages[3], message);
            if (crashlytics != null)
                crashlytics.log(Log.ERROR, messages[0], message);
            return;
        }
        if (!Util.isNetworkAvailable(context)) {
            Log.wtf(messages[0], messages[2]);
            return;
        }

        // Precondition: Aslytic.instance() must be set by now, because its result is used here
        // without a null check.
        String installId = Aslytic.instance().getAnalyticId();
        // action is an Integer, unboxed for each comparison; a value other than 0, 1 or 2 matches
        // no branch and records nothing.
        if (action == ACTION_TRACK_INSTALL_REFERRER) {
            ReferrerTracker r = ReferrerTracker.create(context, installId)
                    .withParams(params);
            r.setTimeout(delayAmount, delayUnit);
            r.run();
        } else if (action == ACTION_TRACK_APP_INSTALLATION) {
            DeviceInfoEvent d = DeviceInfoEvent.create(context, installId)
                    .withParams(params);
            d.setTimeout(delayAmount, delayUnit);
            d.run();
        } else if (action == ACTION_TRACK_USER) {
            UserTracker u = UserTracker.create(context, installId)
                    .withParams(params);
            u.setTimeout(delayAmount, delayUnit);
            u.run();
        }
    }

    // Each entry after the first is prefixed by a char holding its length
    private static int unpack(String[] out, int index, String packed, int length, int end) {
        int start = 0;
        if (packed.isEmpty())
            return index;
        while (true) {
            out[index++] = reveal(packed.substring(start, start + length));
            int next = start + length;
            if (next >= end)
                return index;
            length = packed.charAt(next);
            start = next + 1;
        }
    }

    private static String reveal(String masked) {
        char[] chars = masked.toCharArray();
        for (int pos = 0; pos < chars.length; pos++)
            chars[pos] = (char) (chars[pos] ^ mask(pos % 7));
        return new String(chars).intern();
    }

    private static int mask(int slot) {
        switch (slot) {
            case 0: return 26;
            case 1: return 20;
            case 2: return 45;
            case 3: return 63;
            case 4: return 67;
            case 5: return 115;
            default: return 63;
        }
    }
}
