/*
 * Base swipe callback for RecyclerView rows: it allows horizontal swipes and no dragging, and it
 * fades a row as it moves. A holder opts out of swiping by implementing NonSwipeable, and
 * subclasses supply onSwiped.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public abstract class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    public interface NonSwipeable {
    }

    public SwipeCallback() {
        // 0 gives no drag directions; 12 is ItemTouchHelper.LEFT (4) plus RIGHT (8).
        super(0, 12);
    }

    @Override
    public final boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return viewHolder instanceof NonSwipeable ? 0 : super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Fade the item out while it is being swiped
        if (actionState == 1) {
            final float fadeFactor = 1.5f;
            // This runs only while swiping, since actionState 1 is ACTION_STATE_SWIPE. A row of
            // width 300 moved by dX -100 gives 100 / 200 = 0.5, so its opacity is 0.5.
            final float alpha = Math.abs(dX) / (viewHolder.itemView.getWidth() / fadeFactor);
            viewHolder.itemView.setAlpha(1 - alpha);
        }
    }
}
