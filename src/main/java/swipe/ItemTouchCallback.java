/*
 * Turns vertical drags in a RecyclerView into listener calls. Each move between rows of the same
 * view type reports both adapter positions, and a return to idle reports the drag's end.
 */
package swipe;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public class ItemTouchCallback extends ItemTouchHelper.SimpleCallback {

    private final ItemMoveListener listener;

    public ItemTouchCallback(final ItemMoveListener listener) {
        // drag up and down, no swipe
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        this.listener = listener;
    }

    @Override
    public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, final int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Idle marks the release of the selected row; with swiping disabled, that is the end of a
        // drag.
        if(actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            listener.onDragFinished();
        }
    }

    @Override
    public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
        // Rows of different view types never swap, and returning false leaves the dragged row
        // where it is.
        if(viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press dragging off, drags must be started through ItemTouchHelper.startDrag.
        return false;
    }
}
