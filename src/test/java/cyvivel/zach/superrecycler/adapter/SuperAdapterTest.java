/*
 * Tests SuperAdapter on a plain list: Letters binds each string to a TextHolder, and one test
 * makes every kind of edit, checking after each group that the laid-out rows equal the data.
 */
package cyvivel.zach.superrecycler.adapter;

import android.content.Context;
import android.support.v7.util.SortedList;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import cyvivel.zach.superrecycler.Screen;
import cyvivel.zach.superrecycler.Screen.TextHolder;
import cyvivel.zach.superrecycler.SuperRecycler;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SuperAdapterTest {

    public static class Letters extends SuperAdapter<String, TextHolder> {
        public Letters(Context context) {
            super(context);
        }

        public Letters(Context context, SortedList<String> data) {
            super(context, data);
        }

        @Override
        public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextHolder(parent);
        }

        @Override
        public void onBindViewHolder(TextHolder holder, int position) {
            holder.bind(get(position));
        }
    }

    @Test
    public void rowsEqualTheDataAfterEveryChange() {
        SuperRecycler recycler = Screen.recycler();
        Letters adapter = new Letters(recycler.getContext());
        recycler.setAdapter(adapter);

        // add returns the adapter, so calls chain: b, then a at index 0, then the five letters
        // give a to g.
        adapter.add("b").add(0, "a").add(Arrays.asList("c", "d", "e", "f", "g"));
        assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f", "g"), Screen.rows(recycler));
        adapter.add(1, Arrays.asList("x", "y"));
        adapter.set(0, "A");
        adapter.remove(3);
        // add(1, list) puts x and y after a, set(0) turns a into A, and remove(3) drops b.
        assertEquals(Arrays.asList("A", "x", "y", "c", "d", "e", "f", "g"), Screen.rows(recycler));
        // The end index is left out, so this removes x and y; removeFirst and removeLast then drop
        // A and g.
        adapter.removeRange(1, 3);
        adapter.removeFirst();
        adapter.removeLast();
        assertEquals(Arrays.asList("c", "d", "e", "f"), Screen.rows(recycler));
        adapter.clear();
        assertEquals(Arrays.asList(), Screen.rows(recycler));
        adapter.setData(new ArrayList<>(Arrays.asList("q", "r")));
        assertEquals(Arrays.asList("q", "r"), Screen.rows(recycler));
    }
}
