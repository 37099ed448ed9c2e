package com.norretor.appamanger;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.norretor.appamanger.model.InstalledApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarFile;

public class AppUtils2 {


    //A jarfile can be opened as a zipfile,
    //so I open it and catch the exception.
    //Since the zip headers will be corrupt,
    //the contructor will throw an exception
    public static boolean isCorruptJar(String urlString) {
        try {
            // Any failure to open counts as corrupt, including a missing or unreadable file.
            new JarFile(new File(urlString)).close();
        } catch (Exception ze) {   //signals that the file had corrupted headers
            return true;
        }  //no errors thrown, file is ok - or w/e, its not this method's job
        return false;
    }

    public static Animator createRevealAnimator(final View v, int x, int y) {
        return ViewAnimationUtils
                .createCircularReveal(v,
                        x, y, 0,
                        computeRevealRadius(x, y, v.getWidth(), v.getHeight()));
    }

    /**
     * This is the distance from (x, y) to the farthest corner, so the reveal covers the whole
     * view. For a 100x200 view touched at (30, 50): hypot(70, 150) ≈ 165.5.
     */
    private static float computeRevealRadius(int x, int y, int w, int h) {
        return (float) Math.hypot(Math.max(x, w - x), Math.max(y, h - y));
    }

    public static boolean isUserApp(ApplicationInfo ai) {
        // An updated preinstalled app carries FLAG_UPDATED_SYSTEM_APP, so it does not count as a
        // user app either.
        int mask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        return (ai.flags & mask) == 0;
    }

    public static boolean shouldListApp(ApplicationInfo ai, PackageManager pm) {
        // A disabled non-user app is listed even when it has no launch intent.
        return (!isUserApp(ai) && !isSystemSigned(ai, pm))
                && (!ai.enabled || pm.getLaunchIntentForPackage(ai.packageName) != null);
    }

    /**
     * To test if an app is signed with the same certificate as the platform;
     * If so, it is a system app.
     */
    public static boolean isSystemSigned(ApplicationInfo ai, PackageManager pm) {
        // Only apps flagged as system are compared. Others return false without a package query.
        if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
            return false;
        try {
            PackageInfo pi = pm.getPackageInfo(ai.packageName, PackageManager.GET_SIGNATURES);
            // The package named "android" holds the platform certificate. Only the first signature
            // of each side is compared.
            PackageInfo sys = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            if (pi != null && pi.signatures != null) {
                if(sys.signatures[0].equals(pi.signatures[0])) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public static boolean isPlayStoreApp(InstalledApplication app) {
        // A null installer gives false.
        return TextUtils.equals(app.getInstaller(), "com.android.vending");
    }

    /**
     * Open a app settings page with settings details about the given app
     */
    public static void openAppSettings(Activity activity, String pkg){
        if (activity == null) return;
        Intent in = new Intent();
        in.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        in.addCategory(Intent.CATEGORY_DEFAULT);
        in.setData(Uri.parse("package:" + pkg));
        // NEW_TASK is set because the settings screen opens in its own task.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        in.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(in);
    }

    /**
     * DeleteAndScan file from the file system and scan it in the MediaStore
     */
    public static boolean deleteAndScan(Context context, String path){
        boolean bool = false;
        File mFile = new File(path);
        // Returns false when the file was absent or could not be deleted. The media broadcast is
        // sent in every case.
        if (mFile.exists())
            bool = mFile.delete();
        // From API 19 the single file is scanned. Older versions broadcast MEDIA_MOUNTED for the
        // whole external storage root instead.
        if (Build.VERSION.SDK_INT >= 19) {
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            localIntent.setData(Uri.fromFile(mFile));
            context.sendBroadcast(localIntent);
        } else {
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }

        return bool;
    }

    public static boolean isInstalledFromStore(Context context, String packageName) {
        return isPlayStoreApp(new InstalledApplication(context, packageName));
    }

    /**
     * Reads a bundled asset as UTF-8 text; an unreadable asset gives an empty string.
     */
    public static String readAssetText(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
