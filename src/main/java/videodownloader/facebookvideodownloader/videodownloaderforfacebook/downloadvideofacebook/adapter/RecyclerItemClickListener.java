/*
 * Turns raw touches on a RecyclerView into per-row tap and long-press callbacks by passing each
 * intercepted event to a GestureDetector. The detector's callbacks look up the row under the touch
 * point in the list given to the constructor and report it with its adapter position. The instance
 * therefore has to be added to that same list as an item touch listener.
 */
package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells the listener of taps and long presses on a list's rows. It only watches: the touch still
 * reaches the row, so the row's own click handlers work too.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A touch on a gap or a decoration finds no row, and then nothing is reported. For
                // a row that is being removed, the position can be RecyclerView.NO_POSITION (-1).
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Interception is never claimed, so RecyclerView never routes events to onTouchEvent
        // below. That is why that method and the disallow hook can stay empty.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
