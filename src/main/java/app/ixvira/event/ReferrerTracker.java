/*
 * Builds the install referrer payload from the device and package details plus three optional
 * values from params, and sends it through the inherited send. Callers set params with withParams
 * before run, since buildPayload reads that map directly. Aslytic calls hasFlag to tell whether
 * the referrer was recorded; setFlag stores that bit in the preferences under a fixed name.
 */
package app.ixvira.event;

import android.content.Context;

import app.ixvira.AslyticIID;
import app.ixvira.Util;

import java.util.Locale;
import java.util.Map;

/**
 * Sends the install referrer (referrer, clickTs, beginTs, taken from the params under those
 * names) with the device's details.
 */
public final class ReferrerTracker extends BaseEvent<ReferrerInfo> {
    private static final String FLAG = "install_referrer_recorded";

    private ReferrerTracker(Context context, String key) {
        super(context, key);
    }

    public static ReferrerTracker create(Context context, String key) {
        return new ReferrerTracker(context, key);
    }

    ReferrerTracker withParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    ReferrerInfo buildPayload() {
        ReferrerInfo payload = new ReferrerInfo();
        payload.setAndroidId(AslyticIID.getAndroidId(context));
        payload.setUuid(AslyticIID.getUUID());
        payload.setAppId(Util.getPackageName(context));
        payload.setVersionCode(Util.getVersionCode(context));
        payload.setVersionName(Util.getVersionName(context));
        payload.setInstallSrc(Util.getInstallSource(context));
        payload.setInstallationId(AslyticIID.getInstallationId(context));
        payload.setTargetSdk(Util.getTargetSdk(context));
        payload.setSdkInt(Util.getOsSdk());
        payload.setLanguage(Locale.getDefault().getLanguage());
        // A value is copied only when its key is present. clickTs and beginTs must be Long, since
        // an Integer there throws ClassCastException, which run catches.
        if (params.containsKey("referrer"))
            payload.setReferrer((String) params.get("referrer"));
        if (params.containsKey("clickTs"))
            payload.setClickTs((Long) params.get("clickTs"));
        if (params.containsKey("beginTs"))
            payload.setBeginTs((Long) params.get("beginTs"));
        return payload;
    }

    @Override
    public void run() {
        // Any exception while building or sending is printed and, when a crash reporter is set,
        // reported as non-fatal; it is not rethrown to the caller.
        try {
            send(buildPayload());
        } catch (Exception e) {
            e.printStackTrace();
            if (crashlytics != null) {
                crashlytics.logNonFatal(e);
            }
        }
    }

    // The answer carries nothing this event keeps.
    @Override
    protected void handleResponse(Object responseBody) {
    }

    @Override
    public boolean hasFlag() {
        // False until setFlag(true) has stored the bit.
        return prefs.getBoolean(FLAG, false);
    }

    @Override
    void setFlag(boolean flag) {
        prefs.edit().putBoolean(FLAG, flag).apply();
    }

    // The analytics address is among the strings the first commit left out; none is formed here.
    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected String getTag() {
        return ReferrerTracker.class.getSimpleName();
    }
}
