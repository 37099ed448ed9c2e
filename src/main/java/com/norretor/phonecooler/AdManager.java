package com.norretor.phonecooler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norretor.commons.anim.AnimAd;
import com.norretor.commons.anim.AnimPresenter;
import com.norretor.phonecooler.anim.CoolingAnimView;
import com.norretor.phonecooler.anim.ScanActivity;
import com.norretor.phonecooler.anim.ScanAnimView;

import java.util.Random;

/**
 * Runs the cooler flow (scan, process list, cooling) and places its interstitial. startCooler
 * decides for the flow where the ad plays: 1 after the cooling, 2 after the scan, 3 after both,
 * 0 nowhere. With one show per flow, the ad is moved to after the cooling with a chance of
 * randomDelay percent. The next action, set by the app, runs after the cooling screen.
 */
public class AdManager {

    private static AdManager instance;

    private final Random random = new Random();
    private int randomDelay;
    private int maxShows = 1;
    private AnimAd animAd;
    private NextAction nextAction;
    private Class<?> nextActivity;
    private int adState;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public AdManager setRandomDelay(int randomDelay) {
        this.randomDelay = randomDelay;
        return this;
    }

    public AdManager setMaxShows(int maxShows) {
        this.maxShows = maxShows;
        return this;
    }

    public AdManager setAnim(AnimAd animAd) {
        this.animAd = animAd;
        return this;
    }

    public AdManager setNextAction(NextAction nextAction) {
        this.nextAction = nextAction;
        return this;
    }

    public int getAdState() {
        return adState;
    }

    public AnimAd getAnimAd() {
        return animAd;
    }

    public NextAction getNextAction() {
        return nextAction;
    }

    public Class<?> getNextActivity() {
        return nextActivity;
    }

    public AnimPresenter createCoolingPresenter(Activity activity) {
        return new CoolingAnimView(activity);
    }

    public AnimPresenter createScanPresenter(Activity activity) {
        return new ScanAnimView(activity);
    }

    /**
     * Starts the flow with the scan screen, after choosing the ad's place and loading it.
     */
    public void startCooler(Context context) {
        if (animAd == null || maxShows <= 0) {
            adState = 0;
        } else if (maxShows >= 2) {
            adState = 3;
        } else {
            adState = random.nextInt(100) < randomDelay ? 1 : 2;
        }
        if (adState != 0) {
            animAd.load();
        }
        Intent intent = new Intent(context, ScanActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Run when the cooling screen is done; recentlyCooled tells whether the phone had already been
     * cooled within the interval when the cooling screen opened.
     */
    public interface NextAction {
        void onNext(Activity activity, boolean recentlyCooled);
    }
}
