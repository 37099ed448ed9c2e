/*
 * Builds one AlertDialog per message at construction, so show and dismiss act on the same
 * instance. The button text falls back to the platform OK label when the message gives none.
 */
package valvinex.message;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a message's title and body in a dialog; its button closes it.
 */
public class DetailDialog {

  private final AlertDialog dialog;

  public DetailDialog(Activity activity, Message2 message) {
    String button = message.getButton();
    dialog = new AlertDialog.Builder(activity)
            .setTitle(message.getTitle())
            .setMessage(message.getBody())
            .setPositiveButton(TextUtils.isEmpty(button) ? activity.getString(android.R.string.ok) : button, null)
            .create();
  }

  public void show() {
    dialog.show();
  }

  public void dismiss() {
    if (dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
