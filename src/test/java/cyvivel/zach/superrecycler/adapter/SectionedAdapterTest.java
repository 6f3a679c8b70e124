/*
 * Tests SuperSectionedAdapter, which inserts a header row wherever shouldInsertHeaderBetween holds
 * for two neighboring items. Sections starts a new section at each change of first letter, and
 * shown attaches it to a recycler. The tests check that the rows match after every kind of edit,
 * that absolute positions count header rows, that headers span grid rows and staggered columns,
 * and that sorted data appears in sort order.
 */
package cyvivel.zach.superrecycler.adapter;

import android.content.Context;
import android.support.v7.util.SortedList;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cyvivel.zach.superrecycler.Screen;
import cyvivel.zach.superrecycler.Screen.HeaderHolder;
import cyvivel.zach.superrecycler.Screen.TextHolder;
import cyvivel.zach.superrecycler.SuperRecycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SectionedAdapterTest {

    /** Items whose first letters differ stand in different sections. */
    public static class Sections extends SuperSectionedAdapter<String, TextHolder, HeaderHolder> {
        public Sections(Context context, String... data) {
            super(context, new ArrayList<>(Arrays.asList(data)));
        }

        public Sections(Context context, SortedList<String> data) {
            super(context, data, true);
        }

        @Override
        public boolean shouldInsertHeaderBetween(int itemPosition, int nextItemPosition) {
            return get(itemPosition).charAt(0) != get(nextItemPosition).charAt(0);
        }

        @Override
        public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            return new HeaderHolder(parent);
        }

        @Override
        public TextHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new TextHolder(parent);
        }

        @Override
        public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        }

        @Override
        public void onBindItemViewHolder(TextHolder holder, int itemPosition, int absolutePosition) {
            holder.bind(get(itemPosition));
        }
    }

    public static Sections shown(SuperRecycler recycler, Sections adapter) {
        // setRecycler is called before setAdapter, an order every test here keeps.
        adapter.setRecycler(recycler);
        recycler.setAdapter(adapter);
        return adapter;
    }

    @Test
    public void headersStandBetweenSectionsAndEveryChangeIsShown() {
        SuperRecycler recycler = Screen.recycler();
        Sections adapter = shown(recycler, new Sections(recycler.getContext(), "a1", "a2", "b1", "b2", "c1"));
        assertEquals(Arrays.asList("a1", "a2", "#", "b1", "b2", "#", "c1"), Screen.rows(recycler));
        assertEquals(Arrays.asList(2, 1, 2), Arrays.asList(adapter.getItemViewType(1), adapter.getItemViewType(2), adapter.getItemViewType(3)));
        // Absolute index 3 counts the header at row 2, so it reaches b1, the third item.
        assertEquals("b1", adapter.getForAbsoluteIndex(3));

        List<Runnable> changes = Arrays.asList(
                () -> adapter.add("c2"), () -> adapter.add("d1"), () -> adapter.add(0, "a0"), () -> adapter.add(1, "0"),
                () -> adapter.addAll("c3", "e1"), () -> adapter.addAll(Arrays.asList("e2", "f1")),
                () -> adapter.addAll(3, Arrays.asList("a3")), () -> adapter.set(1, "a9"), () -> adapter.set(5, "b9"),
                () -> adapter.set(3, "b0"),
                () -> adapter.setForAbsoluteIndex(4, "b5"), () -> adapter.remove(4), () -> adapter.remove(2),
                () -> adapter.removeFromAbsoluteIndex(3), () -> adapter.removeFirst(), () -> adapter.removeLast(),
                () -> adapter.removeRange(2, 5), () -> adapter.retainAll(Arrays.asList("a9", "c2", "e1", "e2")),
                adapter::clear, () -> adapter.setData(new ArrayList<>(Arrays.asList("x1", "y1"))));
        // After each edit, the rows the adapter reports through its item count and view types must
        // equal the rows the recycler lays out, so a missed or wrong notification shows up at the
        // edit that caused it.
        for (Runnable change : changes) {
            change.run();
            assertEquals(Screen.rows(adapter), Screen.rows(recycler));
        }
        // setData replaces everything with x1 and y1, whose differing first letters leave one
        // header between them.
        assertEquals(Arrays.asList("x1", "#", "y1"), Screen.rows(recycler));
    }

    @Test
    public void absolutePositionsSkipHeaderRows() {
        SuperRecycler recycler = Screen.recycler();
        Sections adapter = shown(recycler, new Sections(recycler.getContext(), "a1", "b1", "b2", "c1", "c2"));
        // The rows are a1 # b1 b2 # c1 c2, so absolute 3 is b2, which becomes bb, and absolute 5
        // is c1.
        adapter.setForAbsoluteIndex(3, "bb");
        assertEquals("c1", adapter.removeFromAbsoluteIndex(5));
        assertEquals(Arrays.asList("a1", "b1", "bb", "c2"), adapter.getData());
        // removeRange takes absolute bounds and leaves the end out: from rows a1 # b1 bb # c2, 2
        // to 4 removes b1 and bb, and only one header remains.
        assertEquals(Arrays.asList("b1", "bb"), adapter.removeRange(2, 4));
        assertEquals(Arrays.asList("a1", "#", "c2"), Screen.rows(recycler));
        assertEquals(Arrays.asList("c2"), adapter.removeRange(2, 3));
        // An empty range removes nothing and returns null rather than an empty list.
        assertEquals(null, adapter.removeRange(1, 1));
        assertEquals(Arrays.asList("a1"), Screen.rows(recycler));
    }

    @Test
    public void aHeaderSpansAGridRowAndAStaggeredGrid() {
        SuperRecycler recycler = Screen.recycler();
        Sections adapter = new Sections(recycler.getContext(), "a1", "a2", "b1");
        GridLayoutManager grid = new GridLayoutManager(recycler.getContext(), 3);
        recycler.setLayoutManager(grid);
        // The adapter gets the grid manager before it is attached, and in a three-column grid the
        // header must take a whole row.
        adapter.setGridManager(grid);
        shown(recycler, adapter);
        assertEquals(Arrays.asList("a1", "a2", "#", "b1"), Screen.rows(recycler));
        // the header starts a row of its own, and the item after it another
        assertNotEquals(recycler.getChildAt(1).getTop(), recycler.getChildAt(2).getTop());
        assertNotEquals(recycler.getChildAt(2).getTop(), recycler.getChildAt(3).getTop());

        recycler = Screen.recycler();
        adapter = new Sections(recycler.getContext(), "a1", "a2", "b1");
        StaggeredGridLayoutManager staggered = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycler.setLayoutManager(staggered);
        adapter.setStagGridManager(staggered);
        shown(recycler, adapter);
        assertEquals(Arrays.asList("a1", "a2", "#", "b1"), Screen.rows(recycler));
        // In a staggered grid the header's layout params must be full span, crossing both columns.
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) recycler.getChildAt(2).getLayoutParams()).isFullSpan());
    }

    @Test
    public void sortedListsShowSortOrderAndFallBackToAPlainList() {
        SuperRecycler recycler = Screen.recycler();
        SuperAdapterTest.Letters letters = new SuperAdapterTest.Letters(recycler.getContext(), Screen.sorted("c", "a", "b"));
        recycler.setAdapter(letters);
        assertEquals(Arrays.asList("a", "b", "c"), Screen.rows(recycler));
        letters.removeSortedData();
        letters.toString();
        // After removeSortedData the sorted items are gone and additions go to a plain list, so
        // only x is shown.
        letters.add("x");
        assertEquals(Arrays.asList("x"), Screen.rows(recycler));

        Sections adapter = shown(recycler, new Sections(recycler.getContext(), Screen.sorted("b1", "a2", "a1", "c1")));
        assertEquals(Arrays.asList("a1", "a2", "#", "b1", "#", "c1"), Screen.rows(recycler));
        // Absolute 0 to 3 covers a1, a2 and the header between a2 and b1, but only the items are
        // returned.
        assertEquals(Arrays.asList("a1", "a2"), adapter.removeRange(0, 3));
        assertEquals(Arrays.asList("b1", "#", "c1"), Screen.rows(recycler));
        // replaceSortedData swaps in a plain list; z1 and z2 share a first letter, so no header
        // appears between them.
        adapter.replaceSortedData(new ArrayList<>(Arrays.asList("z1")));
        adapter.add("z2");
        assertEquals(Arrays.asList("z1", "z2"), Screen.rows(recycler));
    }
}
