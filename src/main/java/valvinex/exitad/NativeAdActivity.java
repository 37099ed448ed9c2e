/*
 * Full-screen native ad shown before the exit screen. onCreate reads the shared exit config, loads
 * an ad into the layout's ad view and routes both the back key and the back icon to
 * openExitScreen. openExitScreen starts the configured exit activity and finishes this one. One
 * ad-load error code also triggers that hand-off; other failures leave this screen open. The ad is
 * destroyed with the activity.
 */
package valvinex.exitad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrevel.Channel;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdAbsListener;
import com.calrevel.nativead.MatrixNativeAdView;

public class NativeAdActivity extends AppCompatActivity {

    private ExitAdConfig exitConfig;
    private MatrixNativeAdView adView;
    private MatrixNativeAd nativeAd;

    private ImageView backButton;

    private void loadNativeAd() {

        MatrixNativeAd.Builder builder = exitConfig.getNativeBuilder();

        // Without a builder no ad is requested, and the screen shows only its layout.
        if (builder == null) return;

        nativeAd = builder
                .setAdView(adView, exitConfig.getNativeAdListener())
                .setAdPlacementName("exit")
                .setListener(new MatrixNativeAdAbsListener() {
                    @Override
                    public void onAdClicked(GenericNativeAd ad) {
                        super.onAdClicked(ad);
                    }

                    @Override
                    public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String message, int error) {
                        super.onAdFailedToLoad(ad, channel, message, error);
                        // Only this one error code moves on to the exit screen automatically.
                        if (error == 20181214) {
                            openExitScreen();
                        }
                    }

                    @Override
                    public void onAdLoaded(GenericNativeAd ad) {
                        super.onAdLoaded(ad);
                    }
                })
                .build();

        nativeAd.load();

    }

    private void openExitScreen() {
        try {
            // If the configured class can't be started, StrategyExitActivity is used instead.
            // finish() then keeps this ad screen off the back stack.
            startActivity(new Intent(this, exitConfig.getActivityClass()));
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(new Intent(this, StrategyExitActivity.class));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        openExitScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exa_view_native_ad);

        backButton = findViewById(ExitResources.getId(this, "exa_icon_back_ad"));

        adView = findViewById(ExitResources.getId(this, "exa_native_ad_view"));

        // exitConfig is used without a null check in loadNativeAd and openExitScreen, so
        // getConfig() must return a non-null config here.
        exitConfig = ExitAdManager.getInstance().getConfig();

        loadNativeAd();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExitScreen();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            // Releases the ad before the superclass teardown.
            nativeAd.destroy();
        }
        super.onDestroy();
    }

}
