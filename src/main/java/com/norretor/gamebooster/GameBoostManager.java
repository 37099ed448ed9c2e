/*
 * Process-wide holder of game boost settings, created from the context of the first getInstance
 * call. Setters other than setAdCallback return this, so the home class, shortcut icon and name,
 * and access-policy flag can be chained. Package-private getters let the rest of the package read
 * these values. home_class is persisted in the "game_pref" SharedPreferences and the access policy
 * through PreferenceHelper. Shortcut values and the ad callback live only in memory, and the boost
 * animation presenter is created lazily and reused.
 */
package com.norretor.gamebooster;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norretor.commons.anim.AnimAd;
import com.norretor.commons.anim.AnimPresenter;

public class GameBoostManager {

    private static GameBoostManager instance;
    private AdContainerCallback adCallback;
    private AnimAd ad;
    private PreferenceHelper settings;
    private SharedPreferences prefs;
    private AnimPresenter boostAnimView;
    private int shortcutIcon = R.drawable.ic_shortcut_game;
    private int shortcutNameRes = R.string.gbt_shortcut_name;
    private String shortcutId = "shortcut-game";

    private GameBoostManager(Context context) {
        settings = PreferenceHelper.getInstance(context);
        prefs = context.getSharedPreferences("game_pref", Context.MODE_PRIVATE);
    }

    /**
     * Get GameBoostManager instance
     */
    public static GameBoostManager getInstance(Context context) {
        // Later calls ignore their context and return the instance built from the first one.
        if (instance == null) {
            instance = new GameBoostManager(context);
        }
        return instance;
    }

    /**
     * Set home component.
     */
    public GameBoostManager setHomeClass(Class cls) {
        // Stores the class's canonical name; getHomeClass returns "" when nothing was stored.
        prefs.edit().putString("home_class", cls.getCanonicalName()).apply();
        return this;
    }

    String getHomeClass() {
        return prefs.getString("home_class", "");
    }

    /**
     * Start game boost activity.
     */
    public void startBoostActivity(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        context.startActivity(new Intent(context, GameBoostActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Set access policy flag
     */
    public GameBoostManager setAccessPolicy(boolean enable) {
        settings.setFlag("access_policy", enable);
        return this;
    }

    /**
     * Get boost animation view
     */
    AnimPresenter getBoostAnimView(Context context) {
        if (boostAnimView == null) {
            // Built once with the first caller's context, then the same presenter is returned.
            boostAnimView = new BoostAnimator(context);
        }
        return boostAnimView;
    }

    int getShortcutIcon() {
        return shortcutIcon;
    }

    /**
     * Set shortcut icon
     */
    public GameBoostManager setShortcutIcon(int shortcutIcon) {
        this.shortcutIcon = shortcutIcon;
        return this;
    }

    int getShortcutName() {
        return shortcutNameRes;
    }

    /**
     * Set shortcut name
     */
    public GameBoostManager setShortcutName(int shortcutName) {
        this.shortcutNameRes = shortcutName;
        return this;
    }

    String getShortcutId() {
        return shortcutId;
    }

    AnimAd getAd() {
        return ad;
    }

    AdContainerCallback getAdCallback() {
        return adCallback;
    }

    /**
     * Set animation ad view
     */
    public void setAdCallback(AdContainerCallback adCallback) {
        this.adCallback = adCallback;
    }
}
