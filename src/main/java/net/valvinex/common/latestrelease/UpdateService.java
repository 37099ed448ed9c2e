/*
 * Starts an update check for an app, reports the outcome through UpdateCallback, and cancels
 * pending checks.
 */
package net.valvinex.common.latestrelease;

import androidx.annotation.NonNull;

import io.reactivex.observers.DisposableSingleObserver;

interface UpdateService {
    DisposableSingleObserver<UpdateInfo> checkUpdate(@NonNull AppInfo app, UpdateCallback callback);

    void cancel();
}
