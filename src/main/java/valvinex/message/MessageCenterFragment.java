/*
 * Shows the stored message list with an optional ad slot, an empty-state view, swipe handling and
 * menu actions to mark all messages read or delete them after confirmation. onAttach stores the
 * context before onCreateView builds the views, and all view setup depends on it. The adapter
 * reports emptiness through a listener that switches between the list and the empty view. A local
 * broadcast from MessageCenter reloads the adapter through RefreshReceiver, which is registered in
 * onCreateView and removed in onDestroy. When fromNotification is set, onResume logs the open,
 * opens message messageId and reloads the list once.
 */
package valvinex.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

/**
 * 消息列表
 */
public class MessageCenterFragment extends Fragment {

  private Context context;
  private RecyclerView recyclerView;
  private View emptyView;
  private AlertDialog deleteDialog;
  /**
   * Package-private so RefreshReceiver can reload it directly.
   */
  MessageAdapter adapter;

  // 接收来自Service的刷新命令
  private BroadcastReceiver receiver = new RefreshReceiver(this);
  private boolean fromNotification = false;
  private int messageId;

  /**
   * setupList needs recyclerView and emptyView, so the lookups come first.
   */
  private void bindViews(View view) {
    recyclerView = view.findViewById(R.id.msc_center_rv_message);
    emptyView = view.findViewById(R.id.layout_empty);
    setupList();
  }

  /**
   * When no renderer is registered, the container stays as inflated.
   */
  private void bindAdView(View view) {
    ViewGroup adContainer = view.findViewById(R.id.msc_center_layout_ad);
    AdRenderer adRenderer = MessageCenter.getInstance(context).getAdRenderer();
    if (adRenderer != null) {
      adRenderer.render(adContainer);
    }
  }

  private void setupList() {
    adapter = new MessageAdapter(context);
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
    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(adapter);
    recyclerView.setNestedScrollingEnabled(false);

    // Swipe gestures go to SwipeCallback, which acts on the adapter.
    ItemTouchHelper.Callback callback = new SwipeCallback(adapter);
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
    itemTouchHelper.attachToRecyclerView(recyclerView);

    // Sets the first visibility from the item count right after the adapter is attached.
    updateEmptyState();
  }

  private void registerReceiver() {
    // The filter action matches the intent built in MessageCenter.notifyMessageCenter.
    LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(MessageCenterService.class.getSimpleName()));
  }

  /**
   * Built once and reused; the positive button deletes every message through the adapter.
   */
  private void setupDeleteDialog() {
    deleteDialog = new AlertDialog.Builder(context)
            .setTitle(R.string.msc_delete_dialog_title)
            .setMessage(R.string.msc_delete_dialog_message)
            .setNegativeButton(R.string.msc_delete_dialog_negative, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                deleteDialog.dismiss();
              }
            }).setPositiveButton(R.string.msc_delete_dialog_positive, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                adapter.deleteAll();
              }
            }).create();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.msc_fragment_message_center, container, false);
    // Needed so that the read-all and delete-all items reach onOptionsItemSelected.
    setHasOptionsMenu(true);
    // The adapter exists before the receiver is registered, so a refresh broadcast always finds
    // it.
    bindAdView(view);
    bindViews(view);
    setupDeleteDialog();
    registerReceiver();
    return view;
  }

  @Override
  public void onDestroy() {
    // Pairs with registerReceiver in onCreateView.
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.msc_menu_read_all) {
      markAllRead();
    }
    if (id == R.id.msc_menu_delete_all) {
      showDeleteDialog();
    }
    // The two menu checks are independent, and the superclass result is always returned.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    // A detached fragment only calls the superclass.
    if (isDetached()) {
      super.onPause();
      return;
    }
    // Dismissing here keeps the dialog from staying up over the paused screen.
    if (deleteDialog != null && deleteDialog.isShowing()) {
      deleteDialog.dismiss();
    }
    super.onPause();
  }

  public void showDeleteDialog() {
    deleteDialog.show();
  }

  public void markAllRead() {
    adapter.markAllRead();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  private void updateEmptyState() {
    if (adapter.getItemCount() > 0) {
      showList();
    } else {
      showEmptyState();
    }
    // requireNonNull throws if this runs while no activity is attached.
    Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
  }

  private void showEmptyState() {
    emptyView.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);
    Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
  }

  private void showList() {
    emptyView.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
    Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
  }

  @Override
  public void onResume() {
    super.onResume();
    handleNotificationOpen();
  }

  // 处理来自通知栏的打开
  private void handleNotificationOpen() {
    // Returns at once unless the flag is set; it is cleared at the end, so each setting is handled
    // once.
    if (!fromNotification) return;

    // 这里可以上报一次from_noti。使用fromNotification来控制。
    EventTracker tracker = MessageCenter.getInstance(context).getTracker();

    if (tracker != null) {
      tracker.logNotification("MSC_NOTI_OPENED");
      tracker.logOnce("MSC_FIRST_OPENED");
    }

    Message2 msg = MessageRepository.getInstance().getMessage(messageId);
    MessageUtils.openMessage(context, msg);
    adapter.reload();
    fromNotification = false;
  }
}
