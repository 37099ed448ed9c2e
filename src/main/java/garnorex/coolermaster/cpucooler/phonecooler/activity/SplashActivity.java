/*
 * Configures the splash screen supplied by the base SplashActivity: its image, slogan, three
 * onboarding pages and the MainActivity that follows, plus the native and interstitial ads it
 * loads. The base class calls createLoader, which fetches the remote config into adConfig and then
 * builds both ad builders from it. Each network's enabled flag comes from a key ending in _live
 * and its unit ID from the matching base key, while the Cp options take the splash screen label as
 * their unit ID.
 */
package garnorex.coolermaster.cpucooler.phonecooler.activity;

import android.widget.TextView;

import com.calrevel.channel.admob.AdMobInterstitialOptions;
import com.calrevel.channel.admob.AdMobNativeOptions;
import com.calrevel.channel.cp.CpInterstitialOptions;
import com.calrevel.channel.cp.CpNativeOptions;
import com.calrevel.channel.doubleclickforpublisher.DfpInterstitialOptions;
import com.calrevel.channel.doubleclickforpublisher.DfpNativeOptions;
import com.calrevel.channel.fan.FANInterstitialOptions;
import com.calrevel.channel.fan.FANNativeOptions;
import com.calrevel.interstitial.MatrixInterstitialAd;
import com.calrevel.nativead.MatrixNativeAd;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.ads.TestDeviceIds;
import garnorex.coolermaster.cpucooler.phonecooler.ads.listener.NativeAdImageLoader;
import garnorex.coolermaster.cpucooler.phonecooler.config.ConfigManager;
import garnorex.coolermaster.cpucooler.phonecooler.config.RemoteConfig;
import garnorex.coolermaster.cpucooler.phonecooler.config.Screens;

import java.util.ArrayList;
import java.util.List;

import net.valvinex.common.internal.consent.ConsentManager;
import net.valvinex.support.ui.TextConfig;
import net.valvinex.support.ui.OnboardingItem;
import net.valvinex.support.ui.SplashAdConfig;
import net.valvinex.support.ui.SplashConfig;

public class SplashActivity extends net.valvinex.support.ui.SplashActivity {
  /**
   * Assigned in createLoader() before initAd() and bindViews() run, because both read it.
   */
  private RemoteConfig adConfig;

  @Override protected SplashConfig getSplashConfig() {
    TextConfig sloganConfig = new TextConfig();
    sloganConfig.setTextSize(R.dimen.sp24);

    return new SplashConfig()
        .setImageRes(R.drawable.ic_splash)
        .setPages(initConfig())
        .setSloganConfig(sloganConfig)
        .setSloganRes(R.string.splash_sologan)
        .setStyle(0)
        .setNextActivity(MainActivity.class);
  }

  @Override protected SplashAdConfig createLoader() {
    // The template name, native builder and interstitial builder are all read from this one config
    // object fetched per call.
    adConfig = new ConfigManager(this).getRemoteConfig();
    return new SplashAdConfig()
        .withTemplateName(adConfig.getSplashAdType())
        .withImageLoader(new NativeAdImageLoader())
        .withNativeBuilder(initAd())
        .withInterstitialBuilder(bindViews());
  }

  /**
   * Builds the three onboarding pages in display order, each with a title string, a subtitle
   * string and an image; the last two arguments are null for every page.
   */
  private List<OnboardingItem> initConfig() {
    List<OnboardingItem> items = new ArrayList<>();
    items.add(new OnboardingItem(
        getString(R.string.page1_text),
        getString(R.string.page1_sub),
        R.drawable.ic_onboarding1,
            null, null));
    items.add(new OnboardingItem(
        getString(R.string.page2_text),
        getString(R.string.page2_sub),
        R.drawable.ic_onboarding2,
            null, null));
    items.add(new OnboardingItem(
        getString(R.string.page3_text),
        getString(R.string.page3_sub),
        R.drawable.ic_onboarding3,
        null, null));

    return items;
  }

  @Override protected void setPolicyText(TextView policyText) {
    try {
      // Any exception while linking the policy text is printed and swallowed, so a failure here
      // does not stop the splash screen.
      ConsentManager.getInstance().linkifyPolicyText(this, policyText);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private MatrixInterstitialAd.Builder bindViews() {
    // Returns null when the CpUtils.isNetworkAvailable check fails, so the chain in createLoader() receives null
    // instead of a builder.
    if (!app.alvitia.util.CpUtils.isNetworkAvailable(this)) return null;
    // Each of the four network option sets is switched by the it_splash_live key and, except Cp,
    // given the it_splash unit ID; only the AdMob and Dfp options receive the test device list,
    // and the network priority comes from the same remote config as the native builder.
    return new MatrixInterstitialAd.Builder(this)
        .setAdMobOptions(new AdMobInterstitialOptions
            .Builder()
            .setEnabled(adConfig.isGadEnabled("it_splash_live"))
            .setAdUnitId(adConfig.getGadString("it_splash"))
            .setDeviceList(TestDeviceIds.getTestDeviceIds())
            .build())
        .setDfpOptions(new DfpInterstitialOptions
            .Builder()
            .setEnabled(adConfig.isDfpEnabled("it_splash_live"))
            .setAdUnitId(adConfig.getDfpString("it_splash"))
            .setDeviceList(TestDeviceIds.getTestDeviceIds())
            .build())
        .setFANOptions(new FANInterstitialOptions
            .Builder()
            .setEnabled(adConfig.isFanEnabled("it_splash_live"))
            .setAdUnitId(adConfig.getFanString("it_splash"))
            .build())
        .setCpOptions(new CpInterstitialOptions
            .Builder()
            .setEnabled(adConfig.isCpEnabled("it_splash_live"))
            .setAdUnitId(Screens.ScreenType.SPLASH.getLabel())
            .build())
        .setEnabled(adConfig.isExtraEnabled("it_splash_live"))
        .setAdPlacementName(Screens.ScreenType.SPLASH.getLabel())
        .setEnabled(adConfig.isExtraEnabled("it_splash_live"))
        .setAdPriority(adConfig.getNetPriority());
   }

  private MatrixNativeAd.Builder initAd() {
    // Without a connection null is returned, and createLoader passes that null to
    // withNativeBuilder.
    if (!app.alvitia.util.CpUtils.isNetworkAvailable(this)) return null;
    // Built the same way as bindViews but with nt_splash keys: isExtraEnabled on nt_splash_live
    // switches the whole native ad, then each network reads its own flag and unit ID.
    return new MatrixNativeAd.
        Builder(this)
        .setEnabled(adConfig.isExtraEnabled("nt_splash_live"))
        .setAdMobOptions(
            new AdMobNativeOptions
                .Builder()
                .setAdUnitId(adConfig.getGadString("nt_splash"))
                .setEnabled(adConfig.isGadEnabled("nt_splash_live"))
                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                .build())
        .setDfpOptions(
            new DfpNativeOptions
                .Builder()
                .setAdUnitId(adConfig.getDfpString("nt_splash"))
                .setEnabled(adConfig.isDfpEnabled("nt_splash_live"))
                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                .build())
        .setFANOptions(
            new FANNativeOptions
                .Builder()
                .setAdUnitId(adConfig.getFanString("nt_splash"))
                .setEnabled(adConfig.isFanEnabled("nt_splash_live"))
                .build())
        .setCpOptions(
            new CpNativeOptions
                .Builder()
                .setAdUnitId(Screens.ScreenType.SPLASH.getLabel())
                .setEnabled(adConfig.isCpEnabled("nt_splash_live"))
                .build())
        .setAdPriority(adConfig.getNetPriority())
        .setAdPlacementName(Screens.ScreenType.SPLASH.getLabel());
  }
}
