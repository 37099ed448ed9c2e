/*
 * Connects a dialog view to an UpdateService. onCheckRequested starts a check with this presenter
 * as the UpdateCallback, and the callbacks then drive the view. onCompleted arrives first, on
 * subscription, and shows a cancellable loading state only when the view asks to report "no
 * update". onSuccess compares the returned app id and version with the installed app to choose
 * between the update-available and latest-version messages, while onError cancels the request and
 * closes the dialog. onDismissed disposes the stored observer and cancels the service.
 */
package net.valvinex.common.latestrelease;

import android.text.TextUtils;
import android.util.Log;

import io.reactivex.observers.DisposableSingleObserver;

import net.valvinex.common.latestrelease.simpledialog.R;

final class SimpleDialogPresenter implements UpdateCallback, SimpleDialogContract.Presenter {

    private SimpleDialogContract.DialogView view;
    private UpdateService source;
    private DisposableSingleObserver<UpdateInfo> disposable;

    private final String TAG = "SimpleDialogPresenter";

    public SimpleDialogPresenter(SimpleDialogContract.DialogView view, UpdateService source)
    {
        this.view = view;
        this.source = source;

        this.view.setPresenter(this);
    }

    @Override
    public void onCheckRequested() {
        // The returned observer is kept so that onDismissed can dispose it.
        this.disposable = this.source.checkUpdate(this.view.getAppInfo(), this);
    }

    @Override
    public void onCompleted() {

        // Loading and the cancel option appear only in show-no-update mode; in the other mode the
        // dialog stays unchanged until a result arrives.
        if(view.isShowNoUpdate() == true) {
            Log.i(TAG, "onFetching: [1]");
            view.showCancellable();
            view.showLoading();
        } else {
            Log.i(TAG, "onFetching: [2]");
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError: update check failed", e);
        // An error cancels any tagged request and closes the dialog through the view's own cancel
        // handling.
        this.source.cancel();
        this.view.onCancelClicked();

    }

    @Override
    public void onSuccess(UpdateInfo info) {

        // A null result is ignored, so the view keeps its current state, including any loading
        // indicator.
        if(info == null) {
            Log.i(TAG, "onFetchSuccess: [1]");
            return;
        }
        else {
            Log.i(TAG, "onFetchSuccess: [2]");
        }

        view.hideLoading();
        // An update counts only when the app id matches and the version is strictly greater.
        // Server version 42 against installed 42 gives "not available".
        boolean isSameApp = TextUtils.equals(info.getAppId(), view.getAppInfo().getAppId());
        boolean isNewVersion = info.getVersion() > view.getAppInfo().getVersionCode();
        boolean suc = isSameApp && isNewVersion;

        if(suc) {
            Log.i(TAG, "onFetchSuccess: [3]");
            // In show-no-update mode showCancellable already ran in onCompleted, so it is not
            // called again here.
            if(view.isShowNoUpdate()) {
                Log.i(TAG, "onFetchSuccess: [5]");
            }
            else {
                Log.i(TAG, "onFetchSuccess: [4]");
                view.showCancellable();
            }

            view.onUpdateAvailable(info.getRecentChangesHtml(), info.getUpdateUrl());

        }
        else {
            Log.i(TAG, "onFetchSuccess: [6]");
            view.onUpdateNotAvailable(view.getContext().getString(R.string.ltrl_dialog_simple_theme_latest));
        }
    }

    @Override
    public void onDismissed() {

        // Disposing stops delivery to this presenter, and cancel aborts the network request behind
        // it.
        if(disposable != null && disposable.isDisposed() != true) {
            this.disposable.dispose();
        }

        if(this.source != null) {
            this.source.cancel();
        }
    }

}
