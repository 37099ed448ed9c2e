/*
 * Notified by the app store when a row is written or deleted.
 */
package garnorex.coolermaster.cpucooler.phonecooler.data.apps;

public interface AppChangeListener {

    void onAppAdded(AppInfo info);

    void onAppRemoved(String packageName);
}
