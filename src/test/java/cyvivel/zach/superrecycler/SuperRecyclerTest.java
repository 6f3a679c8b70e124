/*
 * Checks that a SuperRecycler built from an attribute set takes the layout manager named there,
 * then shows an adapter's rows in data order.
 */
package cyvivel.zach.superrecycler;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cyvivel.zach.superrecycler.adapter.SuperAdapterTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SuperRecyclerTest {

    @Test
    public void madeFromLayoutAttributesItShowsTheRowsOfItsAdapter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layoutManager attribute carries a class name that RecyclerView instantiates itself,
        // so no setLayoutManager call is needed.
        SuperRecycler recycler = new SuperRecycler(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.layoutManager, "android.support.v7.widget.LinearLayoutManager").build());
        activity.setContentView(recycler);
        assertTrue(recycler.getLayoutManager() instanceof LinearLayoutManager);

        SuperAdapterTest.Letters adapter = new SuperAdapterTest.Letters(activity);
        adapter.add(Arrays.asList("a", "b"));
        // The adapter is set after the view is shown and filled; Screen.rows runs the pending
        // layout before it reads the rows.
        recycler.setAdapter(adapter);
        assertEquals(Arrays.asList("a", "b"), Screen.rows(recycler));
    }
}
