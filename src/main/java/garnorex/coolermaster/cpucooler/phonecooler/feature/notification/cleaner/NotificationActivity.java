/*
 * Screen that turns quiet notifications on or off and lets the user choose, per installed app,
 * which apps are muted. initialize sets the switch state, creates the list adapter and starts an
 * asynchronous app load; showItems then applies the saved choices, sorts the rows and hands them
 * to the adapter. Choices are written back through NotificationAccess on pause and on each toggle,
 * and turning the switch on without listener permission opens an access tutorial whose outcome
 * decides whether the switch stays on.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.activity.MainActivity;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;
import garnorex.coolermaster.cpucooler.phonecooler.data.apps.AppLoader;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.adapter.AppNotificationAdapter;
import garnorex.coolermaster.cpucooler.phonecooler.util.VersionUtil;

import java.util.Collections;
import java.util.List;

public class NotificationActivity extends BaseActivity {
    @BindView(R.id.enable_service_switch)
    ImageView imgCheckNoti;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerView_overlay)
    View recyclerViewOverlay;
    private AppNotificationAdapter adapter;
    private NotificationAccess access;
    /**
     * While true, onResume leaves the switch on even when listener access is missing; each dialog
     * callback resets it.
     */
    private boolean accessDialogShown = false;
    private boolean quietEnabled = false;

    @BindView(R.id.view_body_noti)
    FrameLayout viewBody;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    private void initialize() {
        access = NotificationAccess.getInstance(this);
        tvToolbarTitle.setText(R.string.notification_cleaner_title);
        if (!VersionUtil.isAtLeastKitKat()) {
            Toast.makeText(NotificationActivity.this, getString(R.string.notification_unsupported), Toast.LENGTH_SHORT).show();
            finish();
        }

        updateSwitchUi(access.isEnabled());
        setupRecyclerView();
        loadApps();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns the switch back off when it is on but listener access is missing, for example
        // after the user returns from settings without granting access.
        if (isAccessMissing() && !accessDialogShown) {
            setQuietEnabled(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists edits when the screen is left, and skips the write when the adapter reports no
        // changes.
        if (adapter.hasMutedChanges()) {
            saveMutedPackages();
        }
    }

    private boolean isAccessMissing() {
        return access.isEnabled() && !NotificationAccess.isListenerEnabled(this);
    }

    private void saveMutedPackages() {
        // showItems later reads this stored list back through getMutedPackages and marks the items
        // it contains as unmuted.
        access.setMutedPackages(adapter.getUnmutedPackages());
        adapter.clearChanges();
    }

    private void setQuietEnabled(boolean enabled) {
        access.setEnabled(enabled);
        updateSwitchUi(enabled);
        // Enables or disables the listener service component to match the stored switch.
        NotificationAccess.setListenerEnabled(access.isEnabled(), this);
    }

    private void updateSwitchUi(boolean enabled) {
        quietEnabled = enabled;
        imgCheckNoti.setImageResource(enabled ? R.drawable.ic_settings_switcher_on : R.drawable.ic_settings_switcher_off);
        // While the switch is off, the overlay covers the app list.
        recyclerViewOverlay.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    private void setupRecyclerView() {
        adapter = new AppNotificationAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void loadApps() {
        AppLoader.getInstance(getApplicationContext()).load(this::onAppsLoaded);
    }

    private void onAppsLoaded(List notifications) {
        showItems(AppNotificationItem.fromNotifications(notifications, getPackageManager()));
    }

    private void showItems(List<AppNotificationItem> items) {
        boolean firstRun = access.isFirstRun();
        List<String> quiet = firstRun ? NotificationAccess.getDefaultPackages() : access.getMutedPackages();
        for (AppNotificationItem item : items) {
            // On first run every app starts unmuted and those in the default list become muted.
            // Later runs invert this: every app starts muted and those in the stored list become
            // unmuted, so a stored package ends with muted false.
            item.setMuted(!firstRun);
            for (String pkg : quiet) {
                if (pkg.equals(item.packageName))
                    item.setMuted(firstRun);
            }
        }

        // Uses AppNotificationItem's ordering: muted rows first, each group sorted by name.
        Collections.sort(items);
        adapter.setItems(items);
    }

    @OnClick(R.id.enable_service_switch)
    void enableQuietNotificationsSwitchToggled() {
        setQuietEnabled(!quietEnabled);
        // Saves the current choices on every toggle, whether or not the adapter has changes.
        saveMutedPackages();
        if (isAccessMissing()) {
            // Set before the dialog opens so that a resume while the dialog is pending keeps the
            // switch on.
            accessDialogShown = true;
            showAccessDialog();
        }
    }

    private void showAccessDialog() {
        NotificationAccessTutorial.showAccessTutorial(this, NotificationAccess.createSettingsIntent(),
                getResources().getString(R.string.notification_access_dialog_message, getResources().getString(R.string.app_name)),
                getResources().getString(R.string.all_allow), getResources().getString(R.string.all_cancel),
                NotificationActivity.this::onAllowClick,
                NotificationActivity.this::onCancelClick,
                NotificationActivity.this::onDismiss
        );
    }

    private void onAllowClick(DialogInterface dialog, int which) {
        accessDialogShown = false;
    }

    private void onCancelClick(DialogInterface dialog, int which) {
        // Cancelling or dismissing the tutorial turns the switch back off, while allowing only
        // clears the flag.
        setQuietEnabled(false);
        accessDialogShown = false;
    }

    private void onDismiss(DialogInterface dialog) {
        setQuietEnabled(false);
        accessDialogShown = false;
    }


    @OnClick(R.id.view_toolbar_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With no MainActivity reference, MainActivity is opened first so that going back lands on
        // it.
        if (MainActivity.getActivityRef() == null)
        {
            openActivity(MainActivity.class);
            finish();
        }
        else
        {
            finish();
        }
    }
}
