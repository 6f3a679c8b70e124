/*
 * Adapts a list of items, held either in a plain List or in a SortedList, to a RecyclerView whose
 * rows put header rows between items. Subclasses decide where headers go through isHeaderAt and
 * getHeaderCountBefore. The class uses these to translate between data indices and adapter
 * positions: getAbsoluteIndex maps a data index forward past headers, and subtracting
 * getHeaderCountBefore maps a position back. Each mutator first changes whichever store is active,
 * which is the SortedList whenever it is non-null, and then sends the matching RecyclerView
 * notification. Row creation and binding are sent to header or item callbacks by view type, and
 * grid layouts give headers the full row width.
 */
package cyvivel.zach.superrecycler.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.SortedList;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import cyvivel.zach.superrecycler.SuperRecycler;
import cyvivel.zach.superrecycler.interaction.ItemTouchHelperAdapter;

public abstract class BaseSectionedAdapter<I, VH extends RecyclerView.ViewHolder, SH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemTouchHelperAdapter {

    protected Context context;
    protected final String TAG = "BaseSectionedAdapter";
    protected GridLayoutManager gridManager;
    protected StaggeredGridLayoutManager staggeredGridManager;
    protected SuperRecycler recycler;
    protected LayoutInflater inflater;
    /*==========================
	            DATA
	--------------------============*/
    private List<I> mData;
    /**
     * When non-null this takes precedence over mData in every read and write, and mData stays as
     * the fallback store.
     */
    private SortedList<I> mSortedData;

    /*==========================
                CONST
    ------------------============*/
    public BaseSectionedAdapter(@NonNull Context context) {
        this(context, new ArrayList<I>());
    }

    /**
     * A null list becomes a fresh ArrayList; a non-null list is kept by reference, so changes made
     * through the adapter also show up in the caller's list.
     */
    public BaseSectionedAdapter(@NonNull Context context, @Nullable List<I> data) {
        this.context = context;
        if (data == null) {
            mData = new ArrayList<I>();
        } else {
            mData = data;
        }
        inflater = LayoutInflater.from(context);
    }

    /**
     * The boolean only tells this overload apart from the List one; mData is still set to an empty
     * list so that removeSortedData leaves a usable store.
     */
    public BaseSectionedAdapter(@NonNull Context context, @NonNull SortedList<I> data, boolean sorted) {
        this.context = context;
        this.mSortedData = data;
        this.mData = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /*============================
             DATA METHODS
    =====================================*/
    public List<I> getData() { return mData; }
    public SortedList<I> getSortedData() { return mSortedData; }
    public void setSortedData(SortedList<I> data) {
        this.mSortedData = data;
        notifyDataSetChanged();
    }

    /**
     * Refills the SortedList already in place, so one must have been set before; batching groups
     * the clear and the inserts into one callback pass before the whole view is refreshed.
     */
    public void setSortedData(List<I> data) {
        mSortedData.beginBatchedUpdates();
        mSortedData.clear();
        mSortedData.addAll(data);
        mSortedData.endBatchedUpdates();
        notifyDataSetChanged();
    }

    public void setData(List<I> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void removeSortedData() {
        mSortedData = null;
        notifyDataSetChanged();
    }

    /**
     * Leaves sorted mode and switches to the given list with a single refresh.
     */
    public void replaceSortedData(List<I> newData) {
        mSortedData = null;
        setData(newData);
    }

    /**
     * The notification goes to the adapter position of the last data index, so header rows before
     * it are counted in.
     */
    public BaseSectionedAdapter add(I item) {
        if(mSortedData != null)
            mSortedData.add(item);
        else
            mData.add(item);
        notifyItemInserted(getAbsoluteIndex(getCount() - 1));
        return this;
    }

    /**
     * Passing true lets the SortedList reorder the given array in place rather than copy it; the
     * range notification starts at the adapter position of the count taken before the insert.
     */
    @SafeVarargs
    public final BaseSectionedAdapter addAll(I... items) {
        int start = getCount();

        if(mSortedData != null)
            mSortedData.addAll(items, true);
        else
            mData.addAll(Arrays.asList(items));
        notifyItemRangeInserted(getAbsoluteIndex(start), items.length);
        return this;
    }

    /**
     * In sorted mode the requested index is ignored because the SortedList places the item by its
     * own ordering; in list mode the item goes exactly at index.
     */
    public BaseSectionedAdapter add(int index, I item) {
        if (mSortedData != null) {
            index = getCount();
            mSortedData.add(item);
        } else {
            mData.add(index, item);
        }
        notifyItemInserted(getAbsoluteIndex(index));
        return this;
    }

    /**
     * start is a data index, not an adapter position, and sorted mode ignores it for the same
     * reason as add(int, I).
     */
    public BaseSectionedAdapter addAll(int start, Collection<I> items) {
        if (mSortedData != null) {
            start = getCount();
            mSortedData.addAll(items);
        } else {
            mData.addAll(start, items);
        }
        notifyItemRangeInserted(getAbsoluteIndex(start), items.size());
        return this;
    }

    public BaseSectionedAdapter addAll(Collection<I> items) {
        addAll(getCount(), items);
        return this;
    }

    /**
     * index is a data index; in sorted mode updateItemAt may move the item to keep the order.
     */
    public void set(int index, I item) {
        if (mSortedData != null)
            mSortedData.updateItemAt(index, item);
        else
            mData.set(index, item);
        notifyItemChanged(getAbsoluteIndex(index), item);
    }

    /**
     * Takes an adapter position, subtracts the headers before it to reach the data index, and
     * notifies at the original position; for example position 4 with two headers before it updates
     * data index 2.
     */
    public void setForAbsoluteIndex(int index, I item) {
        int headerCount = getHeaderCountBefore(index);
        if (mSortedData != null)
            mSortedData.updateItemAt(index - headerCount, item);
        else
            mData.set(index - headerCount, item);
        notifyItemChanged(index, item);
    }

    public void retainAll(List<I> targets) {
        if (mSortedData != null) {
            mSortedData.beginBatchedUpdates();
            // Walking backwards keeps the not yet visited indices valid while items are removed;
            // contains compares with the item type's equals.
            for (int i = mSortedData.size() - 1; i >= 0; --i) {
                final I target = mSortedData.get(i);
                if (!targets.contains(target))
                    mSortedData.remove(target);
            }
            mSortedData.endBatchedUpdates();
        } else {
            mData.retainAll(targets);
        }
        notifyDataSetChanged();
    }

    public I get(int index) {
        if (mSortedData != null)
            return mSortedData.get(index);
        return mData.get(index);
    }

    public I getForAbsoluteIndex(int index) {
        index = index - getHeaderCountBefore(index);
        return get(index);
    }

    public I remove(int index) {
        I item;
        if (mSortedData != null)
            item = mSortedData.removeItemAt(index);
        else
            item = mData.remove(index);
        notifyItemRemoved(getAbsoluteIndex(index));
        return item;
    }

    public I removeFromAbsoluteIndex(int index) {
        index = index - getHeaderCountBefore(index);
        return remove(index);
    }

    /**
     * Both bounds are adapter positions, converted to data indices before any check; null is
     * returned for a negative, empty or inverted range and for one running past the data.
     */
    public List<I> removeRange(int start, int endExclusive) {
        start = start - getHeaderCountBefore(start);
        endExclusive = endExclusive - getHeaderCountBefore(endExclusive);
        if(start < 0 || endExclusive < 0 || endExclusive <= start)
            return null;

        if (!isEmpty() && start < getCount() && endExclusive <= getCount()) {

            List<I> removed = new ArrayList<>();
            // Each removal shifts the following items down to the same index
            for (int i = start; i < endExclusive; ++i)
                if (mSortedData != null)
                    removed.add(mSortedData.removeItemAt(start));
                else
                    removed.add(mData.remove(start));
            // Removed items can take the header rows between them along
            notifyDataSetChanged();
            return removed;
        }
        return null;
    }

    public I removeFirst() {
        return remove(0);
    }

    public I removeLast() {
        return remove(getCount() - 1);
    }

    public void clear() {
        if (mSortedData != null)
            mSortedData.clear();
        else
            mData.clear();
        notifyDataSetChanged();
    }

    /*===================================
                ABSTRACT
    =====================================*/
    public abstract boolean shouldInsertHeaderBetween(int itemPosition, int nextItemPosition);

    /**
     * Headers are created and bound through these when isHeaderAt reports true; item binding
     * receives both the data index and the adapter position.
     */
    public abstract SH onCreateHeaderViewHolder(ViewGroup parent, int viewType);
    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);
    public abstract void onBindHeaderViewHolder(SH holder, int position);
    public abstract void onBindItemViewHolder(VH holder, int itemPosition, int absolutePosition);
    /*===================================
                ADAPTER
    =====================================*/
    public int getCount() {
        // Only data items are counted here, never header rows.
        if (mSortedData != null)
            return mSortedData.size();
        return mData.size();
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    // View type 1 is a header, 2 is an item
    @Override
    public int getItemViewType(int position) {
        if (isHeaderAt(position)) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the header type goes to the header factory; every other type, including any a
        // subclass returns, goes to the item factory.
        if (viewType == VIEW_TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        }

        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers are forced to span every column of a StaggeredGridLayoutManager; items get their
        // data index by subtracting the headers before their position.
        if (isHeaderAt(position)) {
            onBindHeaderViewHolder((SH) holder, position);
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) params;
                layoutParams.setFullSpan(true);
            }
        } else {
            onBindItemViewHolder((VH) holder, getItemPositionForViewHolder(position),
                    position);
        }
    }

    public void setGridManager(final GridLayoutManager gridManager) {
        this.gridManager = gridManager;
        // A header takes all spans of the grid so it sits alone on its row, while every item takes
        // one span.
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isHeaderAt(position))
                    return gridManager.getSpanCount();
                return 1;
            }
        });
    }

    public void setStagGridManager(StaggeredGridLayoutManager manager) { this.staggeredGridManager = manager; }

    public void setRecycler(SuperRecycler recycler) { this.recycler = recycler; }

    /**
     * Subclasses define header placement through these two, and getAbsoluteIndex,
     * getItemPositionForViewHolder and every absolute-index method rely on them agreeing with each
     * other.
     */
    protected abstract boolean isHeaderAt(int position);
    protected abstract int getHeaderCountBefore(int position);

    /**
     * For example, with headers at positions 0 and 3, position 4 maps to data index 2 when
     * getHeaderCountBefore(4) counts both headers.
     */
    protected int getItemPositionForViewHolder(int viewHolderPosition) {
        return viewHolderPosition - getHeaderCountBefore(viewHolderPosition);
    }

    /** The adapter position of the item at index in the data. */
    protected int getAbsoluteIndex(int index) {
        // Each header found at or before the running position pushes the target one row further,
        // and the loop bound grows with it; with headers at 0 and 3 and index 2, position 0 raises
        // index to 3, position 3 raises it to 4, and the loop ends at 5, returning 4.
        for (int position = 0; position <= index; position++)
            if (isHeaderAt(position))
                index++;
        return index;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A SortedList keeps its own order, so manual moves are refused in sorted mode.
        if (mSortedData != null) throw new IllegalStateException("Cannot swap items when adapter is using a SortedList.");

        // Bounds are checked as adapter positions, then each position is reduced by its preceding
        // headers to swap the underlying data entries.
        if (fromPosition >= 0 && fromPosition < getItemCount() &&
                toPosition >= 0 && toPosition < getItemCount()) {

            Collections.swap(mData, toPosition - getHeaderCountBefore(toPosition),
                    fromPosition - getHeaderCountBefore(fromPosition));

            // The two moves together describe a swap: moving 2 to 5 shifts the old occupant of 5
            // down to 4, and the second call moves it from 4 back to 2.
            notifyItemMoved(fromPosition, toPosition);
            notifyItemMoved(toPosition - Integer.signum(toPosition - fromPosition), fromPosition);

        } else {
            Log.e(TAG, "Tried to move item out of bounds! From: " + fromPosition + ", To: " +
                    toPosition);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // Swipe positions are adapter positions, so the header-aware removal is used.
        removeFromAbsoluteIndex(position);
    }
}
