/*
 * Runs the cooling screen opened from a shortcut. On creation it may load an ad, then applies and
 * records a temperature drop, then plays a chain of animations that ends by showing the result
 * layout. The drop is a random 4 to 7 degrees unless CoolingRecord reports a recent cooling. When
 * a drop is applied, it lowers the stored temperature in AppPreferences, saves the drop, stamps
 * the cooling time and adds or updates today's row in AppDatabase history. The animations run in
 * order: the fan grows in, the fan and circle spin while the percent counts to 100, and the fan
 * shrinks before resultListener swaps the layouts.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.shortcut;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norretor.phonecooler.CoolingRecord;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.activity.AppPreferences;
import garnorex.coolermaster.cpucooler.phonecooler.activity.MainActivity;
import garnorex.coolermaster.cpucooler.phonecooler.ads.RandomColorAdView;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;
import garnorex.coolermaster.cpucooler.phonecooler.config.Screens;
import garnorex.coolermaster.cpucooler.phonecooler.database.AppDatabase;
import garnorex.coolermaster.cpucooler.phonecooler.feature.bitmaploader.BitmapLoader;
import garnorex.coolermaster.cpucooler.phonecooler.model.TimedEntry;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;
import garnorex.coolermaster.cpucooler.phonecooler.util.animation.SimpleAnimatorListener;
import garnorex.coolermaster.cpucooler.phonecooler.views.textview.CountAnimationTextView;

import io.reactivex.disposables.CompositeDisposable;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class ShortcutActivity extends BaseActivity {

    @BindView(R.id.view_ads_shortcut)
    RandomColorAdView randomColorAdView;
    @BindView(R.id.iv_circle_blue)
    View ivCircleBlue;
    @BindView(R.id.layout_fan)
    ViewGroup layoutFan;
    @BindView(R.id.iv_fan)
    View ivFan;
    @BindView(R.id.tv_percent)
    CountAnimationTextView tvPercent;
    @BindView(R.id.tv_temperature_drop)
    TextView tvTemperatureDrop;
    @BindView(R.id.tv_status_cooling)
    TextView tvStatusCooling;

    /**
     * Day label pattern used both to read and to write history rows. Today's label is compared as
     * a string with the first entry's label, so both sides must use this same pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd - MM - yyyy", Locale.getDefault());
    /**
     * "#.#" keeps at most one decimal and drops a trailing zero: 5 * 9 / 5.0 = 9.0 prints as "9",
     * and 6 * 9 / 5.0 = 10.8 prints as "10.8".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.#");
    /**
     * Disposed and cleared in onStop. After that, RxJava disposes anything added to it at once
     * instead of holding it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    @BindView(R.id.layout_show_anim)
    View layoutAnim;
    @BindView(R.id.layout_result_cooling)
    View layoutResultCooling;

    /**
     * Attached only to the X-scale animator in shrinkFan, so the result layout is shown once per
     * run and not once per animator. Android also calls onAnimationEnd after a cancel, so a
     * cancelled shrink still shows the result. Only onAnimationEnd does work; the other overrides
     * just call super.
     */
    private AnimatorListenerAdapter resultListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            showResultLayout();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            super.onAnimationRepeat(animation);
        }

        @Override
        public void onAnimationPause(Animator animation) {
            super.onAnimationPause(animation);
        }

        @Override
        public void onAnimationResume(Animator animation) {
            super.onAnimationResume(animation);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shortcut;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cooling is applied and recorded here, before any animation, so the stored temperature
        // and history change even if the screen closes mid-animation. setupPercent must run before
        // the animation chain reaches animateRange, so the duration and format are already set.
        setupAd();
        applyCooling();
        setupPercent();
        startFanAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the result is shown
        if (layoutResultCooling.getVisibility() == View.VISIBLE)
            super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (disposables != null) {
            // dispose() ends every held subscription; clear() after it empties the set.
            disposables.dispose();
            disposables.clear();
        }
    }

    /**
     * Bound to the close button. It finishes at any point, unlike back, which waits for the result
     * layout.
     */
    @OnClick(R.id.iv_close_dialog)
    void onClose() {
        finish();
    }

    private void setupAd() {
        // The showads extra defaults to true, so an intent without it still loads the ad. If
        // reading the intent throws, the ad is loaded anyway.
        try {
            boolean showads = getIntent().getBooleanExtra("showads", true);
            if (showads) {
                randomColorAdView.loadAd(Screens.ScreenType.SHORTCUT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            randomColorAdView.loadAd(Screens.ScreenType.SHORTCUT);
        }
    }

    /**
     * Takes one of two paths. If CoolingRecord reports a recent cooling, only the already-cooled
     * text is shown. Otherwise a drop is applied, shown, stored and recorded.
     */
    private void applyCooling() {
        final CoolingRecord coolingRecord = new CoolingRecord(this);
        BitmapLoader.create(this).load();

        if (coolingRecord.isRecentlyCooled()) {
            tvTemperatureDrop.setText(R.string.shortcut_text_cooled);
        } else {
            int currentTemp = AppPreferences.getInstance().getTemperature();
            // Drop of 4 to 7 degrees
            int temperatureDrop = new Random().nextInt(4) + 4;
            // The stored temperature falls by the drop each time this branch runs, with no lower
            // bound: 40 with a drop of 5 becomes 35.
            AppPreferences.getInstance().setTemperature((currentTemp - temperatureDrop));

            // Holds the Celsius drop as a whole-number string. History records this value even
            // when the screen shows Fahrenheit.
            final String temp = String.valueOf(temperatureDrop);

            Spanned text;

            if (coolingRecord.isCelsius()) {
                text = CommonUtils.fromHtmlCompat(String.format(getString(R.string.shortcut_text_result), temp) + getString(R.string.all_celsius));
            } else {
                // Fahrenheit scales the drop by 9/5 without the 32 offset, because it is a
                // temperature difference: a drop of 7 shows as 12.6.
                text = CommonUtils.fromHtmlCompat(String.format(getString(R.string.shortcut_text_result), decimalFormat.format(temperatureDrop * 9 / 5.0)) + getString(R.string.all_fahrenheit));
            }

            tvTemperatureDrop.setText(text);

            AppPreferences.getInstance().setTemperatureDrop(temperatureDrop);

            // The timestamp goes to the same CoolingRecord whose isRecentlyCooled check chose this
            // branch.
            coolingRecord.recordCooling(System.currentTimeMillis());

            recordCooling(temp);
        }

    }

    /**
     * Keeps one history row per day. If today's label matches the first entry's label, that day's
     * value is updated; otherwise a new row is inserted with the current time. Only the entry at
     * index 0 is compared, so a matching day elsewhere in the list leads to an insert.
     */
    private void recordCooling(String lastCooledTemperature) {
        Calendar calendar = Calendar.getInstance();

        AppDatabase database = AppDatabase.getInstance();

        final ArrayList<TimedEntry> entriesInDatabase = new ArrayList<>(database.getHistory());
        boolean isSameDate = false;

        // An empty history fails the size check and goes straight to the insert path.
        if (entriesInDatabase.size() >= 1 && dateFormat.format(calendar.getTime()).equals(entriesInDatabase.get(0).getLabel())) {
            isSameDate = true;
        }

        if (isSameDate) { //Update today number

            // The only caller passes String.valueOf of an int, so parsing succeeds. The update
            // path formats the value with decimalFormat, while the insert path stores the raw
            // string; for whole numbers both give the same text.
            double dropTemp = Double.parseDouble(lastCooledTemperature.trim());

            database.updateHistory(String.valueOf(decimalFormat.format(dropTemp)), dateFormat.format(calendar.getTime()));

        } else { //generate new day with new number
            database.insertHistory(System.currentTimeMillis(), lastCooledTemperature, dateFormat.format(calendar.getTime()));
        }
    }

    private void setupPercent() {
        // The counter runs for 5000 ms and renders each value with a percent sign, so 42 shows as
        // "42%". The "%%" escapes the literal sign.
        tvPercent.setDuration(5000).setFormat("%s%%");
    }

    /**
     * First stage of the chain: the fan layout scales and fades from 0.3 to full over 1000 ms,
     * with all three properties together. When the set ends, the rotation stage starts.
     */
    private void startFanAnimation() {
        layoutFan.setVisibility(View.VISIBLE);

        AnimatorSet animatorSet = new AnimatorSet();
        final ObjectAnimator animatorX = ObjectAnimator.ofFloat(layoutFan, View.SCALE_X, 0.3f, 1f).setDuration(1000);
        final ObjectAnimator animatorY = ObjectAnimator.ofFloat(layoutFan, View.SCALE_Y, 0.3f, 1f).setDuration(1000);
        final ObjectAnimator animatorA = ObjectAnimator.ofFloat(layoutFan, View.ALPHA, 0.3f, 1f).setDuration(1000);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startRotateAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }
        });

        animatorSet.playTogether(animatorX, animatorY, animatorA);
        animatorSet.start();

    }

    private void startRotateAnimation() {
        // The circle and fan spin in opposite directions, 7200 degrees each (20 turns over 5100
        // ms), easing at both ends. Only the fan animator continues the chain, 100 ms after the
        // 5000 ms percent counter reaches 100.
        final ObjectAnimator rotateCircle = ObjectAnimator.ofFloat(ivCircleBlue, "rotation", 0f, -7200f).setDuration(5100);
        rotateCircle.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateCircle.start();

        final ObjectAnimator rotateFan = ObjectAnimator.ofFloat(ivFan, "rotation", 0, 7200).setDuration(5100);
        rotateFan.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateFan.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shrinkFan();
            }
        });
        rotateFan.start();

        tvPercent.animateRange(0, 100);
    }

    /**
     * Last stage: the fan collapses to zero scale over 500 ms, and resultListener on the X
     * animator calls showResultLayout when it ends.
     */
    private void shrinkFan() {
        final ObjectAnimator animatorX = ObjectAnimator.ofFloat(layoutFan, View.SCALE_X, 1f, 0f).setDuration(500);
        animatorX.addListener(resultListener);
        final ObjectAnimator animatorY = ObjectAnimator.ofFloat(layoutFan, View.SCALE_Y, 1f, 0f).setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.start();
    }

    private void showResultLayout() {
        try {
            // Any failure while clearing the animation is swallowed so it cannot block the layout
            // swap below. Once the result layout is visible, back presses are accepted.
            tvStatusCooling.clearAnimation();
        } catch (Exception ignored) {
        }
        layoutAnim.setVisibility(View.GONE);
        layoutResultCooling.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.layout_result_number)
    public void onViewClicked() {
        // Finishing after opening MainActivity removes this screen from the back stack.
        openActivity(MainActivity.class);
        finish();
    }
}
