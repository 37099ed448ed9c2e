/*
 * Lets an ItemTouchHelper delete messages by swiping. Rows can be swiped toward the start or end
 * but not dragged. A finished swipe hands the row's adapter position to
 * MessageAdapter.deleteMessage, which removes the message from the list and the database.
 */
package valvinex.message;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swiping a row left or right deletes its message.
 */
public class SwipeCallback extends ItemTouchHelper.Callback {

  private final MessageAdapter adapter;

  public SwipeCallback(MessageAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
    return false;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    adapter.deleteMessage(viewHolder.getAdapterPosition());
  }
}
