package valvinex.message;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Names that identify this app build as message channels, and opening a message.
 */
public class MessageUtils {

  /**
   * The application's "msc_app_key" meta-data, or the package name when it has none.
   */
  static String getAppKey(Context context) {
    try {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      if (info.metaData != null && !TextUtils.isEmpty(info.metaData.getString("msc_app_key"))) {
        return info.metaData.getString("msc_app_key");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return context.getPackageName();
  }

  /**
   * The version name.
   */
  static String getPrimaryTag(Context context) {
    PackageInfo info = getPackageInfo(context);
    return info == null ? "" : info.versionName;
  }

  /**
   * The version code.
   */
  static String getSecondaryTag(Context context) {
    PackageInfo info = getPackageInfo(context);
    return info == null ? "" : String.valueOf(info.versionCode);
  }

  private static PackageInfo getPackageInfo(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Trims the name and replaces each character a topic name may not hold with "_".
   */
  static String normalizeTopic(String topic) {
    if (topic == null) return "";
    return topic.trim().replaceAll("[^a-zA-Z0-9\\-_.~%]", "_");
  }

  /**
   * A link counts when it has a scheme and something after it.
   */
  static boolean isValidDeepLink(String deepLink) {
    if (TextUtils.isEmpty(deepLink)) return false;
    Uri uri = Uri.parse(deepLink);
    return !TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getSchemeSpecificPart());
  }

  /**
   * Marks the message read, then opens its deep link, or its detail screen when it has none.
   */
  static void openMessage(Context context, Message2 message) {
    message.setRead(true);
    MessageRepository.getInstance().updateMessage(message);

    if (isValidDeepLink(message.getDeepLink())) {
      try {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.getDeepLink()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    context.startActivity(detailIntent(context, message).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  static Intent detailIntent(Context context, Message2 message) {
    return new Intent(context, MessageDetailActivity.class)
            .putExtra("msc_id", message.getId())
            .putExtra("msc_title", message.getTitle());
  }
}
