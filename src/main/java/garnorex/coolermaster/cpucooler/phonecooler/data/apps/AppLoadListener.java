/*
 * Holds the callback that receives the loaded app list.
 */
package garnorex.coolermaster.cpucooler.phonecooler.data.apps;

import java.util.List;

public interface AppLoadListener {

    interface LoadCallback {
        void onLoadFinished(List<AppInfo> apps);
    }
}
