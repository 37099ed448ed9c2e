/*
 * Runs as a Firebase JobDispatcher job. Each start registers three broadcast receivers on this
 * service and starts a thread that rescans installed apps. The scan keeps apps that pass
 * AppInfoUtils.isOtherInstalledApp, syncs them into the AppDataStore repository, mirrors the
 * USER-category ones to a content provider table, and then broadcasts "action_update_apps"
 * locally. Receivers are created once in onCreate and unregistered in onDestroy, and each register
 * and unregister call catches its own exception so one failure does not stop the others.
 */
package garnorex.coolermaster.cpucooler.phonecooler.services;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import garnorex.coolermaster.cpucooler.phonecooler.data.database.AppDataStore;
import garnorex.coolermaster.cpucooler.phonecooler.data.database.GameBoosterContract;
import garnorex.coolermaster.cpucooler.phonecooler.data.apps.AppCategory;
import garnorex.coolermaster.cpucooler.phonecooler.data.apps.AppInfo;
import garnorex.coolermaster.cpucooler.phonecooler.data.apps.AppInfoUtils;
import garnorex.coolermaster.cpucooler.phonecooler.data.apps.AppRepository;
import garnorex.coolermaster.cpucooler.phonecooler.feature.coolcalendar.services.CoolCalendarAlarmReceiver;
import garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.List;

public class MyJobService extends JobService {
    private String tag = MyJobService.class.getName() + "_SV";

    private ConnectivityReceiver connectivityReceiver;
    private StartupReceiver startupReceiver;
    private CoolCalendarAlarmReceiver calendarAlarmReceiver;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(tag, "onCreate: ");
        // Created once here, so the same instances are registered in onStartJob and removed in
        // onDestroy.
        connectivityReceiver = new ConnectivityReceiver();
         startupReceiver = new StartupReceiver();
        calendarAlarmReceiver = new CoolCalendarAlarmReceiver();
    }

    @Override
    public void onDestroy() {
        Log.i(tag, "onDestroy: ");

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; each helper catches it, so onDestroy still completes when no job ever
        // started.
        unregisterConnectivityReceiver();
        unregisterStartupReceiver();
        unregisterCalendarReceiver();

        super.onDestroy();
    }


    @Override
    public boolean onStartJob(JobParameters job) {
        registerConnectivityReceiver();
        registerStartupReceiver();
        registerCalendarReceiver();

        startAppScan();
        // true reports that work is still in progress after this method returns, because the scan
        // runs on its own thread.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        Log.i(tag, "onStopJob: ");
        // For JobDispatcher, true asks for the job to be rescheduled after it is stopped.
        return true;
    }


    private void registerConnectivityReceiver(){
        try {
            Log.d(tag, "registerWifiChange: ");
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerStartupReceiver(){
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BOOT_COMPLETED);
            registerReceiver(startupReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for three app-defined actions plus the system date-change and time-change
     * broadcasts.
     */
    private void registerCalendarReceiver(){
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.phonecooler.smartcooling.cpucooldown.CALL_ACTION");
            intentFilter.addAction("com.phonecooler.smartcooling.cpucooldown.ACTION_REFRESH_COOL_CALENDAR");
            intentFilter.addAction("com.phonecooler.smartcooling.cpucooldown.SET_ALARM");
            intentFilter.addAction("com.phonecooler.smartcooling.cpucooldown.SET_ALARM");
            intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            registerReceiver(calendarAlarmReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterConnectivityReceiver(){
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterStartupReceiver(){
        try {
            unregisterReceiver(startupReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterCalendarReceiver(){
        try {
            unregisterReceiver(calendarAlarmReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startAppScan() {
        // The scan runs off the main thread because the package query and the provider batch can
        // be slow. The thread is not tied to the job and keeps running if the job stops.
        new Thread() {
            @Override
            public void run() {
                scanInstalledApps();
            }
        }.start();
    }



    private void scanInstalledApps() {
        final PackageManager packageManager = getPackageManager();

        List<AppInfo> installedApps = new ArrayList<>();

        AppRepository repository = AppDataStore.getInstance(getApplicationContext());

        // Query the installed apps and keep the ones that qualify
        try {
            // GET_META_DATA makes each ApplicationInfo include its meta-data bundle.
            List<ApplicationInfo> packList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo appInfo : packList) {
                if (AppInfoUtils.isOtherInstalledApp(appInfo, getApplicationContext())) {
                    AppInfo info = AppInfoUtils.createAppInfo(appInfo, packageManager);
                    installedApps.add(info);
                }
            }
        } catch (Exception e) {
            // If the query fails, the method returns before touching the repository or the
            // provider, so stored data stays as it was and no update broadcast is sent.
            e.printStackTrace();
            return;
        }


        // The repository is synced first and the provider second, and only then is the broadcast
        // sent, so receivers see both stores already updated.
        repository.syncApps(installedApps);

        syncAppsToProvider(installedApps);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_update_apps"));
    }

    /**
     * Builds one batch: an update for each USER app keyed by package name, followed by a single
     * delete of every row whose package is not in that list.
     */
    private void syncAppsToProvider(List<AppInfo> installedApps) {
        ContentResolver contentResolver = this.getContentResolver();
        ArrayList<ContentProviderOperation> updateOperations = new ArrayList<>();
        ArrayList<String> pkgs = new ArrayList<>();
        for (AppInfo appInfo: installedApps) {
            // Only USER-category apps are kept in the provider table; rows for any other app are
            // removed by the delete below.
            if (AppCategory.USER.equals(appInfo.getCategory())) {
                // An update changes only rows that already exist, so a USER app without a row gets
                // no new row here.
                ContentProviderOperation operationUpdate = ContentProviderOperation.newUpdate(GameBoosterContract.CONTENT_URI)
                        .withValues(GameBoosterContract.buildValues(appInfo.getLabel(), appInfo.getPackageName()))
                        .withSelection("app_package_name = ?", new String[]{appInfo.getPackageName()})
                        .build();
                updateOperations.add(operationUpdate);
                pkgs.add(appInfo.getPackageName());
            }
        }
        // Example: packages a and b give the selection app_package_name not in ('a','b'). With no
        // USER apps it becomes not in (''), which removes every row whose package name is set and
        // non-empty.
        ContentProviderOperation operationDelete = ContentProviderOperation.newDelete(GameBoosterContract.CONTENT_URI)
                .withSelection("app_package_name not in ('" + TextUtils.join("','", pkgs) + "')", null)
                .build();
        updateOperations.add(operationDelete);

        if (updateOperations.size() > 0){
            try {
                // The batch is sent to the provider registered under this authority, and any
                // exception from it is dropped.
                contentResolver.applyBatch("com.phonecooler.smartcooling.cpucooldown.apps.provider", updateOperations);
            } catch (Exception e) {
            }
        }
    }
}
