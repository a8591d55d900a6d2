/*
 * Checks the left menu's catalogue list, opened from the header's list button. Each tap on a row's
 * title toggles that row's sub-list without touching the other row. The list's layout height grows
 * while a row is open and returns to its closed value once all rows are closed. The helpers reach
 * rows through the ViewHolder each child keeps as its tag, and expanded also asserts that the
 * arrow's selected state matches the sub-list's visibility.
 */
package com.elleto.maplefashion.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.listviewanimations.itemmanipulation.ExpandableListItemAdapter;

import org.junit.Test;

import java.time.Duration;

/** The catalogue titles of the left menu (MapleExpandableListItemAdapter) expand to their sub catalogues. */
public class ExpandableListItemAdapterTest extends AppHarness {
    /**
     * Set inside the test before any helper runs; the helpers read it with no null check.
     */
    private ListView products;

    private ExpandableListItemAdapter.ViewHolder row(int position) {
        // getChildAt counts only laid-out children, so position is a child index. It equals the
        // adapter position here because the wait below requires all three rows to be on screen.
        return (ExpandableListItemAdapter.ViewHolder) products.getChildAt(position).getTag();
    }

    private boolean expanded(int position) {
        ExpandableListItemAdapter.ViewHolder row = row(position);
        boolean arrow = row.getTitleView().findViewById(R.id.view_main_menu_bitmap_item_cell_mBtnArrow).isSelected();
        boolean shown = row.contentParent.getVisibility() == View.VISIBLE;
        // Fails the test at once if the arrow and the sub-list disagree, so every expanded call
        // also checks the arrow.
        assertEquals("arrow follows the sub list of row " + position, shown, arrow);
        return shown;
    }

    private void tapTitle(int position) {
        row(position).titleParent.performClick();
        settle();
    }

    @Test
    public void tappingACatalogueTitleShowsAndHidesItsSubCatalogues() {
        MainActivity activity = launch();
        // Idles the main looper for one second of fake time before the menu is opened, so the
        // launch work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.view_header_mBtnList).performClick();
        products = (ListView) activity.findViewById(R.id.page_menu_main_mLVProduct);
        waitFor("catalogues", () -> products.getAdapter().getCount() == 3 && products.getChildCount() == 3);
        // Recorded before any row opens. The end of the test compares against it to show that
        // closing both rows restores the height.
        int closedHeight = products.getLayoutParams().height;
        assertTrue(!expanded(0) && !expanded(1));

        tapTitle(0);
        assertTrue(expanded(0) && !expanded(1));
        ListView women = (ListView) row(0).contentParent.getChildAt(0);
        assertEquals(3, women.getAdapter().getCount());
        assertTrue("the menu grows by the sub list", products.getLayoutParams().height > closedHeight);

        tapTitle(1);
        assertTrue(expanded(0) && expanded(1));
        assertEquals(2, ((ListView) row(1).contentParent.getChildAt(0)).getAdapter().getCount());

        tapTitle(0);
        assertTrue(!expanded(0) && expanded(1));
        tapTitle(1);
        assertTrue(!expanded(0) && !expanded(1));
        assertEquals(closedHeight, products.getLayoutParams().height);
    }
}
