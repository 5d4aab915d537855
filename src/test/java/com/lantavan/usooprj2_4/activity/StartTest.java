/*
 * Checks the app's start path and main menu. IntroActivity, launched as the launcher would, checks
 * the version with NameServer: with the current version or no server it finishes into
 * MainActivity, and with a newer version it asks first. answerDialog plays a DialogActivity
 * started for a result, taps one button, feeds the result back to the caller and returns whatever
 * the caller starts next. The main-menu tests need no server.
 */
package com.lantavan.usooprj2_4.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.TestSupport;
import com.lantavan.usooprj2_4.dialog.DialogActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.NameServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private NameServer server;

    @After
    public void stopServer() {
        // Not every test starts a server, so the field may still be null here.
        if (server != null) {
            server.stop();
        }
    }

    /** The launcher's start of the app. */
    private static IntroActivity launch() {
        // ACTION_MAIN with CATEGORY_LAUNCHER reproduces the intent the launcher sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), IntroActivity.class.getName());
        return Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
    }

    /** Runs the DialogActivity that the caller started for a result, taps one of its buttons, and hands the result back. */
    private static Intent answerDialog(Activity caller, String popupType, int buttonId) {
        // This takes the pending for-result request off the queue, so each call answers exactly
        // one dialog; popupType identifies which dialog it is.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(popupType, request.intent.getStringExtra("popupType"));
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, request.intent).setup().get();
        dialog.findViewById(buttonId).performClick();
        assertTrue(dialog.isFinishing());
        // The caller receives the code and data the dialog set before finishing, as the real
        // result path would deliver them.
        shadowOf(caller).receiveResult(request.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        return shadowOf(caller).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void startWithTheCurrentVersionGoesOnToTheMainMenu() throws Exception {
        server = TestSupport.startServer();
        IntroActivity intro = launch();
        // The version check is asynchronous, so the test idles until the intro finishes before
        // reading what it started.
        TestSupport.idleUntil(intro::isFinishing);
        assertOpens(MainActivity.class, shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpdateAndCancelGoesOn() throws Exception {
        server = TestSupport.startServer();
        // The server reports version code 2, which this test treats as newer than the app's, so
        // the intro asks before going on.
        server.setVersionCode(2);
        IntroActivity intro = launch();
        TestSupport.idleUntil(() -> shadowOf(intro).peekNextStartedActivityForResult() != null);
        // While the update question is pending, the intro stays open; only the cancel answer moves
        // on to the main menu and finishes it.
        assertFalse(intro.isFinishing());
        assertOpens(MainActivity.class, answerDialog(intro, "versionCheck", R.id.dialog_cancel_btn));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void unreachableServerGoesOnToTheMainMenu() {
        // No server is started here, so the version check cannot connect and the intro still goes
        // on.
        IntroActivity intro = launch();
        TestSupport.idleUntil(intro::isFinishing);
        assertOpens(MainActivity.class, shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void mainMenuButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.main_easy_lesson_btn, R.id.main_naming_help_btn, R.id.main_nyb_shop_btn, R.id.main_rec_and_help_btn};
        Class<?>[] screens = {EasyLessonActivity.class, NamingHelpActivity.class, NybShopActivity.class, RecommendAndHelpActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertOpens(screens[i], started);
            // The shop screen is also built, to check that its back button finishes it.
            if (screens[i] == NybShopActivity.class) {
                NybShopActivity shop = Robolectric.buildActivity(NybShopActivity.class, started).setup().get();
                shop.findViewById(R.id.back_btn).performClick();
                assertTrue(shop.isFinishing());
            }
        }
    }

    @Test
    public void companyPanelOpensAndClosesAndBackAsksBeforeExiting() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View toggle = main.findViewById(R.id.main_corp_info_trans_area_view);
        View detail = main.findViewById(R.id.main_detailed_corp_info_layout);
        TextView label = main.findViewById(R.id.main_corp_info_open_and_close_txt);

        toggle.performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals(main.getString(R.string.main_company_info_close), label.getText().toString());
        // Back first closes the open panel.
        main.onBackPressed();
        assertEquals(View.GONE, detail.getVisibility());
        assertEquals(main.getString(R.string.main_company_info_open), label.getText().toString());
        assertNull(shadowOf(main).peekNextStartedActivity());

        toggle.performClick();
        // Tapping the area outside the panel also closes it.
        main.findViewById(R.id.main_dummy_layout).performClick();
        assertEquals(View.GONE, detail.getVisibility());

        // With the panel closed, back asks the "appFinish" question, and OK finishes the main
        // menu.
        main.onBackPressed();
        answerDialog(main, "appFinish", R.id.dialog_ok_btn);
        assertTrue(main.isFinishing());
    }
}
