/*
 * Tests the share panel of a product page. Each test opens product 101 with
 * ProductDetailJobsTest.openTopSaleProduct, taps the purchase panel's Share button and then one
 * icon, and checks the dialog, toast or intent that follows. Robolectric shadows provide the
 * outside world: package-manager entries make WhatsApp or Weibo appear installed, and setOnline
 * replaces the active NetworkInfo to simulate going offline and back. The Weibo share spans two
 * activities, and runWeiboShare plays both sides of that exchange. FacebookManager is a singleton
 * that keeps its state between tests, so the offline test resets it first.
 */
package com.elleto.maplefashion.fragment.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elleto.maplefashion.ApiConstants;
import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.facebook.gt.facebook.FacebookManager;
import com.sina.weibo.sdk.gt.WeiboShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a product from its page to WhatsApp, Weibo and Facebook. */
public class ShareJobsTest extends AppHarness {

    @Test
    public void whatsAppGetsTheProductOrThePlayStoreIsOffered() {
        MainActivity activity = launch();
        View page = ProductDetailJobsTest.openTopSaleProduct(activity, 0);

        share(activity, page, R.id.view_online_service_mMidcWp);
        // With no WhatsApp package known to the package manager, the app shows an alert that
        // offers the store page.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.noWhatsapp), dialogText(offer));
        offer.findViewById(R.id.view_alert_dialog_mBtnOk).performClick();
        // Confirming the alert starts an ACTION_VIEW intent whose link names the WhatsApp package
        // id.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=com.whatsapp"));

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        // Both an activity and a MAIN/LAUNCHER filter are registered, so WhatsApp resolves as an
        // installed, launchable app.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsApp, launcher);
        share(activity, page, R.id.view_online_service_mMidcWp);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The ACTION_SEND intent is wrapped in a chooser and pinned to the WhatsApp package.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text begins with the product name and category and ends with the web-page link
        // constant.
        assertTrue(text, text.startsWith("Silk Wrap Dress Dresses "));
        assertTrue(text, text.endsWith(ApiConstants.API_MAPLE_WEB_PAGE_HYPERLINK));
    }

    @Test
    public void weiboSharesThroughWeiboShareActivity() {
        MainActivity activity = launch();
        // Weibo has to look installed before sharing, or the download offer tested further down
        // appears instead.
        installWeibo(activity);
        View page = ProductDetailJobsTest.openTopSaleProduct(activity, 0);

        share(activity, page, R.id.view_online_service_mMidcWb);
        // The auth-success toast shows that sign-in runs before the share request is built.
        assertEquals(activity.getString(R.string.weibosdk_auth_success), ShadowToast.getTextOfLatestToast());
        Intent toWeibo = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeiboShareActivity.class.getName(), toWeibo.getComponent().getClassName());
        // The product name reaches WeiboShareActivity as a string extra.
        assertTrue(toWeibo.getStringExtra("EXTRAS_WEIBO_TEXT_PROD_NAME").startsWith("Silk Wrap Dress"));

        WeiboShareActivity weibo = runWeiboShare(toWeibo);
        assertEquals(activity.getString(R.string.com_sina_weibo_sdk_share_success), ShadowToast.getTextOfLatestToast());
        // After a successful answer, the share activity finishes itself.
        assertTrue(weibo.isFinishing());

        // recreated from saved state while Weibo is open, it sends no second request
        WeiboShareActivity again = Robolectric.buildActivity(WeiboShareActivity.class, toWeibo).create(new Bundle()).get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void weiboWithoutItsAppOffersTheDownload() {
        MainActivity activity = launch();
        View page = ProductDetailJobsTest.openTopSaleProduct(activity, 0);

        share(activity, page, R.id.view_online_service_mMidcWb);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // Cancelling the download offer leads to a toast, and no store or download activity is
        // started.
        offer.cancel();
        settle();
        assertEquals(activity.getString(R.string.weibosdk_cancel_download), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void weiboShareFailsOfflineAndSignInFailsOffline() {
        MainActivity activity = launch();
        installWeibo(activity);
        View page = ProductDetailJobsTest.openTopSaleProduct(activity, 0);
        // The previous network is kept so it can be restored for the sign-in step below.
        NetworkInfo online = setOnline(activity, null);

        share(activity, page, R.id.view_online_service_mMidcWb);
        // The toast text is a literal, not a resource string, so it is compared as written.
        assertEquals("Auth exception : network unavailable", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // signed in while online, the share itself then goes out offline
        setOnline(activity, online);
        share(activity, page, R.id.view_online_service_mMidcWb);
        Intent toWeibo = shadowOf(activity).getNextStartedActivity();
        // Going offline only after the intent is captured makes the failure hit the share step and
        // not the sign-in.
        setOnline(activity, null);
        runWeiboShare(toWeibo);
        // The failure toast is the resource prefix with the error message appended.
        assertEquals(activity.getString(R.string.com_sina_weibo_sdk_share_fail) + "Error Message: network unavailable",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookSharesTheProduct() {
        MainActivity activity = launch();
        View page = ProductDetailJobsTest.openTopSaleProduct(activity, 0);

        share(activity, page, R.id.view_online_service_mMidcFb);
        // Online and with no prior state changes, the share ends with the success toast.
        assertEquals(activity.getString(R.string.facebook_share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookOfflineShowsTheNetworkAlertOrTheShareFailure() {
        MainActivity activity = launch();
        View page = ProductDetailJobsTest.openTopSaleProduct(activity, 0);
        // signed out, as on a fresh install (the stand-in lives for the whole JVM)
        FacebookManager.getInstance().setHandler(null);
        FacebookManager.getInstance().logout();
        NetworkInfo online = setOnline(activity, null);

        share(activity, page, R.id.view_online_service_mMidcFb);
        // Signed out and offline, the share stops at the app's network-failure alert.
        assertEquals(activity.getString(R.string.common_network_failure), dialogText(ShadowDialog.getLatestDialog()));
        // The alert is dismissed so the next share's result is not read from a stale dialog.
        ShadowDialog.getLatestDialog().dismiss();

        setOnline(activity, online);
        // This online share signs in; the offline share after it then fails at the sharing step
        // and shows the try-again toast.
        share(activity, page, R.id.view_online_service_mMidcFb);
        setOnline(activity, null);
        share(activity, page, R.id.view_online_service_mMidcFb);
        assertEquals(activity.getString(R.string.facebook_share_fail_Please_try_again_later), ShadowToast.getTextOfLatestToast());
    }

    /** Share button of the purchase panel, then the panel's icon. */
    private static void share(MainActivity activity, View page, int iconId) {
        page.findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_mBtnShare).performClick();
        // The panel opens after the click, so it is settled before its icon is looked up.
        settle();
        // The share panel is part of the activity's top panel, not the product page, so it is
        // found through the activity.
        View panel = activity.findViewById(R.id.page_main_mRlTopPanel);
        panel.findViewById(iconId).performClick();
        settle();
    }

    /** WeiboShareActivity as Android starts it, then the Weibo app's answer to it. */
    private static WeiboShareActivity runWeiboShare(Intent toWeibo) {
        // setup runs the activity through create, start and resume, as a real launch does.
        ActivityController<WeiboShareActivity> weibo = Robolectric.buildActivity(WeiboShareActivity.class, toWeibo).setup();
        // The next intent recorded by the share activity stands for the Weibo app's reply.
        Intent answer = shadowOf(weibo.get()).getNextStartedActivity();
        assertNotNull("the Weibo app answers", answer);
        // the answer reaches the running WeiboShareActivity (singleTask), not a new one
        ActivityInfo target = weibo.get().getPackageManager().resolveActivity(answer, 0).activityInfo;
        assertEquals(WeiboShareActivity.class.getName(), target.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.launchMode);
        // newIntent delivers the reply to that same instance, as Android does for singleTask.
        weibo.newIntent(answer);
        settle();
        return weibo.get();
    }

    private static void installWeibo(MainActivity activity) {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Installing a bare PackageInfo under the Weibo package name is enough for the app to
        // treat Weibo as present.
        shadowOf(activity.getPackageManager()).installPackage(weibo);
    }

    /** Sets the active network (null: offline); returns the one before. */
    private static NetworkInfo setOnline(MainActivity activity, NetworkInfo network) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is read before the swap so the caller can restore it later.
        NetworkInfo before = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        return before;
    }

    private static String dialogText(Dialog dialog) {
        // This reads the title TextView of the app's own alert layout, which all the alerts here
        // use.
        return ((TextView) dialog.findViewById(R.id.view_alert_dialog_mTxtTitle)).getText().toString();
    }
}
