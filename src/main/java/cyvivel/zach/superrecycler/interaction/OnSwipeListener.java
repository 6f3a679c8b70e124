package cyvivel.zach.superrecycler.interaction;

import android.view.View;

/** User implemented swipe listener. Designed to be called when an event is run. Such as delete.  */
public abstract class OnSwipeListener {

    public abstract void onSwipe(View view, int position);

}
