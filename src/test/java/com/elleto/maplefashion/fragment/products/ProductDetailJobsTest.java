/*
 * Drives the app from launch through the left menu's Top sale grid into a product page, then
 * checks that page's price, badges, colour and size choice, previous/next and related navigation,
 * and the size-chart and about-product pages. openTopSaleProduct is the shared entry point, also
 * called from other test classes, and returns the loaded page view. gallery, sizesShown and the
 * text helpers read state back from that view. Each test starts with launch, and after clicks it
 * uses settle or waitFor before reading fields that fill in later.
 */
package com.elleto.maplefashion.fragment.products;

import static com.elleto.maplefashion.fragment.products.CatalogueJobsTest.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.adatper.ProductsViewPageAdapter;

import org.junit.Test;

import java.util.List;

/** The product page, its size chart and its "about product" page. */
public class ProductDetailJobsTest extends AppHarness {

    @Test
    public void productPageShowsColoursGalleriesSizesPricesAndLabels() {
        MainActivity activity = launch();
        View page = openTopSaleProduct(activity, 0);

        // The expected text is the resource label followed by the code, so a change to the
        // product_code string moves this expectation with it.
        assertEquals(text(activity, R.string.product_code) + "101", text(page, R.id.view_purchase_option_cell_mTxtProductCode));
        // The header price carries the HKD prefix and two decimals, while the special-offer price
        // below shows the bare number.
        assertEquals("HKD 899.00", text(page, R.id.page_product_detail_mTxtPrice));
        // Product 101 shows the new and top badges but not the setting badge; the next test
        // expects that badge on product 103.
        assertEquals(View.VISIBLE, page.findViewById(R.id.page_product_detail_mImgVNew).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.page_product_detail_mImgVTop).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.page_product_detail_mImgVSetting).getVisibility());

        // Red is chosen first, with its first size S on special offer
        ViewGroup colours = page.findViewById(R.id.view_purchase_option_cell_mLLColorOptions_mTxtColorLayout);
        // Child 0 is the red option and child 1 the black one; the clicks below depend on that
        // order.
        assertEquals(2, colours.getChildCount());
        assertTrue(gallery(page).get(0).contains("product101-RED"));
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.page_product_detail_mIndicator)).getChildCount());
        // In the sizesShown format, brackets mark the selected size, so "[S] M" means S is chosen
        // and M is offered.
        assertEquals("[S] M", sizesShown(page));
        assertEquals("799.00", text(page, R.id.view_purchase_option_cell_mLLPriceAndBuy_mTxtSpecialOffer2));
        View strike = page.findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_Price2_mImgVDelLine);
        assertEquals(View.VISIBLE, strike.getVisibility());
        // the line crosses out the whole original price
        settle();
        View price = page.findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_mTxtPrice2);
        // This guards the width comparison below from passing trivially as 0 equals 0.
        assertTrue(price.getWidth() > 0);
        assertEquals(price.getLeft(), strike.getLeft());
        assertEquals(price.getWidth(), strike.getWidth());
        // tapping the colour already chosen keeps its size's special price
        colours.getChildAt(0).performClick();
        assertEquals("799.00", text(page, R.id.view_purchase_option_cell_mLLPriceAndBuy_mTxtSpecialOffer2));
        assertEquals(View.VISIBLE, strike.getVisibility());
        // Settling here lets the redraw from the repeated click finish before the colour is
        // switched.
        settle();

        // Black: its own gallery, and its size S has no special price
        colours.getChildAt(1).performClick();
        assertTrue(gallery(page).get(0).contains("product101-BLK"));
        // With no special price, the offer text is emptied and the strike line is hidden rather
        // than left over from red.
        assertEquals("", text(page, R.id.view_purchase_option_cell_mLLPriceAndBuy_mTxtSpecialOffer2));
        assertEquals(View.GONE, page.findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_Price2_mImgVDelLine).getVisibility());
    }

    @Test
    public void previousNextAndRelatedProductsOpenOtherProducts() {
        MainActivity activity = launch();
        View page = openTopSaleProduct(activity, 0);
        // The left arrow is invisible on the grid's first product, position 0, because there is no
        // previous product.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.page_product_detail_mBtnNextLeft).getVisibility());

        // The grid lists 101, 103 and 104, so "next" from 101 is expected to be 103.
        page.findViewById(R.id.page_product_detail_mBtnNextRight).performClick();
        // The page is reused and refilled, so the test waits until the code field shows the new
        // product.
        waitFor("next product", () -> text(page, R.id.view_purchase_option_cell_mTxtProductCode).endsWith("103"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.page_product_detail_mBtnNextLeft).getVisibility());
        assertEquals("HKD 620.00", text(page, R.id.page_product_detail_mTxtPrice));
        assertEquals(View.VISIBLE, page.findViewById(R.id.page_product_detail_mImgVSetting).getVisibility());
        // its size S is out of stock, so M is chosen
        assertEquals("S [M]", sizesShown(page));

        page.findViewById(R.id.page_product_detail_mBtnNextLeft).performClick();
        waitFor("previous product", () -> text(page, R.id.view_purchase_option_cell_mTxtProductCode).endsWith("101"));

        // More: the related combo (105) opens as a new product page
        page.findViewById(R.id.page_product_detail_mLLDetailsOptions_mImgVRelated).performClick();
        settle();
        // The related panel is a ViewPager; the combos sit in a LinearLayout on its first page.
        ViewPager related = page.findViewById(R.id.view_related_cell_mVPrelatedProducts);
        ViewGroup combos = related.getChildAt(0).findViewById(R.id.view_related_prodcut_view_pager_item_mLinearLayout);
        assertEquals(1, combos.getChildCount());
        combos.getChildAt(0).performClick();
        settle();
        // After the combo tap, current returns the newly shown fragment, so its view is read
        // instead of the old page.
        View comboPage = current(activity).getView();
        waitFor("combo product", () -> text(comboPage, R.id.view_purchase_option_cell_mTxtProductCode).endsWith("105"));
        // Reference inequality shows the combo opened a fresh page instead of refilling the old
        // one.
        assertTrue(comboPage != page);
    }

    @Test
    public void chartIconShowsTheSizeChart() {
        MainActivity activity = launch();
        openTopSaleProduct(activity, 0).findViewById(R.id.page_product_detail_mLLDetailsOptions_mImgVChart).performClick();
        settle();
        // The chart opens as its own fragment, replacing the product page as the current one.
        assertTrue(current(activity) instanceof ProductSizeChartFragment);
        View chart = current(activity).getView();
        // The chart fills in later, so the wait keys on its product code ending in 101.
        waitFor("size chart", () -> text(chart, R.id.page_product_size_chart_mTxtProductCode).endsWith("101"));

        ViewGroup topics = chart.findViewById(R.id.page_product_size_chart_mLLTableBody_mLLDataTittle);
        // The topic column has three cells, and the second is checked for the bust measurement
        // title.
        assertEquals(3, topics.getChildCount());
        assertEquals("Bust (cm)", ((TextView) topics.getChildAt(1)).getText().toString());
        TableLayout table = chart.findViewById(R.id.page_product_size_chart_mLLTableBody_mTLDataContent);
        TableRow sizes = (TableRow) table.getChildAt(0);
        // three sizes, padded to four columns
        assertEquals(4, sizes.getChildCount());
        assertEquals("S", ((TextView) sizes.getChildAt(0)).getText().toString());
        // Cells past the product's three sizes hold "-" as padding.
        assertEquals("-", ((TextView) sizes.getChildAt(3)).getText().toString());
        assertTrue(text(chart, R.id.page_product_size_chart_mTxtModelContent).startsWith("Model is 175cm"));
    }

    @Test
    public void infoIconShowsAboutTheProduct() {
        MainActivity activity = launch();
        openTopSaleProduct(activity, 0).findViewById(R.id.page_product_detail_mLLDetailsOptions_mImgVInfo).performClick();
        settle();
        // Like the chart, the about page is a separate fragment on top of the product page.
        assertTrue(current(activity) instanceof AboutProductFragment);
        View about = current(activity).getView();
        // The wait keys on the product name because the header fills in after the fragment is
        // shown.
        waitFor("about product", () -> text(about, R.id.view_about_product_header_content_cell_mTxtProductName).equals("Silk Wrap Dress"));

        assertEquals("101", text(about, R.id.view_about_product_header_content_cell_mTxtCodeContent));
        assertTrue(text(about, R.id.view_about_product_header_content_cell_mTxtDescriptionContent).startsWith("A fluid wrap dress"));
        assertEquals("100% silk", text(about, R.id.view_about_product_header_content_cell_mTxtDetailsContent));
        assertTrue(text(about, R.id.view_about_product_header_content_cell_mTxtModelDetailsContent).startsWith("Model is 175cm"));
        ListView list = about.findViewById(R.id.page_about_product_mCLLVAboutProductContent);
        // the header and the two care symbols (hand wash, do not iron)
        assertEquals(3, list.getAdapter().getCount());
    }

    /** Opens the left menu's Top sale grid (101, 103, 104) and the product at position; its page, loaded. */
    static View openTopSaleProduct(MainActivity activity, int position) {
        // The first row of the left menu's special list is the Top sale entry.
        ListView specials = CatalogueJobsTest.openLeftMenu(activity).findViewById(R.id.page_menu_main_mLVSpecialItem);
        specials.performItemClick(specials.getChildAt(0), 0, 0);
        CatalogueJobsTest.gridIds(activity);
        GridView grid = CatalogueJobsTest.grid(activity);
        // The row view comes from the adapter instead of the grid's children, so a position that
        // is not laid out on screen can still be clicked.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        settle();
        assertTrue(current(activity) instanceof ProductDetailFragment);
        View page = current(activity).getView();
        // The page counts as loaded once the header price starts with HKD, which shows the product
        // data has been bound.
        waitFor("product page", () -> text(page, R.id.page_product_detail_mTxtPrice).startsWith("HKD"));
        return page;
    }

    /** Photo links of the shown product's selected colour. */
    private static List<String> gallery(View page) {
        ViewPager pager = page.findViewById(R.id.page_product_detail_mVPProductsViewPager);
        // The adapter keeps one list of photo links per pager page, and the pager's current item
        // selects the list being shown.
        return ((ProductsViewPageAdapter) pager.getAdapter()).getDatas().get(pager.getCurrentItem());
    }

    /** Sizes shown for the selected colour, the chosen one in brackets. */
    private static String sizesShown(View page) {
        ViewGroup sizes = page.findViewById(R.id.view_purchase_option_cell_mLLSizeOptions_mTxtSizeLayout);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < sizes.getChildCount(); i++) {
            // Hidden size cells are skipped, so only the sizes shown for the current colour appear
            // in the result.
            if (sizes.getChildAt(i).getVisibility() == View.VISIBLE) {
                TextView name = sizes.getChildAt(i).findViewById(1);
                // A space goes in only between entries, giving for example "S" and then "S [M]".
                shown.append(shown.length() == 0 ? "" : " ");
                // The selected state of the name view decides the brackets, so the result shows
                // the chosen size as well as the offered ones.
                shown.append(name.isSelected() ? "[" + name.getText() + "]" : name.getText());
            }
        }
        return shown.toString();
    }

    static String text(View root, int id) {
        // This throws ClassCastException if the id does not name a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * This overload resolves a string resource and reads no view, so expectations follow the app's
     * strings.
     */
    private static String text(MainActivity activity, int stringId) {
        return activity.getString(stringId);
    }
}
