/*
 * Abstract callback that receives both views and both indexes of one reorder.
 */
package cyvivel.zach.superrecycler.interaction;

import android.view.View;

public abstract class OnReorderListener{

    public abstract void onReorder(View holder1, View holder2, final int index1, final int index2);
}
