// Replacement for Fast Android Networking (com.androidnetworking.core.ExecutorSupplier).
package com.androidnetworking.core;

import java.util.concurrent.Executor;

public interface ExecutorSupplier {
    Executor forMainThreadTasks();
}
