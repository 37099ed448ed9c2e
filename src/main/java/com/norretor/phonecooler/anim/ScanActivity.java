/*
 * Runs the scan animation screen and then opens the process list, sometimes with an ad played in
 * between. Three flags hold the state: animFinished is set when the presenter's animation stops,
 * adFinished is set when the ad reports it was shown, and resumed tracks whether the activity is
 * in the foreground. The ad is played or the next screen opened only while resumed. A stop that
 * arrives while paused is handled again from onResume, and the ad's hidden callback also leads to
 * openProcessScreen.
 */
package com.norretor.phonecooler.anim;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.norretor.commons.FeatureType;
import com.norretor.commons.anim.AnimActivity;
import com.norretor.commons.anim.AnimAd;
import com.norretor.commons.anim.AnimCallback;
import com.norretor.phonecooler.AdManager;
import com.norretor.phonecooler.ProcessActivity;
import com.norretor.phonecooler.R;
import com.norretor.phonecooler.CoolingRecord;

/**
 * ScanActivity displays a scanning animation before showing the process list.
 *
 * <p>Flow:
 * 1. If recently cooled, prepare the ad
 * 2. Show scan animation
 * 3. When animation finishes, play ad (if available)
 * 4. Go to ProcessActivity
 */
public class ScanActivity extends AnimActivity {

    private CoolingRecord coolingRecord;
    private AnimAd animAd;
    private boolean animFinished = false;
    private boolean adFinished = false;
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        coolingRecord = new CoolingRecord(this);
        // Must run before attachScanPresenter so the listener is set before the animation can end.
        loadAd();
        attachScanPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

        // Either flag sends control back through onAnimStop, which checks resumed and the ad's
        // readiness again to pick the next step.
        if (adFinished || animFinished) {
            onAnimStop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, onAnimStop only records animFinished and leaves the next step to onResume.
        resumed = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the scan without opening the process screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getContainerId() {
        return R.id.layout_anim;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.pcl_activity_scan;
    }

    private void attachScanPresenter() {
        // setupToolbar looks up R.id.toolbar, so this layout has to be set before it runs.
        setContentView(R.layout.pcl_activity_scan);
        setupToolbar();
        attachPresenter(AdManager.getInstance().createScanPresenter(this));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.pcl_ic_back);
        }
    }

    private void loadAd() {
        // Ad only shown if recently cooled
        if (!coolingRecord.isRecentlyCooled()) {
            // When the phone was not recently cooled, animAd stays null, and onAnimStop goes
            // straight to the process screen.
            return;
        }

        AdManager ads = AdManager.getInstance();
        int state = ads.getAdState();
        // Only states 2 and 3 fetch an ad; any other state leaves animAd null.
        boolean afterScan = (state == 2 || state == 3);

        animAd = afterScan ? ads.getAnimAd() : null;

        if (animAd != null) {
            animAd.setStateListener(new AnimCallback.AnimStateListener() {
                @Override
                public void onShown() {
                    // Recording this lets a later onResume route back through onAnimStop after the
                    // ad has covered the screen.
                    adFinished = true;
                }

                @Override
                public void onHidden() {
                    openProcessScreen();
                }
            });
        }
    }

    private void openProcessScreen() {
        // The ad's close and a resume after it can both end the scan; only the first one opens
        // the process screen.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, ProcessActivity.class)
                .putExtra("flag", FeatureType.PHONE_COOLER));
        // After finish(), isFinishing() returns true, which stops a second call from starting
        // another ProcessActivity.
        finish();
    }

    @Override
    public void onAnimStop() {
        super.onAnimStop();

        // This is set before the resumed check so that onResume can replay a stop that came in
        // while paused.
        animFinished = true;
        if (resumed) {
            if (animAd != null && animAd.isReady()) {
                animAd.play();
            } else {
                openProcessScreen();
            }
        }
    }
}
