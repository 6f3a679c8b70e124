/*
 * Adapts a flat list of items with no header rows to a RecyclerView, so data indices and adapter
 * positions are the same. Items live either in a plain List or, whenever it is non-null, in a
 * SortedList that takes over every read and write. Each mutator updates the active store and then
 * sends the matching RecyclerView notification, and drag and swipe callbacks from
 * ItemTouchHelperAdapter become swaps and removals.
 */
package cyvivel.zach.superrecycler.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import cyvivel.zach.superrecycler.interaction.ItemTouchHelperAdapter;

/**
 * Subclasses supply holder creation and binding; this class manages the data and reports one view
 * type for every row.
 */
public abstract class SuperAdapter<I, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements ItemTouchHelperAdapter {

    /**
     * getItemViewType returns this for every position.
     */
    public static final int VIEW_TYPE_ITEM = 2;
    /*===================================
			FIELDS
	=====================================*/
    private final String TAG = "SuperAdapter";

    protected LayoutInflater inflater;
    protected Context context;

    /**
     * Only stored here and shown in toString; setInfiniteScroll returns the adapter for chaining.
     */
    protected boolean infiniteScroll;

    /*===================================
			        DATA
	=====================================*/
    private List<I> mData;
    private SortedList<I> mSortedData;

	/*===================================
	            CONSTRUCTORS
	=====================================*/
    public SuperAdapter(@NonNull Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mData = new ArrayList<>();
    }

    /**
     * Unlike setData, this copies the given items into the adapter's own list, so later changes to
     * the caller's list are not seen.
     */
    public SuperAdapter (@NonNull Context context, @Nullable List<I> data) {
        this(context);
        if(data != null) {
            this.mData.addAll(data);
        }
    }

    /**
     * mData starts as an empty list so that removeSortedData falls back to a usable store.
     */
    public SuperAdapter (@NonNull Context context, @NonNull SortedList<I> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mSortedData = data;
        this.mData = new ArrayList<>();
    }

    /*===================================
                    DATA
    =====================================*/
    public SuperAdapter setInfiniteScroll(boolean infiniteScroll) {
        this.infiniteScroll = infiniteScroll;
        return this;
    }

    public SuperAdapter add(I item) {
        if(mSortedData != null)
            mSortedData.add(item);
        else
            mData.add(item);
        notifyItemInserted(getItemCount() - 1);
        return this;
    }

    /**
     * In sorted mode the requested index is ignored since the SortedList places the item itself.
     */
    public SuperAdapter add(int index, I item) {
        if(mSortedData != null) {
            index = getItemCount();
            mSortedData.add(item);
        } else
            mData.add(index, item);
        notifyItemInserted(index);
        return this;
    }

    public SuperAdapter add(Collection<I> items) {
        // start is taken before the insert so that in list mode the notification covers exactly
        // the new items; 3 existing items plus 2 added notifies positions 3 and 4.
        int start = getItemCount();

        if(mSortedData != null)
            mSortedData.addAll(items);
        else
            mData.addAll(items);
        notifyItemRangeInserted(start, items.size());

        return this;
    }

    public SuperAdapter add(int start, Collection<I> items) {
        if(mSortedData != null) {
            start = getItemCount();
            mSortedData.addAll(items);
        } else
            mData.addAll(start, items);
        notifyItemRangeInserted(start, items.size());

        return this;
    }

    public List<I> getData() { return mData; }
    public SortedList<I> getSortedData() { return mSortedData; }
    public void setSortedData(SortedList<I> data) {
        this.mSortedData = data;
        notifyDataSetChanged();
    }

    /**
     * The list is kept by reference, so later changes made to it outside the adapter are not
     * announced to the RecyclerView.
     */
    public void setData(List<I> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void removeSortedData() {
        mSortedData = null;
        notifyDataSetChanged();
    }

    public void replaceSortedData(List<I> newData) {
        mSortedData = null;
        setData(newData);
    }

    public I get(int index) {
        if(mSortedData != null)
            return mSortedData.get(index);
        return mData.get(index);
    }

    public void set(int index, I item) {
        if(mSortedData != null)
            mSortedData.updateItemAt(index, item);
        else
            mData.set(index, item);
        notifyItemChanged(index, item);
    }

    public I remove(int index) {
        I item;
        if(mSortedData != null)
            item = mSortedData.removeItemAt(index);
        else
            item = mData.remove(index);
        notifyItemRemoved(index);

        return item;
    }

    public List<I> removeRange(int start, int endExclusive) {

        // With start 1 and end 4 the loop removes at index 1 three times, taking the items first
        // at 1, 2 and 3; an empty or inverted range removes nothing and notifies a count of zero.
        List<I> removed = new ArrayList<>();
        // Each removal shifts the following items down to the same index
        for(int i = start; i < endExclusive; ++i)
            if(mSortedData != null)
                removed.add(mSortedData.removeItemAt(start));
            else
                removed.add(mData.remove(start));

        notifyItemRangeRemoved(start, removed.size());

        return removed;
    }

    public I removeFirst() { return this.remove(0); }
    public I removeLast() { return this.remove(getItemCount() - 1); }

    public void clear() {
        if (mSortedData != null)
            mSortedData.clear();
        else
            mData.clear();
        notifyDataSetChanged();
    }

    /*===================================
			ADAPTER
	=====================================*/
    @Override
    public int getItemCount() {
        if (mSortedData != null)
            return mSortedData.size();
        return mData.size();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemViewType(int position) { return VIEW_TYPE_ITEM; }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (mSortedData != null) throw new IllegalStateException("Cannot swap items when adapter is using a SortedList.");

        // Positions equal list indices here, so the swap needs no translation; sorted mode was
        // rejected above, so the plain list size is the right bound.
        if (fromPosition >= 0 && fromPosition < mData.size() &&
                toPosition >= 0 && toPosition < mData.size()) {

            Collections.swap(mData, fromPosition, toPosition);

            // Together the two calls describe a swap: moving 2 to 5 shifts the old item at 5 down
            // to 4, and the second call moves it from 4 back to 2.
            notifyItemMoved(fromPosition, toPosition);
            notifyItemMoved(toPosition - Integer.signum(toPosition - fromPosition), fromPosition);

        } else {
            Log.e(TAG, "Tried to move item out of bounds! From: " + fromPosition + ", To: " +
                    toPosition);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // A swipe removes the entry through remove, so the row goes away with an item-removed
        // notification.
        remove(position);
    }

    @Override
    public String toString() {
        // The description holds the context, the plain list and the infinite-scroll flag; the
        // SortedList contents are not included.
        return
                "{ " + TAG +
                        " (Context: " + context.toString() + "(" +
                        "mData: " + mData.toString() + ")" +
                        " (infiniteScrollEnabled: " + infiniteScroll + ")" +
                        " }";
    }
}
