package net.valvinex.common.latestrelease;

import android.util.Base64;

import com.androidnetworking.common.Priority;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Date;

import net.valvinex.common.internal.logger.ASLogger;

/**
 * Check For Update Helper
 *
 */

final class LatestReleaseFetcher implements UpdateService {

    private LatestReleaseCache cache = null;

    public LatestReleaseFetcher(LatestReleaseCache cache) {
        this.cache = cache;
    }

    /**
     * Pick to source to request: Server or Cache
     */
    @Override
    public io.reactivex.c.a_2<UpdateInfo> checkUpdate(AppInfo info, final UpdateCallback callBack){

        boolean showNoUpdate = LatestReleaseManager.getInstance() != null ? (LatestReleaseManager.getInstance().getConfig() != null ? LatestReleaseManager.getInstance().getConfig().isForceUpdate() : false) : false;
        boolean cacheExpired = (cache != null) ? cache.isHitExpired() : true;

        io.reactivex.o<UpdateInfo> observable = null;
        io.reactivex.c.a_2<UpdateInfo> subscriber = null;

        if(cache == null || cacheExpired == true) {

            observable = requestServer(info).a(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    callBack.onCompleted();
                }
            });

            subscriber =
                    new io.reactivex.c.a_2<UpdateInfo>() {
                        @Override
                        public void onSuccess(UpdateInfo versionInfo) {
                            if(showNoUpdate == true)
                            {
                                versionInfo.setVersion(versionInfo.getVersion() + 1);
                            }
                            callBack.onSuccess(versionInfo);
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

            cancel();

            observable = cache.fetchLatestInfo().b(io.reactivex.f.a_2.a()).a(AndroidSchedulers.mainThread()).a(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    callBack.onCompleted();
                }
            });

            subscriber =
                    new io.reactivex.c.a_2<UpdateInfo>() {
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

        observable.c(subscriber);
        return subscriber;
    }

    /**
     * Execute API call to get LatestReleaseInfo from Server
     */
    public io.reactivex.o<UpdateInfo> requestServer(AppInfo appInfo) {

        cancel();

        String m = "aHR0cDovL21hcmtldC5wbGF5dXAubW9iaS9sYXRlc3Q";
        String serverUrl = new String(Base64.decode(m, Base64.URL_SAFE));

        String devKey = (LatestReleaseManager.getInstance() != null) ? (LatestReleaseManager.getInstance().getConfig() != null ? LatestReleaseManager.getInstance().getConfig().getDevKey() : "") : "";

        return com.rx2androidnetworking.b_2
                .a(serverUrl)
                .a("REQ_UPDATE_APP_INFO")
                .a(Priority.HIGH)
                .b("User-Agent", System.getProperty("http.agent"))
                .a("app_id", appInfo.getAppId())
                .a("client_version", "" + appInfo.getVersionCode())
                .a("client_version_name", appInfo.getVersionName())
                .a("hl", appInfo.getLanguage2())
                .a("ts", "" + (new Date()).getTime())
                .a("dev_key", devKey)
                .b()
                .b(UpdateInfo.class)
                .b(io.reactivex.f.a_2.b())
                .a(AndroidSchedulers.mainThread());
    }

    @Override
    public void cancel(){
        com.androidnetworking.a_2.a((Object) "REQ_UPDATE_APP_INFO");
    }

}
