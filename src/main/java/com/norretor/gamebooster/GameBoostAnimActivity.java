/*
 * Plays the boost animation, then opens the game whose package arrives in the app_package extra.
 * When the animation stops, a ready ad from GameBoostManager plays first and the game launches
 * once the ad is hidden; with no ready ad the game launches at once. boostDone records that the ad
 * appeared, so resuming after that also launches; each launch shows a toast and finishes the
 * screen.
 */
package com.norretor.gamebooster;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.norretor.commons.anim.AnimActivity;
import com.norretor.commons.anim.AnimAd;
import com.norretor.commons.anim.AnimCallback;

public class GameBoostAnimActivity extends AnimActivity {

    private AnimAd animAd;
    private String packageName;
    private boolean boostDone = false;

    @Override
    protected int getContainerId() {
        return R.id.layout_anim;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_game_boost_anim;
    }

    public GameBoostAnimActivity() {
        packageName = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int activity = 0;
        // Check for app package
        Intent intent = getIntent();
        if (intent != null) {
            packageName = intent.getStringExtra("app_package");
            activity = intent.getIntExtra("activity", 0);
        }

        // An ad is fetched only when the activity extra is missing or 0; any other value skips
        // ads.
        if (activity==0) animAd = GameBoostManager.getInstance(this).getAd();

        if (animAd!=null) animAd.setStateListener(new AnimCallback.AnimStateListener() {
            @Override
            public void onShown() {
                boostDone = true;
            }

            @Override
            public void onHidden() {
                launchGame();
            }
        });

        attachPresenter(GameBoostManager.getInstance(this).getBoostAnimView(this));
    }

    private void launchGame() {
        Toast.makeText(this, R.string.gbt_message_boost_complete, Toast.LENGTH_SHORT).show();
        // Start it
        Intent launch = packageName == null ? null
                : getPackageManager().getLaunchIntentForPackage(packageName);
        // A null package, which happens when the extra is absent, or an app with no launcher entry
        // just finishes after the toast.
        if (launch != null) startActivity(launch);
        finish();
    }

    @Override
    public void onAnimStop() {
        super.onAnimStop();
        if (animAd!=null&&animAd.isReady()) animAd.play();
        else launchGame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (boostDone) launchGame();
    }
}
