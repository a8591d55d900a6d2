/*
 * Creates a new member whose card payment for a two-item cart is declined, then opens the
 * purchase-record list from the left menu's user list and goes into that order's detail. Along the
 * way it checks the order number, the payment-failed status, the date, the totals, the address,
 * the addressee, the billing method and the line count. Cart, payment and navigation come from the
 * ShopSteps helpers withCart, payForCart, tap, tapRow and page.
 */
package com.elleto.maplefashion.fragment.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.ShopSteps;
import com.elleto.maplefashion.pojo.ao.AccountAO;

import org.junit.Test;

/** The member's orders with status and dates, and an order's detail. */
public class PurchaseRecordJobsTest extends ShopSteps {

    /**
     * The nanoTime suffix gives each run a new address, so the member starts with no orders and
     * the list can be expected to hold exactly one.
     */
    private static final String EMAIL = "orders" + System.nanoTime() + "@mail.example";

    /** An order priced for Kowloon by surface parcel whose card payment the gateway declines; its id. */
    private static String declinedOrder(final AccountAO.Member m) throws Exception {
        // payForCart returns the order id in slot 0 and the payment outcome in slot 1.
        Object[] paid = payForCart(m);
        // The outcome is printed as the assertion message, so a payment that succeeded shows up in
        // the failure text.
        assertTrue(String.valueOf(paid[1]), paid[1] instanceof ApiErrorException);
        assertEquals("1009", ((ApiErrorException) paid[1]).getErrorMessage());
        return (String) paid[0];
    }

    @Test
    public void purchaseRecordsListTheOrdersWithStatusAndOpenAnOrdersDetail() throws Exception {
        MainActivity activity = launch();
        // Both cart lines are in size M, one black 101 and one blue 102.
        String orderNo = declinedOrder(withCart(activity, EMAIL, "101-BLK-M", "102-BLU-M"));

        tap(activity.findViewById(R.id.view_header_mBtnList));
        // Row 2 of the user-info list opens the purchase records.
        tapRow((ListView) activity.findViewById(R.id.page_menu_main_mLVUserInfo), 2);
        assertTrue(page(activity) instanceof ProductPurchaseRecordListFragment);
        final ListView rows = (ListView) activity.findViewById(R.id.page_product_purchase_record_list_mLVPurchaseRecordList);
        // The list loads after the fragment appears, so the row count is awaited before the first
        // child is read.
        waitFor("the order", () -> rows.getAdapter().getCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals(orderNo, text(row, R.id.view_product_purchase_record_list_cell_mTxtOrderNoContent));
        assertEquals(string(activity, R.string.payment_failed), text(row, R.id.view_product_purchase_record_list_cell_mTxtStatusContent));
        assertTrue(text(row, R.id.view_product_purchase_record_list_cell_mTxtOrderDateContent).length() > 0);
        // With one order present, the empty-list text must stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.page_product_purchase_record_list_mLVEmptyText).getVisibility());

        tapRow(rows, 0);
        assertTrue(page(activity) instanceof ProductPurchaseRecordDetailFragment);
        // The figures add up: subtotal 1,358.50 plus shipping 30.00 gives the 1,388.50 total
        // below.
        assertEquals("$1,358.50", text(activity, R.id.page_product_purchase_record_detail_mLLPriceDetail_mSubTotalContent));
        assertEquals("$30.00", text(activity, R.id.page_product_purchase_record_detail_mLLPriceDetail_mShippingContent));
        assertEquals("$1,388.50", text(activity, R.id.page_product_purchase_record_detail_mLLTotalPrice_mTxtTotalPriceContent));
        assertEquals(orderNo, text(activity, R.id.view_purchase_record_info_mTxtOrderNoContent));
        assertEquals(string(activity, R.string.payment_failed), text(activity, R.id.view_purchase_record_info_mTxtStatusContent));
        assertTrue(text(activity, R.id.view_purchase_record_info_mTxtShippingAddressContent).contains("3 Nathan Road"));
        assertTrue(text(activity, R.id.view_purchase_record_info_mTxtAddresseeContent).contains("Ann Lee"));
        assertEquals("VISA", text(activity, R.id.view_purchase_record_info_mTxtBillingMethodContent));
        ListView lines = (ListView) activity.findViewById(R.id.page_product_purchase_record_detail_mLVProducts);
        // The adapter count includes the list's header views, so two product lines appear as 2
        // plus the header count.
        assertEquals(2 + lines.getHeaderViewsCount(), lines.getAdapter().getCount());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
