package net.valvinex.common.latestrelease;

import androidx.annotation.NonNull;

/**
 * Update check used by the manager and by the dialog presenter.
 */
interface UpdateService {
    io.reactivex.c.a_2<UpdateInfo> checkUpdate(@NonNull AppInfo app, UpdateCallback callback);

    void cancel();
}
