/*
 * Tests the store locator page reached through the left menu's Support list. It covers the map
 * camera and markers, district tabs filtering the store list, a list row centring the map, the
 * info window's call intent, and centring on the store nearest a last-known location. It also
 * covers the alerts shown when Play services are missing or location is off. openStoreLocator is
 * the shared entry and waits until the store list has rows. Location and Play services state are
 * set before opening, because the tests expect the page to react to them on entry.
 */
package com.elleto.maplefashion.fragment.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleAlertDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The store locator, opened from the left menu's Support list. */
public class StoreLocatorJobsTest extends AppHarness {

    @Test
    public void storesShowAsMarkersAndTheDistrictTabsFilterTheList() {
        MainActivity activity = openStoreLocator();
        // no known location: the camera rests on the first store with its info window open
        assertEquals("22.281,114.158  zoom 15.0  3 markers", camera(activity));
        assertEquals("Maple Central", infoWindowName(activity));
        assertEquals("Maple Central", rowName(activity, 0));
        activity.findViewById(R.id.page_product_store_locator_mTxtTab2).performClick();
        assertEquals("Maple Tsim Sha Tsui", rowName(activity, 0));
        activity.findViewById(R.id.page_product_store_locator_mTxtTab3).performClick();
        assertEquals("Maple Sha Tin", rowName(activity, 0));
        // The third district tab holds a single store, so its list has one row.
        assertEquals(1, storeList(activity).getAdapter().getCount());
    }

    @Test
    public void aStoreListRowCentresItsMarkerAndTheInfoWindowCallsTheStore() {
        MainActivity activity = openStoreLocator();
        View panel = activity.findViewById(R.id.page_product_store_locator_mLlStorePanel);
        // The list button shows the store panel, and picking a row hides it again.
        activity.findViewById(R.id.page_product_store_locator_mImVStoreList).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.page_product_store_locator_mTxtTab2).performClick();
        ListView list = storeList(activity);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(View.GONE, panel.getVisibility());
        // The row for the Tsim Sha Tsui store moves the camera to that store's coordinates.
        assertTrue(camera(activity).startsWith("22.297,114.172"));
        assertEquals("Maple Tsim Sha Tsui", infoWindowName(activity));
        assertEquals("Working hours: 11:00-22:00", infoWindowText(activity, R.id.view_store_locator_info_cell_mTxtStoreWorkingHour));

        infoWindow(activity).performClick();
        // Tapping the info window starts ACTION_CALL with the store's number as a tel: URI.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:85222345678", call.getDataString());
    }

    @Test
    public void theCameraCentresOnTheStoreNearestTheDevice() {
        // The device is placed at 22.37,114.18, closer to the Sha Tin store than to the other two.
        Location nearShaTin = new Location(LocationManager.GPS_PROVIDER);
        nearShaTin.setLatitude(22.37);
        nearShaTin.setLongitude(114.18);
        nearShaTin.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, nearShaTin);
        MainActivity activity = openStoreLocator();
        // The camera centres on the nearest store's position, not on the device itself.
        assertTrue(camera(activity), camera(activity).startsWith("22.381,114.188"));
        assertEquals("Maple Sha Tin", infoWindowName(activity));

        // the location button moves to the device itself
        activity.findViewById(R.id.page_product_store_locator_mImVStorelocation).performClick();
        assertTrue(camera(activity), camera(activity).startsWith("22.37,114.18"));
    }

    @Test
    public void withoutPlayServicesAnAlertLeavesTheStoreLocator() {
        // The availability override is process-wide, so the finally block restores SUCCESS for the
        // other tests.
        GooglePlayServicesUtil.setAvailabilityForTest(ConnectionResult.SERVICE_MISSING);
        try {
            MainActivity activity = openStoreLocator();
            Dialog alert = alert();
            assertEquals(activity.getString(R.string.not_support_google_map_tip),
                    ((TextView) alert.findViewById(R.id.view_alert_dialog_mTxtTitle)).getText().toString());
            // no map under the store list
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.page_product_store_locator_mLlStoreLocator)).getChildCount());
            // The menu is checked closed first, so opening it can be credited to the alert button.
            assertFalse(activity.getSlidingMenu().isLeftMenuShowing());
            // the store locator is a root page: leaving it opens the left menu, as Back does
            alert.findViewById(R.id.view_alert_dialog_mBtnSingle).performClick();
            assertTrue(activity.getSlidingMenu().isLeftMenuShowing());
        } finally {
            GooglePlayServicesUtil.setAvailabilityForTest(ConnectionResult.SUCCESS);
        }
    }

    @Test
    public void withLocationTurnedOffTheUserIsSentToTheLocationSettings() {
        // With GPS disabled, the page asks the user to turn location on.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = openStoreLocator();
        Dialog alert = alert();
        assertEquals(activity.getString(R.string.please_turn_on_the_location_service),
                ((TextView) alert.findViewById(R.id.view_alert_dialog_mTxtTitle)).getText().toString());
        alert.findViewById(R.id.view_alert_dialog_mBtnOk).performClick();
        // Confirming starts the system location-source settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private MainActivity openStoreLocator() {
        final MainActivity activity = launch();
        settle();
        // The header list button opens the left menu that holds the Support list.
        activity.findViewById(R.id.view_header_mBtnList).performClick();
        settle();
        ListView support = (ListView) activity.findViewById(R.id.page_menu_main_mLVSupport);
        // Support row 1 opens the store locator, and the row view is built through the adapter.
        support.performItemClick(support.getAdapter().getView(1, null, support), 1, 1);
        // the new root page closes the menu 100 ms later
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        settle();
        assertTrue(activity.getMainNavigationFragment().getCurrentFragment() instanceof ProductStoreLocatorFragment);
        // Stores load after the fragment appears, so callers get the activity only once rows
        // exist.
        waitFor("stores", () -> storeList(activity).getAdapter().getCount() > 0);
        return activity;
    }

    private static Dialog alert() {
        // This searches every dialog shown so far for a MapleAlertDialog that is still showing,
        // and fails the test if none is found.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MapleAlertDialog && d.isShowing()) {
                return d;
            }
        }
        throw new AssertionError("no alert");
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static ViewGroup map(MainActivity activity) {
        ViewGroup holder = (ViewGroup) activity.findViewById(R.id.page_product_store_locator_mLlStoreLocator);
        // The map view sits two levels below the holder, as the first child of the holder's first
        // child.
        return (ViewGroup) ((ViewGroup) holder.getChildAt(0)).getChildAt(0);
    }

    /** What the stand-in map shows of its camera and markers. */
    private static String camera(MainActivity activity) {
        // The camera summary is the map's first child, and the open info window is its second.
        return ((TextView) map(activity).getChildAt(0)).getText().toString();
    }

    private static View infoWindow(MainActivity activity) {
        return map(activity).getChildAt(1);
    }

    private static String infoWindowText(MainActivity activity, int id) {
        return ((TextView) infoWindow(activity).findViewById(id)).getText().toString();
    }

    private static String infoWindowName(MainActivity activity) {
        return infoWindowText(activity, R.id.view_store_locator_info_cell_mTxtStoreName);
    }

    private static ListView storeList(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.page_product_store_locator_mLvProductStoreList);
    }

    private static String rowName(MainActivity activity, int position) {
        ListView list = storeList(activity);
        // A null convertView makes the adapter build the row fresh, so rows that are not on screen
        // can still be read.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.view_product_store_list_cell_mTxtProductName)).getText().toString();
    }
}
