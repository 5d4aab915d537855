/*
 * Tests the PDF naming-report flow: picking a theme, writing a one-page report for a name saved in
 * the database, and the management screen that lists, opens, e-mails and deletes report files.
 * saveName stores a fixed entry off the main thread. writeReport then runs PdfCreatorActivity
 * through its create-document request, answers it with a file URI in the NameYourBaby/pdf folder,
 * waits for the creator's worker thread, and reads the page back with iText. writeReport leaves
 * the management intent it saw in the managing field, so a test that opens PDF management from it
 * must call writeReport first.
 */
package com.lantavan.usooprj2_4.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.TestSupport;
import com.lantavan.usooprj2_4.dialog.DialogActivity;
import com.lantavan.usooprj2_4.model.SavedNameDatabase;

import app.savedname.EntryDao;
import app.savedname.NameEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PdfTest {

    /**
     * Scrolls so the adapter binds the row, then idles the main looper so the layout pass actually
     * runs. findViewHolderForAdapterPosition returns null for an unbound position, so without the
     * idle the chained itemView lookup would throw.
     */
    private static View itemOf(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    /**
     * Toasts shown through the app's custom layout carry their message in R.id.custom_toast_text,
     * so this reads it from the latest toast's view rather than from the toast's own text.
     */
    private static String toastText() {
        TextView custom = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_text);
        return custom.getText().toString();
    }

    /**
     * Only the given-name syllables and their hanja vary. Surname, sex, birth time (2000-01-01
     * 13:00) and province are fixed, so every report built from these rows shares that content.
     * The id is taken from the last row of getAll, which assumes rows come back in insertion
     * order.
     */
    private static int saveName(String first, String second, String firstHanja, String secondHanja) throws Exception {
        NameEntry entry = new NameEntry();
        entry.surnameHangul = "홍";
        entry.surnameHanja = "洪";
        entry.firstHangul = first;
        entry.secondHangul = second;
        entry.firstHanja = firstHanja;
        entry.secondHanja = secondHanja;
        entry.sex = "남";
        entry.year = "2000";
        entry.month = "1";
        entry.day = "1";
        entry.hour = "13";
        entry.minute = "0";
        entry.province = "부산";
        // The DAO work runs through TestSupport.offMainThread, which returns the lambda's value,
        // here the new nameId.
        return TestSupport.offMainThread(() -> {
            EntryDao dao = SavedNameDatabase.getInstance(RuntimeEnvironment.getApplication()).savedNameDao();
            dao.insert(entry);
            List<NameEntry> all = dao.getAll();
            return all.get(all.size() - 1).nameId;
        });
    }

    /** The PDF management screen that the creator started when its report was written. */
    private Intent managing;

    /**
     * Runs the creator as the theme choice starts it, answers its save dialog with a file of the
     * suggested name in the folder that PDF management lists, and reads back the page's text.
     */
    private String writeReport(int nameId, int theme, String expectedTitle) throws Exception {
        // These are the extras the theme choice sends: pdfList holds the chosen nameIds, and
        // pdfType is the theme index from 0 to 3.
        Intent request = new Intent(RuntimeEnvironment.getApplication(), PdfCreatorActivity.class)
                .putExtra("pdfList", new int[]{nameId}).putExtra("pdfType", theme);
        PdfCreatorActivity creator = Robolectric.buildActivity(PdfCreatorActivity.class, request).setup().get();
        // The creator asks for a save location only after its own setup work, so the test idles
        // until a started-for-result intent exists instead of reading it at once.
        TestSupport.idleUntil(() -> shadowOf(creator).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult save = shadowOf(creator).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.intent.getAction());
        // The suggested title joins the hangul and hanja full names with '_'. For example, 홍+길+동
        // and 洪+吉+童 give 홍길동_洪吉童.pdf.
        assertEquals(expectedTitle, save.intent.getStringExtra(Intent.EXTRA_TITLE));

        // The report goes into the folder that PdfManagingActivity scans, so a later management
        // screen can list it.
        File folder = new File(Environment.getExternalStorageDirectory(), "NameYourBaby/pdf");
        folder.mkdirs();
        File report = new File(folder, expectedTitle);
        // a new document each time, as the save dialog makes it
        report.delete();
        // Answering RESULT_OK with a file: URI gives the creator its destination; it then finishes
        // and writes the document on workerThread.
        shadowOf(creator).receiveResult(save.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        TestSupport.idleUntil(creator::isFinishing);
        // its worker ends once the report is written
        creator.workerThread.join(5000);
        // Joining with a five-second limit and then asserting the thread is dead turns a hung
        // writer into a test failure instead of a blocked run.
        assertFalse(creator.workerThread.isAlive());
        // the popup comes last, over PDF management (Robolectric answers the latest first)
        assertEquals("oneBtn", shadowOf(creator).getNextStartedActivity().getStringExtra("popupType"));
        // Kept in managing so a test can open PDF management with the exact intent the creator
        // sent.
        managing = shadowOf(creator).getNextStartedActivity();
        assertEquals(PdfManagingActivity.class.getName(), managing.getComponent().getClassName());

        // The report must be exactly one page; only page 1's extracted text is returned for the
        // content checks.
        PdfReader reader = new PdfReader(report.getPath());
        assertEquals(1, reader.getNumberOfPages());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        return text;
    }

    /**
     * Each failure message shows the missing part along with the whole extracted text, so a
     * missing reading is easy to spot.
     */
    private static void assertContainsAll(String text, String... parts) {
        for (String part : parts) {
            assertTrue(part + " in " + text, text.contains(part));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reportIsWrittenInEachThemeWithTheNameAndItsReadings() throws Exception {
        // One saved row serves all four themes. The title depends only on the name, so each pass
        // overwrites the same file name, which writeReport deletes first.
        int nameId = saveName("길", "동", "吉", "童");
        for (int theme = 0; theme < 4; theme++) {
            String text = writeReport(nameId, theme, "홍길동_洪吉童.pdf");
            // Every theme must carry the same content: the name in hangul and hanja, the province
            // and the fixed string derived from the saved birth date and time.
            assertContainsAll(text, "홍", "길", "동", "洪", "吉", "童", "부산", "아이", "기묘년 병자월 무오일 무오시");
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void oneSyllableNameGetsAOneSyllableReport() throws Exception {
        // A single space in both the second hangul and second hanja marks a one-syllable name. The
        // title then drops it, giving 홍솔_洪率.pdf.
        int nameId = saveName("솔", " ", "率", " ");
        String text = writeReport(nameId, 0, "홍솔_洪率.pdf");
        // Read as two syllables, the blank second one would leave the 81-suri readings out.
        assertContainsAll(text, "홍", "솔", "洪", "率", "거느릴", "전체운 : ", "자립운(21)", "초년운 : ", "흥가운(11)", "장년운 : ", "단명운(10)");

        // PDF management, which the creator opened, lists the report and keeps its file
        PdfManagingActivity list = Robolectric.buildActivity(PdfManagingActivity.class, managing).setup().get();
        RecyclerView reports = list.findViewById(R.id.pdf_managing_pdf_list_recycler_view);
        // Only this test's report is in the folder, so exactly one row is expected; it shows the
        // hangul full name without the hanja part.
        assertEquals(1, reports.getAdapter().getItemCount());
        assertEquals("홍솔", ((TextView) itemOf(reports, 0, R.id.itemhangul)).getText().toString());
    }

    @Test
    public void themeChoiceNeedsAThemeAndOpensThePreviewAndTheCreator() {
        // The single id 7 should come out unchanged as the creator's pdfList.
        Intent request = new Intent(RuntimeEnvironment.getApplication(), ConvertPdfSampleDialogActivity.class)
                .putExtra("idList", new int[]{7});
        ConvertPdfSampleDialogActivity activity = Robolectric.buildActivity(ConvertPdfSampleDialogActivity.class, request).setup().get();
        RecyclerView themes = activity.findViewById(R.id.convert_pdf_sample_dialog_recycler_view);
        View confirm = activity.findViewById(R.id.convert_pdf_sample_dialog_confirm_btn);

        // A second tap on a theme takes the choice back.
        itemOf(themes, 0, R.id.pdf_sample_item_entire_area).performClick();
        itemOf(themes, 0, R.id.pdf_sample_item_entire_area).performClick();
        // With the choice withdrawn, confirming shows a prompt toast and leaves the dialog open.
        confirm.performClick();
        assertEquals("작명서의 종류를 선택해 주세요", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Index 3 is the fourth theme; selecting it swaps its image to the theme04_sel drawable.
        itemOf(themes, 3, R.id.pdf_sample_item_entire_area).performClick();
        ImageView chosen = (ImageView) itemOf(themes, 3, R.id.pdf_sample_item_image);
        assertEquals(R.drawable.theme04_sel, shadowOf(chosen.getDrawable()).getCreatedFromResId());

        // The zoom button opens the preview with theme04_preview. Its confirm button only closes
        // the preview and keeps the selection, so the later confirm still starts the creator.
        itemOf(themes, 3, R.id.convert_pdf_zoom_btn).performClick();
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        PdfSamplePreviewActivity preview = Robolectric.buildActivity(PdfSamplePreviewActivity.class, zoom).setup().get();
        ImageView large = preview.findViewById(R.id.pdf_sample_preview_sample_img);
        assertEquals(R.drawable.theme04_preview, shadowOf(large.getDrawable()).getCreatedFromResId());
        preview.findViewById(R.id.pdf_sample_preview_confirm_btn).performClick();
        assertTrue(preview.isFinishing());

        confirm.performClick();
        // Confirming with a theme chosen passes the theme index as pdfType and the ids as pdfList,
        // then finishes the dialog.
        Intent creator = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfCreatorActivity.class.getName(), creator.getComponent().getClassName());
        assertEquals(3, creator.getIntExtra("pdfType", -1));
        assertEquals(7, creator.getIntArrayExtra("pdfList")[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pdfManagementListsOpensSharesAndDeletesReports() throws Exception {
        TestSupport.forgetFileProviderRoots();
        File folder = new File(Environment.getExternalStorageDirectory(), "NameYourBaby/pdf");
        folder.mkdirs();
        // Four files cover the name cases the screen sorts out: three syllables, two syllables,
        // non-hanja text after the '_', and a name with no '_' part.
        File threeSyllables = new File(folder, "홍길동_洪吉童.pdf");
        File twoSyllables = new File(folder, "이솔_李率.pdf");
        File notHanja = new File(folder, "김하나_金하나.pdf");
        File ownName = new File(folder, "우리아기.pdf");
        for (File file : new File[]{threeSyllables, twoSyllables, notHanja, ownName}) {
            assertTrue(file.createNewFile());
        }

        // The controller is kept so the lifecycle can be cycled later on the same activity.
        ActivityController<PdfManagingActivity> controller = Robolectric.buildActivity(PdfManagingActivity.class).setup();
        PdfManagingActivity activity = controller.get();
        ShadowActivity screen = shadowOf(activity);
        // The screen opens a one-button popup on start. It is taken off the started-activity queue
        // here so that later reads get the view and send intents.
        assertEquals("oneBtn", screen.getNextStartedActivity().getStringExtra("popupType"));
        RecyclerView list = activity.findViewById(R.id.pdf_managing_pdf_list_recycler_view);
        // A file whose name holds other than hanja after the '_' is removed; a two-syllable name stays;
        // a file named otherwise is kept and not listed.
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(notHanja.exists());
        assertTrue(ownName.exists());

        // List order is not fixed, so the row showing 홍길동 is found first; 1 - first is then the
        // two-syllable row.
        int first = "홍길동".equals(((TextView) itemOf(list, 0, R.id.itemhangul)).getText().toString()) ? 0 : 1;
        // Tapping a row body opens the file with ACTION_VIEW through a content URI from the app's
        // FileProvider authority.
        itemOf(list, first, R.id.custom_wizard_info_item).performClick();
        Intent open = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("com.lantavan.usooprj2_4.provider", open.getData().getAuthority());

        // leaving the screen while choosing, the list comes back for browsing, footer and all
        activity.findViewById(R.id.pdf_managing_email_btn).performClick();
        itemOf(list, first, R.id.custom_wizard_info_item2).performClick();
        // A full stop and restart, not a recreate, so the same activity and views are checked
        // after the screen comes back.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pdf_managing_footer_one).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pdf_managing_footer_two).getVisibility());

        activity.findViewById(R.id.pdf_managing_email_btn).performClick();
        itemOf(list, first, R.id.custom_wizard_info_item2).performClick();
        activity.findViewById(R.id.pdf_managing_ok_btn).performClick();
        // The started intent is a wrapper whose EXTRA_INTENT holds the ACTION_SEND_MULTIPLE
        // message with the chosen files as EXTRA_STREAM.
        Intent mail = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, attached.size());
        assertTrue(attached.get(0).getPath().endsWith("/홍길동_洪吉童.pdf"));

        // a delete cancelled in its dialog leaves nothing chosen for the e-mail or the next delete
        activity.findViewById(R.id.pdf_managing_delete_btn).performClick();
        itemOf(list, 1 - first, R.id.custom_wizard_info_item2).performClick();
        activity.findViewById(R.id.pdf_managing_ok_btn).performClick();
        // Cancelling the delete confirmation must clear the two-syllable row picked at the
        // previous step.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        activity.findViewById(R.id.pdf_managing_email_btn).performClick();
        itemOf(list, first, R.id.custom_wizard_info_item2).performClick();
        activity.findViewById(R.id.pdf_managing_ok_btn).performClick();
        // Only 홍길동's file is attached, which shows that the cancelled delete's choice did not
        // carry over.
        mail = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, attached.size());
        assertTrue(attached.get(0).getPath().endsWith("/홍길동_洪吉童.pdf"));
        activity.findViewById(R.id.pdf_managing_delete_btn).performClick();
        activity.findViewById(R.id.pdf_managing_ok_btn).performClick();
        // The finished e-mail also leaves nothing chosen, so delete with no pick is refused with a
        // toast.
        assertEquals("작명서를 한개 이상 선택해주세요", toastText());
        itemOf(list, first, R.id.custom_wizard_info_item2).performClick();
        activity.findViewById(R.id.pdf_managing_ok_btn).performClick();
        ShadowActivity.IntentForResult confirmDelete = screen.getNextStartedActivityForResult();
        assertEquals(DialogActivity.class.getName(), confirmDelete.intent.getComponent().getClassName());
        // The file stays until the confirmation dialog returns RESULT_OK.
        assertTrue(threeSyllables.exists());
        screen.receiveResult(confirmDelete.intent, Activity.RESULT_OK, new Intent());
        assertFalse(threeSyllables.exists());
        assertTrue(twoSyllables.exists());
        assertEquals("삭제되었습니다", toastText());
        // After a confirmed delete, only the chosen file is gone, a toast confirms it, and the
        // list shrinks to the one remaining report.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void recommendationAndHelpTabsSwitchTheirImages() {
        // The recommendation image shows first. Each tab button shows its own image and hides the
        // other, and switching back restores the first state.
        RecommendAndHelpActivity activity = Robolectric.buildActivity(RecommendAndHelpActivity.class).setup().get();
        View recommendation = activity.findViewById(R.id.recommend_img_view_05);
        View help = activity.findViewById(R.id.help_img_view);
        assertEquals(View.VISIBLE, recommendation.getVisibility());
        assertEquals(View.GONE, help.getVisibility());

        activity.findViewById(R.id.btnHelp).performClick();
        assertEquals(View.GONE, recommendation.getVisibility());
        assertEquals(View.VISIBLE, help.getVisibility());

        activity.findViewById(R.id.btn_recommend).performClick();
        assertEquals(View.VISIBLE, recommendation.getVisibility());
        assertEquals(View.GONE, help.getVisibility());
    }
}
