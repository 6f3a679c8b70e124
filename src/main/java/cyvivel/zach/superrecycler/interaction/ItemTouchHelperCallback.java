/*
 * Turns ItemTouchHelper gestures into calls on an adapter, on its holders and on two optional
 * listeners. getMovementFlags reads the holder's interfaces to decide which gestures a row
 * accepts. onMove and onSwiped then hand positions to the adapter and to a listener if one is set.
 * onSelectedChanged, clearView and canDropOver tell an InteractableItem holder when a gesture
 * starts, ends or hovers over a target.
 */
package cyvivel.zach.superrecycler.interaction;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Joins an {@link ItemTouchHelper} to an adapter: {@link DraggableItem} rows are dragged to
 * reorder, {@link SwipableItem} rows are swiped to dismiss. Attach it with
 * {@code new ItemTouchHelper(callback).attachToRecyclerView(recycler)}.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;
    private final OnSwipeListener swipeListener;
    private final OnReorderListener reorderListener;

    public ItemTouchHelperCallback(@NonNull ItemTouchHelperAdapter adapter, @Nullable OnSwipeListener swipeListener,
                                   @Nullable OnReorderListener reorderListener) {
        this.adapter = adapter;
        this.swipeListener = swipeListener;
        this.reorderListener = reorderListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A DraggableItem may be dragged in all four directions and a SwipableItem swiped toward
        // start or end. A holder that implements both gets both gestures, and one that implements
        // neither gets 0, so no gesture starts on it.
        int dragFlags = viewHolder instanceof DraggableItem
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        int swipeFlags = viewHolder instanceof SwipableItem ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Both positions are read once and the same pair goes to the adapter and to the listener,
        // so the listener sees the positions from before the move.
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        adapter.onItemMove(from, to);
        if (reorderListener != null)
            reorderListener.onReorder(source.itemView, target.itemView, from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // The listener runs before the adapter dismisses the row, while the row still sits at this
        // position.
        if (swipeListener != null)
            swipeListener.onSwipe(viewHolder.itemView, position);
        adapter.onItemDismiss(position);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // A gesture ending brings the idle state, so only the start of a drag or swipe selects the
        // holder; the end is reported through clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof InteractableItem)
            ((InteractableItem) viewHolder).onItemSelected();
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof InteractableItem)
            ((InteractableItem) viewHolder).onItemClear();
    }

    /** Only a dragged row's holder, an {@link InteractableItem}, is asked to drop. */
    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // A false return keeps ItemTouchHelper from choosing this target for onMove, and the
        // dragged holder is told to block until it hovers over a draggable row again.
        if (!(target instanceof DraggableItem)) {
            ((InteractableItem) current).blockInteraction();
            return false;
        }
        ((InteractableItem) current).allowInteraction();
        return true;
    }
}
