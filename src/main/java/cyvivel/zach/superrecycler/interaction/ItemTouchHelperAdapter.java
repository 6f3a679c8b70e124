/*
 * Declares item move and dismiss callbacks by adapter position, plus two view-type constants.
 */
package cyvivel.zach.superrecycler.interaction;

public interface ItemTouchHelperAdapter {

    int VIEW_TYPE_HEADER = 1;
    int VIEW_TYPE_ITEM = 2;

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
