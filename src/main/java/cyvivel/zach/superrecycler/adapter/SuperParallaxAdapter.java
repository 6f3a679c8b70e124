/*
 * Adds a parallax header at adapter position 0 to a sectioned adapter. setParallaxHeader wraps the
 * given view in a Clipper, registers a scroll listener on the recycler and inserts the item. On
 * each scroll the listener feeds an offset into translateHeader, which shifts the header by offset
 * times the multiplier, updates its clip and reports progress to onParallaxScroll. The header
 * field and position are shared by the listener, isParallaxAt and getItemViewType, and
 * removeParallaxHeader clears both after detaching the listener.
 */
package cyvivel.zach.superrecycler.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import cyvivel.zach.superrecycler.SuperRecycler;

public abstract class SuperParallaxAdapter<I, VH extends RecyclerView.ViewHolder, SH extends RecyclerView.ViewHolder> extends SuperSectionedAdapter<I,VH,SH> {

    private static final String TAG = "SuperParallaxAdapter";
    private float mScrollMultiplier = 0.5f;
    private int mHeaderPosition = RecyclerView.NO_POSITION;
    private Clipper mHeader;
    private boolean mShouldClipView;
    /**
     * Passes the full vertical scroll offset while the header wrapper is still the layout
     * manager's first child. Once it has scrolled off, the header height is passed instead, which
     * holds it in its fully scrolled state.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            Log.d(TAG, "DY: " + recycler.computeVerticalScrollOffset());
            if (mHeader != null) {
                translateHeader(mHeader.equals(recycler.getLayoutManager().getChildAt(0)) ?
                        recycler.computeVerticalScrollOffset() :
                        mHeader.getHeight());
            }
        }
    };

    /**
     * Determine if an item is a the parallax item at this position
     */
    @Override
    protected final boolean isParallaxAt(int position) {
        // mHeaderPosition is 0 while a header is set and RecyclerView.NO_POSITION otherwise.
        return mHeader != null && position == mHeaderPosition;
    }

    public SuperParallaxAdapter(Context context) {
        this(context, new ArrayList<I>());
    }

    public SuperParallaxAdapter(Context context, List<I> data) {
        super(context, data);
    }

    /**
     * Sets the parallax ratio. Must be in range (0,Infinity)
     * IE. 0.5 Will make the scrolling appear twice as slow as normal
     *      1.0 Should make the header scroll with the recycler
     *      2.0 Will make the header scroll twice as fast as normal
     */
    public void setScrollMultiplier(float ratio) {
        // The value is read on every scroll, so a change takes effect at the next translateHeader
        // call.
        mScrollMultiplier = ratio;
    }

    /**
     * Returns the current parallax ratio
     */
    public float getScrollMultiplier() {
        return mScrollMultiplier;
    }

    /**
     * Translates the first item, according to the current parallax ratio
     * If the offset exceeds the height of the parallax view, only the clip and the scroll callback are updated
     */
    public void translateHeader(float offset) {
        // Example: with multiplier 0.5 and a 400 px header, an offset of 100 moves the header down
        // 50 px, so it appears to scroll at half speed.
        float translate = offset * mScrollMultiplier;

        // Once the offset reaches the header height, the last translation is left as it was, but
        // the clip and the callback below still update.
        if(offset < mHeader.getHeight()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mHeader.setTranslationY(translate);
            } else {
                // Before Honeycomb there is no setTranslationY, so a zero-length animation that
                // keeps its end state moves the header instead.
                TranslateAnimation anim = new TranslateAnimation(0, 0, translate, translate);
                anim.setFillAfter(true);
                anim.setDuration(0);
                mHeader.startAnimation(anim);
            }
        }
        mHeader.setClipBottom(Math.round(translate));

        float progress = 1.0f;
        // Check that there is a view which is the header
        if (recycler.findViewHolderForAdapterPosition(0) != null) {
            // Calculate translation as a % of the view height, to make sure that it hits exactly 0
            // when the top of the view is at the top of the recycler
            progress = Math.min(1.0f, translate / (mHeader.getHeight() * mScrollMultiplier));
        }
        onParallaxScroll(progress, translate, mHeader);
    }

    /**
     * Sets the view which should be used as the parallax header. Requires a recycler to attach the scroll animation
     */
    public void setParallaxHeader(View parallaxView, SuperRecycler recycler) {
        // The header always takes position 0, so existing items shift down by one.
        // notifyItemInserted tells the recycler this before the section header positions are
        // rebuilt.
        mHeaderPosition = 0;
        this.recycler = recycler;
        // A view set again keeps the wrapper that it, and the row made for it, stand in
        mHeader = parallaxView.getParent() instanceof Clipper ? (Clipper) parallaxView.getParent()
                : new Clipper(parallaxView.getContext(), mShouldClipView);
        mHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeader.removeView(parallaxView);
        mHeader.addView(parallaxView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This listener stays attached, once, until removeParallaxHeader removes it from the same
        // recycler.
        recycler.removeOnScrollListener(onScrollListener);
        recycler.addOnScrollListener(onScrollListener);
        Log.d(TAG, "Added parallax view");
        notifyItemInserted(mHeaderPosition);
        initHeaderPositions();
    }

    /**
     * Returns the current parallax header, or null if there isn't one set
     */
    public Clipper getParallaxHeader() {
        return mHeader;
    }

    /**
     * Removes the current parallax header, if there is one set
     */
    public void removeParallaxHeader() {
        if (mHeader == null)
            return;
        // Relies on the recycler stored by setParallaxHeader.
        recycler.removeOnScrollListener(onScrollListener);
        mHeader = null;
        mHeaderPosition = RecyclerView.NO_POSITION;
        notifyItemRemoved(0);
        initHeaderPositions();
    }

    /**
     * Sets whether the parallax view should clip or not
     */
    public void setShouldClipView(boolean shouldClipView) {
        mShouldClipView = shouldClipView;
    }

    //Called with the current translation from (0, -translation) at the same moment that translateHeader is called
    public abstract void onParallaxScroll(float ratio, float translation, View parallaxView);

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the parallax header, 1 a section header and 2 any other item.
        if(isHeaderAt(position)) {
            if(isParallaxAt(position)) {
                return 0;
            } else {
                return VIEW_TYPE_HEADER;
            }
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Wraps the parallax view. When clipping is on, its children draw only within its bounds,
     * extended downward by the current clip offset.
     */
    private static class Clipper extends RelativeLayout {

        private int mOffset;
        private boolean mShouldClip;

        public Clipper(Context context, boolean shouldClip) {
            super(context);
            mShouldClip = shouldClip;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if(mShouldClip) {
                canvas.clipRect(new Rect(getLeft(), getTop(), getRight(), getBottom() + mOffset));
            }
            super.dispatchDraw(canvas);
        }

        public void setClipBottom(int offset) {
            mOffset = offset;
            // Invalidating makes dispatchDraw run again with the new offset.
            invalidate();
        }

    }

}
