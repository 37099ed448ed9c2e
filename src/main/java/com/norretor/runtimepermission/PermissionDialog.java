/*
 * Builds and shows a two-button permission dialog from a custom layout, for both the rationale
 * prompt and the prompt that leads to app settings. Callers chain the setters to fill in title,
 * message, button labels and listeners, then call show(), which inflates a view from the current
 * values. The deny listener runs on a deny-button click and also when the dialog is cancelled. The
 * allow button runs its listener, or opens the app settings when no allow listener was set. Both
 * buttons dismiss the dialog after acting.
 */
package com.norretor.runtimepermission;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

public class PermissionDialog {

  private AlertDialog.Builder builder;
  private String title = "";
  private String message = "";
  private String allowText = "";
  private String denyText = "";
  private AllowListener allowListener;
  private DenyListener denyListener;
  private AlertDialog dialog;
  private Context context;

  public PermissionDialog(Context context) {
    this.context = context;
    // The alert theme is fixed here, and the builder is kept so show() can attach the inflated
    // view before it creates the dialog.
    builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
  }

  public void show() {
    builder.setView(createView());
    // The AlertDialog is created only on the first show(); later calls reuse that instance and its
    // cancel listener.
    if (dialog == null) {
      dialog = builder.create();
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setCanceledOnTouchOutside(true);
      dialog.setCancelable(true);
      // Cancelling by back or an outside touch reports a denial, so leaving without a choice
      // counts as pressing deny; dismiss() does not fire this listener, so a button click reports
      // only once.
      dialog.setOnCancelListener(
          new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
              if (denyListener != null) {
                denyListener.onDeny();
              }
            }
          });
    }
    dialog.show();
  }

  private View createView() {
    View contentView =
        LayoutInflater.from(context).inflate(R.layout.rtp_dialog_permission, null, false);
    ((TextView) contentView.findViewById(R.id.tv_dialog_title)).setText(title);
    ((TextView) contentView.findViewById(R.id.tv_body)).setText(message);

    TextView tvDeny = contentView.findViewById(R.id.tv_deny);
    TextView tvAllow = contentView.findViewById(R.id.tv_allow);

    // An empty label keeps the button text that the layout defines.
    if (!TextUtils.isEmpty(denyText)) {
      tvDeny.setText(denyText);
    }

    if (!TextUtils.isEmpty(allowText)) {
      tvAllow.setText(allowText);
    }

    tvDeny.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (denyListener != null) {
              denyListener.onDeny();
            }
            dismiss();
          }
        });

    // With no allow listener, the allow button falls back to opening the app settings page.
    if (allowListener != null) {
      tvAllow.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              allowListener.onAllow();
              dismiss();
            }
          });
    } else {
      tvAllow.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              PermissionUtils.openAppSettings(context);
              dismiss();
            }
          });
    }
    return contentView;
  }

  public PermissionDialog setTitle(String title) {
    this.title = title;
    return this;
  }

  public PermissionDialog setTitle(@StringRes int titleId) {
    return setTitle(getContext().getString(titleId));
  }

  public PermissionDialog setMessage(String message) {
    this.message = message;
    return this;
  }

  public PermissionDialog setMessage(@StringRes int messageId) {
    return setMessage(getContext().getString(messageId));
  }

  public PermissionDialog setAllowAction(String positive, AllowListener allowListener) {
    this.allowText = positive;
    this.allowListener = allowListener;
    return this;
  }

  public PermissionDialog setAllowAction(@StringRes int positiveId, AllowListener allowListener) {
    return setAllowAction(getContext().getString(positiveId), allowListener);
  }

  /**
   * Unlike the other setters, this one takes only a string resource, and it resolves the text at
   * once.
   */
  public PermissionDialog setCancelAction(@StringRes int negativeId, DenyListener denyListener) {
    this.denyText = getContext().getString(negativeId);
    this.denyListener = denyListener;
    return this;
  }

  public void dismiss() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  public interface AllowListener {
    void onAllow();
  }

  public interface DenyListener {
    void onDeny();
  }

  public Context getContext() {
    return context;
  }
}
