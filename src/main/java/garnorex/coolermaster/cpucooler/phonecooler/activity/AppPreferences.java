/*
 * Keeps the app's persistent settings in one SharedPreferences file, reached through a single
 * process-wide instance that init(Context) must create before getInstance() is called. The file
 * name comes from getPrefsName, so the file is named from a hash of the package name. Every setter
 * writes through the one shared editor and applies at once, and most return this so calls can be
 * chained. Getters read the same prefs with a fixed default per key, and the muted package set is
 * exposed through the MutedPackageStore load/save pair.
 */
package garnorex.coolermaster.cpucooler.phonecooler.activity;

import android.content.Context;
import android.content.SharedPreferences;

import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.MutedPackageStore;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.Set;

public final class AppPreferences implements MutedPackageStore {

  private WeakReference<Context> contextRef;
  private SharedPreferences prefs;
  private SharedPreferences.Editor editor;

  /**
   * Volatile so the double-checked locking in init hands other threads a fully constructed
   * instance.
   */
  private static volatile AppPreferences instance;

  private AppPreferences(Context context) {
    contextRef = new WeakReference<>(context);
    // The file is opened once here; every later read and write goes through prefs and editor.
    prefs = contextRef.get().getSharedPreferences(getPrefsName(contextRef.get()), Context.MODE_PRIVATE);
    // One editor is kept and reused by every setter, and each setter calls apply, so no edit waits
    // for a later call to be written.
    editor = prefs.edit();
  }

  public static void init(Context context) {
    // Only the first call creates the instance; later calls, even with a different Context, change
    // nothing.
    if (instance == null) {
      synchronized (AppPreferences.class) {
        if (instance == null) {
          instance = new AppPreferences(context);
        }
      }
    }
  }

  public static AppPreferences getInstance() {
    // Calling before init fails at once with a NullPointerException rather than returning null.
    if (instance == null) {
      throw new NullPointerException("AppPref is null");
    }
    return instance;
  }

  public static String getPrefsName(Context context) {
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      // The 16-byte MD5 digest of the package name becomes a 32-character lowercase hex string,
      // two characters per byte; a byte of -1, for example, formats as ff.
      byte[] messageDigest = md.digest(context.getPackageName().getBytes());
      StringBuilder builder = new StringBuilder();
      for (byte byteData : messageDigest) {
        builder.append(String.format("%02x", byteData));
      }
      return builder.toString();
    } catch (Exception ignore) {
      ignore.printStackTrace();
    }
    return "app.pref";
  }

  public boolean getBooleanPref(String key) {
    // Any key that was never written reads as true.
    return prefs.getBoolean(key, true);
  }

  @Override
  public Set<String> load() {
    // Returns null, not an empty set, until save has run at least once.
    return prefs.getStringSet("muted_app_notif_pkg_names", null);
  }

  @Override
  public void save(Set<String> packageNames) {
    editor.putStringSet("muted_app_notif_pkg_names", packageNames)
        .apply();
  }

  public int getCounter() {
    return prefs.getInt("counter", 0);
  }

  public AppPreferences setCounter(int counter) {
    editor.putInt("counter", counter)
        .apply();
    return this;
  }

  public boolean isRated() {
    return prefs.getBoolean("k_rate_5_star", false);
  }

  public void setRated() {
    editor.putBoolean("k_rate_5_star", true)
        .apply();
  }

  public int getNotificationsPerDay() {
    return prefs.getInt("notification_in_day", 1);
  }

  public AppPreferences setNotificationsPerDay(int notificationsPerDay) {
    editor.putInt("notification_in_day", notificationsPerDay)
        .apply();
    return this;
  }

  public int getDayShowNotification() {
    return prefs.getInt("day_show_notification", 0);
  }

  public AppPreferences setDayShowNotification(int dayShowNotification) {
    editor.putInt("day_show_notification", dayShowNotification)
        .apply();
    return this;
  }

  public AppPreferences setAppOpened(boolean isOpen) {
    editor.putBoolean("is_open_app", isOpen)
        .apply();
    return this;
  }

  public AppPreferences setQuietNotificationsEnabled(boolean enabled) {
    editor.putBoolean("quiet_notifications_enabled", enabled)
        .apply();
    return this;
  }

  public boolean isQuietNotificationsEnabled() {
    return prefs.getBoolean("quiet_notifications_enabled", false);
  }

  public AppPreferences markFirstOpenDone() {
    editor.putBoolean("is_first_open_app", false)
        .apply();
    return this;
  }

  public boolean isFirstOpen() {
    return prefs.getBoolean("is_first_open_app", true);
  }

  public AppPreferences setNotificationWidgetEnabled(boolean enabled) {
    editor.putBoolean("enable_notification_widget", enabled)
        .apply();
    return this;
  }

  public boolean isNotificationWidgetEnabled() {
    return prefs.getBoolean("enable_notification_widget", false);
  }

  public AppPreferences setNotificationEnabled(boolean enabled) {
    editor.putBoolean("enable_notification", enabled)
        .apply();
    return this;
  }

  public boolean isNotificationEnabled() {
    return prefs.getBoolean("enable_notification", true);
  }

  public AppPreferences setLastWifiBoostTime(long lastTime) {
    editor.putLong("last_time_boost_wifi", lastTime)
        .apply();
    return this;
  }

  public int getTemperature() {
    return prefs.getInt("temperature", 40);
  }

  public AppPreferences setTemperature(int temperature) {
    editor.putInt("temperature", temperature).apply();
    return this;
  }

  public AppPreferences setTemperatureDrop(int temperatureDrop) {
    editor.putInt("temperature_drop", temperatureDrop).apply();
    return this;
  }

  /**
   * Save the home ad counter
   *
   * @param count ad show
   */
  public void setAdHomeShowCount(int count) {
    editor.putInt("k_show_ad_home", count);
    editor.apply();
  }

  /**
   * Get count show ad home
   *
   * @return count
   */
  public int getAdHomeShowCount() {
    // Reads as 1 when the count has never been saved.
    return prefs.getInt("k_show_ad_home", 1);
  }

  /**
   * Should show ad home
   *
   * @return boolean
   */
  public boolean shouldShowAdHome() {
    // True only when the stored count is a multiple of 5: the default 1 gives 1 % 5 = 1, so false,
    // while 5 or 10 give true, and so does 0.
    return (getAdHomeShowCount() % 5) == 0;
  }
}
