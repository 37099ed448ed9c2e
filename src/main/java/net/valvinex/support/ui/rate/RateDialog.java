package net.valvinex.support.ui.rate;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import net.valvinex.common.internal.simplejob.JobExecutor;
import net.valvinex.common.internal.simplejob.PeriodicJob;

import java.lang.ref.WeakReference;

/**
 * Show a rate dialog
 */
public class RateDialog {

    /**
     * {@link AlertDialog} object for rate
     */
    private AlertDialog dialog;

    /**
     * {@link android.app.Activity}'s reference
     */
    private WeakReference<Activity> activityReference;

    /**
     * {@link RateView} object for rate
     */
    private RateView rateView;

    /**
     * Rate dialog listener
     */
    private RateViewListener rateListener;

    /**
     * Flag to check the rate dialog is displayed or not
     */
    private boolean shown = false;

    /**
     * Flag to check the back press warning was already given
     */
    private boolean exitWarned = false;

    /**
     * Job to show rate dialog
     */
    private JobExecutor showJob;

    /**
     * Construct an RateDialog
     *
     * @param activity {@link android.app.Activity}, with good context
     */
    public RateDialog(Activity activity, RateView rateView) {
        // Only a weak reference to the activity is held. The get() calls below assume it is still
        // reachable.
        activityReference = new WeakReference<>(activity);
        this.rateView = rateView;
        dialog = new AlertDialog.Builder(activity)
                .setView(rateView).create();
        try {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background leaves only the rate view's own drawing visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindRateView();

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Handled on key up only. The first Back press plays the close animation, shows a
                // toast and consumes the key. The second press resets the warning and dismisses.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (!exitWarned) {
                        // show toast close dialog
                        rateView.startAnimation(AnimationUtils
                                .loadAnimation(activity, R.anim.asr_anim_close_dialog));

                        Toast.makeText(activity, activity.getResources()
                                .getString(R.string.asr_toast_not_rate), Toast.LENGTH_SHORT).show();
                        exitWarned = true;
                        return true;
                    }
                    exitWarned = false;
                    dismiss();
                }
                return false;
            }
        });

        // A run through the job shows the dialog only while the activity is not finishing. It then
        // sets shown and schedules the next run.
        showJob = JobExecutor.create(new PeriodicJob(activity, "asr_show_rate", 10, 13) {
            @Override
            protected void onExecute() {
                if (!activityReference.get().isFinishing()) {
                    if (dialog != null) {
                        dialog.show();
                    }
                    shown = true;
                    scheduleNext();
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * Construct an RateDialog
     *
     * @param activity {@link android.app.Activity}, with good context
     */
    public RateDialog(final Activity activity, @RateStyle.Style int rateStyle) {
        this(activity, new RateView(activity, rateStyle));
    }

    /**
     * Bind click event to rate dialog
     */
    private void bindRateView() {
        // The negative action dismisses before notifying. The positive action only notifies,
        // leaving dismissal to the caller.
        rateView.setHideNegativeButton(false);
        rateView.setRateViewListener(new RateViewListener() {
            @Override
            public void onPositiveClick() {
                if (rateListener != null) {
                    rateListener.onPositiveClick();
                }
            }

            @Override
            public void onNegativeClick() {
                dismiss();
                if (rateListener != null) {
                    rateListener.onNegativeClick();
                }
            }
        });
    }

    /**
     * Show the rate dialog
     */
    public boolean show(boolean repeat) {
        // With repeat, the result is whatever shown holds right after execute() returns.
        if (repeat) {
            shown = false;
            if (showJob != null) {
                showJob.execute();
                return shown;
            }
        }

        // Without repeat, or with no job, the dialog is shown directly and the job schedule is
        // skipped.
        if (!activityReference.get().isFinishing()) {
            if (dialog != null) {
                dialog.show();
                return true;
            }
        }
        return false;
    }

    /**
     * Dismiss the rate dialog
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            if (!activityReference.get().isFinishing()) {
                // Pulses are stopped before dismissing so that the chain does not keep
                // rescheduling.
                rateView.getRatingBar().stopAnimations();
                dialog.dismiss();
            }
        }
    }

    /**
     * Set Rate Dialog Listener
     *
     * @param listener {@link RateViewListener}
     */
    public void setRateListener(RateViewListener listener) {
        this.rateListener = listener;
    }

    /**
     * Get rate view container for customize.
     *
     * @return {@link RateView} object
     */
    public RateView getRateView() {
        return rateView;
    }
}
