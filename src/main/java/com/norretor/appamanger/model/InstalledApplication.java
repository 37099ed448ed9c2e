/*
 * Wraps one package name and fetches its label, icon, enabled state, version, install time,
 * installer and APK size from PackageManager on demand, caching each value in a field after a
 * successful lookup. An instance is built from a context plus either an ApplicationInfo or a
 * package name. The Parcelable form carries only the package name and the formatted size, and
 * openDetail uses it to hand the entry to the detail screen. Selection state is kept locally for
 * list use.
 */
package com.norretor.appamanger.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.norretor.appamanger.AppInfoActivity;

import java.io.File;

public class InstalledApplication implements Parcelable {
    /**
     * Creator used by Parcel to rebuild instances; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<InstalledApplication> CREATOR = new Creator() {
        public InstalledApplication   createInstance(Parcel parcel) {
            return new InstalledApplication(parcel);
        }

        public InstalledApplication[] createArray(int i) {
            return new InstalledApplication[i];
        }

        @Override
        public  Object createFromParcel(Parcel in) {
            return createInstance(in);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }
    };
    private  String packageName;
    private  String formattedSize;


    private String label;
    private Drawable icon;
    private Boolean enabled;
    private String versionName;
    private Long firstInstallTime;
    private String  installer;
    private boolean selected;

    /**
     * Cached lookups filled on first use by loadPackageInfo and loadApplicationInfo. A null value
     * means the lookup has not run yet or has failed, and a failed lookup is tried again on the
     * next call.
     */
    private PackageInfo packageInfo = null;
    private PackageManager packageManager = null;
    private ApplicationInfo applicationInfo = null;
    private Context context=null;



    public InstalledApplication(Context context, ApplicationInfo applicationInfo) {

        this.context=context;
        packageManager = context.getPackageManager();
        this.applicationInfo = applicationInfo;
        this.packageName = this.applicationInfo.packageName;
    }

    public InstalledApplication(Context context, String packageName) {
        this.context=context;
        packageManager = context.getPackageManager();
        this.packageName = packageName;
    }


    /**
     * Fields must be read in the order writeToParcel writes them: package name, then formatted
     * size. No context or package manager is set on this path.
     */
    protected InstalledApplication(Parcel in) {
        packageName = in.readString();
        formattedSize = in.readString();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Context getContext(){
        return  context;
    }

    public void openDetail(){

        Intent intent = new Intent(getContext(), AppInfoActivity.class);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("app",this);
        getContext().startActivity(intent);
    }

    public boolean isEnabled() {

        // A package that can no longer be found reports as disabled instead of throwing.
        if (loadPackageInfo() == null) {
            return false;
        }

        if (enabled == null) {
            enabled = loadApplicationInfo().enabled;
        }
        return enabled;
    }


    public String getLabel() {
        // An empty label counts as not loaded, so a failed or empty lookup is tried again on every
        // call.
        if(TextUtils.isEmpty(label)){
            try {
                label= loadApplicationInfo().loadLabel(packageManager).toString();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        if (icon == null) {
            icon = loadApplicationInfo().loadIcon(packageManager);
        }
        return icon;
    }

    public String getFormattedSize() {
        if(TextUtils.isEmpty(formattedSize)){
            // Computed once from getApkSize and cached as text; an unreadable APK path caches the
            // formatted zero size.
            formattedSize=Formatter.formatFileSize(context,getApkSize());
        }
        return formattedSize;
    }

    /**
     * Returns the byte length of the public APK file. It returns 0 when the info can't be loaded,
     * the path is empty, or the path is not a regular file.
     */
    public long getApkSize() {
        ApplicationInfo info = loadApplicationInfo();
        String path = info == null ? null : info.publicSourceDir;
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            return new File(path).length();
        }
        return 0;
    }

    public long getFirstInstallTime() {
        if (loadPackageInfo() == null) {
            return 0;
        }

        // Cached as a boxed Long so that null can mean not yet read; 0 is returned without caching
        // while the package can't be found.
        if (firstInstallTime == null) {
            firstInstallTime = loadPackageInfo().firstInstallTime;
        }
        return firstInstallTime;
    }

    public String getVersionName() {

        if(TextUtils.isEmpty(versionName)){
            PackageInfo info = loadPackageInfo();
            if (info != null) {
                versionName = info.versionName;
            }
        }

        return versionName;
    }

    public String getInstaller() {
        if(TextUtils.isEmpty(installer)){
            try {
                // This local variable shadows the field, so the field is assigned explicitly
                // below.
                String installer = packageManager.getInstallerPackageName(packageName);
                if (installer != null) {
                    this.installer =installer;
                } else {
                    // A null result and a lookup error both store manual, so in these cases the
                    // lookup is not repeated.
                    this.installer = "manual";
                }
            } catch (Exception e) {
                this.installer = "manual";
            }
        }

        return installer;
    }


    private PackageInfo loadPackageInfo() {

        try {
            if (packageInfo == null) {
                // Flags 0 fetch only basic package data; a not-found package is printed and null
                // is returned.
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    private ApplicationInfo loadApplicationInfo() {
        try {
            if (applicationInfo == null) {
                applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applicationInfo;
    }


    /**
     * Only the package name and the cached formatted size are written; all other fields are left
     * out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(formattedSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
