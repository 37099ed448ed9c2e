package com.norretor.phonecooler.anim;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norretor.commons.anim.AnimActivity;
import com.norretor.commons.anim.AnimAd;
import com.norretor.commons.anim.AnimCallback;
import com.norretor.commons.views.EnterCoolHookView;
import com.norretor.phonecooler.AdManager;
import com.norretor.phonecooler.R;
import com.norretor.phonecooler.CoolingRecord;

/**
 * CoolingActivity displays a cooling animation followed by a "Done" confirmation,
 * then ad (if available) and next screen.
 *
 * <p>Flow:
 * 1. Show cooling animation, or skip it if recently cooled
 * 2. Show "Done" view with EnterCoolHookView when animation ends
 * 3. User taps done: play the ad if ready, otherwise openNextScreen()
 * 4. Back press is disabled
 */
public class CoolingActivity extends AnimActivity {

    private View animLayout;
    private EnterCoolHookView doneView;
    private AnimAd animAd;
    private CoolingRecord coolingRecord;
    private boolean recentlyCooled;
    private boolean adFinished = false;

    @Override
    protected int getContainerId() {
        return R.id.layout_anim;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.pcl_activity_cooling;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        coolingRecord = new CoolingRecord(this);
        // Read once, before onAnimStop records a new time, so it reflects the state on entry.
        // openNextScreen later passes this same value.
        recentlyCooled = coolingRecord.isRecentlyCooled();

        // Set up the ad
        loadAd();

        animLayout = findViewById(R.id.layout_anim);
        doneView = findViewById(R.id.view_done);

        if (recentlyCooled) {
            // Skip animation if recently cooled — show done immediately
            showDoneView();
        } else {
            // The presenter is attached only on this branch. The skip path never records a new
            // cooling time.
            attachPresenter(AdManager.getInstance().createCoolingPresenter(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the ad was shown, open next screen on return
        if (adFinished) {
            openNextScreen();
        }
    }

    @Override
    public void onAnimStop() {
        super.onAnimStop();
        // Stamped only after a full animation, so a skipped visit does not extend the
        // recent-cooling window.
        coolingRecord.recordCooling(System.currentTimeMillis());
        showDoneView();
    }

    @Override
    public void onBackPressed() {
        // Disable back press
    }

    private void loadAd() {
        AdManager ads = AdManager.getInstance();
        int state = ads.getAdState();
        // Only ad states 1 and 3 fetch an ad here. ScanActivity uses 2 and 3, so state 3 enables
        // both.
        boolean afterProcess = (state == 1 || state == 3);

        animAd = afterProcess ? ads.getAnimAd() : null;

        if (animAd != null) {
            animAd.setStateListener(new AnimCallback.AnimStateListener() {
                @Override
                public void onShown() {
                    adFinished = true;
                }

                @Override
                public void onHidden() {
                    openNextScreen();
                }
            });
        }
    }

    private void showDoneView() {
        animLayout.setVisibility(View.GONE);
        doneView.setVisibility(View.VISIBLE);
        doneView.setEnterCoolHookViewListener(new EnterCoolHookView.OnHookEnd() {
            @Override
            public void onHookEnd() {
                if (animAd != null && animAd.isReady()) {
                    animAd.play();
                } else {
                    openNextScreen();
                }
            }
        });
    }

    private void openNextScreen() {
        AdManager.NextAction action = AdManager.getInstance().getNextAction();
        // A NextAction takes precedence. This activity is then not finished here; the action
        // decides what happens.
        if (action != null) {
            action.onNext(this, recentlyCooled);
            return;
        }
        Class<?> nextActivity = AdManager.getInstance().getNextActivity();
        if (nextActivity != null) {
            startActivity(new Intent(this, nextActivity));
        }
        // Finishes even when there is no next activity to start.
        finish();
    }
}
