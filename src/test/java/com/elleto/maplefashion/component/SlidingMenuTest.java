package com.elleto.maplefashion.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.slidemenu.SlidingMenu;

import org.junit.Test;

import java.time.Duration;

/** The left and right menus MainActivity puts behind its content, opened and closed as a user does. */
public class SlidingMenuTest extends AppHarness {
    private final StringBuilder told = new StringBuilder();
    private MainActivity activity;
    private SlidingMenu menu;

    private void start() {
        activity = launch();
        idle(1000);
        menu = activity.getSlidingMenu();
        menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            public void onOpenLeftMenu() { told.append("left "); }
            public void onOpenRightMenu() { told.append("right "); }
        });
        menu.setOnOpenedListener(() -> told.append("opened "));
        menu.setOnCloseListener(() -> told.append("closed "));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private boolean leftShown() {
        return activity.findViewById(R.id.page_behind_left_menu_mLeftMenuFragmentContent).isShown();
    }

    private boolean rightShown() {
        return activity.findViewById(R.id.page_behind_right_menu_mRightMenuFragmentContent).isShown();
    }

    /** A finger pressed at (x, y), moved by dx in steps, then lifted. */
    private void touch(float x, float y, float dx) {
        long down = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            menu.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
        }
        menu.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle(500);
    }

    @Test
    public void dragOpensTheMenusOnTheRootPageOnlyAndTheEdgeTheyDragFrom() {
        start();
        float y = menu.getHeight() / 2;
        // a drag to the right pulls the left menu out; a drag back closes it
        touch(menu.getWidth() / 4, y, menu.getWidth() / 2);
        assertTrue(menu.isLeftMenuShowing());
        assertTrue(leftShown());
        touch(menu.getWidth() - 5, y, -menu.getWidth() / 2);
        assertFalse(menu.isLeftMenuShowing());
        assertFalse(leftShown());
        // a drag to the left pulls out the cart
        touch(menu.getWidth() * 3 / 4, y, -menu.getWidth() / 2);
        assertTrue(menu.isRightMenuShowing());
        touch(5, y, menu.getWidth() / 2);
        assertFalse(menu.isRightMenuShowing());
        assertEquals("left opened closed right opened closed ", told.toString());

        // a page pushed over the root turns the drag off, going back turns it on again
        activity.findViewById(R.id.view_header_mBtnHelp).performClick();
        idle(1000);
        assertEquals(2, activity.getMainNavigationFragment().getHistory().size());
        touch(menu.getWidth() / 4, y, menu.getWidth() / 2);
        touch(menu.getWidth() * 3 / 4, y, -menu.getWidth() / 2);
        assertFalse(menu.isLeftMenuShowing() || menu.isRightMenuShowing() || leftShown() || rightShown());

        activity.findViewById(R.id.view_header_mBtnBack).performClick();
        idle(1000);
        touch(menu.getWidth() / 4, y, menu.getWidth() / 2);
        assertTrue(menu.isLeftMenuShowing());
    }
}
