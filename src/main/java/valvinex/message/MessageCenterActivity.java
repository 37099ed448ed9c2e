/*
 * Screen that lists stored messages in a RecyclerView and switches to an empty-state view when the
 * adapter has no items. The read-all and delete-all menu entries show only while the list is
 * visible. The list reloads whenever a local broadcast with the MessageCenterService action
 * arrives, rows support swipe gestures through SwipeCallback, and MessageCenter may render an ad
 * at the top. When opened from a notification, the screen marks that message read, opens its
 * detail and sends back navigation to the app's configured activity.
 */
package valvinex.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MessageCenterActivity extends BaseActivity {
    private final String tag = MessageCenterActivity.class.getSimpleName();

    /**
     * Reloads the adapter on each matching broadcast; it is registered in onCreate after the
     * adapter exists and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.reload();
        }
    };

    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private View emptyView;
    private AlertDialog deleteDialog;
    /**
     * Set from the "from_noti" extra; it decides whether open tracking runs and where back
     * navigation goes.
     */
    private boolean fromNotification;
    /**
     * Both detail fields are kept so onPause can dismiss whichever detail UI handleIntent opened.
     */
    private DetailDialog detailDialog;
    private DetailLauncher detailLauncher;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.msc_center_toolbar_title);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.msc_activity_message_center;
    }

    /**
     * When opened from a notification and MessageCenter has an activity class, back starts that
     * class with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen. That flag removes any
     * activities above an existing instance in the task. Otherwise normal back handling applies.
     */
    @Override
    public void onBackPressed() {
        final Class c = MessageCenter.getInstance(this).getActivityClass();
        if (fromNotification && c != null) {
            final Intent intent = new Intent(this, c);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews creates the adapter before registerReceiver and handleIntent,
        // both of which lead to adapter.reload, and before the delete dialog can be confirmed.
        super.onCreate(savedInstanceState);
        setupAd();
        initViews();
        buildDeleteDialog();
        registerReceiver();
        handleIntent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.msc_menu_toolbar_center, menu);

        // Both entries act on the list, so they are hidden while the empty view shows; showList
        // and showEmptyState call invalidateOptionsMenu so this method runs again.
        final boolean visible = emptyView.getVisibility() != View.VISIBLE;
        menu.findItem(R.id.msc_menu_delete_all).setVisible(visible);
        menu.findItem(R.id.msc_menu_read_all).setVisible(visible);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.msc_menu_read_all) {
            adapter.markAllRead();
        }
        if (id == R.id.msc_menu_delete_all) {
            deleteDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Dialogs are dismissed only when pausing without finishing; the superclass onPause runs
        // in both branches.
        if (!isFinishing() && !isDestroyed()) {
            if (deleteDialog != null && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            if (detailDialog != null) {
                detailDialog.dismiss();
            }
            if (detailLauncher != null) {
                detailLauncher.dismiss();
            }
            super.onPause();
        } else {
            super.onPause();
        }
    }

    private void initViews() {
        recyclerView = findViewById(R.id.msc_center_rv_message);
        emptyView = findViewById(R.id.layout_empty);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        adapter = new MessageAdapter(this);
        // The adapter reports when it becomes empty or not empty, which keeps the empty view and
        // the list in step as its contents change.
        adapter.setAdapterListener(new MessageAdapter.AdapterListener() {
            @Override
            public void onEmpty() {
                showEmptyState();
            }

            @Override
            public void onNotEmpty() {
                showList();
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // SwipeCallback receives the adapter and handles swipe gestures on the rows.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Sets the first state from the item count: 0 items shows the empty view, and any positive
        // count shows the list.
        updateEmptyState();
    }

    private void setupAd() {
        final ViewGroup layoutAd = findViewById(R.id.msc_center_layout_ad);
        final AdRenderer adRenderer = MessageCenter.getInstance(this).getAdRenderer();
        if (adRenderer != null) {
            adRenderer.render(layoutAd);
        }
    }

    private void registerReceiver() {
        // The action is the simple class name of MessageCenterService, so only local broadcasts
        // sent with that exact action reach the receiver.
        final String action = MessageCenterService.class.getSimpleName();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(action));
    }

    private void buildDeleteDialog() {
        deleteDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.msc_delete_dialog_title)
                .setMessage(R.string.msc_delete_dialog_message)
                .setNegativeButton(R.string.msc_delete_dialog_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteDialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.msc_delete_dialog_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adapter.deleteAll();
                    }
                })
                .create();
    }

    private void updateEmptyState() {
        final int itemCount = adapter.getItemCount();
        if (itemCount > 0) {
            showList();
        } else {
            showEmptyState();
        }
        invalidateOptionsMenu();
    }

    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    private void showList() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    private void handleIntent() {
        final Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra counts as false, and only notification launches go on to the work below.
        fromNotification = intent.getBooleanExtra("from_noti", false);

        if (!fromNotification) {
            return;
        }

        final EventTracker tracker = MessageCenter.getInstance(this).getTracker();
        if (tracker != null) {
            tracker.logNotification("MSC_NOTI_OPENED");
            tracker.logOnce("MSC_FIRST_OPENED");
        }
        // The id defaults to 0 when the "msc_id" extra is absent, and a message with an empty body
        // stops processing here.
        final int messageId = intent.getIntExtra("msc_id", 0);
        final MessageRepository repository = MessageRepository.getInstance();
        final Message2 message = repository.getMessage(messageId);
        if (TextUtils.isEmpty(message.getBody())) {
            return;
        }
        // The read flag is saved through the repository before the adapter reloads, so the list
        // shows the updated state.
        message.setRead(true);
        repository.updateMessage(message);
        adapter.reload();

        final String deepLink = message.getDeepLink();
        // A non-empty deep link that MessageUtils accepts goes to DetailLauncher. Otherwise the
        // message opens in a DetailDialog, but only while the activity is neither finishing nor
        // destroyed.
        if (!TextUtils.isEmpty(deepLink) && MessageUtils.isValidDeepLink(deepLink)) {
            detailLauncher = new DetailLauncher(this, message);
            detailLauncher.launch();
        } else {
            if (!isFinishing() && !isDestroyed()) {
                detailDialog = new DetailDialog(this, message);
                detailDialog.show();
            }
        }
    }
}
