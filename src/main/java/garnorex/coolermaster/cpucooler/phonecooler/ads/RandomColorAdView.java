/*
 * A RelativeLayout that inflates a layout holding a MatrixNativeAdView container and, on request,
 * loads a native ad for a given screen into it. Every constructor funnels into init, which
 * inflates the layout, finds the container and reads the remote config once. loadAd then takes the
 * per-network enabled flags and unit IDs for that screen from the config, builds a MatrixNativeAd
 * with the INFEED_3_NEW template bound to the container, and starts loading it.
 */
package garnorex.coolermaster.cpucooler.phonecooler.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.calrevel.channel.admob.AdMobNativeOptions;
import com.calrevel.channel.cp.CpNativeOptions;
import com.calrevel.channel.doubleclickforpublisher.DfpNativeOptions;
import com.calrevel.channel.fan.FANNativeOptions;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.nativead.template.TemplateStyle;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.view.ViewUtils;
import garnorex.coolermaster.cpucooler.phonecooler.ads.listener.NativeAdImageLoader;
import garnorex.coolermaster.cpucooler.phonecooler.config.ConfigManager;
import garnorex.coolermaster.cpucooler.phonecooler.config.RemoteConfig;
import garnorex.coolermaster.cpucooler.phonecooler.config.Screens;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;

public class RandomColorAdView extends RelativeLayout {
  private View rootView;
  private MatrixNativeAdView adContainer;
  private RemoteConfig adConfig;

  public RandomColorAdView(Context context) {
    this(context, null);
  }

  public RandomColorAdView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RandomColorAdView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // Inflating with this as the parent attaches the layout and returns this view, so rootView
    // refers to this layout itself.
    rootView = inflate(getContext(), R.layout.view_ad_random_background, this);
    try {
      // A failed lookup or cast is printed and leaves adContainer null.
      adContainer = (MatrixNativeAdView) ViewUtils.findView(rootView, R.id.ad_container);
    } catch (Exception e) {
      e.printStackTrace();
    }
    adConfig = new ConfigManager(getContext()).getRemoteConfig();
  }

  public void loadAd(Screens.ScreenType type) {
    // Without a connection no ad request is made at all.
    if (!CommonUtils.isNetworkConnected(getContext())) return;

    AdMobNativeOptions.Builder adMobBuilder = new AdMobNativeOptions.Builder();
    DfpNativeOptions.Builder dfpBuilder = new DfpNativeOptions.Builder();
    FANNativeOptions.Builder fanBuilder = new FANNativeOptions.Builder();
    CpNativeOptions.Builder cpBuilder = new CpNativeOptions.Builder();

    // Only RESULT and SHORTCUT fill the builders, and for either a false extra flag returns before
    // any ad is built. Any other type matches no case and reaches the build with the four option
    // builders left unset, and a null type throws NullPointerException at the switch.
    switch (type) {
      case RESULT:
        if(adConfig.isExtraEnabled("nt_result_live")) {
          adMobBuilder.setEnabled(adConfig.isGadEnabled("nt_result_live"))
              .setAdUnitId(adConfig.getGadString("nt_result"));
          dfpBuilder.setEnabled(adConfig.isDfpEnabled("nt_result_live"))
              .setAdUnitId(adConfig.getDfpString("nt_result"));
          fanBuilder.setEnabled(adConfig.isFanEnabled("nt_result_live"))
              .setAdUnitId(adConfig.getFanString("nt_result"));
          // Cp takes the screen label as its unit ID instead of a config string.
          cpBuilder.setEnabled(adConfig.isCpEnabled("nt_result_live"))
              .setAdUnitId(type.getLabel());
        } else {
          return;
        }
        break;
      case SHORTCUT:
        if (adConfig.isExtraEnabled("nt_shortcut_live")) {
          adMobBuilder.setEnabled(adConfig.isGadEnabled("nt_shortcut_live"))
              .setAdUnitId(adConfig.getGadString("nt_shortcut"));
          dfpBuilder.setEnabled(adConfig.isDfpEnabled("nt_shortcut_live"))
              .setAdUnitId(adConfig.getDfpString("nt_shortcut"));
          fanBuilder.setEnabled(adConfig.isFanEnabled("nt_shortcut_live"))
              .setAdUnitId(adConfig.getFanString("nt_shortcut"));
          cpBuilder.setEnabled(adConfig.isCpEnabled("nt_shortcut_live"))
              .setAdUnitId(type.getLabel());
        } else {
          return;
        }
        break;
    }

    // The ad is bound to adContainer through setAdView, using the same priority and placement
    // label as the options above, and load is called right after build.
    new MatrixNativeAd.Builder(getContext())
        .setAdMobOptions(adMobBuilder.build())
        .setDfpOptions(dfpBuilder.build())
        .setFANOptions(fanBuilder.build())
        .setCpOptions(cpBuilder.build())
        .setAdPriority(adConfig.getNetPriority())
        .setAdPlacementName(type.getLabel())
        .setTemplateStyle(TemplateStyle.INFEED_3_NEW)
        .setAdView(adContainer, new NativeAdImageLoader())
        .build()
        .load();
  }
}
