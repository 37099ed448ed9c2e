package valvinex.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a message's deep link, with a progress spinner until the screen leaves; when nothing can
 * open the link, the message's detail screen opens instead.
 */
public class DetailLauncher {

  private final Activity activity;
  private final Message2 message;
  private ProgressDialog progressDialog;

  public DetailLauncher(Activity activity, Message2 message) {
    this.activity = activity;
    this.message = message;
  }

  public void launch() {
    progressDialog = ProgressDialog.show(activity, null, null, true, true);
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.getDeepLink())));
    } catch (Exception e) {
      e.printStackTrace();
      dismiss();
      activity.startActivity(MessageUtils.detailIntent(activity, message));
    }
  }

  public void dismiss() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }
}
