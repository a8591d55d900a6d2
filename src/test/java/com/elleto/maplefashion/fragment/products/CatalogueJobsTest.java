/*
 * Checks which products the product grid shows for each way into it: the left-menu catalogue tree,
 * the header drop-down on a product page, the special collections, the empty cart's Buy now, the
 * landing New banner and search. openLeftMenu settles, taps the header list button and returns the
 * menu fragment's view. gridIds settles, takes the current fragment's grid and waits for a
 * non-empty adapter before reading the ProductAO ids from ProductGridAdapter.getData. title reads
 * the header title. Because gridIds waits for at least one product, a search that finds nothing is
 * checked through the empty-text view instead.
 */
package com.elleto.maplefashion.fragment.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.adatper.ProductGridAdapter;
import com.elleto.maplefashion.component.listviewanimations.itemmanipulation.ExpandableListItemAdapter;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.pojo.ao.ProductAO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The product grids of a catalogue, of the special collections and of a search. */
public class CatalogueJobsTest extends AppHarness {

    @Test
    public void leftMenuTreeOpensTheGridOfAChildCatalogue() {
        MainActivity activity = launch();
        final ListView tree = openLeftMenu(activity).findViewById(R.id.page_menu_main_mLVProduct);
        waitFor("catalogue tree", () -> tree.getAdapter().getCount() > 0);
        // The tree holds one row per parent catalogue, and the assertion message names the three
        // expected.
        assertEquals("one row per parent (Women, Men, Outlet)", 3, tree.getAdapter().getCount());

        View women = tree.getChildAt(0);
        // Clicking a parent's header makes its content visible; the children list is that
        // content's first child view.
        women.findViewById(R.id.view_expandablelistitem_cell_parent).performClick();
        ViewGroup content = women.findViewById(R.id.view_expandablelistitem_cell_content);
        assertEquals(View.VISIBLE, content.getVisibility());
        ListView children = (ListView) content.getChildAt(0);
        assertEquals("Dresses, Knitwear, Skirts", 3, children.getAdapter().getCount());
        children.getAdapter().getView(0, null, children).performClick();

        // Child 0, Dresses, opens a grid with the single product 101 and the catalogue name as
        // header title.
        assertEquals(Arrays.asList(101), gridIds(activity));
        assertEquals("Dresses", title(activity));

        // opening the menu again neither refetches nor repeats the parents
        openLeftMenu(activity);
        assertEquals(3, tree.getAdapter().getCount());

        // a catalogue with no children opens its grid straight from its row
        ((ExpandableListItemAdapter.ViewHolder) tree.getChildAt(2).getTag()).getTitleView().performClick();
        assertEquals(Arrays.asList(106), gridIds(activity));
        assertEquals("Outlet", title(activity));
    }

    @Test
    public void headerDropDownOnAProductPageOpensASiblingCatalogue() {
        MainActivity activity = launch();
        ListView tree = openLeftMenu(activity).findViewById(R.id.page_menu_main_mLVProduct);
        waitFor("catalogue tree", () -> tree.getAdapter().getCount() > 0);
        View women = tree.getChildAt(0);
        women.findViewById(R.id.view_expandablelistitem_cell_parent).performClick();
        ListView children = (ListView) ((ViewGroup) women.findViewById(R.id.view_expandablelistitem_cell_content)).getChildAt(0);
        children.getAdapter().getView(0, null, children).performClick();
        GridView grid = grid(activity);
        waitFor("grid", () -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The header arrow is the signal that the product page has replaced the grid.
        waitFor("product page", () -> activity.getHeader().isShowArrow());
        assertTrue(current(activity) instanceof ProductDetailFragment);

        // Tapping the header title on a product page shows the drop-down listing the catalogue's
        // siblings: Dresses, Knitwear and Skirts.
        activity.findViewById(R.id.view_header_layout_mRLTittle).performClick();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.page_main_mFlHeadMenu).getVisibility());
        ListView siblings = activity.findViewById(R.id.page_main_mLvHeaderMenu);
        assertEquals(3, siblings.getAdapter().getCount());
        TextView knitwear = (TextView) siblings.getAdapter().getView(1, null, siblings);
        assertEquals("Knitwear", knitwear.getText().toString());
        knitwear.performClick();

        // Choosing sibling 1, Knitwear, replaces the page with that catalogue's grid, product 103.
        assertEquals(Arrays.asList(103), gridIds(activity));
        assertEquals("Knitwear", title(activity));
    }

    @Test
    public void specialCollectionsShowTheirGridsFromMenuBannerAndEmptyCart() {
        MainActivity activity = launch();
        ListView specials = openLeftMenu(activity).findViewById(R.id.page_menu_main_mLVSpecialItem);
        // Special row 0 is Top sale with products 101, 103 and 104; row 1 is the four-season
        // collection with 102 and 103.
        specials.performItemClick(specials.getChildAt(0), 0, 0);
        assertEquals(Arrays.asList(101, 103, 104), gridIds(activity));
        assertEquals(activity.getString(R.string.top_sale), title(activity));

        openLeftMenu(activity);
        specials.performItemClick(specials.getChildAt(1), 1, 1);
        assertEquals(Arrays.asList(102, 103), gridIds(activity));
        assertEquals(activity.getString(R.string.items_for_4_season), title(activity));

        // the right menu's empty cart: Buy now
        activity.findViewById(R.id.view_header_mBtnCart).performClick();
        settle();
        // The empty cart's Buy now opens the same new-products grid (101, 102, 105) as the landing
        // New banner below.
        activity.findViewById(R.id.page_menu_shopping_cart_mRLNoItems_mBtnBuyNow).performClick();
        assertEquals(Arrays.asList(101, 102, 105), gridIds(activity));
        assertEquals(activity.getString(R.string.new_product_info), title(activity));
    }

    @Test
    public void landingNewBannerShowsTheNewProducts() {
        MainActivity activity = launch();
        ListView banners = activity.findViewById(R.id.page_landing_page_mCLImgLVOptions);
        waitFor("banners", () -> banners.getAdapter().getCount() > 0);
        banners.performItemClick(banners.getAdapter().getView(0, null, banners), 0, 0);
        assertEquals(Arrays.asList(101, 102, 105), gridIds(activity));
        assertEquals(activity.getString(R.string.new_product_info), title(activity));
    }

    @Test
    public void searchFindsProductsInTheCurrentLanguage() {
        MainActivity activity = launch();
        View menu = openLeftMenu(activity);
        search(menu, "silk");
        assertEquals(Arrays.asList(101), gridIds(activity));
        assertEquals(activity.getString(R.string.product_list), title(activity));

        // Traditional Chinese: the keyword is matched against the Chinese names
        ListView languages = openLeftMenu(activity).findViewById(R.id.page_menu_main_mLVLanguage);
        // Language row 0 switches to Traditional Chinese, and settle lets the change apply before
        // the menu is reopened for searching.
        languages.performItemClick(languages.getChildAt(0), 0, 0);
        settle();
        search(openLeftMenu(activity), "百褶");
        assertEquals(Arrays.asList(105), gridIds(activity));
        // and not against the English ones
        search(openLeftMenu(activity), "pleated");
        // gridIds cannot be used here because it waits for a non-empty grid; the grid's empty-text
        // view is polled instead.
        final View none = current(activity).getView().findViewById(R.id.page_product_grid_mEmptyText);
        waitFor("no product", () -> none.getVisibility() == View.VISIBLE);
    }

    @Test
    public void blankSearchKeywordAlerts() {
        MainActivity activity = launch();
        MapleFragment before = current(activity);
        search(openLeftMenu(activity), "   ");
        // The alert is found as the latest dialog Robolectric recorded, since no grid request is
        // made for a blank keyword.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.view_alert_dialog_mTxtTitle);
        assertEquals(activity.getString(R.string.please_enter_the_content), message.getText().toString());
        // The same fragment instance is still current, so a blank keyword opens no page.
        assertSame(before, current(activity));
    }

    /**
     * Settling after the click lets the new grid fragment become current before a caller reads it.
     */
    private static void search(View menu, String keyword) {
        ((EditText) menu.findViewById(R.id.page_menu_main_mETxtSearch)).setText(keyword);
        menu.findViewById(R.id.page_menu_main_mBtnSearch).performClick();
        settle();
    }

    static View openLeftMenu(MainActivity activity) {
        settle();
        activity.findViewById(R.id.view_header_mBtnList).performClick();
        settle();
        return activity.getMenuMainFragment().getView();
    }

    static MapleFragment current(MainActivity activity) {
        return activity.getMainNavigationFragment().getCurrentFragment();
    }

    /**
     * Settling first makes current() return the fragment opened by the last action, not the one it
     * replaced.
     */
    static GridView grid(MainActivity activity) {
        settle();
        return current(activity).getView().findViewById(R.id.page_product_grid_mGVProducts);
    }

    /** The ids the current grid shows, once its request has answered. */
    static List<Integer> gridIds(MainActivity activity) {
        final GridView grid = grid(activity);
        waitFor("grid", () -> grid.getAdapter().getCount() > 0);
        List<Integer> ids = new ArrayList<>();
        for (ProductAO product : ((ProductGridAdapter) grid.getAdapter()).getData()) {
            ids.add(product.getId());
        }
        return ids;
    }

    static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.view_header_mTxtTitle)).getText().toString();
    }
}
