/*
 * Pairs the update dialog view with its presenter. The view exposes the loading, result and cancel
 * states, and the presenter starts checks and is told of dismissal.
 */
package net.valvinex.common.latestrelease;

import android.content.Context;

interface SimpleDialogContract {
    interface DialogView extends ResultListener<Presenter> {
        void onUpdateNotAvailable(String updateText);

        void onUpdateAvailable(String updateText, String updateUrl);

        AppInfo getAppInfo();

        Context getContext();

        void requestCheck();

        void showCancellable();

        void showLoading();

        void hideLoading();

        void onCancelClicked();

        boolean isShowNoUpdate();
    }

    interface Presenter extends DismissCallback {
        void onCheckRequested();
    }
}
