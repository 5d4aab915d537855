/*
 * Drives the purchase, coupon and name-recommendation screens against a NameServer that setUp
 * starts for each test. setUp also clears every saved-name table, and tearDown stops the server
 * unless a test already stopped it and set the field to null. Purchases succeed only when a
 * product code was queued with BillingClient.queuePurchaseForTest; otherwise the flow ends
 * cancelled. Static helpers wait for the next started screen, check its class, and run a dialog
 * with the caller's request, handing its result back, so each flow is followed screen by screen.
 * Tests that stop the server check the offline messages.
 */
package com.lantavan.usooprj2_4.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.TestSupport;
import com.lantavan.usooprj2_4.adapter.PopupList;
import com.lantavan.usooprj2_4.dialog.DialogActivity;
import com.lantavan.usooprj2_4.dialog.InAppPurchaseDialog;
import com.lantavan.usooprj2_4.model.SavedNameDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.List;

import app.fortune.AppUtils;
import app.fortune.SajuPrefStore;
import app.savedname.NameEntry;
import server.NameServer;

@RunWith(RobolectricTestRunner.class)
public class PurchaseAndRecommendTest {

    /**
     * The application context shared by every screen and preference read in these tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Set to null by tests that stop the server early, so tearDown does not stop it twice.
     */
    private NameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The tables are cleared through offMainThread like every database call here. The
        // recommended-names test counts saved rows and needs to start from zero.
        TestSupport.offMainThread(() -> {
            SavedNameDatabase.getInstance(app).clearAllTables();
            return null;
        });
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** The next screen the activity starts, once its answers have arrived. */
    static Intent next(Activity activity) {
        // Screens start their next activity only after a server or billing answer, so this idles
        // until one appears rather than reading the queue once.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Same as next, but also fails when the started screen is not the expected class.
     */
    static Intent next(Activity activity, Class<?> screen) {
        Intent intent = next(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the screen that the caller started for a result, presses one of its buttons and hands the result back. */
    static <T extends Activity> T answer(Activity caller, Intent request, Class<T> screen, int buttonId) {
        // The dialog is built from the caller's request so it sees the caller's extras. One click
        // must finish it, and its result code and data are then delivered through receiveResult to
        // the caller's result handler. The dialog is returned for further checks.
        T dialog = Robolectric.buildActivity(screen, request).setup().get();
        dialog.findViewById(buttonId).performClick();
        assertTrue(dialog.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        return dialog;
    }

    /**
     * Dialog messages travel in the popupContents extra; popup kind travels separately in
     * popupType.
     */
    static String contents(Intent popup) {
        return popup.getStringExtra("popupContents");
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass retargets the passed intent itself, so callers give a fresh Intent each time.
        T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        TestSupport.idleUntil(() -> true);
        return activity;
    }

    /** Types a coupon number into the coupon screen the caller opened and confirms it. */
    private CouponDialogActivity redeem(Intent couponRequest, String number) {
        // The coupon screen is built from the request the purchase screen sent, so it keeps that
        // request's CouponType.
        CouponDialogActivity coupon = Robolectric.buildActivity(CouponDialogActivity.class, couponRequest).setup().get();
        ((EditText) coupon.findViewById(R.id.coupon_dialog_coupon_number_edit_txt)).setText(number);
        coupon.findViewById(R.id.coupon_dialog_ok_btn).performClick();
        return coupon;
    }

    /**
     * Each call opens a new help screen. The PRO button's destination depends on what the server
     * says about this device, so the started intent shows whether the gate passed.
     */
    private Intent pressPro() {
        NamingHelpActivity help = open(NamingHelpActivity.class, new Intent());
        help.findViewById(R.id.naming_help_self_naming_pro_btn).performClick();
        return next(help);
    }

    @Test
    public void proGateWithoutPurchaseOrCouponOpensThePurchaseScreen() {
        Intent purchase = pressPro();
        assertEquals(ProductInAppBillingActivity.class.getName(), purchase.getComponent().getClassName());
        // isRec is read with a default of true, so false means the screen was opened for the PRO
        // product, not for recommendations.
        assertFalse(purchase.getBooleanExtra("isRec", true));
        // The progress dialog shown while the server is asked must be dismissed once the answer
        // arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unpaidProPlanIsCancelledAndUnlocksNothing() {
        ProductInAppBillingActivity screen = open(ProductInAppBillingActivity.class, new Intent());
        TextView twoMonths = screen.findViewById(R.id.product_in_app_billing_two_months_or_one_name_price);
        // Prices fill in only after the billing query answers, so the test waits for non-empty
        // text before comparing.
        TestSupport.idleUntil(() -> twoMonths.getText().length() > 0);
        assertEquals("5,500원", twoMonths.getText().toString());
        assertEquals("33,000원", ((TextView) screen.findViewById(R.id.product_in_app_billing_no_limit_or_seven_names_price)).getText().toString());

        screen.findViewById(R.id.product_in_app_billing_product_exp_btn).performClick();
        assertEquals("selfNamingPro", next(screen, ProductDescriptionActivity.class).getStringExtra("productCode"));

        View buy = screen.findViewById(R.id.product_in_app_billing_buy_two_months_or_one_name);
        buy.performClick();
        // The buy button is disabled while a purchase is under way, which blocks a second tap.
        assertFalse(buy.isEnabled());
        answer(screen, next(screen, DialogActivity.class), DialogActivity.class, R.id.dialog_ok_btn);
        // With nothing queued for sale, confirming ends in the cancel message. The button comes
        // back, nothing else is started, and the gate still leads to the purchase screen.
        Intent cancelled = next(screen, DialogActivity.class);
        assertEquals(app.getString(R.string.in_app_purchase_cancel_msg), contents(cancelled));
        assertTrue(buy.isEnabled());
        assertNull(shadowOf(screen).getNextStartedActivity());

        assertEquals(ProductInAppBillingActivity.class.getName(), pressPro().getComponent().getClassName());
    }

    /** Buys two months of PRO through the purchase screen; the billing stand-in sells it. */
    private void buyTwoMonthsOfPro() {
        // Queuing self2_3 makes the next purchase of that product succeed. The screen then opens
        // SelfNamingBasicInfoActivity with isPro and finishes.
        BillingClient.queuePurchaseForTest("self2_3");
        ProductInAppBillingActivity screen = open(ProductInAppBillingActivity.class, new Intent());
        screen.findViewById(R.id.product_in_app_billing_buy_two_months_or_one_name).performClick();
        answer(screen, next(screen, DialogActivity.class), DialogActivity.class, R.id.dialog_ok_btn);
        assertTrue(next(screen, SelfNamingBasicInfoActivity.class).getBooleanExtra("isPro", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void boughtProIsRecordedOnTheServerAndThenPassesTheGate() {
        buyTwoMonthsOfPro();
        Intent pro = pressPro();
        assertEquals(SelfNamingBasicInfoActivity.class.getName(), pro.getComponent().getClassName());
        assertTrue(pro.getBooleanExtra("isPro", false));
        // The purchase also leaves a PRO due date in the sharedPref preferences.
        assertTrue(app.getSharedPreferences("sharedPref", 0).getString("pro_due_date", "").length() > 0);
    }

    @Test
    public void proGateWithoutTheServerTellsSoAndCanBePressedAgain() {
        buyTwoMonthsOfPro();
        // The gate checks with the server even after a purchase, so with no server it shows the
        // not-connected message. The progress dialog closes and the button stays usable.
        server.stop();
        server = null;
        NamingHelpActivity help = open(NamingHelpActivity.class, new Intent());
        View pro = help.findViewById(R.id.naming_help_self_naming_pro_btn);
        pro.performClick();
        assertEquals(app.getString(R.string.internet_not_connected), contents(next(help, DialogActivity.class)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(pro.isEnabled());
    }

    @Test
    public void selfCouponUnlocksProOnceAndAUsedOneIsRefused() {
        // The coupon is registered on the server as type SELF before the screen asks for it.
        server.addCoupon("100000000003", "SELF", "1Y");
        ProductInAppBillingActivity screen = open(ProductInAppBillingActivity.class, new Intent());
        screen.findViewById(R.id.product_in_app_billing_use_coupon_btn).performClick();
        Intent couponRequest = next(screen, CouponDialogActivity.class);
        assertEquals("SELF", couponRequest.getStringExtra("CouponType"));

        CouponDialogActivity coupon = redeem(couponRequest, "100000000003");
        Intent granted = next(coupon, DialogActivity.class);
        assertEquals(app.getString(R.string.self_naming_pro_purchased_comment), contents(granted));
        answer(coupon, granted, DialogActivity.class, R.id.dialog_ok_btn);
        // After the grant popup is dismissed, the coupon screen finishes with result code 114. The
        // test hands that code, with null data, to the purchase screen, which then opens PRO basic
        // info.
        assertEquals(114, shadowOf(coupon).getResultCode());
        shadowOf(screen).receiveResult(couponRequest, 114, null);
        assertTrue(next(screen, SelfNamingBasicInfoActivity.class).getBooleanExtra("isPro", false));
        // After redemption the gate passes PRO, and the extra keyed by the is_self_boolean_false
        // string is true.
        assertTrue(pressPro().getBooleanExtra(app.getString(R.string.is_self_boolean_false), false));

        CouponDialogActivity again = redeem(couponRequest, "100000000003");
        TextView message = again.findViewById(R.id.coupon_dialog_upper_msg);
        // A second redemption of the same number is refused. The server answers asynchronously, so
        // the test waits for the changed upper message, then checks that the input is cleared and
        // the screen stays open.
        TestSupport.idleUntil(() -> message.getText().toString().equals(app.getString(R.string.coupon_dialog_not_availabe_upper_msg)));
        assertEquals("", ((EditText) again.findViewById(R.id.coupon_dialog_coupon_number_edit_txt)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
    }

    /**
     * Fills the form as a user would. It types the surname, takes the first hanja and its stroke
     * count from PopupList, and enters the given year with 15 March 10:00. Pressing recommend
     * leaves the request in flight for the caller to follow.
     */
    private RecommendNamingBasicInfoActivity fillBasicInfo(String year) {
        RecommendNamingBasicInfoActivity screen = open(RecommendNamingBasicInfoActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.recommend_naming_basic_info_surname_hangul_edit_txt)).setText("김");
        screen.findViewById(R.id.recommend_naming_basic_info_surname_hanja_txt).performClick();
        Intent list = next(screen, PopupList.class);
        String[] hanja = list.getStringArrayExtra("hanja");
        assertTrue(hanja.length > 0);
        // Answers PopupList with the extras it returns: the chosen hanja and its stroke count,
        // both taken from index 0 of the arrays it was given.
        shadowOf(screen).receiveResult(list, Activity.RESULT_OK, new Intent()
                .putExtra("selectedHanja", hanja[0]).putExtra("selectedHanjaStroke", list.getIntArrayExtra("stroke")[0]));
        int[] ids = {R.id.recommend_naming_basic_info_year_edit_txt, R.id.recommend_naming_basic_info_month_edit_txt,
                R.id.recommend_naming_basic_info_day_edit_txt, R.id.recommend_naming_basic_info_hour_edit_txt,
                R.id.recommend_naming_basic_info_minute_edit_txt};
        String[] values = {year, "3", "15", "10", "0"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(values[i]);
        }
        screen.findViewById(R.id.recommend_naming_basic_info_recommend_naming_btn).performClick();
        return screen;
    }

    @Test
    public void recommendationAsksTheServerHowManyNamesAreLeftAndOpensThePurchase() {
        RecommendNamingBasicInfoActivity empty = open(RecommendNamingBasicInfoActivity.class, new Intent());
        empty.findViewById(R.id.recommend_naming_basic_info_recommend_naming_btn).performClick();
        // With nothing typed, recommend shows the not-filled popup; next() is used without a class
        // because only the message is checked.
        assertEquals(app.getString(R.string.common_basic_info_not_fill_up), contents(next(empty)));

        // A 1930 birth year is answered with the manse_ryuk_peroid message instead of a server
        // offer, while 2024 goes on to the offer.
        assertEquals(app.getString(R.string.manse_ryuk_peroid), contents(next(fillBasicInfo("1930"))));

        RecommendNamingBasicInfoActivity screen = fillBasicInfo("2024");
        Intent offer = next(screen, DialogActivity.class);
        assertEquals("recNaming", offer.getStringExtra("popupType"));
        // The offer carries the server's count of names still available for this surname. That
        // count leads the message, followed by 개, and is passed on as the billing screen's
        // allowCount.
        int available = offer.getIntExtra("purchaseableCount", 0);
        assertTrue(available > 7);
        assertTrue(contents(offer).startsWith(available + "개"));
        answer(screen, offer, DialogActivity.class, R.id.dialog_ok_btn);
        Intent billing = next(screen, RecommendNamingBillingActivity.class);
        assertEquals(available, billing.getIntExtra("allowCount", 0));
    }

    @Test
    public void noNamesLeftForTheSurnameIsTold() throws Exception {
        // An earlier session of this device has had every name the server holds for 김.
        String id = AppUtils.getDeviceId(app);
        // The request is sent directly under this device's id for 1000 names. Only the server-side
        // effect matters, so the body is closed unread, and the following recommendation finds
        // nothing left.
        new URL(app.getString(R.string.nyb_server_url) + "RecNames.jsp?PaidNameCount=1000&hangul=%EA%B9%80&Id=" + id)
                .openStream().close();
        Intent told = next(fillBasicInfo("2024"), DialogActivity.class);
        assertEquals(app.getString(R.string.rec_name_basic_info_not_available_name), contents(told));
    }

    @Test
    public void namesPackBeyondTheAvailableIsRefusedAndAnUnpaidOneCancelled() {
        // allowCount 2 limits what this screen may sell; the one-name price appears only after the
        // billing query, so the test waits for it.
        RecommendNamingBillingActivity screen = open(RecommendNamingBillingActivity.class, new Intent().putExtra("allowCount", 2));
        TextView one = screen.findViewById(R.id.one_name_price_txt_rec_naming);
        TestSupport.idleUntil(() -> one.getText().length() > 0);
        assertEquals("3,300원", one.getText().toString());

        // The three-name pack exceeds allowCount 2 and is refused with a message instead of a
        // purchase.
        screen.findViewById(R.id.three_names_purchase_btn_rec_naming).performClick();
        assertEquals(app.getString(R.string.recommend_naming_dialog_not_enough_name_for_recommend), contents(next(screen, DialogActivity.class)));

        screen.findViewById(R.id.one_name_purchase_btn_rec_naming).performClick();
        Intent confirm = next(screen, InAppPurchaseDialog.class);
        // The one-name pack goes through InAppPurchaseDialog with purchaseCode 5. btnpopup2
        // confirms, and with nothing queued the sale is cancelled and the button re-enabled.
        assertEquals(5, confirm.getIntExtra("purchaseCode", 0));
        answer(screen, confirm, InAppPurchaseDialog.class, R.id.btnpopup2);
        assertEquals(app.getString(R.string.in_app_purchase_cancel_msg), contents(next(screen, DialogActivity.class)));
        assertTrue(screen.findViewById(R.id.one_name_purchase_btn_rec_naming).isEnabled());
    }

    @Test
    public void boughtNamesOpenTheList() {
        // Queuing rec1_4 makes the one-name purchase succeed; after its popup, the temp list opens
        // with purchaseCount 1.
        BillingClient.queuePurchaseForTest("rec1_4");
        RecommendNamingBillingActivity screen = open(RecommendNamingBillingActivity.class, new Intent().putExtra("allowCount", 2));
        screen.findViewById(R.id.one_name_purchase_btn_rec_naming).performClick();
        answer(screen, next(screen, InAppPurchaseDialog.class), InAppPurchaseDialog.class, R.id.btnpopup2);
        Intent bought = next(screen, DialogActivity.class);
        assertEquals(app.getString(R.string.rec_naming_purchased_comment), contents(bought));
        answer(screen, bought, DialogActivity.class, R.id.dialog_ok_btn);
        assertEquals(1, next(screen, RecommendNamingTempListActivity.class).getIntExtra("purchaseCount", 0));
    }

    @Test
    public void recCouponGivesItsNumberOfNames() {
        // The server holds a REC coupon with 3N; allowCount 5 leaves room, and the redeemed coupon
        // opens the list with purchaseCount 3.
        server.addCoupon("200000000002", "REC", "3N");
        RecommendNamingBillingActivity screen = open(RecommendNamingBillingActivity.class, new Intent().putExtra("allowCount", 5));
        screen.findViewById(R.id.use_coupon_btn_rec_naming).performClick();
        Intent couponRequest = next(screen, CouponDialogActivity.class);
        assertEquals("REC", couponRequest.getStringExtra("CouponType"));
        CouponDialogActivity coupon = redeem(couponRequest, "200000000002");
        answer(coupon, next(coupon, DialogActivity.class), DialogActivity.class, R.id.dialog_ok_btn);
        // The coupon screen's own result code is forwarded with null data, as the purchase screen
        // would receive it.
        shadowOf(screen).receiveResult(couponRequest, shadowOf(coupon).getResultCode(), null);
        assertEquals(3, next(screen, RecommendNamingTempListActivity.class).getIntExtra("purchaseCount", 0));
    }

    /**
     * Reads every saved name through offMainThread, like the other database calls.
     */
    private List<NameEntry> savedNames() throws Exception {
        return TestSupport.offMainThread(() -> SavedNameDatabase.getInstance(app).savedNameDao().getAll());
    }

    @Test
    public void recommendedNamesAreShownStoredAndOpenTheirReport() throws Exception {
        // What the basic-info screen stores before the purchase.
        SajuPrefStore.saveSurnameFromDb(app, "김", "金");
        // These preference writes give the list screen the surname, birth data and province it
        // would otherwise get from the basic-info screen.
        SajuPrefStore.saveManseryuk(app, 2024, 3, 15, 10, 0, "서울", 0, "남");
        ActivityController<RecommendNamingTempListActivity> controller = Robolectric.buildActivity(RecommendNamingTempListActivity.class,
                new Intent(app, RecommendNamingTempListActivity.class).putExtra("purchaseCount", 3)).setup();
        RecommendNamingTempListActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rntl_recycler_view);
        // The adapter is set only after the server sends the names, so the test waits for it and
        // then expects exactly purchaseCount rows.
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Rows are stored asynchronously, so this polls up to 100 times at 20 ms, about two
        // seconds, until three exist.
        for (int i = 0; i < 100 && savedNames().size() < 3; i++) {
            Thread.sleep(20);
        }
        List<NameEntry> saved = savedNames();
        assertEquals(3, saved.size());
        // Stored rows are flagged isRec 1 and take the surname hanja and birth year from the
        // preferences written above.
        assertEquals(1, saved.get(0).isRec);
        assertEquals("金", saved.get(0).surnameHanja);
        assertEquals("2024", saved.get(0).year);

        // The list is measured and laid out at 1080 by 1920 so that position 1 has a bound view
        // holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View item = list.findViewHolderForAdapterPosition(1).itemView;
        item.performClick();
        next(screen, NamingEvaluationResultActivity.class);
        // Opening a row writes its given-name syllables to sharedPref; together with the surname
        // they must match the name shown in that row.
        SharedPreferences prefs = app.getSharedPreferences("sharedPref", 0);
        assertEquals(((TextView) item.findViewById(R.id.irt_tv_hangul_name)).getText().toString(),
                "김" + prefs.getString("first_hangul", "") + prefs.getString("second_hangul", ""));

        // turned, the screen shows the names it was given
        RecyclerView turned = controller.recreate().get().findViewById(R.id.rntl_recycler_view);
        assertEquals(3, turned.getAdapter().getItemCount());
    }

    @Test
    public void namesListFailureIsShownOnTheListScreen() {
        // With no server, the list screen shows purchase_error_msg in a popup and dismisses its
        // progress dialog.
        server.stop();
        server = null;
        RecommendNamingTempListActivity screen = open(RecommendNamingTempListActivity.class, new Intent().putExtra("purchaseCount", 1));
        assertEquals(app.getString(R.string.purchase_error_msg), contents(next(screen, DialogActivity.class)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
