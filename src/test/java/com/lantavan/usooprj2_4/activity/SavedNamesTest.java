/*
 * Exercises the saved-names screen, SelfAndRecommendedNameActivity, under Robolectric, with a
 * local NameServer and a saved-name database that is emptied before each test. Rows are seeded
 * through the DAO off the main thread. open builds the activity and waits until its list holds the
 * expected count, and item lays the list out so that row views exist. select enters a mode through
 * the more button and taps rows, and confirm presses the confirm button and returns the intent the
 * screen started. answer and contents from PurchaseAndRecommendTest play the resulting dialogs.
 */
package com.lantavan.usooprj2_4.activity;

import static com.lantavan.usooprj2_4.activity.PurchaseAndRecommendTest.answer;
import static com.lantavan.usooprj2_4.activity.PurchaseAndRecommendTest.contents;
import static com.lantavan.usooprj2_4.activity.PurchaseAndRecommendTest.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.TestSupport;
import com.lantavan.usooprj2_4.dialog.AskOpinionDialog;
import com.lantavan.usooprj2_4.dialog.DialogActivity;
import com.lantavan.usooprj2_4.model.SavedNameDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.fortune.AppUtils;
import app.savedname.EntryDao;
import app.savedname.NameEntry;
import server.NameServer;

@RunWith(RobolectricTestRunner.class)
public class SavedNamesTest {

    /**
     * Application context shared by the database, the "sharedPref" preferences and the shadowed
     * package manager used below.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private NameServer server;

    private SelfAndRecommendedNameActivity screen;

    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // A fresh server runs for every test and is stopped in tearDown, so network actions such
        // as sign-in backup and restore reach it.
        server = TestSupport.startServer();
        TestSupport.offMainThread(() -> {
            // Clearing goes through offMainThread like every DAO call here, so no test sees rows
            // left by another.
            SavedNameDatabase.getInstance(app).clearAllTables();
            return null;
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private EntryDao names() {
        return SavedNameDatabase.getInstance(app).savedNameDao();
    }

    /** Stores names as the naming screens do: {first, second ("" for a one-syllable name), isRec, isFavorite}. */
    private void save(Object[]... rows) throws Exception {
        // Each row string holds one Hangul syllable followed by its Hanja, so "민敏" splits into
        // firstHangul "민" and firstHanja "敏".
        TestSupport.offMainThread(() -> {
            for (Object[] row : rows) {
                NameEntry entry = new NameEntry();
                entry.isRec = (int) row[2];
                entry.isFavorite = (int) row[3];
                entry.surnameHangul = "김";
                entry.surnameHanja = "金";
                entry.firstHangul = ((String) row[0]).substring(0, 1);
                entry.firstHanja = ((String) row[0]).substring(1);
                // An empty second part is stored as a single space in both fields, which is why a
                // one-syllable name later shows as "김서 " and restores with secondHanja " ".
                entry.secondHangul = ((String) row[1]).isEmpty() ? " " : ((String) row[1]).substring(0, 1);
                entry.secondHanja = ((String) row[1]).isEmpty() ? " " : ((String) row[1]).substring(1);
                // Birth data, sex and province are the same for every row; only the name parts and
                // the two flags vary.
                entry.sex = "남";
                entry.year = "2024";
                entry.month = "3";
                entry.day = "15";
                entry.hour = "10";
                entry.minute = "0";
                entry.province = "서울";
                names().insert(entry);
            }
            return null;
        });
    }

    private void open(int expected) {
        // setup runs the activity through create, start and resume. The list loads asynchronously,
        // so idleUntil waits for an exact count, and expected must equal the number of rows
        // stored.
        screen = Robolectric.buildActivity(SelfAndRecommendedNameActivity.class).setup().get();
        list = screen.findViewById(R.id.sarn_recycler_view);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == expected);
    }

    private View item(int position) {
        // A RecyclerView binds no view holders until it is measured and laid out, so without these
        // two calls findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) item(position).findViewById(id)).getText().toString();
    }

    private String toast() {
        // The screen's toasts carry a custom view, so the message is read from its
        // custom_toast_text view and not from the toast's own text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_text)).getText().toString();
    }

    private void select(int modeButton, int... positions) {
        // The mode buttons are reached only after the more button, so the clicks must come in this
        // order before any row is tapped.
        screen.findViewById(R.id.sarn_more_btn).performClick();
        screen.findViewById(modeButton).performClick();
        for (int position : positions) {
            item(position).performClick();
        }
    }

    private Intent confirm() {
        screen.findViewById(R.id.sarn_confirm_btn).performClick();
        return next(screen);
    }

    @Test
    public void listShowsEverySavedNameFavouritesFirstOrTheEmptyBox() throws Exception {
        // With an empty database the list is empty and the empty box is shown.
        open(0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sarn_empty_box).getVisibility());

        // The favourite "서" is inserted second but appears at position 0, because the list puts
        // favourites first.
        save(new Object[]{"민敏", "준俊", 0, 0}, new Object[]{"서瑞", "", 1, 1});
        open(2);
        assertEquals(View.GONE, screen.findViewById(R.id.sarn_empty_box).getVisibility());
        assertEquals("김서 ", text(0, R.id.napi_item_hangul_name));
        assertEquals(View.VISIBLE, item(0).findViewById(R.id.napi_item_favorite).getVisibility());
        assertEquals("김민준", text(1, R.id.napi_item_hangul_name));
        assertEquals("金敏俊", text(1, R.id.napi_item_hanja_name));
        assertEquals(View.GONE, item(1).findViewById(R.id.napi_item_favorite).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void threeSyllableNameAndItsHanjaFitTheirCardOnALineEach() throws Exception {
        save(new Object[]{"민敏", "준俊", 0, 1});
        open(1);
        // the widest content of a card: a selecting mode's check box beside the favourite mark
        screen.findViewById(R.id.sarn_more_btn).performClick();
        screen.findViewById(R.id.sarn_favorite_btn).performClick();
        // Idling for a second lets the mode switch relayout the card before its widths are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        for (int id : new int[]{R.id.napi_item_hangul_name, R.id.napi_item_hanja_name}) {
            TextView name = card.findViewById(id);
            // getTotalPadding includes compound drawables, so room is the width the text really
            // gets, and the assertion fails if the name would wrap or clip.
            float room = name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight();
            assertTrue(name.getText() + " in " + room + "px", name.getPaint().measureText(name.getText().toString()) <= room);
        }
    }

    @Test
    public void favouritesToggleForTheChosenNames() throws Exception {
        save(new Object[]{"민敏", "준俊", 0, 0}, new Object[]{"서瑞", "", 1, 1}, new Object[]{"도道", "윤允", 0, 0});
        open(3);
        // Rows 0 and 1 are "서" (a favourite) and "민준" (not a favourite). The toggle flips both, so
        // "민준" becomes the only favourite and moves to the top, and the other two rows sum to 0.
        select(R.id.sarn_favorite_btn, 0, 1);
        screen.findViewById(R.id.sarn_confirm_btn).performClick();
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3 && text(0, R.id.napi_item_hangul_name).equals("김민준"));
        List<NameEntry> after = TestSupport.offMainThread(() -> names().getAllFavoritesFirst());
        assertEquals("민", after.get(0).firstHangul);
        assertEquals(1, after.get(0).isFavorite);
        assertEquals(0, after.get(1).isFavorite + after.get(2).isFavorite);
    }

    @Test
    public void deleteAsksAndRemovesOnlyWhenConfirmed() throws Exception {
        save(new Object[]{"민敏", "준俊", 0, 0}, new Object[]{"도道", "윤允", 0, 0});
        open(2);
        select(R.id.sarn_delete_btn, 1);
        // Cancelling the confirmation dialog must leave both rows in the database.
        answer(screen, confirm(), DialogActivity.class, R.id.dialog_cancel_btn);
        assertEquals(2, (int) TestSupport.offMainThread(() -> names().getAll().size()));

        // The delete mode is entered again for the second attempt; only the OK answer removes the
        // row, leaving one.
        select(R.id.sarn_delete_btn, 0);
        Intent ask = confirm();
        assertEquals("deleteName", ask.getStringExtra("popupType"));
        answer(screen, ask, DialogActivity.class, R.id.dialog_ok_btn);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, (int) TestSupport.offMainThread(() -> names().getAll().size()));
    }

    @Test
    public void tappingANameRecomputesItsReport() throws Exception {
        save(new Object[]{"민敏", "준俊", 0, 0}, new Object[]{"서瑞", "", 1, 1});
        open(2);
        // Mode 0 is MODE_PRIVATE; the report's inputs are read back from these preferences.
        SharedPreferences prefs = app.getSharedPreferences("sharedPref", 0);

        // In normal mode, tapping row 1 ("민준", the non-favourite) opens the report for a
        // two-syllable name and writes its parts into the preferences.
        item(1).performClick();
        Intent report = next(screen, NamingEvaluationResultActivity.class);
        assertTrue(!report.getBooleanExtra("isOneName", true));
        assertEquals("준", prefs.getString("second_hangul", null));
        // The pronunciation element must equal AppUtils.hangulElement of the first syllable, so
        // the tap recomputes derived values rather than only copying the stored ones.
        assertEquals(AppUtils.hangulElement("민"), prefs.getString("first_hangul_pronounce_five", null));
        assertEquals("金", prefs.getString("surname_hanja", null));
        // opened from here the report keeps its PRO area button, which shows its word
        NamingEvaluationResultActivity opened = Robolectric.buildActivity(NamingEvaluationResultActivity.class, report).setup().get();
        assertEquals("PRO 영역", ((TextView) opened.findViewById(R.id.save_name_btn_pro_area_naming_evaluation_result)).getText().toString());

        item(0).performClick();
        assertTrue(next(screen, NamingEvaluationResultActivity.class).getBooleanExtra("isOneName", false));
        assertEquals("서", prefs.getString("first_hangul", null));
        // For the one-syllable row, second_hangul is written as "", not as the stored single
        // space.
        assertEquals("", prefs.getString("second_hangul", null));
    }

    @Test
    public void askOpinionTakesFiveNamesAndSendsThemToAnInstalledApp() throws Exception {
        TestSupport.forgetFileProviderRoots();
        String[] given = {"민敏", "서瑞", "도道", "예叡", "시時", "하河"};
        for (String first : given) {
            save(new Object[]{first, "준俊", 0, 0});
        }
        open(6);
        // Six rows are tapped but the count reads 5: the sixth tap is refused and raises the toast
        // checked next.
        select(R.id.sarn_ask_opinion_btn, 0, 1, 2, 3, 4, 5);
        assertEquals(app.getString(R.string.ask_name_preference), toast());
        assertEquals("5", ((TextView) screen.findViewById(R.id.sarn_tv_selected_name_count)).getText().toString());
        ArrayList<String> chosen = new ArrayList<>();
        // The chosen names are the first five rows in list order, and the request's nameList extra
        // must match them exactly.
        for (int i = 0; i < 5; i++) {
            chosen.add(text(i, R.id.napi_item_hangul_name));
        }
        Intent request = confirm();
        assertEquals(AskOpinionDialog.class.getName(), request.getComponent().getClassName());

        // With none of its apps installed the dialog still opens; its five names stand side by side.
        AskOpinionDialog bare = Robolectric.buildActivity(AskOpinionDialog.class, request).setup().get();
        // Before any share target exists, the dialog's target grid is empty while its name list
        // still shows all five names.
        assertEquals(0, ((RecyclerView) bare.findViewById(R.id.send_recommend_share_gridlist)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) bare.findViewById(R.id.send_recommend_dialog_name_list_view)).getChildCount());

        // The host: a messenger of the dialog's list is installed.
        ActivityInfo messenger = new ActivityInfo();
        // The package is installed, given an icon, and made to answer ACTION_SEND of text/plain,
        // so the dialog built afterwards finds one target.
        messenger.packageName = "com.kakao.talk";
        messenger.name = "com.kakao.talk.Share";
        messenger.applicationInfo = new ApplicationInfo();
        messenger.applicationInfo.packageName = messenger.packageName;
        ResolveInfo share = new ResolveInfo();
        share.activityInfo = messenger;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = messenger.packageName;
        packageInfo.applicationInfo = messenger.applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        shadowOf(app.getPackageManager()).setApplicationIcon(messenger.packageName, new ColorDrawable(Color.YELLOW));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), share);

        // A new dialog is built because the first, made before the install, listed no targets.
        AskOpinionDialog dialog = Robolectric.buildActivity(AskOpinionDialog.class, request).setup().get();
        assertEquals(chosen, request.getStringArrayListExtra("nameList"));
        RecyclerView targets = dialog.findViewById(R.id.send_recommend_share_gridlist);
        // Same layout step as item, so the target's view holder exists.
        targets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        targets.layout(0, 0, 1080, 1000);
        assertEquals(1, targets.getAdapter().getItemCount());
        View icon = targets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_list_item_icon);
        // The picture can't be written (a folder stands at its name): nothing is sent, the dialog stays.
        File blocked = new File(dialog.getCacheDir(), "My Temp Files/img.jpg");
        // A directory at the image's path makes writing the picture fail; the click then starts
        // nothing and the dialog stays open.
        assertTrue(blocked.mkdirs());
        icon.performClick();
        assertNull(shadowOf(dialog).getNextStartedActivity());
        assertFalse(dialog.isFinishing());
        // Once the directory is removed, the same click writes the picture, sends it through a
        // readable content URI, and finishes the dialog.
        assertTrue(blocked.delete());
        icon.performClick();
        Intent sent = shadowOf(dialog).getNextStartedActivity();
        assertEquals("com.kakao.talk.Share", sent.getComponent().getClassName());
        Uri picture = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(app.getContentResolver().openInputStream(picture));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void pdfTakesExactlyOneName() throws Exception {
        save(new Object[]{"민敏", "준俊", 0, 0}, new Object[]{"도道", "윤允", 0, 0});
        open(2);
        // nameId of position 1 in favourites-first order, which is the first row tapped below.
        int id = TestSupport.offMainThread(() -> names().getAllFavoritesFirst().get(1).nameId);
        // Row 1 is tapped first and row 0 second; the second tap is refused with the toast, so
        // idList holds only the first id.
        select(R.id.sarn_convert_pdf_btn, 1, 0);
        assertEquals(app.getString(R.string.convert_naming_evaluation_report_msg), toast());
        Intent pdf = confirm();
        assertEquals(ConvertPdfSampleDialogActivity.class.getName(), pdf.getComponent().getClassName());
        assertArrayEquals(new int[]{id}, pdf.getIntArrayExtra("idList"));
    }

    /** Signs in through the app's dialog; the host answers Google's sign-in screen with an account. */
    private void signIn(View button) {
        button.performClick();
        Intent ask = next(screen, DialogActivity.class);
        // The sign-in dialog must be the "logIn" one; OK leads to the sign-in intent, which is
        // answered with RESULT_OK and an account email.
        assertEquals("logIn", ask.getStringExtra("popupType"));
        answer(screen, ask, DialogActivity.class, R.id.dialog_ok_btn);
        Intent google = next(screen);
        shadowOf(screen).receiveResult(google, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, "parent@example.com"));
    }

    @Test
    public void signInAndSignOut() throws Exception {
        // No rows are needed to check the login and logout buttons.
        open(0);
        View login = screen.findViewById(R.id.login_btn);
        View logout = screen.findViewById(R.id.logout_btn);
        signIn(login);
        assertEquals(View.GONE, login.getVisibility());
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        answer(screen, next(screen, DialogActivity.class), DialogActivity.class, R.id.dialog_ok_btn);
        TestSupport.idleUntil(() -> login.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, logout.getVisibility());
        // After logout is confirmed, no account remains signed in.
        assertEquals(null, GoogleSignIn.getLastSignedInAccount(app));
    }

    @Test
    public void backupAndRestoreNeedSignInAndBringTheNamesBack() throws Exception {
        save(new Object[]{"민敏", "준俊", 0, 0}, new Object[]{"서瑞", "", 1, 1});
        open(2);
        // Tapping backup while signed out starts the sign-in flow first.
        signIn(screen.findViewById(R.id.sarn_save_to_server_btn));

        // Restoring before any backup is confirmed and ends in a dialog showing the
        // popup_content_get_name_from_serve text.
        screen.findViewById(R.id.sarn_save_from_server_btn).performClick();
        answer(screen, next(screen, DialogActivity.class), DialogActivity.class, R.id.dialog_ok_btn);
        assertEquals(app.getString(R.string.popup_content_get_name_from_serve), contents(next(screen, DialogActivity.class)));

        screen.findViewById(R.id.sarn_save_to_server_btn).performClick();
        Intent ask = next(screen, DialogActivity.class);
        assertEquals("saveNameToServer", ask.getStringExtra("popupType"));
        answer(screen, ask, DialogActivity.class, R.id.dialog_ok_btn);
        assertEquals(app.getString(R.string.popup_content_saved_name), contents(next(screen, DialogActivity.class)));

        // A new phone: no names on it, the same account.
        TestSupport.offMainThread(() -> {
            // Emptying the database while staying signed in means the restore below can only get
            // its rows from the server.
            SavedNameDatabase.getInstance(app).clearAllTables();
            return null;
        });
        open(0);
        screen.findViewById(R.id.sarn_save_from_server_btn).performClick();
        answer(screen, next(screen, DialogActivity.class), DialogActivity.class, R.id.dialog_ok_btn);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        List<NameEntry> restored = TestSupport.offMainThread(() -> names().getAllFavoritesFirst());
        // The restored favourite one-syllable row keeps its single-space secondHanja and both
        // flags, and the other row keeps its full fields.
        assertEquals(" ", restored.get(0).secondHanja);
        assertEquals(1, restored.get(0).isRec);
        assertEquals(1, restored.get(0).isFavorite);
        assertEquals("俊", restored.get(1).secondHanja);
        assertEquals("서울", restored.get(1).province);
    }
}
