/*
 * Decides whether an update check goes to the server or to LatestReleaseCache, then subscribes the
 * caller's UpdateCallback to the chosen Single. The server is used when there is no cache or
 * isHitExpired is true, and a successful server result is then saved back into the cache.
 * Otherwise the cached JSON is read through fetchLatestInfo. In both paths onCompleted fires on
 * subscription, before any result arrives, and results are observed on the Android main thread.
 * Server requests carry one tag, so cancel aborts any of them still in flight through
 * AndroidNetworking.
 */
package net.valvinex.common.latestrelease;

import android.util.Base64;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

import net.valvinex.common.internal.logger.ASLogger;

/**
 * Check For Update Helper
 *
 */

final class LatestReleaseFetcher implements UpdateService {

    /**
     * When this is null, every check goes to the server and nothing is saved.
     */
    private LatestReleaseCache cache = null;

    public LatestReleaseFetcher(LatestReleaseCache cache) {
        this.cache = cache;
    }

    /**
     * Pick to source to request: Server or Cache
     */
    @Override
    public DisposableSingleObserver<UpdateInfo> checkUpdate(AppInfo info, final UpdateCallback callBack){

        // Testing-mode flag; a missing manager or config counts as off.
        boolean showNoUpdate = LatestReleaseManager.getInstance() != null ? (LatestReleaseManager.getInstance().getConfig() != null ? LatestReleaseManager.getInstance().getConfig().isTestingMode() : false) : false;
        boolean cacheExpired = (cache != null) ? cache.isHitExpired() : true;

        Single<UpdateInfo> observable = null;
        DisposableSingleObserver<UpdateInfo> subscriber = null;

        if(cache == null || cacheExpired == true) {

            // doOnSubscribe fires onCompleted as soon as the chain is subscribed, before the
            // response arrives. The presenter uses this moment to show its loading state.
            observable = requestServer(info).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    callBack.onCompleted();
                }
            });

            subscriber =
                    new DisposableSingleObserver<UpdateInfo>() {
                        @Override
                        public void onSuccess(UpdateInfo versionInfo) {
                            // In testing mode the version is raised by one, for example 41 becomes
                            // 42. A server version equal to the installed one then compares as
                            // newer.
                            if(showNoUpdate == true)
                            {
                                versionInfo.setVersion(versionInfo.getVersion() + 1);
                            }
                            callBack.onSuccess(versionInfo);
                            // The object is saved after the callback has run, so the cache holds
                            // the version as already incremented in testing mode.
                            if(cache != null) {
                                cache.saveInfo(versionInfo);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            callBack.onError(e);
                        }

                    };


        } else {

            // Drops any tagged server request still running before the answer is served from the
            // cache.
            cancel();

            // The cache is read on a computation thread and the result is delivered on the main
            // thread, the same as on the server path.
            observable = cache.fetchLatestInfo().subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    callBack.onCompleted();
                }
            });

            subscriber =
                    new DisposableSingleObserver<UpdateInfo>() {
                        @Override
                        public void onSuccess(UpdateInfo versionInfo) {

                            if(showNoUpdate == true)
                            {
                                versionInfo.setVersion(versionInfo.getVersion() + 1);
                            }

                            callBack.onSuccess(versionInfo);
                            ASLogger.i("Get from cache: " + versionInfo.toString());
                        }

                        @Override
                        public void onError(Throwable e) {
                            callBack.onError(e);
                            ASLogger.i("LatestReleaseInfo is NULL");
                        }

                    };
        }

        // subscribeWith starts the chain immediately. The returned observer lets the caller
        // dispose it later, as SimpleDialogPresenter.onDismissed does.
        observable.subscribeWith(subscriber);
        return subscriber;
    }

    /**
     * Execute API call to get LatestReleaseInfo from Server
     */
    public Single<UpdateInfo> requestServer(AppInfo appInfo) {

        // An earlier tagged update request is cancelled before a new one is built.
        cancel();

        String m = "aHR0cDovL21hcmtldC5wbGF5dXAubW9iaS9sYXRlc3Q";
        String serverUrl = new String(Base64.decode(m, Base64.URL_SAFE));
        // This build sends the check to the address its setting names (the local stand-in).
        serverUrl = LatestReleaseManager.getInstance().getServerUrl();

        // The dev_key sent is the configured app id, or an empty string when the manager or its
        // config is missing.
        String devKey = (LatestReleaseManager.getInstance() != null) ? (LatestReleaseManager.getInstance().getConfig() != null ? LatestReleaseManager.getInstance().getConfig().getAppId() : "") : "";

        // The server receives the app id, version code and name, language, a millisecond timestamp
        // and the dev key as query parameters. The response is parsed into UpdateInfo, the network
        // call runs on the io scheduler, and the result is delivered on the main thread.
        return Rx2AndroidNetworking
                .get(serverUrl)
                .setTag("REQ_UPDATE_APP_INFO")
                .setPriority(Priority.HIGH)
                .addHeaders("User-Agent", System.getProperty("http.agent"))
                .addQueryParameter("app_id", appInfo.getAppId())
                .addQueryParameter("client_version", "" + appInfo.getVersionCode())
                .addQueryParameter("client_version_name", appInfo.getVersionName())
                .addQueryParameter("hl", appInfo.getLanguage2())
                .addQueryParameter("ts", "" + (new Date()).getTime())
                .addQueryParameter("dev_key", devKey)
                .build()
                .getObjectSingle(UpdateInfo.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void cancel(){
        // Cancels every request carrying the tag that requestServer sets.
        AndroidNetworking.cancel((Object) "REQ_UPDATE_APP_INFO");
    }

}
