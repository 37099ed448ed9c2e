/*
 * Builds and shows a dialog that guides the user to a settings screen reached through the given
 * intent. The dialog shows a message and a tutorial layout, and its OK button runs the caller's
 * listener and then starts that intent. After it is shown, the message and both buttons get a font
 * loaded from assets, and the buttons and window background get app colours. The dialog's child
 * views only exist after it has been shown, so each styling step is guarded by null checks.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public final class NotificationAccessTutorial {

    public static void showAccessTutorial(final Activity activity,
                                          final Intent intent,
                                          final String title,
                                          final String okButtonName,
                                          final String cancelButtonName,
                                          final DialogInterface.OnClickListener onOkListener,
                                          final DialogInterface.OnClickListener onCancelListener,
                                          final DialogInterface.OnDismissListener onDismissListener) {

        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/helveticaneue.ttf");
        AlertDialog notificationTutorialDialog
                = new AlertDialog.Builder(activity).setView(R.layout.view_notification_access_tutorial)
                .setMessage(title)
                .setPositiveButton(okButtonName, (dialog, which) -> {
                    // The caller's listener runs before the intent is launched. Clearing the
                    // dismiss listener afterwards stops onDismissListener from firing when the
                    // dialog closes after OK, so that listener only reports other ways of closing.
                    onOkListener.onClick(dialog, which);
                    activity.startActivity(intent);
                    ((AlertDialog) dialog).setOnDismissListener(null);
                })
                .setNegativeButton(cancelButtonName, onCancelListener)
                .setOnDismissListener(onDismissListener)
                .create();

        // No dialog is shown for a finishing activity. The lookups below then find no views, and
        // all styling is skipped.
        if(!activity.isFinishing())
            notificationTutorialDialog.show();

        // The font is applied only when all three standard AlertDialog views are found.
        TextView description_view = notificationTutorialDialog.findViewById(android.R.id.message);
        TextView ok_button= notificationTutorialDialog.findViewById(android.R.id.button1);
        TextView cancel_button= notificationTutorialDialog.findViewById(android.R.id.button2);
        if (description_view != null && ok_button != null&& cancel_button != null) {
            description_view.setTypeface(typeface);
            ok_button.setTypeface(typeface);
            cancel_button.setTypeface(typeface);
        }

        Window widow = notificationTutorialDialog.getWindow();
        Button ok_btn=notificationTutorialDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancel_btn=notificationTutorialDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        if (widow != null&&ok_btn!=null&&cancel_btn!=null) {
            ok_btn.setTextColor(ContextCompat.getColor(activity,R.color.colorPrimary));
            cancel_btn.setTextColor(ContextCompat.getColor(activity,R.color.text_gray));
            widow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.bg_color)));
        }
    }

}
