/*
 * Lists the notifications held by the NotificationHolderStore singleton and lets the user swipe
 * single items away or clear all of them with an animation. The list reloads from the store on
 * create, on resume and on each NotificationPostedEvent. Between onStart and onStop, the store's
 * listener callbacks apply single adds, removals and a full clear to the adapter. Clearing always
 * goes through the store, and its onCleared callback empties the adapter and shows the empty
 * message.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendaren.helvetica.widget.HelveticaButton;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.activity.MainActivity;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.NotificationPostedEvent;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.adapter.NotificationCleanerAdapter;
import garnorex.coolermaster.cpucooler.phonecooler.util.VersionUtil;
import garnorex.coolermaster.cpucooler.phonecooler.util.anim.AnimationEndListener;
import garnorex.coolermaster.cpucooler.phonecooler.views.LoadingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MutedNotificationHolderActivity extends BaseActivity implements NotificationHolderStore.Listener {

    private List<NotificationItem> notifications;
    private NotificationCleanerAdapter adapter;
    @BindView(R.id.view_toolbar_back)
    ImageView viewToolbarBack;
    @BindView(R.id.bt_notification_clean)
    HelveticaButton btNotificationClean;
    @BindView(R.id.rcv_notification)
    RecyclerView rcvNotification;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.no_muted_notifications_screen)
    LoadingView loadingView;
    // Swiping the last remaining item clears the whole store
    private ItemTouchHelper.Callback swipeCallback = new SwipeCallback() {
        @Override
        public void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction) {
            // The position is read from the holder at swipe time. With more than one item, only
            // that item leaves the store and onRemoved updates the adapter, so 3 items become 2.
            // The clearAll branch reaches onCleared instead.
            final NotificationItem item = adapter.getNotification(viewHolder.getAdapterPosition());
            if (adapter.getNotificationCount() > 1) {
                manager.removeNotificationFromStore(getApplicationContext(), item);
            } else {
                manager.clearAll(MutedNotificationHolderActivity.this);
            }
        }
    };
    /**
     * The store is read only when onSwiped runs, after construction, so declaring it below
     * swipeCallback does not matter.
     */
    private NotificationHolderStore manager = NotificationHolderStore.getInstance();
    private boolean clearNotifications = false;
    /**
     * Must stay after swipeCallback. Field initializers run in order, so placing it earlier would
     * pass a null callback.
     */
    private final ItemTouchHelper touchHelper = new ItemTouchHelper(swipeCallback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when the same subscriber registers twice, and this check guards against
        // that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The loading state stays until updateList either shows the empty message or hides the
        // loader.
        loadingView.showLoading();
        tvToolbarTitle.setText(R.string.notification_cleaner_title);
        btNotificationClean.setVisibility(View.GONE);

        if (!VersionUtil.isAtLeastKitKat()) {
            finish();
        }

        if (getIntent() != null) {
            clearNotifications = getIntent().getBooleanExtra("clear_noti", false);
        }
        // refresh creates a new adapter on every call, keeps a single ItemTouchHelper attached,
        // then reloads from the store.
        refresh();
    }

    /**
     * setupRecyclerView must run first, because updateList writes into the adapter, which is null
     * before the first setup.
     */
    private void refresh() {
        setupRecyclerView();
        updateList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because refresh touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationPostedEvent(NotificationPostedEvent event) {
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, because store changes made while stopped reach no listener here.
        updateList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onAdded, onRemoved and onCleared run only between this call and removeListener in
        // onStop.
        manager.addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        manager.removeListener(this);
    }

    /**
     * When empty, LoadingView shows the empty_data message and the clean button is hidden;
     * otherwise the loader is hidden and the button shown. For example, a store with 0 items takes
     * the first branch.
     */
    private void updateEmptyState(final boolean isEmptyState) {
        if (isEmptyState) {
            loadingView.showMessage(getString(R.string.empty_data));
        } else {
            loadingView.hideLoading();
        }
        btNotificationClean.setVisibility(isEmptyState ? View.GONE : View.VISIBLE);
    }

    private void setupRecyclerView() {
        adapter = new NotificationCleanerAdapter(this);
        rcvNotification.setHasFixedSize(true);
        rcvNotification.setLayoutManager(new LinearLayoutManager(this));
        rcvNotification.setAdapter(adapter);
        touchHelper.attachToRecyclerView(rcvNotification);
    }

    private void updateList() {
        notifications = manager.getNotifications();
        updateEmptyState(notifications.size() == 0);
        adapter.setNotifications(notifications);
    }

    private void startClearAnimation() {
        // The store is cleared only when the animation ends, so the items stay visible while it
        // plays; the store's onCleared then empties the adapter.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.clear_all_item_animation);
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                manager.clearAll(MutedNotificationHolderActivity.this);
            }
        });
        rcvNotification.startAnimation(animation);
    }

    @Override
    public void onAdded(NotificationItem item) {
        adapter.addNotification(item, getResources());
    }

    @Override
    public void onRemoved(NotificationItem item) {
        adapter.removeNotification(item);
    }

    /**
     * Both clear paths, the animation end and swiping the last item, arrive here.
     */
    @Override
    public void onCleared() {
        adapter.clearAll();
        updateEmptyState(true);
    }

    @OnClick({R.id.view_toolbar_back, R.id.bt_notification_clean, R.id.btn_notification_cleaner_settings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_toolbar_back:
                onBackPressed();
                break;
            case R.id.bt_notification_clean:
                startClearAnimation();
                break;
            case R.id.btn_notification_cleaner_settings:
                openActivity(NotificationActivity.class);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When getActivityRef returns null, MainActivity is opened before finishing; otherwise
        // this screen just finishes.
        if (MainActivity.getActivityRef() == null) {
            openActivity(MainActivity.class);
            finish();
            return;
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_manager;
    }
}
