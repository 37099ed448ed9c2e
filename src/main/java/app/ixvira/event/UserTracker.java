/*
 * Builds a user payload from the device and package details, attaches the whole params map as its
 * extra values, and sends it through the inherited send. Unlike the referrer event it carries no
 * installation id and reads no single keys from params. hasFlag and setFlag keep the recorded bit
 * under a preference name of their own.
 */
package app.ixvira.event;

import android.content.Context;

import app.ixvira.AslyticIID;
import app.ixvira.Util;

import java.util.Locale;
import java.util.Map;

/**
 * Sends the user's profile, with the params as its extra values, and the device's details.
 */
public final class UserTracker extends BaseEvent<UserProfile> {
    private static final String FLAG = "user_info_recorded";

    private UserTracker(Context context, String key) {
        super(context, key);
    }

    public static UserTracker create(Context context, String key) {
        return new UserTracker(context, key);
    }

    UserTracker withParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    UserProfile buildPayload() {
        UserProfile payload = new UserProfile();
        payload.setAndroidId(AslyticIID.getAndroidId(context));
        payload.setUuid(AslyticIID.getUUID());
        payload.setAppId(Util.getPackageName(context));
        payload.setVersionCode(Util.getVersionCode(context));
        payload.setVersionName(Util.getVersionName(context));
        payload.setInstallSrc(Util.getInstallSource(context));
        payload.setTargetSdk(Util.getTargetSdk(context));
        payload.setSdkInt(Util.getOsSdk());
        payload.setLanguage(Locale.getDefault().getLanguage());
        payload.setExtra(params);
        return payload;
    }

    @Override
    public void run() {
        // Any exception while building or sending is printed and, when a crash reporter is set,
        // reported as non-fatal instead of reaching the caller.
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
        // False until setFlag(true) has stored the bit; Aslytic.isUserInfoRecorded reads it.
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
        return UserTracker.class.getSimpleName();
    }
}
