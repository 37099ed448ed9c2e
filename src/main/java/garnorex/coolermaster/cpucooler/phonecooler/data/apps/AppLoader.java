/*
 * Runs app queries off the main thread and hands the results back on it. load submits a task to a
 * two-thread pool. The task reads user and pre-installed apps from the repository and posts the
 * list to the main looper, where the callback runs. A single lazily created instance wraps
 * AppDataStore.
 */
package garnorex.coolermaster.cpucooler.phonecooler.data.apps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import garnorex.coolermaster.cpucooler.phonecooler.data.database.AppDataStore;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads data from {@link AppRepository} in asynchronous manner
 */
public class AppLoader implements AppLoadListener {

    private static AppLoader instance;

    private final ExecutorService executor;
    final AppRepository store;

    /**
     * Double-checked creation; the context is used only on the call that first builds the store.
     */
    public static AppLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (AppLoader.class) {
                if (instance == null) {
                    instance = new AppLoader(AppDataStore.getInstance(context));
                }
            }
        }

        return instance;
    }

    private AppLoader(AppRepository store) {
        this.executor = Executors.newFixedThreadPool(2);
        this.store = store;
    }

    /**
     * Returns at once. With two pool threads, at most two loads run at the same time and later
     * ones wait in the queue. A null callback is allowed and simply receives nothing.
     */
    public void load(LoadCallback listener) {
        executor.execute(new AppLoadTask(listener) {
            @Override
            protected List<AppInfo> loadApps() {
                return store.queryByCategories(AppCategory.USER, AppCategory.PREINSTALLED);
            }
        });
    }

    abstract class AppLoadTask implements Runnable {
        final Handler handler = new Handler(Looper.getMainLooper());
        final LoadCallback listener;

        public AppLoadTask(LoadCallback listener) {
            this.listener = listener;
        }

        protected abstract List<AppInfo> loadApps();

        @Override
        public void run() {
            List<AppInfo> list = loadApps();

            // Posting through the main-looper handler makes the callback run on the UI thread,
            // even though loading happened on a pool thread.
            handler.post(() -> deliver(list));
        }

        private void deliver(List<AppInfo> list) {
            if (listener != null) {
                listener.onLoadFinished(list);
            }
        }
    }
}
