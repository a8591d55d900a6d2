/*
 * Drives checkout from the cart through the address step, the order summary with its card form,
 * the browser payment page and the receipt, using the ShopSteps helpers to fill the cart and tap
 * views. toAddress builds a cart for EMAIL and opens the address page. toOrder fills that page for
 * the first country row and goes on once the order total shows. fillCard and payInBrowser continue
 * from there. Tests that switch the server's payment gateway to approving switch it back in
 * finally, so other tests meet a gateway that declines. EMAIL is set once for the class, so all
 * its tests buy as one member.
 */
package com.elleto.maplefashion.fragment.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.fragment.ShopSteps;
import com.elleto.maplefashion.fragment.landingpages.LandingPageFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.OrderListAO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The delivery address, the order and card payment, paying in the browser, the receipt. */
public class CheckoutJobsTest extends ShopSteps {

    /**
     * Built once when the class loads. nanoTime keeps it distinct between runs, but the tests in
     * one run share it.
     */
    private static final String EMAIL = "buyer" + System.nanoTime() + "@mail.example";

    /** A cart of the codes, then the cart menu's Check out. */
    private static void toAddress(MainActivity activity, String... codes) throws Exception {
        withCart(activity, EMAIL, codes);
        tap(activity.findViewById(R.id.view_header_mBtnCart));
        // Waits until the cart list has drawn at least one row before Check out is tapped.
        waitFor("cart rows", () -> ((ListView) activity.findViewById(R.id.page_menu_shopping_cart_mLLShoppingCartList)).getChildCount() > 0);
        tap(activity.findViewById(R.id.page_menu_shopping_cart_mbtnPay));
        assertTrue(page(activity) instanceof CheckAddressFragment);
        settle();
    }

    /** Types into a field as a user does, who first puts the focus there. */
    private static void type(MainActivity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    /** The address step filled in for Hong Kong Island by surface parcel, then Next. */
    private static void toOrder(MainActivity activity) throws Exception {
        toAddress(activity, "102-WHT-L", "104-NVY-32");
        type(activity, R.id.page_check_address_mTxtTelContent, "21234567");
        type(activity, R.id.page_product_check_out_mETxtDetailAddress, "1 Queen's Road");
        pickWheel(activity, activity.findViewById(R.id.page_check_address_mTxtCountryContent), 0);
        // Shipping is priced only after the country pick. Waiting for the $30.00 suffix shows that
        // row 0's default shipping has arrived before Next is tapped.
        waitFor("shipping", () -> text(activity, R.id.page_check_address_mTxtShippingContent).endsWith("$30.00"));
        tap(activity.findViewById(R.id.page_product_check_out_mBtnNext));
        // The order page is filled asynchronously, so both the page class and a non-empty total
        // are awaited.
        waitFor("order", () -> page(activity) instanceof ProductCheckOutFragment
                && text(activity, R.id.page_product_check_out_mTxtTotal).length() > 0);
    }

    private static void fillCard(MainActivity activity, String cardNo) {
        type(activity, R.id.page_product_check_out_mEdTxtAuthorisedName, "Ann Lee");
        type(activity, R.id.page_product_check_out_mEdTxtCreditCardNo, cardNo);
        // Picks row 2 of the expiry-year wheel and row 1 of the month wheel; the wheels' own lists
        // decide which values those rows are.
        pickWheel(activity, activity.findViewById(R.id.page_product_check_out_mEdTxtCreditCardDateY), 2);
        pickWheel(activity, activity.findViewById(R.id.page_product_check_out_mEdTxtCreditCardDateM), 1);
        type(activity, R.id.page_product_check_out_mEdTxtCCV, "123");
    }

    @Test
    public void addressStepTakesTheWheelsAndLeadsToTheServersOrder() throws Exception {
        MainActivity activity = launch();
        toAddress(activity, "105-GRN-S");
        assertEquals(EMAIL.substring(0, EMAIL.indexOf('@')), text(activity, R.id.page_check_address_mTxtNameContent));
        type(activity, R.id.page_check_address_mTxtTelContent, "28888888");
        type(activity, R.id.page_product_check_out_mETxtDetailAddress, "2 Avenida");
        pickWheel(activity, activity.findViewById(R.id.page_check_address_mTxtCountryContent), 1);
        waitFor("Macau's shipping", () -> text(activity, R.id.page_check_address_mTxtShippingContent).endsWith("$50.00"));
        assertEquals("Macau Peninsula", text(activity, R.id.page_check_address_mTxtProvinceContent));
        pickWheel(activity, activity.findViewById(R.id.page_check_address_mTxtShippingContent), 1);
        assertEquals(string(activity, R.string.air_parcel) + " - $100.00", text(activity, R.id.page_check_address_mTxtShippingContent));

        tap(activity.findViewById(R.id.page_product_check_out_mBtnNext));
        waitFor("order", () -> page(activity) instanceof ProductCheckOutFragment
                && text(activity, R.id.page_product_check_out_mTxtTotal).length() > 0);
        assertEquals("$399.00", text(activity, R.id.page_product_check_out_mTxtSubTotal));
        assertEquals("$100.00", text(activity, R.id.page_product_check_out_mTxtShipping));
        assertEquals("$499.00", text(activity, R.id.page_product_check_out_mTxtTotal));
    }

    @Test
    public void addressStepAsksForEachMissingField() throws Exception {
        MainActivity activity = launch();
        toAddress(activity, "105-GRN-S");
        View next = activity.findViewById(R.id.page_product_check_out_mBtnNext);
        type(activity, R.id.page_check_address_mTxtNameContent, "");
        // Each pair is a field to fill and the alert expected while it is still empty. After an
        // alert is dismissed the field gets "x1", so the next Next moves on to the following
        // check. The last row has id 0: nothing is typed, and the page stays on the address step.
        int[][] steps = {
                { R.id.page_check_address_mTxtNameContent, R.string.please_enter_the_addressee },
                { R.id.page_check_address_mTxtTelContent, R.string.please_enter_a_valid_phone_number },
                { R.id.page_product_check_out_mETxtDetailAddress, R.string.please_enter_the_address_in_detail },
                { 0, R.string.please_select_country_first } };
        for (int[] step : steps) {
            tap(next);
            assertEquals(string(activity, step[1]), waitForAlert());
            answer(R.id.view_alert_dialog_mBtnSingle);
            if (step[0] != 0) {
                type(activity, step[0], "x1");
            }
        }
        assertTrue(page(activity) instanceof CheckAddressFragment);
    }

    /**
     * Confirm alerts for each empty card field in turn. The expiry date is refused twice: picking
     * only the year still fails until the month is picked. Last, the terms tip opens the terms
     * page, checked by its loaded text.
     */
    @Test
    public void cardFormAsksForEachFieldAndShowsTheTerms() throws Exception {
        MainActivity activity = launch();
        toOrder(activity);
        View confirm = activity.findViewById(R.id.page_product_check_out_mBtnConfirm);
        tap(confirm);
        assertEquals(string(activity, R.string.please_enter_the_authorised_name), waitForAlert());
        answer(R.id.view_alert_dialog_mBtnSingle);
        type(activity, R.id.page_product_check_out_mEdTxtAuthorisedName, "Ann Lee");
        tap(confirm);
        assertEquals(string(activity, R.string.please_enter_the_credit_card_no), waitForAlert());
        answer(R.id.view_alert_dialog_mBtnSingle);
        type(activity, R.id.page_product_check_out_mEdTxtCreditCardNo, "4111111111111111");
        tap(confirm);
        assertEquals(string(activity, R.string.please_enter_the_credit_card_expiry_date), waitForAlert());
        answer(R.id.view_alert_dialog_mBtnSingle);
        pickWheel(activity, activity.findViewById(R.id.page_product_check_out_mEdTxtCreditCardDateY), 2);
        tap(confirm);
        assertEquals(string(activity, R.string.please_enter_the_credit_card_expiry_date), waitForAlert());
        answer(R.id.view_alert_dialog_mBtnSingle);
        pickWheel(activity, activity.findViewById(R.id.page_product_check_out_mEdTxtCreditCardDateM), 1);
        tap(confirm);
        assertEquals(string(activity, R.string.please_enter_the_cvv), waitForAlert());
        answer(R.id.view_alert_dialog_mBtnSingle);

        tap(activity.findViewById(R.id.page_product_check_out_mTxtTNUTip));
        waitFor("terms", () -> page(activity) instanceof TermsOfUseFragment
                && text(activity, R.id.page_terms_of_use_mTxtTermsContent).contains("By paying you accept"));
    }

    @Test
    public void cardPaymentIsDeclinedUntilTheGatewayApprovesThenTheReceiptShows() throws Exception {
        MainActivity activity = launch();
        toOrder(activity);
        // The two items of toOrder plus the $30.00 shipping give this total.
        assertEquals("$1,009.50", text(activity, R.id.page_product_check_out_mTxtTotal));
        fillCard(activity, "4111 1111 1111 1111");
        View confirm = activity.findViewById(R.id.page_product_check_out_mBtnConfirm);
        // The gateway still declines, so the first confirm ends in error 1009 and the order page
        // stays.
        tap(confirm);
        assertEquals(string(activity, R.string.error_1009), waitForAlert());
        answer(R.id.view_alert_dialog_mBtnSingle);
        assertTrue(page(activity) instanceof ProductCheckOutFragment);

        server.getPaymentGateway().setApproving(true);
        try {
            tap(confirm);
            waitFor("receipt", () -> page(activity) instanceof TransactionSuccessFragment);
        } finally {
            server.getPaymentGateway().setApproving(false);
        }
        assertEquals(string(activity, R.string.pay_order_success_tip), ShadowToast.getTextOfLatestToast());
        AccountAO.Member m = member(activity);
        // The first order in the server's list for this member is taken as the one just paid, and
        // must have status paid and match the receipt's order number.
        OrderListAO.Order paid = APIManager.getInstance()
                .getOrderList(m.getEmail(), m.getSession_code(), 0, 1).getOrderList().get(0);
        assertEquals("paid", paid.getOrder_status());
        assertEquals(String.valueOf(paid.getId()), text(activity, R.id.view_transaction_success_order_header_mTxtOrderNoContent));
        assertTrue(text(activity, R.id.view_transaction_success_order_header_mTxtAmountContent).contains("1,009.50"));
        assertEquals(string(activity, R.string.visa), text(activity, R.id.view_transaction_success_order_header_mTxtCreditCardTypeContent));
        assertEquals("Ann Lee", text(activity, R.id.view_transaction_success_order_header_mTxtAuthorisedNameContent));
        // On the receipt the card number keeps only its first group of four digits; the rest are
        // masked.
        assertEquals("4111 **** **** ****", text(activity, R.id.view_transaction_success_order_header_mTxtCreditCardNoContent));
        ListView lines = (ListView) activity.findViewById(R.id.page_transaction_success_mContentList);
        // Two order lines, one per item in the cart, besides the list's header views.
        assertEquals(2 + lines.getHeaderViewsCount(), lines.getAdapter().getCount());

        // On the receipt this button id leads back to the landing page.
        tap(activity.findViewById(R.id.page_product_check_out_mBtnNext));
        assertTrue(page(activity) instanceof LandingPageFragment);
    }

    /**
     * The gateway approves from the start, yet the card ending 1112 is declined. After the number
     * is corrected the second confirm goes through, so the field is read again on each confirm.
     */
    @Test
    public void aCardNumberCorrectedAfterADeclineIsTheOneCharged() throws Exception {
        MainActivity activity = launch();
        toOrder(activity);
        fillCard(activity, "4111 1111 1111 1112");
        server.getPaymentGateway().setApproving(true);
        try {
            tap(activity.findViewById(R.id.page_product_check_out_mBtnConfirm));
            assertEquals(string(activity, R.string.error_1009), waitForAlert());
            answer(R.id.view_alert_dialog_mBtnSingle);
            type(activity, R.id.page_product_check_out_mEdTxtCreditCardNo, "4111 1111 1111 1111");
            tap(activity.findViewById(R.id.page_product_check_out_mBtnConfirm));
            waitFor("receipt", () -> page(activity) instanceof TransactionSuccessFragment);
        } finally {
            server.getPaymentGateway().setApproving(false);
        }
    }

    private static WebView payInBrowser(MainActivity activity) throws Exception {
        toOrder(activity);
        ((Spinner) activity.findViewById(R.id.page_product_check_out_mTxtCreditCardType)).setSelection(3);
        settle();
        tap(activity.findViewById(R.id.page_product_check_out_mBtnConfirm));
        assertTrue(page(activity) instanceof PaymentByBrowserFragment);
        View view = ((PaymentByBrowserFragment) page(activity)).getView();
        // From the fragment's root view, steps into the last child of each ViewGroup until it
        // reaches a WebView. The cast fails if that path meets a view that is neither.
        while (!(view instanceof WebView)) {
            ViewGroup group = (ViewGroup) view;
            view = group.getChildAt(group.getChildCount() - 1);
        }
        return (WebView) view;
    }

    @Test
    public void browserPaymentCarriesTheOrderAndASuccessRedirectShowsTheReceipt() throws Exception {
        MainActivity activity = launch();
        WebView web = payInBrowser(activity);
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL must carry the method, the amount 1009.5 and the order reference.
        assertTrue(url, url.contains("payMethod=ALIPAY&amount=1009.5&orderRef=2"));

        // Calls the page's WebViewClient directly with a success URL, as a redirect from the
        // payment site would. The receipt then names Alipay and hides the card number.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pay.example/Alipay/success?Ref=1");
        settle();
        assertTrue(page(activity) instanceof TransactionSuccessFragment);
        assertEquals(string(activity, R.string.alipay), text(activity, R.id.view_transaction_success_order_header_mTxtCreditCardTypeContent));
        assertEquals(View.GONE, activity.findViewById(R.id.view_transaction_success_order_header_mTxtCreditCardNoContent).getVisibility());
    }

    @Test
    public void browserPaymentFailRedirectAlertsAndGoesBack() throws Exception {
        MainActivity activity = launch();
        WebView web = payInBrowser(activity);
        // A fail URL raises the form-failure alert, and the app goes back to the order page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pay.example/payment/fail?Ref=1");
        assertEquals(string(activity, R.string.form_failure_tip), waitForAlert());
        answer(R.id.view_alert_dialog_mBtnSingle);
        assertTrue(page(activity) instanceof ProductCheckOutFragment);
    }
}
