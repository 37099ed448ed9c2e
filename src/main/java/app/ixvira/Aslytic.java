package app.ixvira;

import android.content.Context;

import app.ixvira.event.DeviceInfoEvent;
import app.ixvira.event.ReferrerTracker;
import app.ixvira.event.UserTracker;

import com.google.firebase.FirebaseApp;

/**
 * Analytics: holds the app's code, its Firebase app and the crash reporter, and tells which of the
 * three events (install referrer, installation, user) the server has recorded.
 */
public final class Aslytic {
    private static Aslytic instance;

    private final Context context;
    private final String appCode;
    private final FirebaseApp firebaseApp;
    AsEventCrashlytics crashlytics;
    private boolean errorTracked;

    private Aslytic(Options options) {
        this.context = options.context.getApplicationContext();
        this.appCode = options.appCode;
        this.firebaseApp = options.firebaseApp;
    }

    public static void initialize(Options options) {
        instance = new Aslytic(options);
    }

    public static Aslytic instance() {
        return instance;
    }

    /**
     * Keeps the messaging token under the sender it belongs to.
     */
    public void saveToken(String senderId, String token) {
        context.getSharedPreferences(Aslytic.class.getName(), Context.MODE_PRIVATE).edit()
                .putString(senderId, token)
                .apply();
    }

    public boolean isInstallReferrerRecorded() {
        return ReferrerTracker.create(context, getAnalyticId()).hasFlag();
    }

    public boolean isRegisteredOnServer() {
        return DeviceInfoEvent.create(context, getAnalyticId()).hasFlag();
    }

    public boolean isUserInfoRecorded() {
        return UserTracker.create(context, getAnalyticId()).hasFlag();
    }

    public AsEventCrashlytics getCrashlytics() {
        return crashlytics;
    }

    /**
     * The key the events are sent under: the app's code.
     */
    public String getAnalyticId() {
        return appCode;
    }

    void trackError(boolean errorTracked) {
        this.errorTracked = errorTracked;
    }

    public static class Options {
        final Context context;
        final String appCode;
        FirebaseApp firebaseApp;

        public Options(Context context, String appCode) {
            this.context = context;
            this.appCode = appCode;
        }

        public Options firebaseApp(FirebaseApp firebaseApp) {
            this.firebaseApp = firebaseApp;
            return this;
        }
    }

    /**
     * Keys of the messaging values an installation event carries.
     */
    public static class FcmConstants {
        public static final String KEY_FCM_TOKEN = "fcmToken";
        public static final String KEY_FCM_INSTANCE_ID = "fcmInstanceId";
        public static final String KEY_FCM_ID = "fcmId";
        public static final String FCM_CREATED = "tokenCreated";
    }

    /**
     * Told how subscribing to a messaging channel went.
     */
    public abstract static class DefaultOnSubcribeChannel {
        public abstract void onSubcribeChannelSuccess(String name);

        public abstract void onSubcribeChannelFailure(String name, Exception e);
    }
}
