package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import java.util.Set;

/**
 * Stores the package values of Quiet Notifications.
 */
public interface MutedPackageStore {
    void save(Set<String> mutedPackages);
    /**
     * Returns null when nothing was ever saved. NotificationAccess treats that as the first run.
     */
    Set<String> load();
}
