/*
 * Checks, under Robolectric, that tapping rows of the left menu's language list relabels the
 * header, both side menus and the content page, and that the choice is restored when the app is
 * built again. The test opens a support page first, then taps language rows 0 and 1 and compares
 * the visible strings. It then destroys the activity, forces English, reruns the application's
 * onCreate and launches again, expecting the Simplified labels back. Row 2 returns the app to
 * English.
 */
package com.elleto.maplefashion.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.MapleApplication;
import com.elleto.maplefashion.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Language switch: the left menu's TC / SC / EN rows relabel everything and the choice is kept. */
public class LanguageSwitchTest extends AppHarness {

    @Test
    public void languageRowsRelabelHeaderMenusAndServerTextsAndSurviveARestart() {
        MainActivity activity = launch();
        idleMs(1000);
        ((ListView) activity.findViewById(R.id.page_menu_main_mLVSupport)).performItemClick(null, 0, 0);
        idleMs(300);
        waitFor("About Us", () -> "About Us".equals(text(activity, R.id.page_content_info_mTxtContentInfoTip)));

        ListView languages = (ListView) activity.findViewById(R.id.page_menu_main_mLVLanguage);
        // Row 0 is Traditional Chinese: the header title, the Support tip and the cart's login tip
        // all change together.
        languages.performItemClick(null, 0, 0);
        idleMs(300);
        assertEquals("關於我們", text(activity, R.id.view_header_mTxtTitle));
        assertEquals("支援", text(activity, R.id.page_menu_main_mTxtSupportTip));
        assertEquals("請先登入。", text(activity, R.id.page_menu_shopping_cart_mTxtPleaseLoginTip));
        waitFor("tc title", () -> "關於我們".equals(text(activity, R.id.page_content_info_mTxtContentInfoTip)));

        // Row 1 is Simplified Chinese, told apart from row 0 by "支持" against "支援".
        languages.performItemClick(null, 1, 1);
        idleMs(300);
        assertEquals("支持", text(activity, R.id.page_menu_main_mTxtSupportTip));
        waitFor("sc title", () -> "关于我们".equals(text(activity, R.id.page_content_info_mTxtContentInfoTip)));

        // a new process starts in English until MapleApplication restores the saved choice
        controller.pause().stop().destroy();
        // English is what a new process starts in, so any Simplified label seen after the relaunch
        // can only come from what onCreate restores.
        Constants.Language.CurrentLanguage = Constants.Language.English;
        ((MapleApplication) RuntimeEnvironment.getApplication()).onCreate();
        MainActivity again = launch();
        idleMs(1000);
        assertEquals("支持", text(again, R.id.page_menu_main_mTxtSupportTip));
        // The search field's hint is checked as well as the plain labels.
        assertEquals("搜索", ((TextView) again.findViewById(R.id.page_menu_main_mETxtSearch)).getHint().toString());

        ((ListView) again.findViewById(R.id.page_menu_main_mLVLanguage)).performItemClick(null, 2, 2);
        idleMs(300);
        assertEquals("Support", text(again, R.id.page_menu_main_mTxtSupportTip));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Advances the main looper's clock by the given time, then lets the harness settle any pending
     * work.
     */
    private static void idleMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }
}
