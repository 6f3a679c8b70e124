package cyvivel.zach.superrecycler.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import cyvivel.zach.superrecycler.SuperRecycler;

/**
 * Class extending {@link BaseSectionedAdapter} which adds a header with a parallax
 * effect when scrolling.
 * <br><br>
 * Supports {@link android.support.v7.widget.GridLayoutManager} and
 * {@link android.support.v7.widget.StaggeredGridLayoutManager}.
 *
 * @param <I>  type of items in the array.
 * @param <VH> type of viewholder extending {@link android.support.v7.widget.RecyclerView.ViewHolder}
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class SuperHeaderAdapter<I, VH extends RecyclerView.ViewHolder>
        extends BaseSectionedAdapter<I, VH, SuperHeaderAdapter.SuperParallaxHolder> {
    private static final String TAG = "SuperHeaderAdapter";

    private float mScrollMultiplier   = 0.5f;
    private int   mHeaderPosition     = RecyclerView.NO_POSITION;
    private boolean  mShouldClipView;
    private Clipper  mHeader;
    private RecyclerView.OnScrollListener onScrollListener;

    /**
     * Create a new instance of SuperHeaderAdapter.
     *
     * @param context active ref to an activity
     */
    public SuperHeaderAdapter(Context context) {
        this(context, new ArrayList<I>());
    }

    /**
     * Create a new instance of SuperHeaderAdapter with data.
     *
     * @param context active ref to an activity
     * @param data    the array of items for this adapter
     */
    public SuperHeaderAdapter(Context context, List<I> data) {
        super(context, data);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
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

            @Override
            public void onItemRangeChanged(final int positionStart, final int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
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
                onItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(final int positionStart, final int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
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
                if (staggeredGridManager != null)
                    staggeredGridManager.onItemsMoved(recycler, fromPosition, toPosition, itemCount);
                if (gridManager != null)
                    gridManager.onItemsMoved(recycler, fromPosition, toPosition, itemCount);
            }
        });
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d(TAG, "DY: " + recycler.computeVerticalScrollOffset());

                if (mHeader != null) {
                    translateHeader(mHeader.equals(recycler.getLayoutManager().getChildAt(0))
                            ? recycler.computeVerticalScrollOffset()
                            : mHeader.getHeight());
                }
            }
        };
    }

    @Override
    public final boolean shouldInsertHeaderBetween(int itemPosition, int nextItemPosition) {
        return itemPosition == 0;
    }

    /**
     * Set the multiplier to apply to the header when scrolling.
     *
     * @param multiplier the parallax multiplier for the header when scrolling
     */
    public void setScrollMultiplier(float multiplier) {
        mScrollMultiplier = multiplier;
    }

    /**
     * Returns the current parallax multiplier of the header.
     *
     * @return the current parallax multiplier of the header.
     */
    public float getScrollMultiplier() {
        return mScrollMultiplier;
    }

    /**
     * Translates the header by the given offset scaled by the scroll multiplier, updates its
     * clipping and then dispatches {@link #onParallaxScroll(float, float, View)}.
     *
     * @param offset the offset of the header to be used.  In most cases this is the
     *               scrolled-y offset.
     */
    public void translateHeader(float offset) {
        final float offsetMult = offset * mScrollMultiplier;

        if (offset < mHeader.getHeight()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                mHeader.setTranslationY(offsetMult);
            else {
                TranslateAnimation anim = new TranslateAnimation(0, 0, offsetMult, offsetMult);
                anim.setFillAfter(true);
                anim.setDuration(0);
                mHeader.startAnimation(anim);
            }
        }
        mHeader.setClipBottom(Math.round(offsetMult));

        float progress = 1f;
        if (recycler.findViewHolderForAdapterPosition(0) != null) {
            progress = Math.min(1f, offsetMult / (mHeader.getHeight() * mScrollMultiplier));
        }
        onParallaxScroll(progress, offsetMult, mHeader);
    }

    /**
     * Set the header view on this adapter.  Note that this will remove any view that is currently
     * used as the header and replace it with the provided View.
     * <br><br>
     * <b>Note</b>: Layout parameters on the provided view will be overridden.
     *
     * @param header the new header for this adapter
     */
    public void setParallaxHeader(View header, SuperRecycler recycler) {
        mHeaderPosition = 0;
        this.recycler = recycler;
        mHeader = header.getParent() instanceof Clipper ? (Clipper) header.getParent()
                : new Clipper(header.getContext(), mShouldClipView);
        mHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeader.removeView(header);
        mHeader.addView(header, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        recycler.removeOnScrollListener(onScrollListener);
        recycler.addOnScrollListener(onScrollListener);
        notifyDataSetChanged();
    }

    /**
     * Removes the header on this adapter.
     */
    public void removeParallaxHeader() {
        if (mHeader == null)
            return;
        recycler.removeOnScrollListener(onScrollListener);
        mHeader = null;
        mHeaderPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    /**
     * Sets whether or not the header should be clipped when the view moves upward.
     *
     * @param shouldClipView boolean value on whether or not the header should be clipped.
     */
    public void setShouldClipView(boolean shouldClipView) {
        mShouldClipView = shouldClipView;
    }

    /**
     * Creates a view holder that the header uses.
     *
     * @param parent   the ViewGroup to inflate the header against.
     * @param viewType the ViewType of the view holder.
     * @return a view holder to be used for the header.
     */
    @Override
    @CallSuper
    public SuperParallaxHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new SuperParallaxHolder(mHeader);
    }

    /**
     * @return - the size of this adapter, including the header if present.
     */
    @Override
    public final int getItemCount() {
        return getCount() + (mHeader != null ? 1 : 0);
    }

    /**
     * If overriding this, make sure to handle the case where the position is that of the
     * header position.  See {@link #isHeaderAt(int)}
     *
     * @param position the position of item to get the view type
     * @return the view type of the position.  Note: the view type for header is 1.  Use
     * any view type >= 2 for regular views.
     */
    @Override
    public int getItemViewType(int position) {
        return isHeaderAt(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    protected final boolean isHeaderAt(int position) {
        return mHeader != null && position == mHeaderPosition;
    }

    @Override
    protected int getHeaderCountBefore(int position) {
        return (mHeader != null && position > 0) ? 1 : 0;
    }

    public abstract void onParallaxScroll(float percentage, float offset, View headerView);

    private static class Clipper extends RelativeLayout {
        private boolean mShouldClip;
        private int     mOffset;

        public Clipper(Context context, boolean shouldClip) {
            super(context);
            mShouldClip = shouldClip;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // clip the canvas
            if (mShouldClip) {
                Rect clip = new Rect(getLeft(), getTop(), getRight(), getBottom() + mOffset);
                canvas.clipRect(clip);
            }
            super.dispatchDraw(canvas);
        }

        public void setClipBottom(int offset) {
            mOffset = offset;
            invalidate();
        }
    }

    public static class SuperParallaxHolder extends RecyclerView.ViewHolder {
        public SuperParallaxHolder(View view) {
            super(view);
        }
    }
}
