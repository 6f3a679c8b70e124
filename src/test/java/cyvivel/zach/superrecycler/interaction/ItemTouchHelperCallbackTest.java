/*
 * Robolectric tests that attach ItemTouchHelperCallback to a SuperRecycler through an
 * ItemTouchHelper and drive it with simulated touch gestures. Each test then checks the adapter's
 * data, the rows on screen, the listener messages in heard and the calls recorded on holders.
 * attach must run before gesture, because gesture needs the helper it returns. Both listeners
 * write to the shared heard list in the order events arrive.
 */
package cyvivel.zach.superrecycler.interaction;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import cyvivel.zach.superrecycler.Screen;
import cyvivel.zach.superrecycler.Screen.TextHolder;
import cyvivel.zach.superrecycler.SuperRecycler;
import cyvivel.zach.superrecycler.adapter.SectionedAdapterTest;
import cyvivel.zach.superrecycler.adapter.SuperAdapterTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ItemTouchHelperCallbackTest {

    /**
     * Holds messages from both listeners in arrival order. JUnit builds a fresh instance per test,
     * so the list starts empty in each test but keeps growing across several gestures within one
     * test.
     */
    final List<String> heard = new ArrayList<>();

    final OnSwipeListener onSwipe = new OnSwipeListener() {
        @Override
        public void onSwipe(View view, int position) {
            heard.add("swipe " + position);
        }
    };

    final OnReorderListener onReorder = new OnReorderListener() {
        @Override
        public void onReorder(View holder1, View holder2, int index1, int index2) {
            heard.add("reorder " + index1 + " " + index2);
        }
    };

    /** Attaches the callback to the recycler, as a caller does. */
    ItemTouchHelper attach(SuperRecycler recycler, ItemTouchHelperAdapter adapter) {
        // Both listeners are handed to the callback here; aRowIsNotDroppedOverAHeader instead
        // passes null for each.
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelperCallback(adapter, onSwipe, onReorder));
        helper.attachToRecyclerView(recycler);
        // Ends with the same Screen.rows call the tests use to read the shown rows, so the holders
        // are in place before gesture looks one up.
        Screen.rows(recycler);
        return helper;
    }

    /** A finger down on the row at position, a drag or swipe started there, moved by dx, dy and lifted. */
    static TextHolder gesture(SuperRecycler recycler, ItemTouchHelper helper, int position, boolean swipe, int dx, int dy) {
        TextHolder holder = (TextHolder) recycler.findViewHolderForAdapterPosition(position);
        // One pixel inside the row's top-left corner, so the down event lands on that row and not
        // on its neighbour above.
        float x = holder.itemView.getLeft() + 1, y = holder.itemView.getTop() + 1;
        long time = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The down event is sent first so the helper has a touching pointer to measure the drag or
        // swipe from.
        if (swipe)
            helper.startSwipe(holder);
        else
            helper.startDrag(holder);
        // Three moves 10 ms apart, each a third further along, using integer division: for dy =
        // 150 the pointer sits at y+50, y+100 and y+150.
        for (int step = 1; step <= 3; step++)
            recycler.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * step, MotionEvent.ACTION_MOVE, x + dx * step / 3, y + dy * step / 3, 0));
        // The finger is lifted at the full offset, 40 ms after the down.
        recycler.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        Screen.rows(recycler);
        return holder;
    }

    @Test
    public void draggingARowSwapsItWithTheTarget() {
        SuperRecycler recycler = Screen.recycler();
        SuperAdapterTest.Letters adapter = new SuperAdapterTest.Letters(recycler.getContext());
        adapter.add(Arrays.asList("z", "a", "b", "c"));
        recycler.setAdapter(adapter);
        ItemTouchHelper helper = attach(recycler, adapter);
        // Used to size the drag at 1.5 rows: far enough to cross into the next row but short of
        // the one after it.
        int row = recycler.getChildAt(0).getHeight();

        // Row 0 ("z") is dragged over row 1 ("a"), so the two trade places and one reorder 0 1 is
        // heard.
        TextHolder dragged = gesture(recycler, helper, 0, false, 0, row * 3 / 2);
        assertEquals(Arrays.asList("a", "z", "b", "c"), adapter.getData());
        assertEquals(adapter.getData(), Screen.rows(recycler));
        assertEquals(Arrays.asList("reorder 0 1"), heard);
        // each row that the drag passes over is asked whether it takes the drop
        assertEquals(Arrays.asList("selected", "allow", "clear"), new ArrayList<>(new LinkedHashSet<>(dragged.calls)));

        // a swap of rows apart, as a drag past several rows makes
        adapter.onItemMove(0, 2);
        // onItemMove swaps the two positions: from a z b c, positions 0 and 2 exchange to give b z
        // a c.
        assertEquals(Arrays.asList("b", "z", "a", "c"), Screen.rows(recycler));
        adapter.onItemMove(3, 1);
        // Swapping positions 3 and 1 of b z a c gives b c a z.
        assertEquals(Arrays.asList("b", "c", "a", "z"), Screen.rows(recycler));
        assertEquals(adapter.getData(), Screen.rows(recycler));
        SectionedAdapterTest.Sections sections = SectionedAdapterTest.shown(recycler,
                new SectionedAdapterTest.Sections(recycler.getContext(), "a1", "a2", "a3", "b1"));
        // "#" is the header row placed before the b section.
        assertEquals(Arrays.asList("a1", "a2", "a3", "#", "b1"), Screen.rows(recycler));
        // Positions 0 and 2 are a1 and a3 within the a section, so they swap and the header stays
        // put.
        sections.onItemMove(0, 2);
        assertEquals(Arrays.asList("a3", "a2", "a1", "#", "b1"), Screen.rows(recycler));
    }

    @Test
    public void aSwipedRowIsGoneFromDataAndScreen() {
        SuperRecycler recycler = Screen.recycler();
        SuperAdapterTest.Letters letters = new SuperAdapterTest.Letters(recycler.getContext());
        letters.add(Arrays.asList("a", "b", "c"));
        recycler.setAdapter(letters);
        // Swipes row 1 ("b") right by the recycler's full width.
        gesture(recycler, attach(recycler, letters), 1, true, recycler.getWidth(), 0);
        assertEquals(Arrays.asList("a", "c"), letters.getData());
        assertEquals(Arrays.asList("a", "c"), Screen.rows(recycler));
        assertEquals(Arrays.asList("swipe 1"), heard);

        recycler = Screen.recycler();
        SectionedAdapterTest.Sections sections = SectionedAdapterTest.shown(recycler,
                new SectionedAdapterTest.Sections(recycler.getContext(), "a1", "b1", "b2", "b3"));
        // Screen positions count the header: the rows are a1, #, b1, b2, b3, so position 3 is b2.
        gesture(recycler, attach(recycler, sections), 3, true, recycler.getWidth(), 0);
        assertEquals(Arrays.asList("a1", "b1", "b3"), sections.getData());
        assertEquals(Arrays.asList("a1", "#", "b1", "b3"), Screen.rows(recycler));
        // Index 1, because "swipe 1" from the first recycler is already in heard.
        assertEquals("swipe 3", heard.get(1));
    }

    @Test
    public void aRowIsNotDroppedOverAHeader() {
        SuperRecycler recycler = Screen.recycler();
        SectionedAdapterTest.Sections sections = SectionedAdapterTest.shown(recycler,
                new SectionedAdapterTest.Sections(recycler.getContext(), "a1", "b1"));
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(sections, null, null);
        new ItemTouchHelper(callback).attachToRecyclerView(recycler);
        Screen.rows(recycler);
        TextHolder item = (TextHolder) recycler.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder header = recycler.findViewHolderForAdapterPosition(1);
        // Position 1 is the header between a1 and b1; flags of 0 give it neither drag nor swipe.
        assertEquals(0, callback.getMovementFlags(recycler, header));
        assertFalse(callback.canDropOver(recycler, item, header));
        assertTrue(callback.canDropOver(recycler, item, recycler.findViewHolderForAdapterPosition(2)));
        // The holder records the refused drop first and the accepted one second.
        assertEquals(Arrays.asList("block", "allow"), item.calls);
    }

    @Test
    public void movesOutOfBoundsChangeNothingAndSortedListsRefuseThem() {
        SuperRecycler recycler = Screen.recycler();
        SuperAdapterTest.Letters letters = new SuperAdapterTest.Letters(recycler.getContext());
        letters.add(Arrays.asList("a", "b"));
        // Both moves fall outside the two-item list, one past the end and one below zero, and both
        // leave the data as it was.
        letters.onItemMove(0, 2);
        letters.onItemMove(-1, 1);
        assertEquals(Arrays.asList("a", "b"), letters.getData());

        SectionedAdapterTest.Sections sections = new SectionedAdapterTest.Sections(recycler.getContext(), Screen.sorted("a", "b"));
        try {
            sections.onItemMove(0, 1);
            // If no exception comes, fail throws an AssertionError, which the
            // IllegalStateException catch does not stop, so the test fails.
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
