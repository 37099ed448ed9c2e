/*
 * Menu entry rows for the navigation drawer, where the row's list position alone decides both how
 * it looks and what it launches. onResolved and onMenuItemClick switch on the same position
 * values, 1 to 5 and 7 to 10, so a new entry must be added to both switches under the same number;
 * position 6 appears in neither. A tap first asks the optional DrawerCloser to close the drawer.
 * It then usually logs an analytics event and starts the matching screen from the stored Activity.
 * Any other position leaves the row unconfigured, and a tap on it only closes the drawer.
 */
package garnorex.coolermaster.cpucooler.phonecooler.drawer;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.NonReusable;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.activity.AppPreferences;
import garnorex.coolermaster.cpucooler.phonecooler.feature.history.HistoryActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.me.MeActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.others.HelpActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.setting.SettingActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.superoptimize.SuperOptimizeActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.toolbox.ToolBoxActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster.WifiBoosterActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster.WifiEnableActivity;
import garnorex.coolermaster.cpucooler.phonecooler.util.AnalyticsTracker;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;
import garnorex.coolermaster.cpucooler.phonecooler.inapp.AutoBoostTimeSettingActivity;

@Layout(R.layout.drawer_item)
@NonReusable
public class DrawerItemView {

    @View(R.id.itemNameTxt)
    private TextView titleView;
    @View(R.id.itemIcon)
    private AppCompatImageView iconView;
    @View(R.id.item_ads)
    private ImageView adsView;
    @View(R.id.item_content)
    private TextView contentView;

    @Position
    private int position = 1;

    /**
     * Resource lookups in onResolved and every startActivity call go through this Activity, so
     * launches stay in its task without extra intent flags.
     */
    private Activity activity;
    private DrawerCloser listener;

    /**
     * Fetched once at construction; only the rate entry uses it, to record that the user was sent
     * to the store.
     */
    private AppPreferences appController;

    public DrawerItemView(Activity context, DrawerCloser listener) {
        this.activity = context;
        this.listener = listener;
        appController =  AppPreferences.getInstance();
    }

    /**
     * Hides the ads and content views.
     */
    private void hideAdViews() {
        adsView.setVisibility(android.view.View.GONE);
        contentView.setVisibility(android.view.View.GONE);
    }

    @Resolve
    private void onResolved() {
        // Every configured case hides the ad badge and content text, then sets the title string
        // and icon; an unlisted position such as 6 leaves the layout's defaults, including the ad
        // views, untouched.
        switch (position) {
            case 1:
                // Daily Auto CoolDown Feature
                hideAdViews();
                titleView.setText(activity.getString(R.string.menu_daily_auto_cool_down));
                iconView.setImageResource(R.drawable.ic_menu_dailycooldown);
                break;
            case 2:
                // Wifi Booster Feature
                hideAdViews();
                titleView.setText(activity.getString(R.string.menu_wifi_security));
                iconView.setImageResource(R.drawable.ic_menu_wifisecurity);
                break;
            case 3:
                // Super Optimize Feature
                hideAdViews();
                titleView.setText(activity.getString(R.string.menu_super_optimizer));
                iconView.setImageResource(R.drawable.ic_menu_superoptimizer);
                break;
            case 4:
                //Tool Box
                hideAdViews();
                titleView.setText(activity.getString(R.string.toolbox_title));
                iconView.setImageResource(R.drawable.ic_menu_toolbox);
                break;
            case 5:
                // History
                hideAdViews();
                titleView.setText(activity.getString(R.string.history_title));
                iconView.setImageResource(R.drawable.ic_me_coolinghistory);
                break;
            case 7:
                // Me Activity
                hideAdViews();
                titleView.setText(activity.getString(R.string.me_title));
                iconView.setImageResource(R.drawable.ic_menu_me);
                break;
            case 8:
                // Help Activity
                hideAdViews();
                titleView.setText(activity.getString(R.string.menu_user_guide));
                iconView.setImageResource(R.drawable.ic_menu_userguide);
                break;
            case 9:
                // Settings
                hideAdViews();
                titleView.setText(activity.getString(R.string.menu_setting));
                iconView.setImageResource(R.drawable.ic_menu_setting);
                break;
            case 10:
                // Rate&Review
                hideAdViews();
                titleView.setText(activity.getString(R.string.menu_rate_reviews));
                iconView.setImageResource(R.drawable.ic_menu_rate);
                break;
        }
    }

    @Click(R.id.item_root)
    private void onMenuItemClick() {
        // The drawer is closed before the switch, so it is already dismissed whichever screen or
        // store page opens next.
        if (listener != null) {
            listener.closeDrawer();
        }

        switch (position) {
            case 1:
                // Daily Auto CoolDown feature
                AnalyticsTracker.getInstance().logEvent("DRAWER_MENU_DAILY_AUTO_COOLDOWN");
                activity.startActivity(new Intent(activity, AutoBoostTimeSettingActivity.class));
                break;
            case 2:
                // Wifi Booster Feature
                openWifiBooster();
                break;
            case 3:
                // Super Optimize feature
                AnalyticsTracker.getInstance().logEvent("DRAWER_MENU_SUPER_OPTIMIZER");
                openActivity(SuperOptimizeActivity.class);
                break;
            case 4:
                // Tool Box
                AnalyticsTracker.getInstance().logEvent("DRAWER_MENU_ITEM_TOOL_BOX");
                openActivity(ToolBoxActivity.class);
                break;
            case 5:
                // History Activity
                openActivity(HistoryActivity.class);
                break;
            case 7:
                // Me Activity
                AnalyticsTracker.getInstance().logEvent("DRAWER_MENU_ITEM_ME");
                openActivity(MeActivity.class);
                break;
            case 8:
                // Help Activity
                AnalyticsTracker.getInstance().logEvent("DRAWER_MENU_USER_GUIDE");
                openActivity(HelpActivity.class);
                break;
            case 9:
                // Settings
                AnalyticsTracker.getInstance().logEvent("DRAWER_MENU_SETTING");
                openActivity(SettingActivity.class);
                break;
            case 10:
                // Rate&Review
                AnalyticsTracker.getInstance().logEvent("DRAWER_MENU_RATE_REVIEWS");
                // The rate entry hands the activity and a 1500 ms delay to RateDelayHelper, opens
                // the app's store page, and then marks the preference as rated, so the flag is set
                // as soon as the store opens whether or not a review is left.
                net.valvinex.support.ui.rate.guide.RateDelayHelper.runAfterDelay(activity, 1500L);
                net.valvinex.support.ui.rate.RateUtils.openStoreForApp(activity);

                if (appController != null) {
                    appController.setRated();
                }
                break;
        }
    }

    /**
     * The intent starts out aimed at WifiBoosterActivity, so when CommonUtils reports a Wi-Fi
     * connection it launches unchanged and only the disconnected case retargets it.
     */
    private void openWifiBooster() {
        Intent wifiBoosterIntent = new Intent();
        wifiBoosterIntent.setClass(activity, WifiBoosterActivity.class);
        // Without Wifi, go to the Wifi Enable Activity instead
        if (!CommonUtils.isWifiConnected(activity)) {
            wifiBoosterIntent.setClass(activity, WifiEnableActivity.class);
        }
        activity.startActivity(wifiBoosterIntent);
    }

    /**
     * A plain explicit launch from the stored Activity with no extras or flags; it is protected,
     * so a subclass overriding it changes how entries 3, 4, 5, 7, 8 and 9 open.
     */
    protected void openActivity(Class<?> activityClass) {
        Intent intent = new Intent(activity, activityClass);
        activity.startActivity(intent);
    }

}
