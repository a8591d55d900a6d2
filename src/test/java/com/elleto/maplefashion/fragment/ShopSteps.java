package com.elleto.maplefashion.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleWheelView;
import com.elleto.maplefashion.fragment.products.ProductDetailFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.ShopCarListAO;

import org.robolectric.shadows.ShadowDialog;

/** Steps the shop's jobs share: open a product from the landing page, read and answer alerts. */
public abstract class ShopSteps extends AppHarness {

    protected static Object page(MainActivity activity) {
        return activity.getMainNavigationFragment().getCurrentFragment();
    }

    /** The member the app holds as logged in. */
    protected static AccountAO.Member member(MainActivity activity) {
        return activity.getUserInfoForLoggedIn().getAccount().getMember();
    }

    /** Logs in with an empty cart, then puts the given complete codes (one each) in it. */
    protected static AccountAO.Member withCart(MainActivity activity, String email, String... codes) throws Exception {
        AccountAO.Member m = logIn(activity, email);
        APIManager api = APIManager.getInstance();
        for (ShopCarListAO.ShopCar line : api.getShopCarList(m.getEmail(), m.getSession_code()).getShopCarList()) {
            api.deleteShopCar(m.getEmail(), m.getSession_code(), line.getId());
        }
        for (String code : codes) {
            api.addShopCar(m.getEmail(), m.getSession_code(), code, 1);
        }
        return m;
    }

    /**
     * Prices the member's cart for Kowloon by surface parcel and pays it by card, on a worker
     * thread: the payment waits on a callback. Returns the order's id and the payment's answer
     * (its CommonAO, or the exception raised).
     */
    protected static Object[] payForCart(final AccountAO.Member m) throws InterruptedException {
        final Object[] out = new Object[2];
        Thread worker = new Thread(() -> {
            APIManager api = APIManager.getInstance();
            try {
                out[0] = api.ComputingOrder(m.getEmail(), m.getSession_code(), 1, 12, 30f, "Ann Lee", "21234567",
                        "3 Nathan Road").getOrder().getId();
                out[1] = api.orderPayment(m.getEmail(), m.getSession_code(), (String) out[0], "Ann Lee", "VISA",
                        "4111111111111111", "02", "30", "123");
            } catch (Exception e) {
                out[1] = e;
            }
        });
        worker.start();
        worker.join(40000);
        return out;
    }

    /** Opens the wheel behind a field, turns it to the index and presses its done button. */
    protected static void pickWheel(MainActivity activity, View field, int index) {
        tap(field);
        MapleWheelView wheel =
                (MapleWheelView) activity.getPopupWindow().getContentView();
        wheel.getWheelView().setCurrentItem(index);
        tap(wheel.getDoneView());
    }

    /** Taps like a user: the app drops a tap within 500 ms of the one before. */
    protected static void tap(View view) {
        settle();
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        assertTrue("tap on a view that does not take it", view.performClick());
        settle();
    }

    protected static void tapRow(final AdapterView<?> list, final int position) {
        waitFor("row " + position, () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        settle();
    }

    /** The landing page's "new" banner, then the product at the position in that grid. */
    protected static ProductDetailFragment openNewProduct(final MainActivity activity, int position) {
        settle();
        tapRow((AdapterView<?>) activity.findViewById(R.id.page_landing_page_mCLImgLVOptions), 0);
        tapRow((AdapterView<?>) activity.findViewById(R.id.page_product_grid_mGVProducts), position);
        waitFor("product detail", () -> page(activity) instanceof ProductDetailFragment
                && ((TextView) activity.findViewById(R.id.view_purchase_option_cell_mTxtProductCode)).getText().length() > 0
                && ((android.view.ViewGroup) activity.findViewById(R.id.view_purchase_option_cell_mLLColorOptions_mTxtColorLayout)).getChildCount() > 0);
        return (ProductDetailFragment) page(activity);
    }

    /** The message of the alert on screen, or null. */
    protected static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || d.findViewById(R.id.view_alert_dialog_mTxtTitle) == null) {
            return null;
        }
        return ((TextView) d.findViewById(R.id.view_alert_dialog_mTxtTitle)).getText().toString();
    }

    protected static String waitForAlert() {
        waitFor("an alert", () -> alert() != null);
        return alert();
    }

    /** Presses a button of the alert on screen: mBtnOk, mBtnCancel or mBtnSingle. */
    protected static void answer(int buttonId) {
        waitForAlert();
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        settle();
    }

    protected static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String string(MainActivity activity, int id) {
        return activity.getString(id);
    }
}
