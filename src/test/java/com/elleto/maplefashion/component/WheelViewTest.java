/*
 * Checks the country and province pickers of the account setting form. pick opens the
 * MapleWheelView popup behind a field and taps a row. It then asserts that only that row shows its
 * tick, presses Done, and asserts the popup is gone. Choosing a country also sets the province
 * field, and choosing a province leaves the country alone. Reopening the country picker ticks the
 * row chosen before.
 */
package com.elleto.maplefashion.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.fragment.accounts.AccountSettingFragment;

import org.junit.Test;

import java.time.Duration;

/** The wheel of the app's country and province pickers (MapleWheelView rows from CurrencyAdapter). */
public class WheelViewTest extends AppHarness {
    /**
     * Assigned at the start of the test; pick and text read it.
     */
    private MainActivity activity;

    /** Opens the picker behind the field, taps row index, presses Done; returns the rows shown. */
    private ViewGroup pick(int field, int index) {
        activity.findViewById(field).performClick();
        settle();
        MapleWheelView picker = (MapleWheelView) activity.getPopupWindow().getContentView();
        // The wheel's first child holds the row views, indexed in the same order as the choices,
        // so index picks a choice directly.
        ViewGroup rows = (ViewGroup) picker.getWheelView().getChildAt(0);
        rows.getChildAt(index).performClick();
        settle();
        // Every row is checked, so a stale tick left on another row fails the test as well as a
        // missing one.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View tick = rows.getChildAt(i).findViewById(R.id.view_selector_cell_mImgVTick);
            assertEquals("tick on row " + i, i == index, tick.getVisibility() == View.VISIBLE);
        }
        picker.getDoneView().performClick();
        settle();
        // Pressing Done is expected to remove the popup, after which getPopupWindow returns null.
        assertNull(activity.getPopupWindow());
        return rows;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theChosenRowOfEachPickerIsTheOneTheFormTakes() {
        activity = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.getMainNavigationFragment().push(new AccountSettingFragment());
        settle();
        // Taps the country field until a popup appears, which shows the country data has loaded.
        // That popup is then removed so pick starts with none open.
        waitFor("countries", () -> {
            activity.findViewById(R.id.page_account_setting_mTxtCountry).performClick();
            return activity.getPopupWindow() != null;
        });
        activity.removePopupWindow();

        // Row index 2 is expected to read China and to set the province field to Guangdong.
        pick(R.id.page_account_setting_mTxtCountry, 2);
        assertEquals("China", text(R.id.page_account_setting_mTxtCountry));
        assertEquals("Guangdong", text(R.id.page_account_setting_mTxtProvince));

        // the same wheel now holds the provinces; choosing one leaves the country as it was
        ViewGroup rows = pick(R.id.page_account_setting_mTxtProvince, 1);
        // The row's own content is checked as well as the field, so the province text must come
        // from the tapped row.
        assertEquals("Shanghai", ((MapleSelectorLayout) rows.getChildAt(1)).getContent());
        assertEquals("Shanghai", text(R.id.page_account_setting_mTxtProvince));
        assertEquals("China", text(R.id.page_account_setting_mTxtCountry));

        // a country opened again starts on the row chosen before
        activity.findViewById(R.id.page_account_setting_mTxtCountry).performClick();
        settle();
        // Opens the country popup directly rather than through pick, so Done is not pressed and
        // the tick on row 2 can still be read.
        rows = (ViewGroup) ((MapleWheelView) activity.getPopupWindow().getContentView()).getWheelView().getChildAt(0);
        assertTrue(rows.getChildAt(2).findViewById(R.id.view_selector_cell_mImgVTick).getVisibility() == View.VISIBLE);
    }
}
