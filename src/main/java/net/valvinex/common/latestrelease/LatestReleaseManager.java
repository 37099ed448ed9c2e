/*
 * Process-wide entry point for checking whether a newer release of the running app exists. init
 * builds the single instance once from a context and a Config. It creates a LatestReleaseCache
 * only when periodic checks are enabled, and wraps it in the LatestReleaseFetcher that serves as
 * the UpdateService. Static helpers read the installed package name, version code and version name
 * into an AppInfo. checkForUpdate sends that AppInfo through the service, and isUpdateAvailable
 * compares it with a server UpdateInfo. Dialogs reach the service and config through the
 * package-private getters, so init has to run before a dialog is built.
 */
package net.valvinex.common.latestrelease;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.androidnetworking.AndroidNetworking;

import io.reactivex.observers.DisposableSingleObserver;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;

import net.valvinex.common.internal.logger.ASLogger;

public final class LatestReleaseManager {
    /**
     * volatile so that threads reading without the lock see the instance fully built by the
     * synchronized block in init.
     */
    private static volatile LatestReleaseManager instance = null;
    private WeakReference<Context> contextRef;
    private LatestReleaseCache updateCheckJob;
    private UpdateService updateService;
    private Config config;

    private LatestReleaseManager(@NonNull Context context, @NonNull Config config) {
        this.config = config;
        // Only the application context is kept, and only weakly, so the singleton does not hold on
        // to an Activity that init was called with.
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        // With periodic checking off, updateCheckJob stays null and the fetcher below is built
        // with null.
        if (this.config.isPeriodicCheckEnabled())
            this.updateCheckJob = new LatestReleaseCache(contextRef.get(),
                    this.config.interval,
                    this.config.timeUnit);
        if (this.config.isTestingMode())
            ASLogger.i("LatestRelease is in Testing Mode");
        this.updateService = new LatestReleaseFetcher(this.updateCheckJob);
    }

    public static LatestReleaseManager getInstance() {
        return instance;
    }

    /**
     * Double-checked locking: only the first call creates the instance, and later calls are
     * ignored even if they pass another Config. getInstance returns null until this has run.
     */
    public static void init(@NonNull Context context, Config config) {
        if (instance == null) {
            synchronized (LatestReleaseManager.class) {
                if (instance == null) {
                    instance = new LatestReleaseManager(context, config);
                }
            }
        }
    }

    /**
     * True only when the response names this package and carries a higher version. Example:
     * installed code 12 and server version 13 gives true. A response without a version keeps the
     * default of -1, which is not newer than any installed code of 0 or more.
     */
    public static boolean isUpdateAvailable(@NonNull Context context, @NonNull UpdateInfo response) {
        AppInfo info = buildAppInfo(context);
        return TextUtils.equals(info.getAppId(), response.getAppId()) &&
                info.getVersionCode() < (long) response.getVersion();
    }

    /**
     * Through AndroidNetworking, cancels any request tagged with this string; requests with other
     * tags keep running.
     */
    public static void cancelUpdateRequest() {
        AndroidNetworking.cancel((Object) "REQ_UPDATE_APP_INFO");
    }

    /**
     * Builds a fresh snapshot on each call, so its timestamp is the time of the call.
     */
    public static AppInfo buildAppInfo(@NonNull Context context) {
        return new AppInfo(
                context.getPackageName(),
                getVersionCode(context),
                getVersionName(context),
                Locale.getDefault().getLanguage());
    }

    public static int getVersionCode(Context context) {
        int code = 0;
        try {
            // First tries the app's generated BuildConfig.VERSION_CODE by reflection, looking in a
            // package with the same name as the application id. A missing class or field throws
            // and sends control to the fallback.
            Class<?> buildConfig = Class.forName(context.getPackageName() + ".BuildConfig");
            Field versionCode = buildConfig.getField("VERSION_CODE");
            code = versionCode.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();

            // The fallback reads versionCode from PackageManager. If that also throws, the method
            // returns 0.
            try {
                PackageInfo pInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                code = pInfo.versionCode;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        return code;
    }

    public static String getVersionName(Context context) {
        String name = "";

        try {
            PackageInfo pInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // If the package lookup throws, the method returns the empty string it started with.
            name = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return name;
    }

    /**
     * Hands a fresh AppInfo to the UpdateService. The caller can dispose the returned observer to
     * stop receiving the result.
     */
    public DisposableSingleObserver<UpdateInfo> checkForUpdate(
            @NonNull Context context, UpdateCallback callback) {
        return updateService.checkUpdate(buildAppInfo(context), callback);
    }

    /**
     * DialogView is tested first, so a view that implements both interfaces only gets
     * requestCheck. Any other ResultListener is ignored without a log.
     */
    public void runViewAction(ResultListener view) {
        if (view == null) {
            Log.e("LatestRelease", "Update View is null");
        } else if (view instanceof SimpleDialogContract.DialogView) {
            ((SimpleDialogContract.DialogView) view).requestCheck();
        } else if (view instanceof DialogCallbacks.ShowCallback) {
            ((DialogCallbacks.ShowCallback) view).onShown();
        }
    }

    UpdateService getUpdateService() {
        return updateService;
    }

    Config getConfig() {
        return config;
    }

    /**
     * Address the update check is sent to: the ltrl_server_url setting.
     */
    String getServerUrl() {
        return contextRef.get().getString(R.string.ltrl_server_url);
    }

    /**
     * Defaults are no periodic check, interval and timeUnit unset (the cache then keeps its own
     * 5 minutes) and testing mode off. The manager reads interval and timeUnit directly.
     */
    public static class Config {
        private String appId = "";
        private boolean periodicCheck = false;
        private Integer interval = null;
        private Integer timeUnit = null;
        private boolean testingMode = false;

        public Config(@NonNull String appId, boolean periodicCheck) {
            this.appId = appId;
            this.periodicCheck = periodicCheck;
        }

        public String getAppId() {
            return appId;
        }

        public boolean isPeriodicCheckEnabled() {
            return periodicCheck;
        }

        public boolean isTestingMode() {
            return testingMode;
        }
    }
}
