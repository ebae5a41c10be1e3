/*
 * Drives the 100-design grid with real down/up events dispatched to the RecyclerView, not
 * performClick on a cell. Each tap must store its position in the static
 * Pd_DesignActivity.selectedIndex and start Pd_DisplayActivity. The ad stub always reports no ad,
 * so every tap goes on.
 */
package com.Garroto.center.PartyDressDesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Pd_DesignActivityTest {

    /** A finger down and up on the cell at this position, as the grid receives it. */
    static void tap(RecyclerView grid, int position) {
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        float x = (cell.getLeft() + cell.getRight()) / 2f;
        // The point sits at the middle of the cell's width, one pixel below its top edge, so it
        // stays inside the cell.
        float y = cell.getTop() + 1;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share one down time, and the 50 ms gap keeps the pair a quick tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTapOnACellOpensThatDesign() {
        Pd_DesignActivity activity = Robolectric.buildActivity(Pd_DesignActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(100, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Cell 5 opens at once, cell 10 after an ad attempt.
        for (int position : new int[]{5, 10}) {
            tap(grid, position);
            // selectedIndex is static, so its value outlives the activity and the test.
            assertEquals(position, Pd_DesignActivity.selectedIndex);
            // Reading the next started activity consumes it, so the second turn of the loop sees
            // only the second launch.
            assertEquals(Pd_DisplayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
