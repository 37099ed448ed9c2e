/*
 * Store contract: replace the saved app set, and fetch apps by category.
 */
package garnorex.coolermaster.cpucooler.phonecooler.data.apps;

import java.util.List;

public interface AppRepository {
    void syncApps(List<AppInfo> apps);

    List<AppInfo> queryByCategories(AppCategory... cats);
}
