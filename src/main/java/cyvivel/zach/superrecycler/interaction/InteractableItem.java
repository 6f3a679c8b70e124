package cyvivel.zach.superrecycler.interaction;

public interface InteractableItem {
    /** Called when the {@link android.support.v7.widget.helper.ItemTouchHelper} first registers an
     * item being swiped or dragged. Implementations should update the item view to indicate
     * it's active state. */
    void onItemSelected();

    /** Called when the {@link android.support.v7.widget.helper.ItemTouchHelper} has completed the
     * move or swipe, and the active item state should be cleared. */
    void onItemClear();

    /** Called when interaction is not allowed. */
    void blockInteraction();

    void allowInteraction();


    public enum InteractionTypes {
        SWIPABLE,
        DRAGGABLE,
        EXPANDABLE;
    }
}
