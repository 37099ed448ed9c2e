/*
 * Keeps an in-memory copy of the repository's message list and binds rows from it, each with an
 * icon, a title and an unread dot. Single deletes update the copy and the database together and
 * animate one row. Bulk changes rewrite the database first and then reload the whole copy. After
 * each change the listener is told whether any message is left. Construction loads without
 * notifying, so the first empty or not-empty callback comes with the first change.
 */
package valvinex.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored messages, newest first. A tap opens the message; the listener hears when the
 * list becomes empty or not.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

  public interface AdapterListener {
    void onEmpty();

    void onNotEmpty();
  }

  private final Context context;
  private final List<Message2> messages = new ArrayList<>();
  private AdapterListener listener;

  public MessageAdapter(Context context) {
    this.context = context;
    // MessageRepository.init must have run before this, since getInstance returns null until then.
    messages.addAll(MessageRepository.getInstance().getMessages());
  }

  public void setAdapterListener(AdapterListener listener) {
    this.listener = listener;
  }

  public void reload() {
    messages.clear();
    messages.addAll(MessageRepository.getInstance().getMessages());
    notifyDataSetChanged();
    notifyListener();
  }

  public void markAllRead() {
    MessageRepository.getInstance().markAllRead();
    reload();
  }

  public void deleteAll() {
    MessageRepository.getInstance().deleteAll();
    reload();
  }

  void deleteMessage(int position) {
    // The message is removed from the copy before notifyItemRemoved, so the adapter reports the
    // new count. The position must be a current index into the list.
    Message2 message = messages.remove(position);
    MessageRepository.getInstance().deleteMessage(message.getId());
    notifyItemRemoved(position);
    notifyListener();
  }

  private void notifyListener() {
    if (listener == null) return;
    if (messages.isEmpty()) {
      listener.onEmpty();
    } else {
      listener.onNotEmpty();
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.msc_item_message, parent, false));
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {
    final Message2 message = messages.get(position);
    holder.titleView.setText(message.getTitle());
    holder.unreadView.setVisibility(message.isRead() ? View.GONE : View.VISIBLE);
    MessageCenter.getInstance(context).getImageLoader().loadImage(holder.iconView, message.getIcon());
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MessageUtils.openMessage(context, message);
        // openMessage has just marked this same message object read, so rebinding the row hides
        // its unread dot.
        notifyItemChanged(holder.getAdapterPosition());
      }
    });
  }

  @Override
  public void onViewRecycled(ViewHolder holder) {
    // A holder being recycled may no longer have an adapter position, for example after its row
    // was removed. The image is only cleared when a position remains.
    int position = holder.getAdapterPosition();
    if (position != RecyclerView.NO_POSITION) {
      MessageCenter.getInstance(context).getImageLoader().clearImage(holder.iconView, messages.get(position).getIcon());
    }
    super.onViewRecycled(holder);
  }

  @Override
  public int getItemCount() {
    return messages.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    final ImageView iconView;
    final TextView titleView;
    final View unreadView;

    ViewHolder(View itemView) {
      super(itemView);
      iconView = itemView.findViewById(R.id.msc_item_iv_icon);
      titleView = itemView.findViewById(R.id.msc_item_tv_title);
      unreadView = itemView.findViewById(R.id.msc_item_v_unread);
    }
  }
}
