package cyvivel.zach.superrecycler.example;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Starts the example under Robolectric and prints the rows it shows: {@code mvn -q test -Dtest=ExampleMain}. */
@RunWith(RobolectricTestRunner.class)
public class ExampleMain {

    @Test
    public void printRows() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < activity.recycler.getChildCount(); i++)
            System.out.println(((TextView) activity.recycler.getChildAt(i)).getText());
    }
}
