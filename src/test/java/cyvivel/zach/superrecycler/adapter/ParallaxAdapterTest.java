/*
 * Tests the two adapters that put a parallax header in row 0: SuperHeaderAdapter with a plain list
 * below it, and SuperParallaxAdapter with first-letter sections. Each test sets, resets and
 * removes the header, edits the data by item index and compares the rows laid out.
 * scrollMovesHeader then scrolls a long list and checks that the header moved by half the scroll
 * offset, and that onParallaxScroll saw the same value.
 */
package cyvivel.zach.superrecycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import cyvivel.zach.superrecycler.Screen;
import cyvivel.zach.superrecycler.Screen.HeaderHolder;
import cyvivel.zach.superrecycler.Screen.TextHolder;
import cyvivel.zach.superrecycler.SuperRecycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParallaxAdapterTest {

    static class Header extends SuperHeaderAdapter<String, TextHolder> {
        /**
         * Starts at -1, so a negative value shows that onParallaxScroll never ran; otherwise it
         * holds the last offset received.
         */
        float translation = -1;

        Header(Context context, String... data) {
            super(context, new ArrayList<>(Arrays.asList(data)));
        }

        @Override
        public TextHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new TextHolder(parent);
        }

        @Override
        public void onBindHeaderViewHolder(SuperParallaxHolder holder, int position) {
        }

        @Override
        public void onBindItemViewHolder(TextHolder holder, int itemPosition, int absolutePosition) {
            holder.bind(get(itemPosition));
        }

        @Override
        public void onParallaxScroll(float percentage, float offset, View headerView) {
            translation = offset;
        }
    }

    /** Sections by first letter below a parallax header; row 0's holder wraps the header. */
    static class Parallax extends SuperParallaxAdapter<String, TextHolder, RecyclerView.ViewHolder> {
        float translation = -1;

        Parallax(Context context, String... data) {
            super(context, new ArrayList<>(Arrays.asList(data)));
        }

        @Override
        public boolean shouldInsertHeaderBetween(int itemPosition, int nextItemPosition) {
            return get(itemPosition).charAt(0) != get(nextItemPosition).charAt(0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            return new HeaderHolder(parent);
        }

        @Override
        public TextHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // For view type 0 the holder's itemView is the view from getParallaxHeader rather than
            // a new TextView.
            return viewType == 0 ? new TextHolder((View) getParallaxHeader()) : new TextHolder(parent);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public void onBindItemViewHolder(TextHolder holder, int itemPosition, int absolutePosition) {
            holder.bind(get(itemPosition));
        }

        @Override
        public void onParallaxScroll(float ratio, float translation, View parallaxView) {
            this.translation = translation;
        }
    }

    static TextView header(Context context) {
        TextView header = new TextView(context);
        header.setText("P");
        // At 300 pixels tall the header fills a real share of the screen, so scrolling moves it.
        header.setHeight(300);
        return header;
    }

    /** Scrolls a list longer than the screen; the header moves by the offset times the multiplier. */
    static float scrollMovesHeader(SuperRecycler recycler, View header, BaseSectionedAdapter<String, ?, ?> adapter) {
        // Sixty more rows make the list longer than the screen, so the scrollBy below really
        // scrolls.
        for (int i = 0; i < 60; i++)
            adapter.add("z" + i);
        Screen.rows(recycler);
        recycler.scrollBy(0, 120);
        // The expected translation is half the scroll offset: an offset of 120 pixels gives 60.
        float translation = recycler.computeVerticalScrollOffset() * 0.5f;
        assertTrue(translation > 0);
        // The translation is read from the header's parent view, not from the header view itself.
        assertEquals(translation, ((View) header.getParent()).getTranslationY(), 0.01f);
        return translation;
    }

    @Test
    public void headerAdapterShowsOneHeaderThatScrollsWithParallax() {
        SuperRecycler recycler = Screen.recycler();
        Header adapter = new Header(recycler.getContext(), "a", "b", "c");
        recycler.setAdapter(adapter);
        // Removing before any header is set must not fail, and setting the same header twice must
        // still leave one P row.
        adapter.removeParallaxHeader();
        TextView header = header(recycler.getContext());
        adapter.setParallaxHeader(header, recycler);
        adapter.setParallaxHeader(header, recycler);
        assertEquals(Arrays.asList("P", "a", "b", "c"), Screen.rows(recycler));
        adapter.addAll(Arrays.asList("d"));
        adapter.set(1, "B");
        adapter.add(1, "x");
        // Item indexes skip the header row: addAll gives a b c d, set(1) turns b into B, and
        // add(1) puts x before it.
        assertEquals(Arrays.asList("P", "a", "x", "B", "c", "d"), Screen.rows(recycler));
        adapter.remove(0);
        assertEquals(Arrays.asList("P", "x", "B", "c", "d"), Screen.rows(recycler));
        assertEquals(scrollMovesHeader(recycler, header, adapter), adapter.translation, 0.01f);
        // Scrolled back to the top so that, once the header is removed, the first four rows laid
        // out are the first items.
        recycler.scrollToPosition(0);
        adapter.removeParallaxHeader();
        assertEquals(Arrays.asList("x", "B", "c", "d"), Screen.rows(recycler).subList(0, 4));
    }

    @Test
    public void parallaxAdapterShowsSectionsBelowItsHeader() {
        SuperRecycler recycler = Screen.recycler();
        Parallax adapter = new Parallax(recycler.getContext(), "a1", "a2", "b1");
        // Removed before any header exists and before the adapter is attached; setRecycler comes
        // before setAdapter.
        adapter.removeParallaxHeader();
        adapter.setRecycler(recycler);
        recycler.setAdapter(adapter);
        TextView header = header(recycler.getContext());
        adapter.setParallaxHeader(header, recycler);
        assertEquals(Arrays.asList("P", "a1", "a2", "#", "b1"), Screen.rows(recycler));
        // Row types are 0 for the parallax header, 2 for an item and 1 for a section header.
        assertEquals(Arrays.asList(0, 2, 1), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1), adapter.getItemViewType(3)));
        adapter.add(0, "0");
        adapter.set(1, "b0");
        // The data is now 0, b0, a2, b1; each neighboring pair differs in first letter, so a
        // header stands between every two items.
        assertEquals(Arrays.asList("P", "0", "#", "b0", "#", "a2", "#", "b1"), Screen.rows(recycler));
        assertEquals(scrollMovesHeader(recycler, header, adapter), adapter.translation, 0.01f);
        recycler.scrollToPosition(0);
        adapter.removeParallaxHeader();
        assertEquals(Arrays.asList("0", "#", "b0", "#", "a2", "#", "b1"), Screen.rows(recycler).subList(0, 7));
        // Setting the header again after removal puts P back above the first item.
        adapter.setParallaxHeader(header, recycler);
        assertEquals(Arrays.asList("P", "0", "#", "b0"), Screen.rows(recycler).subList(0, 4));
    }
}
