/*
 * Process-wide holder of the quiet-notifications switch and of a package set persisted through
 * AppPreferences, plus static helpers for the notification listener permission and component
 * state. The singleton loads the saved set and the switch once, on the first getInstance call.
 * After that, setMutedPackages and setEnabled update memory and storage together, while isFirstRun
 * queries the store directly on each call.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import garnorex.coolermaster.cpucooler.phonecooler.activity.AppPreferences;
import garnorex.coolermaster.cpucooler.phonecooler.services.NotifyListenerService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Allow checking if the app has the Notification Access permission,
 * and keeps the package list of Quiet Notifications.
 */
public final class NotificationAccess {
    /**
     * The context from the first getInstance call; contexts passed to later calls are ignored.
     */
    private Context context;
    private boolean enabled;
    private MutedPackageStore store;
    private HashSet<String> mutedPackages;

    private NotificationAccess(Context context) {
        this.context = context;
        try {
            store = AppPreferences.getInstance();
            Set<String> pkgs = this.store.load();
            // A null load, meaning nothing was saved yet, becomes an empty set so that membership
            // checks still work.
            mutedPackages = pkgs != null ? new HashSet<>(pkgs) : new HashSet<>();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        enabled = AppPreferences.getInstance().isQuietNotificationsEnabled();
    }

    private static volatile NotificationAccess instance = null;
    /**
     * Double-checked locking on the volatile field creates at most one instance.
     */
    public static NotificationAccess getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationAccess.class) {
                if (instance == null) {
                    instance = new NotificationAccess(context);
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        AppPreferences.getInstance().setQuietNotificationsEnabled(enabled);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isFirstRun() {
        // Queries the store on each call rather than the cached set, so it is true for as long as
        // load returns null.
        return store.load() == null;
    }

    private static final String[] DEFAULT_QUIET_PACKAGES = new String[] {
            "com.facebook.katana",
            "com.facebook.orca",
            "com.facebook.lite",
            "com.instagram.android",
            "com.snapchat.android",
            "com.skype.raider",
            "com.whatsapp",
            "com.google.android.gm",
            "com.google.android.apps.inbox",
            "com.twitter.android",
            "garnorex.coolermaster.cpucooler.phonecooler"
    };
    public static List<String> getDefaultPackages() {
        // Arrays.asList gives a fixed-size view over the constant array, so callers cannot add or
        // remove entries.
        return Arrays.asList(DEFAULT_QUIET_PACKAGES);
    }

    public boolean isMuted(String pkg) {
        return mutedPackages.contains(pkg);
    }

    public List<String> getMutedPackages() {
        // Returns a copy in hash-set order, so callers can change it without touching the cached
        // set.
        return new ArrayList<>(mutedPackages);
    }

    public void setMutedPackages(List<String> packages) {
        if (mutedPackages == null) {
            mutedPackages = new HashSet<>();
        }
        mutedPackages.clear();
        mutedPackages.addAll(packages);
        // Stores a separate copy of the argument, so later changes to the caller's list are not
        // persisted.
        store.save(new HashSet<>(packages));
    }

    public static boolean isListenerEnabled(Context context) {
        String value = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        // The setting holds the enabled listener components as one string. A substring match on
        // this package name decides the result, and a null or empty value means no access.
        return !TextUtils.isEmpty(value) && value.contains(context.getPackageName());
    }

    public static Intent createSettingsIntent() {
        return new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
    }

    public static void setListenerEnabled(boolean enable, Context context) {
        ComponentName cn = new ComponentName(context, NotifyListenerService.class);
        // enable chooses state 1, otherwise state 2, and the change is applied with flag 1.
        int newState = 2;
        if (enable) {
            newState = 1;
        }
        context.getPackageManager().setComponentEnabledSetting(cn, newState, 1);
    }
}
