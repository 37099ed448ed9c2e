/*
 * Stateless helpers used across the app: null-safe collection checks, Celsius-to-Fahrenheit text,
 * connection type from the active network, screen resolution, diagonal and width, system
 * brightness read and write, size text, store and email intents, install age and status-bar color.
 * Several of the settings and package lookups catch their own exceptions and return a fallback
 * such as 0, false, an empty string or a fixed text, so callers always get a value but cannot tell
 * a failure from a real one. sendFeedback builds its intent from getAppVersion and
 * createEmailChooser.
 */
package garnorex.coolermaster.cpucooler.phonecooler.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import garnorex.coolermaster.cpucooler.phonecooler.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public class CommonUtils {

    /**
     * Null and an empty collection both give false.
     */
    public static boolean isNotEmpty(Collection c) {
        return (c != null) && !c.isEmpty();
    }

    /**
     * Null, decimal text such as 37.5, or any other unparsable input counts as 0 °C and yields 32;
     * 37 gives 98.6, printed as 99 because %.0f rounds half up.
     */
    public static String toFahrenheitFromString(String celsius) {
        int celsiusInt = 0;
        try {
            celsiusInt = Integer.parseInt(celsius);
        } catch (Exception e) {
            // keep 0 for unparsable input
        }
        return String.format(Locale.US, "%.0f", (celsiusInt * 1.8) + 32);
    }

    public static String toFahrenheit(int celsius) {
        return String.format(Locale.US, "%.0f", (celsius * 1.8) + 32);
    }

    /**
     * Math.round on the double returns a long that is narrowed to int: -40 stays -40 and 37
     * becomes 99.
     */
    public static int toFahrenheitRounded(int celsius) {
        return (int) Math.round((celsius * 1.8) + 32);
    }

    /**
     * Returns null when no network is active, which the three checks below guard against.
     */
    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        return (networkInfo != null) && networkInfo.isConnected();
    }

    /**
     * Only the active network is examined, so Wi-Fi that is connected but not active reports
     * false.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        return (networkInfo != null) && networkInfo.isConnected() && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        return (networkInfo != null) && networkInfo.isConnected() && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Pixel size as width x height in the current orientation, e.g. 1080x1920; any failure is
     * printed and a fixed fallback text is returned.
     */
    public static String getScreenResolution(Context context) {
        try {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            return screenWidth + "x" + screenHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Unknow";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressWarnings("all")
    public static String getScreenSize(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        if (Build.VERSION.SDK_INT >= 17) {
            Point point = new Point();
            context.getWindowManager().getDefaultDisplay().getRealSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        }

        // Dividing by the float dpi gives float division: 1080x1920 at 480 dpi on both axes gives
        // 2.25 and 4 inches, a diagonal of about 4.589 that is formatted as 4.59, with the device
        // locale's decimal separator.
        double x = Math.pow(screenWidth / dm.xdpi, 2);
        double y = Math.pow(screenHeight / dm.ydpi, 2);

        double screenInches = Math.sqrt(x + y);//INCHES
        DecimalFormat formatter = new DecimalFormat("#.00");
        return formatter.format(screenInches);
    }

    /**
     * Writes the value unchanged into the system setting, whereas getScreenBrightness reports a 0
     * to 100 percentage, so the two use different scales; any failure is printed and ignored.
     */
    public static void setScreenBrightness(Context context, int lightness) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, lightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getScreenBrightness(Context context) {
        try {
            // Raw value scaled by 255 into a percentage capped at 100: 128 gives 12800 / 255 =
            // 50.2, rounded to 50. A missing setting returns 0.
            int brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            brightness = Math.round((brightness * 100.0f) / 255);
            return brightness > 100 ? 100 : brightness;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Any read failure is reported as manual mode, false.
     */
    public static boolean isAutoBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void disableAutoBrightness(Context context) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Picks GB, MB or KB by 1024-based bounds and keeps one decimal through formatDecimal: 1572864
     * bytes gives 1.5 MB and 0 gives 0.0 KB.
     */
    public static String[] formatSize(long size) {
        String[] strings = {"0", "KB"};
        if (size >= 1024 * 1024 * 1024) {//GBs
            strings = new String[]{formatDecimal((double) size / (double) (1024 * 1024 * 1024), 1), "GB"};
        } else if (size >= 1024 * 1024) {
            strings = new String[]{formatDecimal((double) size / (double) (1024 * 1024), 1), "MB"};
        } else if (size < 1024 * 1024) {
            strings = new String[]{formatDecimal((double) size / 1024.0, 1), "KB"};
        }
        return strings;
    }

    /**
     * new BigDecimal(double) keeps the exact binary value before rounding half-down, so an exact
     * tie goes down, 0.25 becomes 0.2, while 1.05, stored as slightly more than 1.05, becomes 1.1.
     */
    public static String formatDecimal(double value, int length) {
        return new BigDecimal(value).setScale(length, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    /**
     * A null or empty package name does nothing. NEW_TASK lets a non-Activity context open the
     * store page; when no app handles market links the exception is swallowed.
     */
    public static void openMarket(Context context, String packageName) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("market://details?id=" + packageName));
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);
        } catch (Exception e) {
            // no store app available
        }
    }

    public static void sendFeedback(Context context, String emailAddress) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("*/*");
        // The body fills feedback_text with the SDK level, the version from getAppVersion (empty
        // when unknown) and the upper-cased manufacturer followed by the model.
        String message = context.getString(R.string.feedback_text, String.valueOf(Build.VERSION.SDK_INT), getAppVersion(context), Build.MANUFACTURER.toUpperCase() + " " + Build.MODEL);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject, context.getString(R.string.app_name)));
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailAddress});
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // createEmailChooser narrows the choice to mail apps where any exist; if no activity
            // can start, a toast reports it instead of crashing.
            context.startActivity(createEmailChooser(context, emailIntent, "Send via email"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, context.getString(R.string.feedback_not_app), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty string is returned when the package lookup throws.
     */
    public static String getAppVersion(Context context) {
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Copies the target once for each app that handles mailto and pins each copy to that app's
     * package, so plain share targets without mail support are left out.
     */
    public static Intent createEmailChooser(Context context, Intent target, CharSequence chooserText) {
        Stack<Intent> intentList = new Stack<>();
        PackageManager pm = context.getPackageManager();
        // Only used to find the apps that handle mailto links
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","info@domain.com", null));
        List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);

        for (ResolveInfo resolveInfo : resInfo) {
            Intent intent = new Intent(target);
            intent.setPackage(resolveInfo.activityInfo.packageName);
            intentList.add(intent);
        }
        if (!intentList.isEmpty()) {
            // remove(0) makes the first queried app the chooser's main intent and the rest become
            // EXTRA_INITIAL_INTENTS; with no mail apps the unpinned target is offered instead.
            Intent chooserIntent = Intent.createChooser(intentList.remove(0), chooserText);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[intentList.size()]));
            return chooserIntent;
        } else {
            return Intent.createChooser(target, chooserText);
        }
    }

    public static Spanned fromHtmlCompat(String html) {
        // API 24 and up requires a mode flag; legacy mode keeps the block spacing of the
        // single-argument form used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Whole days since first install, never below 1, and 1 when the lookup fails.
     */
    public static int getDaysSinceInstall(Context context) {
        try {
            long firstInstall = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .firstInstallTime;
            Calendar calendar = Calendar.getInstance();
            long today = calendar.getTimeInMillis();
            long day = 1000 * 60 * 60 * 24;
            // The long division truncates before Math.round sees it, so 36 hours gives 1; a fresh
            // install at 0 days, or a clock set before the install time, reports 1.
            final int count = Math.round((today - firstInstall) / day);
            return count <= 0 ? 1 : count;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Pixel width in the current orientation, or 0 when no WindowManager is returned.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics m = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return 0;
        wm.getDefaultDisplay().getMetrics(m);
        return m.widthPixels;
    }

    /**
     * Does nothing below API 21. A String is parsed with Color.parseColor, e.g. #FF0000; anything
     * else is cast to Integer, so null or another type throws. The two flag changes are needed for
     * setStatusBarColor to take effect.
     */
    public static void setStatusBarColor(Activity activity, Object color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (color instanceof String) {
                window.setStatusBarColor(Color.parseColor((String) color));
            }
            else {
                window.setStatusBarColor((Integer) color);
            }
        }
    }
}
