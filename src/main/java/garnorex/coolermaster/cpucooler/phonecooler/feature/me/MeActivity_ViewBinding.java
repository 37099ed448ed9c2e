/*
 * Binds MeActivity's views and click handlers to a given root view, and undoes that in unbind. The
 * constructor looks up each required id, stores the field views into the activity, and keeps every
 * clickable view so unbind can detach its listener. Each listener calls the matching MeActivity
 * handler through the captured target. unbind may run only once.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public class MeActivity_ViewBinding implements Unbinder {
  private MeActivity target;

  private View meSettingView;

  private View meUpdateView;

  private View meFeedbackView;

  private View meAboutView;

  private View backToolbarView;

  private View rateView;

  /**
   * Lookups run in declaration order. A missing id or a wrong view type makes findRequiredView or
   * castView throw, and the quoted description goes into the error message.
   */
  public MeActivity_ViewBinding(final MeActivity target, View source) {
    this.target = target;

    View view;
    target.tvMeMessage = Utils.findRequiredViewAsType(source, R.id.tv_me_message, "field 'tvMeMessage'", TextView.class);
    // bt_me_feedback is both the tvMeFeedback field and a click target. It is found once, cast to
    // TextView for the field, and kept uncast in meFeedbackView.
    view = Utils.findRequiredView(source, R.id.bt_me_feedback, "field 'tvMeFeedback' and method 'onBtMeFeedbackClicked'");
    target.tvMeFeedback = Utils.castView(view, R.id.bt_me_feedback, "field 'tvMeFeedback'", TextView.class);
    meFeedbackView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself, so
    // a double tap starts only one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtMeFeedbackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_rate, "field 'btRate' and method 'onBtRateClicked'");
    // btRate is a plain View field, so no cast is needed.
    target.btRate = view;
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtRateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_me_setting, "method 'onBtMeSettingClicked'");
    meSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtMeSettingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_me_update, "method 'onBtMeUpdateClicked'");
    meUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtMeUpdateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_me_about, "method 'onBtMeAbout'");
    meAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtMeAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_back_toolbar, "method 'onBtBackToolbarClicked'");
    backToolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtBackToolbarClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MeActivity target = this.target;
    // A second unbind throws. target is cleared first, so that check holds from here on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMeMessage = null;
    target.tvMeFeedback = null;
    target.btRate = null;

    // Removing each listener drops the anonymous class that captured the activity, so the views no
    // longer reach it.
    meFeedbackView.setOnClickListener(null);
    meFeedbackView = null;
    rateView.setOnClickListener(null);
    rateView = null;
    meSettingView.setOnClickListener(null);
    meSettingView = null;
    meUpdateView.setOnClickListener(null);
    meUpdateView = null;
    meAboutView.setOnClickListener(null);
    meAboutView = null;
    backToolbarView.setOnClickListener(null);
    backToolbarView = null;
  }
}
