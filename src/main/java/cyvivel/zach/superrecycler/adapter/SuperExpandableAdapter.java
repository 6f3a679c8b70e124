/*
 * Lays out a flat list of rows: each parent takes one row, and while it is expanded its children
 * fill the rows right after it. Expansion state lives in mExpanded, and each position calculation
 * re-walks the parents through getShownChildren, so counts follow the current state. expand and
 * collapse change that state before notifying the view of the rows inserted or removed.
 */
package cyvivel.zach.superrecycler.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cyvivel.zach.superrecycler.interaction.ExpandableItem;

/**
 * Shows each parent (an item, view type 2) followed, while it is expanded, by its children (header
 * rows, view type 1).
 */
public abstract class SuperExpandableAdapter<P extends ExpandableItem<C>,C,PH extends RecyclerView.ViewHolder,CH extends RecyclerView.ViewHolder> extends BaseSectionedAdapter<P,PH,CH>{

    /** Whether a parent is expanded, once expand or collapse has acted on it. */
    private final Map<P, Boolean> mExpanded = new HashMap<>();

    public SuperExpandableAdapter(@NonNull Context context) {
        super(context);
    }

    public SuperExpandableAdapter(@NonNull Context context, @Nullable List<P> items) {
        super(context, items);
    }

    public SuperExpandableAdapter(@NonNull Context context, @NonNull SortedList<P> items, boolean sorted) {
        super(context, items, sorted);
    }

    @Override
    public boolean shouldInsertHeaderBetween(int itemPosition, int nextItemPosition) {
        return false;
    }

    @Override
    public CH onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public PH onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(CH holder, int position) {

    }

    @Override
    public void onBindItemViewHolder(PH holder, int position, int absolutePosition) {

    }

    @Override
    protected boolean isHeaderAt(int position) {
        // A row is a child row when the count of child rows before it rises across it; with two
        // children under the parent at row 0, rows 1 and 2 qualify, and rows 0 and 3 do not.
        return getHeaderCountBefore(position + 1) > getHeaderCountBefore(position);
    }

    @Override
    protected int getHeaderCountBefore(int position) {
        // Walks the parents in order, counting only those shown children whose rows lie before
        // position; for two children and position 2, min(2, 1) adds one.
        int count = 0;
        // row is the row of the parent at index
        for (int index = 0, row = 0; index < getCount() && row < position; index++) {
            int children = getShownChildren(index).size();
            count += Math.min(children, position - row - 1);
            row += 1 + children;
        }
        return count;
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE makes the walk cover every parent, giving parents plus all shown
        // children.
        return getCount() + getHeaderCountBefore(Integer.MAX_VALUE);
    }

    /** The child that the child row at position shows. */
    public C getChild(int position) {
        int index = getItemPositionForViewHolder(position) - 1;
        // Copied into a list because Collection has no indexed access; the child's offset is its
        // distance from the parent's row minus one.
        List<C> children = new ArrayList<>(get(index).getChildren());
        return children.get(position - getAbsoluteIndex(index) - 1);
    }

    /** Shows the children of the parent at row position, if it should expand. */
    public void expand(int position) {
        P parent = getForAbsoluteIndex(position);
        if (isExpanded(parent) || !parent.shouldExpand())
            return;
        // Recorded before notifying, so item counts already include the new rows when the
        // insertion is handled.
        mExpanded.put(parent, true);
        notifyItemRangeInserted(position + 1, parent.getChildren().size());
        parent.onExpand();
    }

    /** Hides the children of the parent at row position. */
    public void collapse(int position) {
        P parent = getForAbsoluteIndex(position);
        if (!isExpanded(parent))
            return;
        // As in expand, marking false first makes the removed rows absent from item counts.
        mExpanded.put(parent, false);
        notifyItemRangeRemoved(position + 1, parent.getChildren().size());
        parent.onCollapse();
    }

    private boolean isExpanded(P parent) {
        Boolean expanded = mExpanded.get(parent);
        // The parent's own initial setting decides until expand or collapse records a value;
        // lookups rely on P's equals and hashCode.
        return expanded != null ? expanded : parent.isInitiallyExpanded();
    }

    private Collection<C> getShownChildren(int index) {
        P parent = get(index);
        return isExpanded(parent) ? parent.getChildren() : Collections.<C>emptyList();
    }
}
