/*
 * Static lookups of the identifiers payloads carry: the platform's Android id, a random UUID and
 * the Firebase instance id.
 */
package app.ixvira;

import android.content.Context;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.UUID;

/**
 * The ids an install is known by.
 */
public final class AslyticIID {
    private AslyticIID() {
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Each call gives a fresh random value, so every payload built with it carries its own uuid.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * The context is not used; the id comes from the default Firebase instance.
     */
    public static String getInstallationId(Context context) {
        return FirebaseInstanceId.getInstance().getId();
    }
}
