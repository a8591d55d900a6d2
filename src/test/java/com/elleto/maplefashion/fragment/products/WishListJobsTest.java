/*
 * Drives the product page's heart button and the member's wish-list page through the app's
 * screens, then checks each outcome against the server's copy of the list, which wishes reads
 * straight from APIManager. All three tests share one account, and each leaves that list empty
 * when it passes: the first removes what it adds, the second deletes its wish through the API, and
 * the third deletes one wish on the page and the other through the API. Each test waits for a
 * toast, an alert or a list count before it asks the server, because the taps start work that
 * finishes later.
 */
package com.elleto.maplefashion.fragment.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleWishListCell;
import com.elleto.maplefashion.fragment.ShopSteps;
import com.elleto.maplefashion.fragment.accounts.LoginFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.WishListAO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The heart on the product page, and the member's wish-list page. */
public class WishListJobsTest extends ShopSteps {

    /**
     * Set once when the class loads, so all three tests log in as the same member; the nano time
     * makes the address differ from one run of the class to the next.
     */
    private static final String EMAIL = "wish" + System.nanoTime() + "@mail.example";

    /** The product ids on the member's wish list, as the server keeps it. */
    private static String wishes(MainActivity activity) throws Exception {
        // Reads the list with the member's email and session code, bypassing the app's screens, so
        // the assertions see what the server stored.
        AccountAO.Member m = member(activity);
        StringBuilder ids = new StringBuilder();
        for (WishListAO.Wish w : APIManager.getInstance().getWishList(m.getEmail(), m.getSession_code()).getWishList()) {
            // Space-separated in the order the server returns them; for example, wishes 104 and
            // 105 give "104 105", and an empty list gives "".
            ids.append(ids.length() == 0 ? "" : " ").append(w.getProduct_id());
        }
        return ids.toString();
    }

    @Test
    public void heartAddsAndThenRemovesTheProduct() throws Exception {
        MainActivity activity = launch();
        logIn(activity, EMAIL);
        // The first new product; the assertion below expects its id to be 101.
        openNewProduct(activity, 0);
        View heart = activity.findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_mBtnWishList);

        tap(heart);
        // Waiting for the success toast ensures the add request has finished before the server
        // list is read.
        waitFor("added", () -> string(activity, R.string.add_to_wishlist_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("101", wishes(activity));
        // Clears the recorded toasts so that the next wait is satisfied only by the toast from the
        // second tap.
        ShadowToast.reset();
        tap(heart);
        waitFor("removed", () -> string(activity, R.string.remove_from_wishlist_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", wishes(activity));
    }

    @Test
    public void loggedOutHeartAsksToLogInAndReturnsToTheProduct() throws Exception {
        account(EMAIL);
        MainActivity activity = launch();
        // The fragment is kept so that the check after login can compare by identity.
        ProductDetailFragment product = openNewProduct(activity, 1);
        tap(activity.findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_mBtnWishList));
        assertEquals(string(activity, R.string.please_login), waitForAlert());
        // Confirming the please-login alert is what brings up the login page checked next.
        answer(R.id.view_alert_dialog_mBtnOk);

        assertTrue(page(activity) instanceof LoginFragment);
        ((EditText) activity.findViewById(R.id.page_login_mEdTxtUsername)).setText(EMAIL);
        ((EditText) activity.findViewById(R.id.page_login_mEdTxtPassword)).setText("secret1");
        tap(activity.findViewById(R.id.page_login_mBtnLogin));
        // Compares with ==, so the login must return to the same product fragment instance rather
        // than open a new one.
        waitFor("back on the product", () -> page(activity) == product);

        tap(activity.findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_mBtnWishList));
        waitFor("added", () -> string(activity, R.string.add_to_wishlist_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("102", wishes(activity));
        // Removes the wish so the shared account's list is empty again for the other tests.
        APIManager.getInstance().deleteWishList(EMAIL, member(activity).getSession_code(), 102);
    }

    @Test
    public void wishListPageOpensAWishAndDeletesOneAfterConfirming() throws Exception {
        MainActivity activity = launch();
        AccountAO.Member m = logIn(activity, EMAIL);
        // Two wishes are seeded through the API so that the page opens with exactly two rows.
        APIManager.getInstance().registrationWishList(m.getEmail(), m.getSession_code(), 104);
        APIManager.getInstance().registrationWishList(m.getEmail(), m.getSession_code(), 105);

        tap(activity.findViewById(R.id.view_header_mBtnList));
        // Row 1 of the user-info menu is the entry for the wish-list page, as the next assertion
        // checks.
        tapRow((ListView) activity.findViewById(R.id.page_menu_main_mLVUserInfo), 1);
        assertTrue(page(activity) instanceof ProductWishListFragment);
        final ListView list = (ListView) activity.findViewById(R.id.page_product_wish_list_mCLLVProductWishList);
        waitFor("two wishes", () -> list.getAdapter().getCount() == 2);
        MapleWishListCell first = (MapleWishListCell) list.getChildAt(0);
        assertTrue(text(first, R.id.view_wish_list_cell_mTxtProductName).contains("Chino Trousers"));

        // The second row is the wish for product 105, which the product code on the opened page
        // must end with.
        tapRow(list, 1);
        waitFor("the wish's page", () -> page(activity) instanceof ProductDetailFragment
                && text(activity, R.id.view_purchase_option_cell_mTxtProductCode).endsWith("105"));
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(page(activity) instanceof ProductWishListFragment);

        // The list is looked up again after the back step, so the checks run on the list that is
        // now showing.
        final ListView again = (ListView) activity.findViewById(R.id.page_product_wish_list_mCLLVProductWishList);
        waitFor("two wishes", () -> again.getAdapter().getCount() == 2);
        // The long click is invoked directly on row 0; it is what makes that row's delete button
        // visible.
        again.getOnItemLongClickListener().onItemLongClick(again, again.getChildAt(0), 0, 0);
        View delete = again.getChildAt(0).findViewById(R.id.view_wish_list_cell_mBtnDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        tap(delete);
        assertEquals(string(activity, R.string.wish_confirm_delete), waitForAlert());
        // Cancelling must leave both wishes on the server.
        answer(R.id.view_alert_dialog_mBtnCancel);
        assertEquals("104 105", wishes(activity));
        tap(delete);
        // Confirming deletes the first row, 104, which leaves 105 both on the page and on the
        // server.
        answer(R.id.view_alert_dialog_mBtnOk);
        waitFor("one wish left", () -> again.getAdapter().getCount() == 1);
        assertEquals("105", wishes(activity));
        // Removes the last wish so the account's list ends empty.
        APIManager.getInstance().deleteWishList(m.getEmail(), m.getSession_code(), 105);
    }

    /**
     * Casts the view to TextView, so the id must name a text view inside parent.
     */
    private static String text(View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }
}
