/*
 * Static helpers for the ad code: a debug-build check from the version name, package lookups, a
 * connectivity check, opening an app's store page with a tracking referrer, and parsing a JSON ad
 * list with Gson. openStore is the path taken on ad clicks. It builds the tracking link, picks a
 * store app or the web page, and falls back to the web page if launching fails.
 */
package app.alvitia.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.alvitia.model.CampaignAd;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

public class CpUtils {

    /**
     * Counts as debug when the version name is empty, including when the lookup fails, or contains
     * develop or test in any letter case, as in 1.2-Develop.
     */
    public static boolean isDebugBuild(Context context) {
        String versionName = getVersionName(context);
        return TextUtils.isEmpty(versionName) || versionName.toLowerCase().contains("develop") || versionName.toLowerCase().contains("test");
    }

    /**
     * Returns an empty string when the app's own package cannot be found; a null versionName also
     * passes through, and TextUtils.isEmpty treats it as empty.
     */
    private static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Stops at the first package that cannot be found; an empty list returns false.
     */
    public static boolean anyPackageMissing(PackageManager packageManager, List<String> packageNames) {
        boolean missing = false;
        for (String packageName : packageNames) {
            try {
                packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                missing = true;
                break;
            }
        }
        return missing;
    }

    /**
     * Returns true only when the active network uses Wi-Fi, cellular or VPN transport, so other
     * transports such as Ethernet count as unavailable. API 23 and later read network
     * capabilities, and older versions read the legacy network type.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean available = false;
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))) {
                    available = true;
                }
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                        || networkInfo.getType() == ConnectivityManager.TYPE_VPN)) {
                    available = true;
                }
            }
        }
        return available;
    }

    /**
     * Ads without an id are ignored. The link is built once, before the target is chosen, so every
     * branch and the fallback use the same referrer-bearing id.
     */
    public static void openStore(Context context, CampaignAd ad) {
        if (ad == null || ad.getAdId() == null || TextUtils.isEmpty(ad.getAdId())) {
            return;
        }

        String trackingLink = buildTrackingLink(context, ad);
        Log.i("Util", "openMarket: trackingLink = " + trackingLink);

        Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String uriFormat;
        final String marketPackage = "com.android.vending";
        final String marketUriFormat = "market://details?id=%s";
        final String webUriFormat = "https://play.google.com/store/apps/details?id=%s";
        // Prefers a store app under either package name and targets its URL handler activity
        // directly with a market: URI. Without either app, the https page is opened by whatever
        // app handles it.
        if (isPackageInstalled(context.getPackageManager(), marketPackage)) {
            intent.setClassName(marketPackage, "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
            uriFormat = marketUriFormat;
        } else if (isPackageInstalled(context.getPackageManager(), "com.google.market")) {
            intent.setClassName("com.google.market", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
            uriFormat = marketUriFormat;
        } else {
            uriFormat = webUriFormat;
        }
        intent.setData(Uri.parse(String.format(uriFormat, trackingLink)));
        // If the first launch throws, the web page is tried; an exception from this second launch
        // propagates to the caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Fall back to the web store page
            Intent details = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            details.setData(Uri.parse(String.format(webUriFormat, trackingLink)));
            context.startActivity(details);
        }
    }

    /**
     * Produces the value placed after id= in the store URI: the ad id, then a referrer parameter
     * holding the URL-encoded UTM query. For example, package x.y, referrer it_home, campaign c1
     * and ad id a.b give
     * a.b&referrer=utm_source%3Dcp_x.y%26utm_medium%3Dit_home%26utm_campaign%3Dc1. Any exception
     * yields an empty string.
     */
    private static String buildTrackingLink(Context context, CampaignAd ad) {
        try {
            String params = String.format("utm_source=%s&utm_medium=%s&utm_campaign=%s", String.format("cp_%s", context.getPackageName()), ad.getReferrer(), ad.getCampaignId());
            return String.format("%s&referrer=%s", ad.getAdId(), URLEncoder.encode(params, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Deserializes a JSON array into CampaignAd objects; malformed input is logged and yields an
     * empty list.
     */
    public static List<CampaignAd> parseAds(String data) {
        try {
            Type listType = new TypeToken<List<CampaignAd>>() {
            }.getType();
            return new Gson().fromJson(data, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }
}
