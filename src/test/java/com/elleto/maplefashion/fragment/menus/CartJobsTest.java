/*
 * Tests the cart flows against the test server through the ShopSteps helpers: withCart signs in
 * the member with the given address and fills the cart with product codes, and it returns that
 * member. openNewProduct opens a product page, and tap, waitForAlert and answer drive buttons and
 * the alert dialog. The assertions read the header badge, the right-menu cart list and its totals,
 * and in places the server-side cart through APIManager. Every test that calls withCart passes the
 * same EMAIL.
 */
package com.elleto.maplefashion.fragment.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.fragment.ShopSteps;
import com.elleto.maplefashion.fragment.accounts.LoginFragment;
import com.elleto.maplefashion.fragment.products.ProductGridFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.CommonAO;

import org.junit.Test;

/** Add to cart, the cart in the right menu, quantities and delete, the header badge. */
public class CartJobsTest extends ShopSteps {

    /**
     * nanoTime makes the address differ on each run of the class, so one run does not pick up a
     * member created by an earlier one.
     */
    private static final String EMAIL = "cart" + System.nanoTime() + "@mail.example";

    /**
     * Gives the badge text only while the badge is VISIBLE and "" otherwise, so tests check a
     * hidden badge by comparing with "".
     */
    private static String badge(MainActivity activity) {
        View badge = activity.findViewById(R.id.view_header_mProductAmount);
        return badge.getVisibility() == View.VISIBLE ? text(activity, R.id.view_header_mProductAmount) : "";
    }

    /**
     * The list is looked up after the tap on the header cart button. Its adapter can still be null
     * until the cart request answers, which is why callers test for null before counting rows.
     */
    private static ListView openCart(MainActivity activity) {
        tap(activity.findViewById(R.id.view_header_mBtnCart));
        return (ListView) activity.findViewById(R.id.page_menu_shopping_cart_mLLShoppingCartList);
    }

    @Test
    public void buyConfirmsWithTheCartTotalAndTheBadgeFollows() throws Exception {
        MainActivity activity = launch();
        withCart(activity, EMAIL, "104-NVY-32");
        openNewProduct(activity, 2);
        tap(activity.findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_mTxtVBuy));

        // The message must start with the success text, the quantity 1 and the product name (two
        // spaces sit between them). It must also hold the new cart total, 919.
        String confirmation = waitForAlert();
        // the amount just added, the cart's total
        assertTrue(confirmation, confirmation.startsWith(string(activity, R.string.successfully_adding) + " 1  Pleated Skirt")
                && confirmation.contains("919"));
        answer(R.id.view_alert_dialog_mBtnSingle);
        // The badge goes to 2: the one item withCart put in plus the one just bought.
        waitFor("badge", () -> "2".equals(badge(activity)));
    }

    @Test
    public void buyRefusesMoreThanTheSizeHasInStock() throws Exception {
        MainActivity activity = launch();
        withCart(activity, EMAIL);
        openNewProduct(activity, 2);
        View plus = activity.findViewById(R.id.view_purchase_option_cell_mLLQtyOptions_mBtnPlusSign);
        // Four taps raise the quantity from 1 to 5, one more than the 4 that size S holds, so the
        // Buy below has to be refused.
        for (int i = 0; i < 4; i++) {
            tap(plus);
        }
        assertEquals("5", text(activity, R.id.view_purchase_option_cell_mLLQtyOptions_mEditNumber));
        tap(activity.findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_mTxtVBuy));
        // The refusal names the size, the inventory label and the stock count. Nothing is added,
        // so the badge stays hidden.
        assertEquals("S " + string(activity, R.string.inventory) + " 4", waitForAlert());
        answer(R.id.view_alert_dialog_mBtnSingle);
        assertEquals("", badge(activity));
    }

    @Test
    public void buyOnASoldOutProductAsksForAColour() throws Exception {
        MainActivity activity = launch();
        withCart(activity, EMAIL);
        tap(activity.findViewById(R.id.view_header_mBtnList));
        ((android.widget.EditText) activity.findViewById(R.id.page_menu_main_mETxtSearch)).setText("oxford");
        tap(activity.findViewById(R.id.page_menu_main_mBtnSearch));
        tapRow((android.widget.AdapterView<?>) activity.findViewById(R.id.page_product_grid_mGVProducts), 0);
        // The product code ending in 106 marks the sold-out product. Waiting on it makes the Buy
        // tap act on that product's options and not on an earlier page.
        waitFor("the sold-out product", () -> text(activity, R.id.view_purchase_option_cell_mTxtProductCode).endsWith("106"));
        tap(activity.findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_mTxtVBuy));
        assertEquals(string(activity, R.string.select_color), waitForAlert());
    }

    @Test
    public void cartMenuShowsRowsQuantitiesAndTotals() throws Exception {
        MainActivity activity = launch();
        // The three codes make two rows because 104-NVY-32 appears twice: row 1 has quantity 2 and
        // the total quantity is 1 + 2 = 3.
        withCart(activity, EMAIL, "101-RED-S", "104-NVY-32", "104-NVY-32");
        final ListView rows = openCart(activity);
        // The null check covers the moment before the cart request has set an adapter on the list.
        waitFor("two rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertTrue(text(rows.getChildAt(0), R.id.view_shopping_cart_list_cell_mTxtProductName).contains("Silk Wrap Dress"));
        assertEquals("2", text(rows.getChildAt(1), R.id.view_shopping_cart_list_cell_mLLAddAndRomve_mTxtBox));
        assertTrue(text(activity, R.id.page_menu_shopping_cart_mTxtAllQuantity).endsWith(" 3"));
        assertTrue(text(activity, R.id.page_menu_shopping_cart_mTxtTotalPrice).endsWith("$1,839.00"));
    }

    @Test
    public void cartMenuOffersLoginOrShoppingAndTellsOfNoNetwork() throws Exception {
        MainActivity activity = launch();
        openCart(activity);
        // With no member signed in, the cart menu shows the please-login tip, and its login button
        // opens LoginFragment.
        assertEquals(string(activity, R.string.please_login), text(activity, R.id.page_menu_shopping_cart_mTxtPleaseLoginTip));
        tap(activity.findViewById(R.id.page_menu_shopping_cart_mBtnLogin));
        assertTrue(page(activity) instanceof LoginFragment);

        withCart(activity, EMAIL);
        openCart(activity);
        // A member with an empty cart gets the no-items panel, whose Buy now button opens a
        // product grid.
        waitFor("no items", () -> activity.findViewById(R.id.page_menu_shopping_cart_mRLNoItems).getVisibility() == View.VISIBLE);
        tap(activity.findViewById(R.id.page_menu_shopping_cart_mRLNoItems_mBtnBuyNow));
        assertTrue(page(activity) instanceof ProductGridFragment);

        activity.showAboveContent();
        // Clearing Robolectric's active network makes the cart menu put the network-failure text
        // in the tip view and hide the login button.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openCart(activity);
        assertEquals(string(activity, R.string.common_network_failure), text(activity, R.id.page_menu_shopping_cart_mTxtPleaseLoginTip));
        assertEquals(View.GONE, activity.findViewById(R.id.page_menu_shopping_cart_mBtnLogin).getVisibility());
    }

    @Test
    public void quantityStepsThenMinusAtOneDeletesAfterConfirmingAndTheBadgeFollows() throws Exception {
        MainActivity activity = launch();
        AccountAO.Member m = withCart(activity, EMAIL, "105-GRN-S");
        final ListView rows = openCart(activity);
        waitFor("one row", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        tap(rows.getChildAt(0).findViewById(R.id.view_shopping_cart_list_cell_mLLAddAndRomve_mBtnAdd));
        waitFor("two", () -> text(activity, R.id.page_menu_shopping_cart_mTxtAllQuantity).endsWith(" 2"));
        // Two of 105-GRN-S total $798.00, so the single item costs $399.00. The next line checks
        // that the server cart also holds 2.
        assertTrue(text(activity, R.id.page_menu_shopping_cart_mTxtTotalPrice).endsWith("$798.00"));
        assertEquals(2, (int) APIManager.getInstance().getShopCarList(m.getEmail(), m.getSession_code()).getAmount());

        // The minus button is fetched once and tapped twice: first from 2 to 1, then at 1, where
        // it asks to delete instead of going to 0.
        View minus = rows.getChildAt(0).findViewById(R.id.view_shopping_cart_list_cell_mLLAddAndRomve_mBtnRemove);
        tap(minus);
        waitFor("one", () -> text(activity, R.id.page_menu_shopping_cart_mTxtAllQuantity).endsWith(" 1"));
        tap(minus);
        assertEquals(string(activity, R.string.shopping_cart_delete), waitForAlert());
        // Only the OK answer deletes the row; after that the no-items panel shows and the badge is
        // hidden.
        answer(R.id.view_alert_dialog_mBtnOk);
        waitFor("empty cart", () -> activity.findViewById(R.id.page_menu_shopping_cart_mRLNoItems).getVisibility() == View.VISIBLE);
        assertEquals("", badge(activity));
    }

    @Test
    public void buyBeyondWhatTheCartLeavesInStockAlertsAndOpensTheCart() throws Exception {
        MainActivity activity = launch();
        // Four of 105-GRN-S are already in the cart and new product 2 is Pleated Skirt, which the
        // alert reports as error_1047. The test then expects the right menu open over the product
        // grid.
        withCart(activity, EMAIL, "105-GRN-S", "105-GRN-S", "105-GRN-S", "105-GRN-S");
        openNewProduct(activity, 2);
        tap(activity.findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_mTxtVBuy));
        assertEquals(string(activity, R.string.error_1047), waitForAlert());
        answer(R.id.view_alert_dialog_mBtnSingle);
        assertTrue(activity.getSlidingMenu().isRightMenuShowing());
        assertTrue(page(activity) instanceof ProductGridFragment);
    }

    @Test
    public void payIsRefusedWhileARowOutOfViewHasMoreThanItsStock() throws Exception {
        MainActivity activity = launch();
        // Ten codes plus 104-NVY-30 added with quantity 10 make the eleven rows counted below.
        AccountAO.Member m = withCart(activity, EMAIL, "101-RED-S", "101-RED-M", "101-BLK-S", "101-BLK-M",
                "102-WHT-M", "102-WHT-L", "102-BLU-M", "103-BEI-M", "104-NVY-32", "105-GRN-S");
        APIManager api = APIManager.getInstance();
        api.addShopCar(m.getEmail(), m.getSession_code(), "104-NVY-30", 10);
        // another member buys one of the ten left
        AccountAO.Member other = account("other" + System.nanoTime() + "@mail.example").getMember();
        api.addShopCar(other.getEmail(), other.getSession_code(), "104-NVY-30", 1);
        // The gateway approves only for the other member's payment and is switched back off
        // afterwards. That purchase leaves nine of 104-NVY-30 in stock while this cart still holds
        // ten.
        server.getPaymentGateway().setApproving(true);
        Object[] paid = payForCart(other);
        server.getPaymentGateway().setApproving(false);
        // The second element of the payment result must be a CommonAO; its string form is the
        // failure message if it is not.
        assertTrue(String.valueOf(paid[1]), paid[1] instanceof CommonAO);

        final ListView rows = openCart(activity);
        waitFor("eleven rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 11);
        // Fewer laid-out children than rows means the overstocked row is off screen. The Pay
        // refusal therefore has to come from the cart data, not from the visible row views.
        assertTrue(rows.getChildCount() < 11);
        tap(activity.findViewById(R.id.page_menu_shopping_cart_mbtnPay));
        assertEquals(string(activity, R.string.please_amend_the_shopping_cart), waitForAlert());
    }

    /**
     * Reads a text view under any parent view, here a cart row, where the activity-level text
     * helper would search the whole window.
     */
    private static String text(View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }
}
