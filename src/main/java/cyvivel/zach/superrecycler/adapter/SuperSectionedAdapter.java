/*
 * Keeps a list of header row positions, in adapter-position space, and lays them among the data
 * items, so each row is either a section header or an item. The list is rebuilt from
 * shouldInsertHeaderBetween whenever data changes, through an observer registered at construction,
 * and again on attach. getItemCount, isHeaderAt and getHeaderCountBefore all read that list, so it
 * must be built before any of them run. Grid and staggered-grid managers, when present, are told
 * of each change, after a 100 ms post for most callbacks.
 */
package cyvivel.zach.superrecycler.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class SuperSectionedAdapter<I, VH extends RecyclerView.ViewHolder, SH
        extends RecyclerView.ViewHolder> extends BaseSectionedAdapter<I, VH, SH> {

    private final String TAG = "SuperSectionedAdapter";
    // Ascending adapter positions of header rows; the list is null until initHeaderPositions first
    // runs.
    private List<Integer> mHeaderPositions;

    /**
     * Create a new instance of SuperSectionedAdapter.
     *
     * @param context active ref to an activity
     */
    public SuperSectionedAdapter(Context context) {
        this(context, new ArrayList<I>());
    }

    /**
     * Create a new instance of SuperSectionedAdapter with data.
     *
     * @param context active ref to an activity
     * @param data    the array of items for this adapter
     */
    public SuperSectionedAdapter(Context context, List<I> data) {
        super(context, data);
        // The observer is registered first, and then the positions are built so that getItemCount
        // has a list before the adapter is ever attached.
        regDataObserver();
        initHeaderPositions();
    }

    /**
     * Create a new instance of SuperSectionedAdapter with a sorted list.
     *
     * @param context active ref to an activity
     * @param data    the sorted list of items for this adapter
     * @param sorted  passed on to the base adapter together with the data
     */
    public SuperSectionedAdapter(@NonNull Context context, @NonNull SortedList<I> data, boolean sorted) {
        super(context, data, sorted);
        regDataObserver();
        initHeaderPositions();
    }

    private void regDataObserver() {
        // Each callback first brings mHeaderPositions up to date and only then informs the grid
        // managers of the same range.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                initHeaderPositions();
                // This is the only callback that checks recycler for null; the others dereference
                // it directly.
                if (recycler != null) {
                    recycler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (staggeredGridManager != null)
                                staggeredGridManager.onItemsChanged(recycler);
                            if (gridManager != null)
                                gridManager.onItemsChanged(recycler);
                        }
                    }, 100);
                }
            }

            @Override
            public void onItemRangeChanged(final int positionStart, final int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                // A count of zero shifts nothing, so a full refresh follows only if the rebuilt
                // headers differ from the old ones.
                updateHeaderPositions(positionStart, 0);
                recycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (staggeredGridManager != null)
                            staggeredGridManager.onItemsUpdated(recycler, positionStart, positionStart + itemCount);
                        if (gridManager != null)
                            gridManager.onItemsUpdated(recycler, positionStart, positionStart + itemCount);
                    }
                }, 100);
            }

            @Override
            public void onItemRangeChanged(final int positionStart, final int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                // Delegates to the two-argument version so that payload changes update headers and
                // grid managers the same way.
                onItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(final int positionStart, final int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                updateHeaderPositions(positionStart, itemCount);
                recycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (staggeredGridManager != null)
                            staggeredGridManager.onItemsAdded(recycler, positionStart, positionStart + itemCount);
                        if (gridManager != null)
                            gridManager.onItemsAdded(recycler, positionStart, positionStart + itemCount);
                    }
                }, 100);
            }

            @Override
            public void onItemRangeRemoved(final int positionStart, final int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                // Removal passes a negative count, so headers after start move up by itemCount.
                updateHeaderPositions(positionStart, -itemCount);
                recycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (staggeredGridManager != null)
                            staggeredGridManager.onItemsRemoved(recycler, positionStart, positionStart + itemCount);
                        if (gridManager != null)
                            gridManager.onItemsRemoved(recycler, positionStart, positionStart + itemCount);
                    }
                }, 100);

            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                // Moves are not shifted, so only a changed header layout triggers a full refresh;
                // the managers below are told at once, not after a delay.
                updateHeaderPositions(fromPosition, 0);
                if (staggeredGridManager != null)
                    staggeredGridManager.onItemsMoved(recycler, fromPosition, toPosition, itemCount);
                if (gridManager != null)
                    gridManager.onItemsMoved(recycler, fromPosition, toPosition, itemCount);
            }
        });
    }

    // Each header's position adds the number of headers already placed. Example: five items, with
    // headers wanted between 1 and 2 and between 3 and 4, give 1+1+0=2 and 3+1+1=5, so seven rows:
    // item, item, header, item, item, header, item.
    protected void initHeaderPositions() {
        if (mHeaderPositions == null)
            mHeaderPositions = new ArrayList<>();
        else
            mHeaderPositions.clear();

        // A parallax header, where one is set, is row 0
        if (isParallaxAt(0))
            mHeaderPositions.add(0);
        // With zero or one item the loop never runs, so only a possible parallax row 0 remains.
        for (int i = 0; i < getCount() - 1; i++)
            if (shouldInsertHeaderBetween(i, i + 1))
                mHeaderPositions.add(i + 1 + mHeaderPositions.size());
    }

    /**
     * Rebuilds the header positions after the rows from start on have shifted by count, and tells
     * the recycler the whole change where header rows came, went or moved otherwise.
     */
    private void updateHeaderPositions(int start, int count) {
        // Predicts the old headers after the shift: headers [2,5], with one row inserted at 3,
        // become [2,6]. If the rebuild also yields [2,6], the range notification already given is
        // enough.
        List<Integer> shifted = new ArrayList<>();
        for (int headerPosition : mHeaderPositions)
            shifted.add(headerPosition < start ? headerPosition : headerPosition + count);
        initHeaderPositions();
        // A mismatch triggers notifyDataSetChanged, which reaches onChanged and rebuilds the list
        // once more.
        if (!shifted.equals(mHeaderPositions))
            notifyDataSetChanged();
    }

    // Returns false by default; a subclass returning true for 0 reserves row 0 as a header ahead
    // of the first item.
    protected boolean isParallaxAt(int position) {
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Rebuilds the header positions so the count matches the data at the time of attachment.
        initHeaderPositions();
    }

    @Override
    public final int getItemCount() {
        return getCount() + mHeaderPositions.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderAt(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    protected boolean isHeaderAt(int position) {
        // A linear scan of the list on each call.
        return mHeaderPositions.contains(position);
    }

    @Override
    protected int getHeaderCountBefore(int position) {
        // Counts the headers strictly before position; a header at position itself is not
        // included.
        int count = 0;
        for (int headerPosition : mHeaderPositions)
            if (headerPosition < position)
                count++;
        return count;
    }
}
