/*
 * Tests an expandable adapter whose parents are shown as rows, each followed by its children while
 * it is expanded. Parent records which expand hooks the adapter calls, and Tree binds parents and
 * children as text. The single test traces expand and collapse by absolute row position, including
 * a parent that refuses to expand.
 */
package cyvivel.zach.superrecycler.adapter;

import android.content.Context;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import cyvivel.zach.superrecycler.Screen;
import cyvivel.zach.superrecycler.Screen.TextHolder;
import cyvivel.zach.superrecycler.SuperRecycler;
import cyvivel.zach.superrecycler.interaction.ExpandableItem;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExpandableAdapterTest {

    static class Parent implements ExpandableItem<String> {
        final String name;
        final boolean expanded, expandable;
        /**
         * calls collects onExpand and onCollapse, so the test can see which parents the adapter
         * actually toggled; expand, collapse and the animation setters do nothing.
         */
        final List<String> children, calls = new ArrayList<>();

        Parent(String name, boolean expanded, boolean expandable, String... children) {
            this.name = name;
            this.expanded = expanded;
            this.expandable = expandable;
            this.children = Arrays.asList(children);
        }

        @Override public Collection<String> getChildren() { return children; }
        @Override public boolean isInitiallyExpanded() { return expanded; }
        @Override public boolean shouldExpand() { return expandable; }
        @Override public void onExpand() { calls.add("expand"); }
        @Override public void onCollapse() { calls.add("collapse"); }
        @Override public void expand() { }
        @Override public void collapse() { }
        @Override public void setExpandAnimation() { }
        @Override public void setCollapseAnimation() { }
        /**
         * A parent's row shows this name, because TextHolder.bind uses String.valueOf.
         */
        @Override public String toString() { return name; }
    }

    static class Tree extends SuperExpandableAdapter<Parent, String, TextHolder, TextHolder> {
        Tree(Context context, Parent... parents) {
            // Arrays.asList gives a fixed-size list, so the parents are copied into an ArrayList
            // that can grow and shrink.
            super(context, new ArrayList<>(Arrays.asList(parents)));
        }

        @Override
        public TextHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            return new TextHolder(parent);
        }

        @Override
        public TextHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new TextHolder(parent);
        }

        @Override
        public void onBindHeaderViewHolder(TextHolder holder, int position) {
            holder.bind(getChild(position));
        }

        @Override
        public void onBindItemViewHolder(TextHolder holder, int position, int absolutePosition) {
            holder.bind(get(position));
        }
    }

    @Test
    public void parentsShowTheirChildrenWhileExpanded() {
        SuperRecycler recycler = Screen.recycler();
        Parent a = new Parent("A", true, true, "a1", "a2"), b = new Parent("B", false, true, "b1"),
                c = new Parent("C", false, false, "c1");
        Tree adapter = new Tree(recycler.getContext(), a, b, c);
        recycler.setAdapter(adapter);
        assertEquals(Arrays.asList("A", "a1", "a2", "B", "C"), Screen.rows(recycler));
        // Parents have view type 2 and children type 1: row 0 is A, row 2 is its child a2 and row
        // 3 is B.
        assertEquals(Arrays.asList(2, 1, 2), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(2), adapter.getItemViewType(3)));

        // Position 3 is B, which starts collapsed, so expanding it inserts b1 below it; collapsing
        // A at 0 then drops a1 and a2.
        adapter.expand(3);
        assertEquals(Arrays.asList("A", "a1", "a2", "B", "b1", "C"), Screen.rows(recycler));
        adapter.collapse(0);
        assertEquals(Arrays.asList("A", "B", "b1", "C"), Screen.rows(recycler));
        // After that collapse C has moved from absolute row 5 to row 3.
        assertEquals(c, adapter.getForAbsoluteIndex(3));
        // C answers shouldExpand with false, so this expand leaves the rows as they are and C gets
        // no onExpand.
        adapter.expand(3);
        assertEquals(Arrays.asList("A", "B", "b1", "C"), Screen.rows(recycler));
        // A began expanded without an onExpand call, so its list holds only the collapse.
        assertEquals(Arrays.asList(Arrays.asList("collapse"), Arrays.asList("expand"), Arrays.asList()),
                Arrays.asList(a.calls, b.calls, c.calls));
    }
}
