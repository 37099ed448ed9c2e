/*
 * Shows the outcome screen after a cool-down, an optimize or a Wi-Fi boost, chosen by the int
 * extra named activity. handleIntent runs from both onCreate and onNewIntent; it fills the header
 * for the type, loads an ad and subscribes to connectivity changes. For cool-downs, and for Wi-Fi
 * results whose boost_wifi extra is false, it runs a seven-second countdown. An animation then
 * fades the result card out, shows a tick and fades the card back in with the final text.
 * Cool-downs also lower the stored temperature and record the drop in the history database.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norretor.gamebooster.GameBoostManager;
import com.norretor.phonecooler.CoolingRecord;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.activity.AppPreferences;
import garnorex.coolermaster.cpucooler.phonecooler.activity.MainActivity;
import garnorex.coolermaster.cpucooler.phonecooler.ads.RandomColorAdView;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;
import garnorex.coolermaster.cpucooler.phonecooler.config.Screens;
import garnorex.coolermaster.cpucooler.phonecooler.database.AppDatabase;
import garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster.WifiBoosterActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster.WifiEnableActivity;
import garnorex.coolermaster.cpucooler.phonecooler.model.TimedEntry;
import garnorex.coolermaster.cpucooler.phonecooler.util.AnalyticsTracker;
import garnorex.coolermaster.cpucooler.phonecooler.util.AnimatorUtil;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import net.valvinex.common.internal.logger.ASLogger;
import net.valvinex.support.ui.rate.RateUtils;
import net.valvinex.support.ui.rate.guide.RateDelayHelper;

public class ResultActivity extends BaseActivity implements InternetConnectivityListener {
    @BindView(R.id.iv_tick)
    ImageView ivTick;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_success)
    TextView tvSuccess;
    @BindView(R.id.tv_wifi_button)
    TextView tvWifiButton;
    @BindView(R.id.layout_result)
    View layoutResult;
    @BindView(R.id.layout_result_header)
    View layoutResultHeader;
    @BindView(R.id.view_ads_result)
    RandomColorAdView randomColorAdView;
    @BindView(R.id.layout_result_wifi)
    View layoutResultWifi;
    @BindView(R.id.layout_result_rate)
    View layoutResultRate;

    private CountDownTimer countDownTimer;
    /**
     * Degrees of drop for this cool-down; recordResult sets it and showCoolingResult displays it.
     */
    private int resultNumber;
    private InternetAvailabilityChecker internetChecker;
    /**
     * Starts true until the first connectivity callback and is read by the Wi-Fi button.
     */
    private boolean internetAvailable = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_result;
    }

    @OnClick(R.id.view_toolbar_back)
    public void onIvBack() {
        onBackPressed();
    }

    @OnClick({R.id.tv_rate_button})
    public void onTvRateButtonClicked() {
        AnalyticsTracker.getInstance().logEvent("RESULT_RATE");
        RateDelayHelper.runAfterDelay(this, 1500L);
        RateUtils.openStoreForApp(this);
    }

    @OnClick(R.id.tv_wifi_button)
    public void onTvWifiButtonClicked() {
        AnalyticsTracker.getInstance().logEvent("RESULT_BOOST_WIFI");
        Intent intent = new Intent();
        intent.setClass(this, WifiBoosterActivity.class);
        // Wi-Fi on with internet opens the booster and Wi-Fi off opens the enable screen; Wi-Fi on
        // without internet matches neither branch, so the tap is logged but nothing opens.
        if (CommonUtils.isWifiConnected(this)
                && internetAvailable) {
            startActivity(intent);
            finish();
        } else if (!CommonUtils.isWifiConnected(this)) {
            intent.setClass(this, WifiEnableActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.tv_game_booster_button)
    public void onTvGameBoosterClicked() {
        AnalyticsTracker.getInstance().logEvent("TOOLBOX_BOOST_GAME");
        GameBoostManager boostManager = GameBoostManager.getInstance(this);
        boostManager.setAccessPolicy(true);
        boostManager.setHomeClass(MainActivity.class);
        boostManager.startBoostActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reruns the whole setup, so the result type, ad and listener are applied
        // again on the reused instance.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // internetChecker is set by this point because onCreate always runs handleIntent.
        internetChecker.removeInternetConnectivityListener(this);
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When no main screen is alive, back opens one first so that leaving the result screen
        // does not exit the app.
        if (MainActivity.getActivityRef() == null) {
            openActivity(MainActivity.class);

            finish();
        } else {
            finish();
        }
    }

    private void handleIntent(Intent intentData) {
        handleResultType(intentData);
        loadAd();
        registerInternetChecker();
    }

    private void registerInternetChecker() {
        internetChecker = InternetAvailabilityChecker.getInstance();
        internetChecker.addInternetConnectivityListener((InternetConnectivityListener) this);
    }

    private void loadAd() {
        randomColorAdView.loadAd(Screens.ScreenType.RESULT);
    }

    private void handleResultType(Intent intentData) {
        // A missing extra reads as 0, the cool-down result; values other than 0, 1 and 2 leave the
        // layout's defaults.
        int type = intentData.getIntExtra("activity", 0);
        switch (type) {
            case 0:
                tvUnit.setText(R.string.all_second);
                tvSuccess.setText(R.string.result_header_countdown);
                recordResult();
                startCountdown(true);
                break;
            case 1:
                tvSymbol.setVisibility(View.GONE);
                tvNumber.setVisibility(View.GONE);
                tvUnit.setVisibility(View.GONE);
                tvSuccess.setText(R.string.result_header_optimized);
                break;
            case 2:
                tvSuccess.setText(R.string.result_header_countdown_wifi);
                // Defaults to true, so a missing extra shows the description with no countdown.
                boolean isEnabled = intentData.getBooleanExtra("boost_wifi", true);
                showWifiResult(isEnabled);
                break;
        }
    }

    private void showWifiResult(boolean enabled) {
        if (enabled) {
            tvNumber.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsize_18));
            tvNumber.setVisibility(View.GONE);
            tvSuccess.setText(R.string.result_boost_wifi_des);
        } else {
            layoutResultWifi.setVisibility(View.GONE);
            tvUnit.setText(R.string.all_second);
            // false makes the countdown end in showBoostingResult instead of the cooling text.
            startCountdown(false);
        }
    }

    private void recordResult() {
        int temperatureCurrent = AppPreferences.getInstance().getTemperature();
        Random random = new Random();
        // nextInt(4) yields 0 to 3, so the drop is 3 to 6; for example, a stored 40 with a drop of
        // 5 becomes 35.
        resultNumber = random.nextInt(4) + 3;
        temperatureCurrent = temperatureCurrent - resultNumber;
        // The setters chain, storing both the new temperature and the drop.
        AppPreferences.getInstance().setTemperature(temperatureCurrent).setTemperatureDrop(resultNumber);
        saveResultHistory();
    }

    private void saveResultHistory() {
        // Entries are keyed by a day label in this pattern, formatted with a US locale so digits
        // do not change with the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd - MM - yyyy", Locale.US);
        DecimalFormat df = new DecimalFormat("#.#");
        Calendar calendar = Calendar.getInstance();

        AppDatabase appDatabase = AppDatabase.getInstance();
        ArrayList<TimedEntry> history = new ArrayList<>(appDatabase.getHistory());
        // If the first entry from getHistory carries today's label, it is updated instead of
        // adding a second entry for the same day; an empty history always inserts.
        if (history.size() >= 1 && simpleDateFormat.format(calendar.getTime()).equals(history.get(0).getLabel())) {
            // The int passes through parsing and #.# formatting, which turns a whole number such
            // as 5 into just 5.
            appDatabase.updateHistory(
                    String.valueOf(df.format(Double.parseDouble(String.valueOf(resultNumber).trim()))),
                    simpleDateFormat.format(calendar.getTime()));
        } else {
            appDatabase.insertHistory(System.currentTimeMillis(),
                    String.valueOf(resultNumber),
                    simpleDateFormat.format(calendar.getTime()));
        }
    }

    private void startCountdown(boolean isCool) {
        // Cancelling any earlier timer keeps two countdowns from writing to the same text view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(7000, 1000) {

            public void onTick(long millisUntilFinished) {
                // The cast applies to the difference before the integer division, so with 3000 ms
                // left it shows 2, and with under 1000 ms left it shows 0.
                tvNumber.setText(String.valueOf((int) (millisUntilFinished - 1000) / 1000));
            }

            public void onFinish() {
                // isCool selects which text the animation reveals.
                playResultAnimation(isCool);
            }
        }.start();
    }

    private void playResultAnimation(boolean showCountdown) {
        AnimatorSet set = new AnimatorSet();
        // Steps run in order: card out, tick in, tick out, card in. Each step waits 500 ms and
        // then runs 250 ms, so after the 200 ms set delay the whole sequence takes about 3.2 s.
        set.playSequentially(AnimatorUtil.playTogether(createFadeOutAnimator(layoutResult)),
                createFadeInAnimator(ivTick, null),
                createFadeOutAnimator(ivTick),
                createFadeInAnimator(layoutResult, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The text is swapped when the final fade-in starts, after the card has
                        // been hidden, so the new text appears as the card grows back.
                        if (showCountdown) {
                            ASLogger.i("showCooldown");
                            showCoolingResult();
                        } else {
                            ASLogger.i("showBoosting");
                            showBoostingResult();
                        }
                    }
                }));
        set.setStartDelay(200);
        set.start();
    }

    private Animator createFadeOutAnimator(View view) {
        // OvershootInterpolator makes the scale pass its end value briefly before settling.
        Animator animator = AnimatorUtil.animateWithInterpolator(view, new OvershootInterpolator(),
                AnimatorUtil.alphaHolder(1f, 0f),
                AnimatorUtil.scaleYHolder(1f, 0f),
                AnimatorUtil.scaleXHolder(1f, 0f)).setDuration(250);
        animator.setStartDelay(500);
        return animator;
    }

    private Animator createFadeInAnimator(View view, AnimatorListenerAdapter listener) {
        Animator animator = AnimatorUtil.animateWithInterpolator(view, new OvershootInterpolator(),
                AnimatorUtil.alphaHolder(0f, 1f),
                AnimatorUtil.scaleYHolder(0f, 1f),
                AnimatorUtil.scaleXHolder(0f, 1f)).setDuration(250);
        animator.setStartDelay(500);
        if (listener != null) animator.addListener(listener);
        return animator;
    }

    private void showBoostingResult() {
        ivTick.setVisibility(View.GONE);
        tvNumber.setVisibility(View.GONE);
        tvUnit.setVisibility(View.GONE);
        tvSuccess.setText(getString(R.string.result_header_success_wifi));
        tvSymbol.setVisibility(View.GONE);

    }

    private void showCoolingResult() {
        // CoolingRecord's Celsius setting decides the unit, and anything that is not Celsius is
        // treated as Fahrenheit.
        boolean isFahrenheit = !new CoolingRecord(this).isCelsius();
        String unit = getString(isFahrenheit ? R.string.all_fahrenheit : R.string.all_celsius);
        // The number is a drop, so Fahrenheit scales it without the 32-degree offset.
        int number = isFahrenheit ? (int) Math.round(resultNumber * 1.8) : resultNumber;

        // In Fahrenheit a drop of 4 becomes 4 * 1.8 = 7.2, shown as 7.
        tvNumber.setText(String.valueOf(number));
        tvUnit.setText(unit);

        ivTick.setVisibility(View.GONE);

        tvSuccess.setText(getString(R.string.result_header_success_cool));
        // The minus sign marks the number as a decrease.
        tvSymbol.setText("-");
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Updated on each connectivity change and read by onTvWifiButtonClicked.
        internetAvailable = isConnected;
    }
}
