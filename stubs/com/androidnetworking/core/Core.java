// Replacement for Fast Android Networking (com.androidnetworking.core.Core): the executors; results
// of asynchronous requests are handed to their listeners on the main thread.
package com.androidnetworking.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class Core {
    private static final Core INSTANCE = new Core();

    private final ExecutorSupplier executorSupplier = new ExecutorSupplier() {
        private final Executor main = new Executor() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };

        @Override
        public Executor forMainThreadTasks() {
            return main;
        }
    };

    public static Core getInstance() {
        return INSTANCE;
    }

    public ExecutorSupplier getExecutorSupplier() {
        return executorSupplier;
    }
}
