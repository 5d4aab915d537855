/*
 * Builds a one-page A4 PDF naming sheet for a saved name entry and writes it to a document the
 * user picks. onCreate loads fonts and the intent extras. loadPdfData then reads the entry on a
 * background executor and, back on the main thread, stores derived results through SajuPrefStore,
 * reads them from the "sharedPref" preferences and opens the system save dialog. When
 * onActivityResult receives the target URI, PdfWorker draws one of four layouts chosen by pdfType
 * on its own thread and signals resultHandler, which opens PdfManagingActivity and finishes this
 * activity. The drawing helpers share the document, pdfWriter, fonts and name fields set up by
 * those earlier steps.
 */
package com.lantavan.usooprj2_4.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfStream;
import com.itextpdf.text.pdf.PdfWriter;
import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.dialog.ProgressWheel;
import com.lantavan.usooprj2_4.model.SavedNameDatabase;

import app.fortune.AppUtils;
import app.fortune.NameFortune;
import app.fortune.SajuNameCalculator;
import app.fortune.SajuPrefStore;
import app.savedname.NameEntry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PdfCreatorActivity extends AppCompatActivity {

    /**
     * Static handle set to the instance in onCreate; resultHandler finishes the activity through
     * it, so it refers to the most recently created instance.
     */
    public static AppCompatActivity currentActivity;

    /**
     * Layout selector read from the "pdfType" extra, default 0; PdfWorker draws sheet 0 to 3 and
     * draws nothing for any other value.
     */
    int pdfType = 0; //parameter
    /**
     * Ids from the "pdfList" extra; loadPdfData reads only pdfIds[0], and onCreate sizes
     * pageNames, pageSummaries and pageIndexes from its length, so it must be non-null and
     * non-empty.
     */
    int[] pdfIds; //parameter
    /**
     * Request code passed to startActivityForResult in launchSaveDialog and checked again in
     * onActivityResult.
     */
    private int createDocumentRequest = 43;
    ProgressWheel progressWheel;
    String[] pageNames;
    String[] pageSummaries;
    int[] pageIndexes;
    int pageIndex;
    Activity hostActivity;
    /**
     * Font for Hangul text, and the PostScript name drawTextColumn looks up; onCreate sets it to
     * font 1 of the Noto CJK collection or to HYGoThic-Medium.
     */
    private BaseFont koreanFont;
    /**
     * Font used for most Hanja; it is the same object as koreanFont when the Noto CJK collection
     * exists.
     */
    private BaseFont fallbackFont;

    Thread workerThread;
    PdfCreatorActivity.PdfWorker pdfWorker;

    /**
     * Document URI returned by the save dialog; PdfWorker opens it in "w" mode.
     */
    private Uri outputUri;
    /**
     * Created by PdfWorker on each run; the sheet methods take their direct content from it, so
     * they may only be called inside PdfWorker.run after getInstance.
     */
    PdfWriter pdfWriter;
    Document document;
    /**
     * Assigned on the main thread in loadPdfData before launchSaveDialog, so it is already set
     * when PdfWorker and the text getters read it.
     */
    SharedPreferences prefs;

    /**
     * Filled from prefs on the main thread in loadPdfData; the four suri fields default to "0"
     * when their keys are missing.
     */
    String firstHanjaMean, secondHanjaMean;
    String birthSequence1, birthSequence2;
    String manseryukHangul, manseryukHanja;
    String wonkyukSuri, hyungkyukSuri, leekyukSuri, jeongkyukSuri;
    /**
     * Filled on the executor thread from the saved entry; they stay null if no entry with
     * pdfIds[0] is found.
     */
    String surnameHangul, firstNameHangul, secondNameHangul, surnameHanja, firstNameHanja, secondNameHanja, gender;
    int birthYear, birthMonth, birthDay, birthHour, birthMinute;
    String birthPlace;
    /**
     * Ratings parsed by PdfWorker; the bar and dot helpers draw levels 1 to 4, and every rating
     * stays 0 if any of the five rating keys is null.
     */
    int pronounceFiveLevel, pronounceYinyangLevel, suriFiveLevel, suriYinyangLevel, sajuFiveLevel;
    boolean singleName;

    /**
     * Created when the activity object is constructed on the main thread, so this Handler is bound
     * to the main looper and handleMessage runs on the UI thread; the message contents are not
     * read.
     */
    @SuppressLint("HandlerLeak")
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            // Opens the PDF list screen, shows the conversion popup on this activity, then
            // finishes it; this runs whether or not writing the PDF succeeded.
            startActivity(new Intent(hostActivity, PdfManagingActivity.class));
            AppUtils.showPopup(hostActivity, "oneBtn", getString(R.string.pdf_managing_title), getString(R.string.pdf_converting_contents));
            currentActivity.finish();
        }
    };

    /**
     * Runnable for workerThread; renders the whole PDF off the UI thread, reading fields that
     * loadPdfData and onActivityResult filled earlier.
     */
    private class PdfWorker implements Runnable {

        @Override
        public void run() {
            // Gives this worker thread its own looper; Looper.loop at the end runs what is queued
            // on it and returns, since the looper is told to quit first, and the thread ends.
            Looper.prepare();
            ParcelFileDescriptor pfd;
            try {

                // The content resolver gives a writable descriptor for the picked URI; the
                // FileOutputStream below writes through it, so it must stay open until
                // document.close has flushed the file.
                pfd = getApplicationContext().getContentResolver().
                        openFileDescriptor(outputUri, "w");

                // A4 with 36-point margins; every sheet places text and images at absolute
                // coordinates in points from the page's lower-left corner, so the margins do not
                // move them.
                document = new Document(PageSize.A4, 36, 36, 36, 36);
                pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(pfd.getFileDescriptor()));

                // document.open must come before any drawing, because the writer's page content is
                // only ready after it.
                document.open();
                document.newPage();

                // The five ratings are stored as strings, and each must parse as a whole number
                // below; the bar and dot helpers expect values from 1 to 4.
                String strPronounceFive = prefs.getString("pronounce_five_level", "");
                String strPronounceYInYang = prefs.getString("pronounce_yinyang_level", "");
                String strSuriFive = prefs.getString("suri_five_level", "");
                String strSuriYinYang = prefs.getString("suri_yinyang_level", "");
                String strSajuFive = prefs.getString("saju_five_level", "");

                // Parsing happens only when none of the five strings is null; otherwise all five
                // ratings keep their earlier values.
                if (strPronounceFive != null && strPronounceYInYang != null && strSuriFive != null && strSuriYinYang != null && strSajuFive != null) {
                    pronounceFiveLevel = Integer.parseInt(strPronounceFive);
                    pronounceYinyangLevel = Integer.parseInt(strPronounceYInYang);
                    suriFiveLevel = Integer.parseInt(strSuriFive);
                    suriYinyangLevel = Integer.parseInt(strSuriYinYang);
                    sajuFiveLevel = Integer.parseInt(strSajuFive);
                }


                // Picks the layout; each sheet method draws everything on the single page opened
                // above.
                switch (pdfType) {
                    case 0:
                        drawTypeZeroSheet();
                        break;
                    case 1:
                        drawTypeOneSheet();
                        break;
                    case 2:
                        drawTypeTwoSheet();
                        break;
                    case 3:
                        drawTypeThreeSheet();
                        break;
                }

                // Closing the document writes the PDF trailer to the stream, and only after that
                // is the descriptor closed.
                document.close();
                pfd.close();
            } catch (DocumentException | IOException e) {
                // Document and I/O failures are only logged; control still reaches the message
                // below, so the user is sent to the list screen either way.
                e.printStackTrace();
            }

            // Sending this message hands control back to the UI thread through resultHandler; arg1
            // is set but not read there.
            Message msg = new Message();
            msg.arg1 = 0;
            resultHandler.sendMessage(msg);
            // quitSafely is called before loop, so loop returns once the queue drains and the
            // thread can end.
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    /**
     * Starts a fresh worker thread on each call; onActivityResult calls it once for each
     * successful save choice.
     */
    private void startPdfThread() {
        try {
            pdfWorker = new PdfCreatorActivity.PdfWorker();
            workerThread = new Thread(pdfWorker);
            workerThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Yellow-theme layout: the name in large Hangul across the top with meanings above it and a
     * small Hanja line below, birth details in a column at x 176 and 254, the zodiac image at the
     * right, rating bars down the left, and four fortune summaries with explanations on the right.
     * Text goes to the under layer taken here.
     */
    private void drawTypeThreeSheet() throws DocumentException, IOException {
        PdfContentByte pcb = pdfWriter.getDirectContentUnder();
        // Turns off stream compression, so the page content is written as plain operators.
        pdfWriter.setCompressionLevel(PdfStream.NO_COMPRESSION);

        //맨위 왼쪽 4글자
        drawAlignedText(pcb, surnameHangul, "right", 300, 700, koreanFont, 66);
        drawAlignedText(pcb, firstNameHangul, "left", 360, 700, koreanFont, 66);

        // For a single name only the first syllable's meaning is drawn, and the second Hangul and
        // Hanja syllables are skipped.
        if (!singleName) {
            //맨위 왼쪽 두번째꺼
            drawAlignedText(pcb, secondNameHangul, "left", 480, 700, koreanFont, 66);
            //자 뜻
            drawSlashedText(pcb, firstHanjaMean, 350, 744);
            drawSlashedText(pcb, secondHanjaMean, 470, 744);
        } else
            drawSlashedText(pcb, firstHanjaMean, 350, 744);


        //겹치는 글자
        drawAlignedText(pcb, surnameHanja, "right", 474, 636, fallbackFont, 30);
        // The Hanja letters are right-aligned at x 474, 510 and 546, 36 points apart, each
        // anchored at its right edge.
        drawAlignedText(pcb, firstNameHanja, "right", 510, 636, fallbackFont, 30);
        if (!singleName) {
            drawAlignedText(pcb, secondNameHanja, "right", 546, 636, fallbackFont, 30);
        }

        //구분선 yellow big
        drawImage(172, 674, R.drawable.img_line_yellow, 372, 6);
        //지역
        drawAlignedText(pcb, "출생지역", "left", 176, 600, koreanFont, 12);
        drawAlignedText(pcb, birthPlace, "left", 254, 600, koreanFont, 12);
        //시간
        drawAlignedText(pcb, "출생시간", "left", 176, 578, koreanFont, 12);
        drawAlignedText(pcb, buildBirthTimeText(), "left", 254, 578, koreanFont, 12);
        //성별
        drawAlignedText(pcb, "성별", "left", 176, 556, koreanFont, 12);
        drawAlignedText(pcb, gender, "left", 254, 556, koreanFont, 12);
        //음양

        drawAlignedText(pcb, "만세력", "left", 176, 534, koreanFont, 12);
        drawAlignedText(pcb, manseryukHangul, "left", 254, 534, koreanFont, 12);
        drawAlignedText(pcb, manseryukHanja, "left", 254, 512, koreanFont, 12);
        //12간지
        int imageType = 0;
        // The second character of manseryukHangul picks one of twelve images: the twelve cases map
        // to 0 through 11 in order, for example "인" gives 2 and so img_12line_3. Any other
        // character keeps 0, and the string must have at least two characters.
        switch (manseryukHangul.substring(1, 2)) {
            case "자":
                imageType = 0;
                break;
            case "축":
                imageType = 1;
                break;
            case "인":
                imageType = 2;
                break;
            case "묘":
                imageType = 3;
                break;
            case "진":
                imageType = 4;
                break;
            case "사":
                imageType = 5;
                break;
            case "오":
                imageType = 6;
                break;
            case "미":
                imageType = 7;
                break;
            case "신":
                imageType = 8;
                break;
            case "유":
                imageType = 9;
                break;
            case "술":
                imageType = 10;
                break;
            case "해":
                imageType = 11;
                break;
        }
        // The default matches case 0, so an unrecognised character shows the first image.
        int imageId = R.drawable.img_12line_1;
        switch (imageType) {
            case 0:
                imageId = R.drawable.img_12line_1;
                break;
            case 1:
                imageId = R.drawable.img_12line_2;
                break;
            case 2:
                imageId = R.drawable.img_12line_3;
                break;
            case 3:
                imageId = R.drawable.img_12line_4;
                break;
            case 4:
                imageId = R.drawable.img_12line_5;
                break;
            case 5:
                imageId = R.drawable.img_12line_6;
                break;
            case 6:
                imageId = R.drawable.img_12line_7;
                break;
            case 7:
                imageId = R.drawable.img_12line_8;
                break;
            case 8:
                imageId = R.drawable.img_12line_9;
                break;
            case 9:
                imageId = R.drawable.img_12line_10;
                break;
            case 10:
                imageId = R.drawable.img_12line_11;
                break;
            case 11:
                imageId = R.drawable.img_12line_12;
                break;
        }
        // The chosen image is drawn 100 points square with its lower-left corner at (440, 502).
        drawImage(440, 502, imageId, 100, 100);
        //구분선 black small
        drawImage(46, 486, R.drawable.img_line_black_small, 100, 2);
        //leVEL
        drawYellowBar(pcb, "발음 오행", 464, pronounceFiveLevel);
        // The four rating bars sit 58 to 62 points apart at y 464, 406, 344 and 282; their text
        // lines are drawn 20 points lower, at 444, 386, 324 and 262.
        drawYellowBar(pcb, "발음 음양", 406, pronounceYinyangLevel);
        drawYellowBar(pcb, "수리 오행", 344, suriFiveLevel);
        drawYellowBar(pcb, "수리 음양", 282, suriYinyangLevel);
        //한글오행점수
        drawAlignedText(pcb, "사주 오행", "left", 46, 220, koreanFont, 10);
        // The saju rating has a single image, drawn only at level 4; at other levels only the
        // label and element names appear.
        if (sajuFiveLevel == 4)
            drawImage(88, 220, R.drawable.img_bar_yellow_4, 54, 7);
        //4-1점수
        drawAlignedText(pcb, getPronounceFiveText(), "right", 144, 444, koreanFont, 12);
        drawAlignedText(pcb, getPronounceYinyangText(), "right", 144, 386, koreanFont, 12);
        drawAlignedText(pcb, getSuriFiveText(), "right", 144, 324, koreanFont, 12);
        drawAlignedText(pcb, getSuriYinyangText(), "right", 144, 262, koreanFont, 12);
        //4-1오행
        drawAlignedText(pcb, getSajuFiveNames(), "left", 46, 200, koreanFont, 10);
        //2번 가로점선
        drawImage(172, 486, R.drawable.img_line_black_big, 372, 2);
        //4-3
        drawAlignedText(pcb, getSummaryWithNumber("전체운 : ", jeongkyukSuri), "left", 176, 460, koreanFont, 14);

        // Summary titles sit 114 points apart at y 460, 346, 232 and 118; each explanation box
        // starts 6 points under its title and is 94 points tall, for example 454 down to 360 for
        // the first.
        drawAlignedText(pcb, getSummaryWithNumber("초년운 : ", wonkyukSuri), "left", 176, 346, koreanFont, 14);

        drawAlignedText(pcb, getSummaryWithNumber("청년운 : ", hyungkyukSuri), "left", 176, 232, koreanFont, 14);

        drawAlignedText(pcb, getSummaryWithNumber("장년운 : ", leekyukSuri), "left", 176, 118, koreanFont, 14);

        // Each box is x 176 to 542 in 12-point text with 16-point leading.
        drawTextColumn(pcb, getSuriExplanation(jeongkyukSuri), 12, 176, 360, 542, 454, 16);
        drawTextColumn(pcb, getSuriExplanation(wonkyukSuri), 12, 176, 246, 542, 340, 16);
        drawTextColumn(pcb, getSuriExplanation(hyungkyukSuri), 12, 176, 132, 542, 226, 16);
        drawTextColumn(pcb, getSuriExplanation(leekyukSuri), 12, 176, 28, 542, 112, 16);

    }

    /**
     * Wraps string inside a box with lower-left (left, bottom) and upper-right (right, top),
     * lines leading apart; text that does not fit the box is not drawn. The font is
     * looked up by PostScript name, so it must have been registered with FontFactory in onCreate.
     * HYGoThic-Medium is paired with UniKS-UCS2-H, any other font with Identity-H.
     */
    private void drawTextColumn(PdfContentByte pcb, String string, int textSize, int left, int bottom, int right, int top, int leading) throws DocumentException {
        Phrase phSourceSuriMean;
        if (koreanFont.getPostscriptFontName().equals("HYGoThic-Medium"))
            phSourceSuriMean = new Phrase(string,
                    FontFactory.getFont(koreanFont.getPostscriptFontName(), "UniKS-UCS2-H", textSize));
        else
            phSourceSuriMean = new Phrase(string,
                    FontFactory.getFont(koreanFont.getPostscriptFontName(), "Identity-H", textSize));

        ColumnText columnText = new ColumnText(pcb);
        columnText.setSimpleColumn(phSourceSuriMean, left, bottom, right, top, leading, 4);
        columnText.go();
    }

    /**
     * Called only from loadPdfData, after every field the file name uses has been set; the
     * picker's result arrives in onActivityResult.
     */
    private void launchSaveDialog() {
        // Suggested file name: the Hangul name, an underscore, then the Hanja name, for example
        // "홍길동_洪吉童.pdf"; a one-syllable name's stored blanks are left out ("박현_朴賢.pdf").
        String fileName = (surnameHangul + firstNameHangul + secondNameHangul + "_" + surnameHanja + firstNameHanja + secondNameHanja).replace(" ", "") + ".pdf";
        // ACTION_CREATE_DOCUMENT with CATEGORY_OPENABLE and the PDF MIME type asks the system to
        // create a new file the app can open for writing; EXTRA_TITLE only suggests the name, and
        // the user may change it.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        startActivityForResult(intent, createDocumentRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // A RESULT_OK for another request code, or any result code other than OK and CANCELED,
        // leaves the activity open without rendering.
        if (requestCode == createDocumentRequest && resultCode == Activity.RESULT_OK) {
            // The document selected by the user won't be returned in the intent.
            // Instead, a URI to that document will be contained in the return intent
            // provided to this method as a parameter.
            outputUri = null;
            // When no intent comes back, outputUri stays null, no spinner starts and the activity
            // stays open.
            if (resultData != null) {
                outputUri = resultData.getData();
                // The spinner is started here and is not stopped before the activity finishes.
                progressWheel = findViewById(R.id.pw_spinner);
                progressWheel .setText("작명서 생성중");
                progressWheel .startSpinning();
                startPdfThread();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancel finishes the activity whatever the request code, so backing out of the
            // picker leaves no PDF.
            finish();
        }
    }

    /**
     * Blue-theme layout: a light gray page background, the name across the top with Hanja and
     * meanings above it, birth details centered at x 296, four fortune summaries with explanation
     * boxes between blue rules, and the rating bars in a row near the bottom.
     */
    private void drawTypeTwoSheet() throws DocumentException, IOException {
        PdfContentByte pcb = pdfWriter.getDirectContentUnder();
        pdfWriter.setCompressionLevel(PdfStream.NO_COMPRESSION);
        // The background is filled first because each later text and shape on this layer paints
        // over what is already there.
        pcb.setRGBColorFill(236, 236, 236);
        // 595 by 841 points covers the A4 page from its lower-left corner.
        pcb.rectangle(0, 0, 595, 841);
        pcb.fill();

//한자
        pcb.setRGBColorFill(88, 179, 220);
        // A surname longer than one syllable needs more room, so the given-name columns move: the
        // first given name's Hanja ends at x 304 instead of 266 and the second at 416 instead of
        // 396, and the Hangul size drops from 66 to 60.
        if (surnameHangul.length() > 1) {
            drawAlignedText(pcb, surnameHanja, "right", 136, 748, fallbackFont, 24);
            drawAlignedText(pcb, firstNameHanja, "right", 304, 748, fallbackFont, 24);
            drawAlignedText(pcb, secondNameHanja, "right", 416, 748, fallbackFont, 24);
        } else {
            drawAlignedText(pcb, surnameHanja, "right", 136, 748, fallbackFont, 24);
            drawAlignedText(pcb, firstNameHanja, "right", 266, 748, fallbackFont, 24);
            drawAlignedText(pcb, secondNameHanja, "right", 396, 748, fallbackFont, 24);
        }
//한자뜻
        if (surnameHangul.length() > 1) {
            drawSlashedText(pcb, firstHanjaMean, 304, 730);
            if (!singleName)
                drawSlashedText(pcb, secondHanjaMean, 416, 730);
        } else {
            drawSlashedText(pcb, firstHanjaMean, 266, 730);
            if (!singleName)
                drawSlashedText(pcb, secondHanjaMean, 396, 730);
        }
        // Text takes the fill color, so this switches from the blue used for the Hanja and
        // meanings to black for the large Hangul name and the birth details.
        pcb.setColorFill(BaseColor.BLACK);
        //검정한글
        if (surnameHangul.length() > 1) {
            drawAlignedText(pcb, surnameHangul, "left", 144, 718, koreanFont, 60);
            drawAlignedText(pcb, firstNameHangul, "left", 312, 718, koreanFont, 60);
            if (!singleName)
                drawAlignedText(pcb, secondNameHangul, "left", 424, 718, koreanFont, 60);
        } else {
            drawAlignedText(pcb, surnameHangul, "left", 144, 718, koreanFont, 66);
            drawAlignedText(pcb, firstNameHangul, "left", 274, 718, koreanFont, 66);
            if (!singleName)
                drawAlignedText(pcb, secondNameHangul, "left", 404, 718, koreanFont, 66);
        }

//시간
        drawAlignedText(pcb, buildBirthTimeText(), "center", 296, 672, koreanFont, 12);
//지역
        drawAlignedText(pcb, birthPlace, "center", 296, 632, koreanFont, 12);
//음양
        drawAlignedText(pcb, manseryukHangul, "center", 296, 604, koreanFont, 12);
        // Like the birth time and place above, both manseryuk lines are centered on x 296, 16
        // points apart.
        drawAlignedText(pcb, manseryukHanja, "center", 296, 588, koreanFont, 12);

//4-3
        drawAlignedText(pcb, getSummaryWithNumber("전체운 : ", jeongkyukSuri), "center", 296, 484, koreanFont, 12);

        // Summary titles sit at y 484, 356, 268 and 180, each centered; the explanation boxes
        // under them use 12-point text for the first and 10-point text for the other three.
        drawAlignedText(pcb, getSummaryWithNumber("초년운 : ", wonkyukSuri), "center", 296, 356, koreanFont, 12);

        drawAlignedText(pcb, getSummaryWithNumber("청년운 : ", hyungkyukSuri), "center", 296, 268, koreanFont, 12);

        drawAlignedText(pcb, getSummaryWithNumber("장년운 : ", leekyukSuri), "center", 296, 180, koreanFont, 12);

        pcb.setColorFill(BaseColor.BLACK);
        drawTextColumn(pcb, getSuriExplanation(jeongkyukSuri), 12, 35, 415, 560, 471, 16);

        drawTextColumn(pcb, getSuriExplanation(wonkyukSuri), 10, 33, 303, 564, 347, 14);

        drawTextColumn(pcb, getSuriExplanation(hyungkyukSuri), 10, 33, 215, 564, 259, 14);

        drawTextColumn(pcb, getSuriExplanation(leekyukSuri), 10, 33, 128, 564, 172, 14);

//레벨블루막대
        drawBlueBar(pcb, "발음 오행", 68, pronounceFiveLevel);
        // Bars run left to right from label anchors at x 68, 174, 280 and 396, all on y 90;
        // drawBlueBar shows how label and bar share the anchor.
        drawBlueBar(pcb, "발음 음양", 174, pronounceYinyangLevel);
        drawBlueBar(pcb, "수리 오행", 280, suriFiveLevel);
        drawBlueBar(pcb, "수리 음양", 396, suriYinyangLevel);
//4-1사주오행레벨
        drawAlignedText(pcb, "사주 오행", "right", 502, 90, koreanFont, 9);
        // The saju label ends at x 502, so its bar, drawn only at level 4, starts at 504 in the
        // same row.
        if (sajuFiveLevel == 4)
            drawImage(504, 90, R.drawable.img_bar_blue_4, 54, 7);

        // The detail texts under the bars are drawn in the theme blue, 14 points below the labels;
        // the saju element names start at x 482 in 8-point text.
        pcb.setRGBColorFill(88, 179, 220);
        drawAlignedText(pcb, getPronounceFiveText(), "right", 125, 76, koreanFont, 9);
        drawAlignedText(pcb, getPronounceYinyangText(), "right", 230, 76, koreanFont, 9);
        drawAlignedText(pcb, getSuriFiveText(), "right", 340, 76, koreanFont, 9);
        drawAlignedText(pcb, getSuriYinyangText(), "right", 452, 76, koreanFont, 9);
        drawAlignedText(pcb, getSajuFiveNames(), "left", 482, 76, koreanFont, 8);

//12 간지

        int imageType = 0;
        // Same twelve-way choice as on the other sheets, here picking a circle image that is drawn
        // 90 points square at (252, 500).
        switch (manseryukHangul.substring(1, 2)) {
            case "자":
                imageType = 0;
                break;
            case "축":
                imageType = 1;
                break;
            case "인":
                imageType = 2;
                break;
            case "묘":
                imageType = 3;
                break;
            case "진":
                imageType = 4;
                break;
            case "사":
                imageType = 5;
                break;
            case "오":
                imageType = 6;
                break;
            case "미":
                imageType = 7;
                break;
            case "신":
                imageType = 8;
                break;
            case "유":
                imageType = 9;
                break;
            case "술":
                imageType = 10;
                break;
            case "해":
                imageType = 11;
                break;
        }
        int imageId = R.drawable.img_12circle_1;
        switch (imageType) {
            case 0:
                imageId = R.drawable.img_12circle_1;
                break;
            case 1:
                imageId = R.drawable.img_12circle_2;
                break;
            case 2:
                imageId = R.drawable.img_12circle_3;
                break;
            case 3:
                imageId = R.drawable.img_12circle_4;
                break;
            case 4:
                imageId = R.drawable.img_12circle_5;
                break;
            case 5:
                imageId = R.drawable.img_12circle_6;
                break;
            case 6:
                imageId = R.drawable.img_12circle_7;
                break;
            case 7:
                imageId = R.drawable.img_12circle_8;
                break;
            case 8:
                imageId = R.drawable.img_12circle_9;
                break;
            case 9:
                imageId = R.drawable.img_12circle_10;
                break;
            case 10:
                imageId = R.drawable.img_12circle_11;
                break;
            case 11:
                imageId = R.drawable.img_12circle_12;
                break;
        }
        drawImage(252, 500, imageId, 90, 90);
//      가로선
        drawImage(28, 656, R.drawable.img_line_blue_big, 540, 5);
        // Two thick blue rules frame the content at y 656 and 49, and two thin rules at y 391 and
        // 122 separate the summary sections.
        drawImage(28, 49, R.drawable.img_line_blue_big, 540, 5);
        drawImage(28, 391, R.drawable.img_line_blue_small, 541, 1);
        drawImage(28, 122, R.drawable.img_line_blue_small, 541, 1);
    }


    /**
     * Teal-accent layout: the Hangul name stacked down the left with each Hanja and its meaning
     * beside it, small dot ratings below, a vertical rule at x 198, and a light gray panel on the
     * right holding birth details, the zodiac image and the four fortune sections.
     */
    private void drawTypeOneSheet() throws DocumentException, IOException {
        PdfContentByte pcb = pdfWriter.getDirectContentUnder();


        pdfWriter.setCompressionLevel(PdfStream.NO_COMPRESSION);

        //맨위 이름
        if (surnameHangul.length() > 1) {
            // A two-syllable surname is split across two rows 60 points apart at size 58, and the
            // given names move down; a one-syllable surname uses size 68 with 110 points between
            // rows.
            drawAlignedText(pcb, surnameHangul.substring(0, 1), "left", 60, 710, koreanFont, 58);
            drawAlignedText(pcb, surnameHangul.substring(1), "left", 60, 650, koreanFont, 58);
            drawAlignedText(pcb, firstNameHangul, "left", 60, 562, koreanFont, 58);
            if (!singleName)
                drawAlignedText(pcb, secondNameHangul, "left", 60, 474, koreanFont,58);
        } else {
            drawAlignedText(pcb, surnameHangul, "left", 60, 700, koreanFont, 68);
            drawAlignedText(pcb, firstNameHangul, "left", 60, 590, koreanFont, 68);
            if (!singleName)
                drawAlignedText(pcb, secondNameHangul, "left", 60, 480, koreanFont, 68);
        }

//자뜻 청록
        pcb.setRGBColorFill(0, 160, 153);

        if (surnameHangul.length() > 1) {
            // surnameHanja is split the same way, its first character at y 732 and the rest at
            // 704, so it needs at least one character.
            drawAlignedText(pcb, surnameHanja.substring(0, 1), "left", 144, 732, fallbackFont, 26);
            drawAlignedText(pcb, surnameHanja.substring(1), "left", 144, 704, fallbackFont, 26);
            drawAlignedText(pcb, firstNameHanja, "left", 144, 586, fallbackFont, 26);
            drawSlashedText(pcb, firstHanjaMean, 170, 570);
            if (!singleName) {
                drawAlignedText(pcb, secondNameHanja, "left", 144, 498, fallbackFont, 26);
                drawSlashedText(pcb, secondHanjaMean, 170, 482);
            }
        } else {
            drawAlignedText(pcb, surnameHanja, "left", 144, 734, fallbackFont, 26);
            drawAlignedText(pcb, firstNameHanja, "left", 144, 624, fallbackFont, 26);
            drawSlashedText(pcb, firstHanjaMean, 170, 606);
            if (!singleName) {
                drawAlignedText(pcb, secondNameHanja, "left", 144, 514, fallbackFont, 26);
                drawSlashedText(pcb, secondHanjaMean, 170, 498);
            }
        }


        pcb.setColorFill(BaseColor.BLACK);
//레벨
        drawSmallDotRating(pcb, "발음 오행", 418, pronounceFiveLevel);

        // Rating rows are 70 points apart at y 418, 348, 278 and 208; each rating's text is
        // right-aligned at x 176, 22 points lower.
        drawSmallDotRating(pcb, "발음 음양", 348, pronounceYinyangLevel);

        drawSmallDotRating(pcb, "수리 오행", 278, suriFiveLevel);

        drawSmallDotRating(pcb, "수리 음양", 208, suriYinyangLevel);


        drawAlignedText(pcb, "사주 오행", "left", 64, 138, koreanFont, 12);
        // At level 4 four good dots are drawn at x 123, 137, 151 and 165; other levels draw no
        // dots in this row.
        if (sajuFiveLevel == 4) {
            for (int i = 0; i < sajuFiveLevel; i++) {

                drawImage(123 + (i * 14), 138, R.drawable.img_dot_good2, 10, 10);
            }
        }
        drawAlignedText(pcb, getPronounceFiveText(), "right", 176, 396, koreanFont, 12);
        drawAlignedText(pcb, getPronounceYinyangText(), "right", 176, 326, koreanFont, 12);
        drawAlignedText(pcb, getSuriFiveText(), "right", 176, 256, koreanFont, 12);
        drawAlignedText(pcb, getSuriYinyangText(), "right", 176, 186, koreanFont, 12);
        drawAlignedText(pcb, getSajuFiveNames(), "left", 78, 116, koreanFont, 10);

        //세로선
        drawImage(198, 80, R.drawable.img_line_vertical, 1, 678);

//수직배경
        pcb.setRGBColorFill(236, 236, 236);
        // The panel is filled before the right-hand text, so that text paints over it; it spans x
        // 213 to 535 and y 82 to 759, just right of the 1-point vertical rule image at x 198.
        pcb.rectangle(213, 82, 322, 677);
        pcb.fill();


//글 시작
        pcb.setColorFill(BaseColor.BLACK);
//지역
        drawAlignedText(pcb, "출생지역", "left", 228, 728, koreanFont, 12);
        drawAlignedText(pcb, birthPlace, "left", 322, 728, koreanFont, 12);
//시간
        drawAlignedText(pcb, "출생시간", "left", 228, 708, koreanFont, 12);
        drawAlignedText(pcb, buildBirthTimeText(), "left", 322, 708, koreanFont, 12);
//성별
        drawAlignedText(pcb, "성별", "left", 228, 688, koreanFont, 12);
        // A suffix syllable is appended to the stored gender text before it is shown, as sheet 0
        // also does.
        drawAlignedText(pcb, gender + "아", "left", 322, 688, koreanFont, 12);

        //12 간지

        int imageType = 0;
        switch (manseryukHangul.substring(1, 2)) {
            case "자":
                imageType = 0;
                break;
            case "축":
                imageType = 1;
                break;
            case "인":
                imageType = 2;
                break;
            case "묘":
                imageType = 3;
                break;
            case "진":
                imageType = 4;
                break;
            case "사":
                imageType = 5;
                break;
            case "오":
                imageType = 6;
                break;
            case "미":
                imageType = 7;
                break;
            case "신":
                imageType = 8;
                break;
            case "유":
                imageType = 9;
                break;
            case "술":
                imageType = 10;
                break;
            case "해":
                imageType = 11;
                break;
        }
        int imageId = R.drawable.img_12ori_1;
        switch (imageType) {
            case 0:
                imageId = R.drawable.img_12ori_1;
                break;
            case 1:
                imageId = R.drawable.img_12ori_2;
                break;
            case 2:
                imageId = R.drawable.img_12ori_3;
                break;
            case 3:
                imageId = R.drawable.img_12ori_4;
                break;
            case 4:
                imageId = R.drawable.img_12ori_5;
                break;
            case 5:
                imageId = R.drawable.img_12ori_6;
                break;
            case 6:
                imageId = R.drawable.img_12ori_7;
                break;
            case 7:
                imageId = R.drawable.img_12ori_8;
                break;
            case 8:
                imageId = R.drawable.img_12ori_9;
                break;
            case 9:
                imageId = R.drawable.img_12ori_10;
                break;
            case 10:
                imageId = R.drawable.img_12ori_11;
                break;
            case 11:
                imageId = R.drawable.img_12ori_12;
                break;
        }
        // The zodiac image chosen above is drawn 130 points square at (310, 530), inside the
        // panel.
        drawImage(310, 530, imageId, 130, 130);
//음양
        drawAlignedText(pcb, "만세력", "left", 228, 502, koreanFont, 12);
        drawAlignedText(pcb, manseryukHangul, "left", 322, 502, koreanFont, 12);
        drawAlignedText(pcb, manseryukHanja, "left", 322, 482, koreanFont, 12);
//4-3
        drawAlignedText(pcb, getSummaryWithNumber("전체운 : ", jeongkyukSuri), "left", 228, 418, koreanFont, 12);
        // Each fortune section is a 12-point title over an 8-point explanation box 70 to 74 points
        // tall; the titles are 88 points apart, from y 418 down to 154.
        drawTextColumn(pcb, getSuriExplanation(jeongkyukSuri), 8, 228, 340, 522, 410, 12);

        drawAlignedText(pcb, getSummaryWithNumber("초년운 : ", wonkyukSuri), "left", 228, 330, koreanFont, 12);
        drawTextColumn(pcb, getSuriExplanation(wonkyukSuri), 8, 228, 252, 522, 326, 12);

        drawAlignedText(pcb, getSummaryWithNumber("청년운 : ", hyungkyukSuri), "left", 228, 242, koreanFont, 12);
        drawTextColumn(pcb, getSuriExplanation(hyungkyukSuri), 8, 228, 164, 522, 236, 12);

        drawAlignedText(pcb, getSummaryWithNumber("장년운 : ", leekyukSuri), "left", 228, 154, koreanFont, 12);
        drawTextColumn(pcb, getSuriExplanation(leekyukSuri), 8, 228, 76, 522, 146, 12);
    }

    /**
     * Layout with the logo at the top left, four icon blocks for birthplace, gender, birth time
     * and manseryuk, the name stacked down the right with Hanja and meanings, the fortune sections
     * down the left beside a vertical bar image, and dot ratings on the right.
     */
    private void drawTypeZeroSheet() throws DocumentException, IOException {

        PdfContentByte pcb = pdfWriter.getDirectContentUnder();


        pdfWriter.setCompressionLevel(PdfStream.NO_COMPRESSION);

        //로고
        drawImage(56, 776, R.drawable.img_logo, 192, 20);

//출생지역
        //위치
        drawImage(60, 720, R.drawable.img_pin, 20, 26);
        //구분선
        drawImage(60, 708, R.drawable.img_line, 44, 4);
        //텍스트
        drawAlignedText(pcb, "출생지역", "left", 60, 692, koreanFont, 10);
        drawAlignedText(pcb, birthPlace, "left", 60, 676, koreanFont, 10);

        //성별
        int genderImageId = 0;
        // Only the exact text "남" selects the boy image; any other value gets the girl image,
        // drawn 2 points lower.
        if (gender.equals("남")) {
            genderImageId = R.drawable.img_boy;
            drawImage(152, 720, genderImageId, 20, 28);
        } else {
            genderImageId = R.drawable.img_girl;

            drawImage(152, 718, genderImageId, 20, 28);
        }
        //구분선
        drawImage(152, 708, R.drawable.img_line, 44, 4);
        //텍스트
        drawAlignedText(pcb, "성별", "left", 152, 692, koreanFont, 10);
        drawAlignedText(pcb, gender + "아", "left", 152, 676, koreanFont, 10);

//출생시간
        //위치
        drawImage(60, 616, R.drawable.img_time, 26, 26);
        //구분선
        drawImage(60, 604, R.drawable.img_line, 44, 4);
        //텍스트
        drawAlignedText(pcb, "출생시간", "left", 60, 588, koreanFont, 10);
        drawAlignedText(pcb, birthSequence1, "left", 60, 572, koreanFont, 10);
        drawAlignedText(pcb, birthHour + "시 " + birthMinute + "분", "left", 60, 556, koreanFont, 10);


//12간지
        int imageType = 0;
        switch (manseryukHangul.substring(1, 2)) {
            case "자":
                imageType = 0;
                break;
            case "축":
                imageType = 1;
                break;
            case "인":
                imageType = 2;
                break;
            case "묘":
                imageType = 3;
                break;
            case "진":
                imageType = 4;
                break;
            case "사":
                imageType = 5;
                break;
            case "오":
                imageType = 6;
                break;
            case "미":
                imageType = 7;
                break;
            case "신":
                imageType = 8;
                break;
            case "유":
                imageType = 9;
                break;
            case "술":
                imageType = 10;
                break;
            case "해":
                imageType = 11;
                break;
        }
        int imageId = R.drawable.img_12_1;
        switch (imageType) {
            case 0:
                imageId = R.drawable.img_12_1;
                break;
            case 1:
                imageId = R.drawable.img_12_2;
                break;
            case 2:
                imageId = R.drawable.img_12_3;
                break;
            case 3:
                imageId = R.drawable.img_12_4;
                break;
            case 4:
                imageId = R.drawable.img_12_5;
                break;
            case 5:
                imageId = R.drawable.img_12_6;
                break;
            case 6:
                imageId = R.drawable.img_12_7;
                break;
            case 7:
                imageId = R.drawable.img_12_8;
                break;
            case 8:
                imageId = R.drawable.img_12_9;
                break;
            case 9:
                imageId = R.drawable.img_12_10;
                break;
            case 10:
                imageId = R.drawable.img_12_11;
                break;
            case 11:
                imageId = R.drawable.img_12_12;
                break;
        }

        // The zodiac image is drawn 34 by 28 points at (152, 616), above the manseryuk text.
        drawImage(152, 616, imageId, 34, 28);
        //구분선
        drawImage(152, 604, R.drawable.img_line, 44, 4);
        //텍스트
        drawAlignedText(pcb, "만세력", "left", 152, 588, koreanFont, 10);
        // The Hanja manseryuk line uses fallbackFont here, while the other sheets draw it with
        // koreanFont.
        drawAlignedText(pcb, manseryukHanja, "left", 152, 572, fallbackFont, 10);
        drawAlignedText(pcb, manseryukHangul, "left", 152, 556, koreanFont, 10);

//성명 //한자
        if (surnameHangul.length() > 1) {
            // As on sheet 1, a two-syllable surname is split over two rows; the Hanja use size 24
            // with meanings 14 points below, and a one-syllable surname uses size 28 with meanings
            // 16 points below.
            drawAlignedText(pcb, surnameHanja.substring(0, 1), "left", 440, 784, fallbackFont, 24);
            drawAlignedText(pcb, surnameHanja.substring(1), "left", 440, 758, fallbackFont, 24);
            drawAlignedText(pcb, firstNameHanja, "left", 440, 642, fallbackFont, 24);
            drawSlashedText(pcb, firstHanjaMean, 464, 628);
            if (!singleName) {
                drawAlignedText(pcb, secondNameHanja, "left", 440, 560, fallbackFont, 24);
                drawSlashedText(pcb, secondHanjaMean, 464, 546);
            }
        } else {
            drawAlignedText(pcb, surnameHanja, "left", 440, 768, fallbackFont, 28);
            drawAlignedText(pcb, firstNameHanja, "left", 440, 668, fallbackFont, 28);
            drawSlashedText(pcb, firstHanjaMean, 466, 652);
            if (!singleName) {
                drawAlignedText(pcb, secondNameHanja, "left", 440, 566, fallbackFont, 28);
                drawSlashedText(pcb, secondHanjaMean, 466, 550);
            }
        }


//성명
        if (surnameHangul.length() > 1) {
            drawAlignedText(pcb, surnameHangul.substring(0, 1), "left", 486, 756, koreanFont, 58);
            drawAlignedText(pcb, surnameHangul.substring(1), "left", 486, 696, koreanFont, 58);
            drawAlignedText(pcb, firstNameHangul, "left", 486, 614, koreanFont, 58);
            if (!singleName)
                drawAlignedText(pcb, secondNameHangul, "left", 486, 532, koreanFont, 58);
        } else {
            drawAlignedText(pcb, surnameHangul, "left", 486, 734, koreanFont, 68);
            drawAlignedText(pcb, firstNameHangul, "left", 486, 634, koreanFont, 68);
            if (!singleName)
                drawAlignedText(pcb, secondNameHangul, "left", 486, 532, koreanFont, 68);
        }

        //전체운
        drawAlignedText(pcb, getSummaryWithNumber("전체운 : ", jeongkyukSuri), "left", 60, 498, koreanFont, 14);

        // The overall fortune box spans x 60 to 530; the other three sit in a narrower column from
        // x 78 to 360, right of the vertical bar image.
        drawTextColumn(pcb, getSuriExplanation(jeongkyukSuri), 11, 60, 390, 530, 488, 16);

        //세로선
        drawImage(50, 8, R.drawable.img_bar, 16, 392);

//초년운
        drawAlignedText(pcb, getSummaryWithNumber("초년운 : ", wonkyukSuri), "left", 78, 388, koreanFont, 14);

        drawTextColumn(pcb, getSuriExplanation(wonkyukSuri), 11, 78, 256, 360, 378, 16);
//청년운
        drawAlignedText(pcb, getSummaryWithNumber("청년운 : ", hyungkyukSuri), "left", 78, 254, koreanFont, 14);

        drawTextColumn(pcb, getSuriExplanation(hyungkyukSuri), 11, 78, 114, 360, 244, 16);
//장년운
        drawAlignedText(pcb, getSummaryWithNumber("장년운 : ", leekyukSuri), "left", 78, 112, koreanFont, 14);


        // The last box reaches down to y 0, the bottom edge of the page.
        drawTextColumn(pcb, getSuriExplanation(leekyukSuri), 11, 78, 0, 360, 102, 16);

//레벨
        drawDotRating(pcb, "발음 오행", 374, pronounceFiveLevel);
        // Rating rows are 74 points apart, from y 374 down to 152; each rating's text is
        // right-aligned at x 534, 22 points below its dots.
        drawAlignedText(pcb, getPronounceFiveText(), "right", 534, 352, koreanFont, 14);

        drawDotRating(pcb, "발음 음양", 300, pronounceYinyangLevel);

        drawAlignedText(pcb, getPronounceYinyangText(), "right", 534, 278, koreanFont, 14);

        drawDotRating(pcb, "수리 오행", 226, suriFiveLevel);

        drawAlignedText(pcb, getSuriFiveText(), "right", 534, 204, koreanFont, 14);

        drawDotRating(pcb, "수리 음양", 152, suriYinyangLevel);

        drawAlignedText(pcb, getSuriYinyangText(), "right", 534, 130, koreanFont, 14);

        drawAlignedText(pcb, "사주 오행", "left", 406, 78, koreanFont, 14);

        // The saju row reuses the dot positions of drawDotRating at y 78 but draws dots only at
        // level 4.
        if (sajuFiveLevel == 4) {
            int i;
            for (i = 0; i < sajuFiveLevel; i++) {
                drawImage(472 + (i * 16), 78, R.drawable.img_dot_good, 12, 11);
            }

            for (i = sajuFiveLevel; i < 4; i++)
                drawImage(472 + (i * 16), 78, R.drawable.img_dot_bad, 12, 11);
        }

        drawAlignedText(pcb, getSajuFiveNames(), "left", 436, 56, koreanFont, 10);

    }

    /**
     * Re-encodes the drawable resource as PNG bytes so iText can read it, then stretches it to
     * exactly drawWidth by drawHeight points with its lower-left corner at (drawX, drawY),
     * ignoring the bitmap's own size and aspect ratio. The resource must be a bitmap, since the
     * cast to BitmapDrawable fails for other drawable types. Each call decodes and encodes again,
     * even for an image already drawn.
     */
    private void drawImage(float drawX, float drawY, int drawableId, float drawWidth, float drawHeight) throws DocumentException, IOException {
        Image image;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(this.getApplicationContext(), drawableId);
        Bitmap bitmap = drawable.getBitmap();
        // PNG is lossless, so the quality argument 100 has no effect on the pixels written.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imgBuffer = stream.toByteArray();
        image = Image.getInstance(imgBuffer);
        image.scaleAbsolute(drawWidth, drawHeight);
        image.setAbsolutePosition(drawX, drawY);
        // An image with an absolute position is placed at that spot on the current page rather
        // than in the flowing text.
        document.add(image);
    }


    /**
     * Draws one line of text anchored at (x, y) on the baseline: with "left" the text starts at x,
     * with "center" it is centered on x, and with "right" it ends at x. Any other align string
     * falls back to right alignment. Each call opens and closes its own text block, and the text
     * takes the current fill color.
     */
    private void drawAlignedText(PdfContentByte pdfContentByte, String string, String align, float x, float y, BaseFont font, float size) {
        pdfContentByte.setFontAndSize(font, size);
        pdfContentByte.beginText();

        int alignment = PdfContentByte.ALIGN_RIGHT;

        switch (align) {
            case "left":
                alignment = PdfContentByte.ALIGN_LEFT;
                break;
            case "center":
                alignment = PdfContentByte.ALIGN_CENTER;
                break;
            case "right":
                alignment = PdfContentByte.ALIGN_RIGHT;
                break;
        }

        // Only the plain characters of the builder reach showTextAligned, through toString.
        SpannableStringBuilder spannedText = new SpannableStringBuilder(string);
        spannedText.setSpan(1, 0, string.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pdfContentByte.showTextAligned(alignment, spannedText.toString(), x, y, 0);
        pdfContentByte.endText();

    }

    /**
     * Draws a rating label at x 46 and a 54-by-7-point bar image at x 88 on the same y. Levels 1
     * to 4 pick the matching image, for example 3 gives img_bar_yellow_3, and any other level
     * keeps the level-1 image.
     */
    private void drawYellowBar(PdfContentByte pcb, String barName, float minY, int barLevel) throws DocumentException, IOException {

        drawAlignedText(pcb, barName, "left", 46, minY, koreanFont, 10);
        int imgResId = R.drawable.img_bar_yellow_1;
        switch (barLevel) {
            case 1:
                imgResId = R.drawable.img_bar_yellow_1;
                break;
            case 2:
                imgResId = R.drawable.img_bar_yellow_2;
                break;
            case 3:
                imgResId = R.drawable.img_bar_yellow_3;
                break;
            case 4:
                imgResId = R.drawable.img_bar_yellow_4;
                break;
        }

        drawImage(88, minY, imgResId, 54, 7);

    }

    /**
     * Draws the label at x 406 and dot slots at x 472, 488, 504 and 520: the first level slots get
     * the good dot and the rest the bad dot. Level 3 gives good dots at 472 to 504 and a bad one
     * at 520; a level above 4 draws extra good dots further right and no bad ones.
     */
    private void drawDotRating(PdfContentByte pcb, String itemName, float minY, int level) throws DocumentException, IOException {
        drawAlignedText(pcb, itemName, "left", 406, minY, koreanFont, 13);


        int i;

        for (i = 0; i < level; i++)
            drawImage(472 + (i * 16), minY, R.drawable.img_dot_good, 12, 11);

        for (i = level; i < 4; i++)
            drawImage(472 + (i * 16), minY, R.drawable.img_dot_bad, 12, 11);
    }

    /**
     * Right-aligns the label so it ends at minX on y 90 and starts the 54-by-7 bar 2 points to its
     * right; levels 1 to 4 choose the image, and any other level keeps the level-1 image.
     */
    private void drawBlueBar(PdfContentByte pcb, String barName, float minX, int barLevel) throws DocumentException, IOException {
        drawAlignedText(pcb, barName, "right", minX, 90, koreanFont, 9);
        int imgResId = R.drawable.img_bar_blue_1;
        switch (barLevel) {
            case 1:
                imgResId = R.drawable.img_bar_blue_1;
                break;
            case 2:
                imgResId = R.drawable.img_bar_blue_2;
                break;
            case 3:
                imgResId = R.drawable.img_bar_blue_3;
                break;
            case 4:
                imgResId = R.drawable.img_bar_blue_4;
                break;
        }

        drawImage(minX + 2, 90, imgResId, 54, 7);
    }

    /**
     * Smaller form of drawDotRating: label at x 64 and 10-point dots at x 123 plus 14 per slot,
     * good for the first level slots and bad for the rest up to four.
     */
    private void drawSmallDotRating(PdfContentByte pcb, String itemName, float minY, int level) throws DocumentException, IOException {

        drawAlignedText(pcb, itemName, "left", 64, minY, koreanFont, 12);


        int i;

        for (i = 0; i < level; i++)
            drawImage(123 + (i * 14), minY, R.drawable.img_dot_good2, 10, 10);

        for (i = level; i < 4; i++)
            drawImage(123 + (i * 14), minY, R.drawable.img_dot_bad2, 10, 10);

    }

    /**
     * Suri number n selects entry n minus 1 of NameFortune.suriData; its "Explain" field holds a
     * JSON array as text, and the "exp" strings of its items are joined with no separator. A
     * non-numeric number or missing entry is logged and yields whatever was joined so far; for the
     * default "0" the index is -1, getJSONObject throws, and the result is "".
     */
    private String getSuriExplanation(String suriNum) {
        // loadSuriData is called before suriData is read, on every call of this method.
        NameFortune.loadSuriData(getApplicationContext());
        StringBuilder explanation = new StringBuilder();
        try {
            int index = Integer.parseInt(suriNum) - 1;
            JSONArray explainArray = new JSONArray(NameFortune.suriData.getJSONObject(index).getString("Explain"));

            for (int i = 0; i < explainArray.length(); i++) {
                JSONObject explainItem = explainArray.getJSONObject(i);
                explanation.append(explainItem.getString("exp"));
            }

        } catch (NumberFormatException | JSONException e) {
            e.printStackTrace();
        }
        return explanation.toString();
    }

    /**
     * Builds the title, the entry's "Summary" and the number in parentheses, for example "전체운 : "
     * plus entry 20's summary plus "(21)" for n = 21. It reads NameFortune.suriData without
     * loading it, so that data must be loaded already; on a bad number or missing entry it returns
     * "", dropping the title too.
     */
    private String getSummaryWithNumber(String stringTitle, String suriNum) {
        String stringSummary = "";
        try {
            int index = Integer.parseInt(suriNum) - 1;
            stringSummary = stringTitle + NameFortune.suriData.getJSONObject(index).getString("Summary") + "(" + suriNum + ")";

        } catch (NumberFormatException | JSONException e) {
            e.printStackTrace();
        }
        return stringSummary;
    }

    /**
     * Splits a meaning longer than four characters on "/" into two right-aligned lines at minX:
     * "ab/cde" draws "ab/" at minY and "cde" 12 points lower. Text after a second "/" is not
     * drawn, and a string of four characters or fewer stays on one line even with a slash.
     */
    private void drawSlashedText(PdfContentByte pcb, String meanWords, float minX, float minY) {

        if (meanWords.length() > 4 && meanWords.contains("/")) {
            String[] meanParts = meanWords.split("/");

            drawAlignedText(pcb, meanParts[0] + "/", "right", minX, minY, koreanFont, 10);
            drawAlignedText(pcb, meanParts[1], "right", minX, minY - 12, koreanFont, 10);
        } else {
            drawAlignedText(pcb, meanWords, "right", minX, minY, koreanFont, 10);
        }

    }


    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // hostActivity is the context resultHandler uses to start the next screen and show the
        // popup.
        hostActivity = this;
        setContentView(R.layout.activity_pdf_creator);

        try {

            // When the Noto CJK collection is present it supplies both fonts: ",1" selects its
            // font at index 1, embedded and encoded with Identity-H, and it is registered with
            // FontFactory under the alias "Korean" for drawTextColumn's lookup.
            File notoCJK = new File("/system/fonts/NotoSansCJK-Regular.ttc");
            if (notoCJK.exists()) {

                koreanFont = fallbackFont = BaseFont.createFont("/system/fonts/NotoSansCJK-Regular.ttc,1", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                FontFactory.register("/system/fonts/" + "NotoSansCJK-Regular.ttc,1", "Korean");
            } else {
                // Otherwise Hanja use the embedded Droid fallback font if present, or else a
                // non-embedded CJK font with a UniCNS encoding, and Hangul use non-embedded
                // HYGoThic-Medium with UniKS-UCS2-H.
                File droid = new File("/system/fonts/DroidSansFallback.ttf");
                if (droid.exists()) {

                    fallbackFont = BaseFont.createFont("/system/fonts/DroidSansFallback.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                } else {
                    fallbackFont = BaseFont.createFont("MSungStd-Light", "UniCNS-UCS2-H", false);
                }
                koreanFont = BaseFont.createFont("HYGoThic-Medium", "UniKS-UCS2-H", false);
                FontFactory.register("HYGoThic-Medium", "Korean");
            }

        } catch (DocumentException | IOException e) {
            // Font errors are only logged; any font not created before the failure stays null.
            e.printStackTrace();
        }

        currentActivity = this;
        Intent intent = getIntent();
        // pdfType falls back to sheet 0 when the extra is absent.
        pdfIds = intent.getIntArrayExtra("pdfList");
        pdfType = intent.getIntExtra("pdfType", 0);

        // loadPdfData returns at once; the database read and the save dialog happen later, so the
        // lines below run before the entry is loaded.
        loadPdfData();

        //save var
        pageNames = new String[pdfIds.length];
        pageSummaries = new String[pdfIds.length];
        pageIndexes = new int[pdfIds.length];
        pageIndex = 0;

    }

    /**
     * Two-stage load: the database query runs on a new single-thread executor, and the rest is
     * posted to the main looper, where prefs are written and read and the save dialog is opened.
     */
    private void loadPdfData() {
        Executor executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());


        executor.execute(new Runnable() {
            @Override
            public void run() {
                SavedNameDatabase savedNameDatabase = SavedNameDatabase.getInstance(getApplicationContext());


                    // Only the first id in pdfList is used. If getById returns several rows the
                    // last one wins; if it returns none, the name and birth fields stay null.
                    for (NameEntry entry : savedNameDatabase.savedNameDao().getById(pdfIds[0])) {
                        surnameHangul = entry.surnameHangul;
                        firstNameHangul = entry.firstHangul;
                        secondNameHangul = entry.secondHangul;
                        surnameHanja = entry.surnameHanja;
                        firstNameHanja = entry.firstHanja;
                        secondNameHanja = entry.secondHanja;

                        gender = entry.sex;
                        // Year, month, day, hour and minute are stored as strings and must hold
                        // decimal numbers here.
                        birthYear = Integer.parseInt(entry.year);
                        birthMonth = Integer.parseInt(entry.month);
                        birthDay = Integer.parseInt(entry.day);

                        birthHour = Integer.parseInt(entry.hour);
                        birthMinute = Integer.parseInt(entry.minute);

                        birthPlace = entry.province;
                        // singleName is true when the stored second syllable is " ". It decides
                        // whether second-syllable text, meanings and preference keys are used on
                        // every sheet.
                        singleName = secondNameHangul.equals(" ");
                    }

                // Posted after the loop finishes, so the main-thread code sees every field the
                // loop set.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // persistSajuResults runs before the reads below, so any values it stores
                        // under these keys in "sharedPref" are the ones read.
                        persistSajuResults();
                        prefs = getSharedPreferences("sharedPref", Context.MODE_PRIVATE);
                        firstHanjaMean = prefs.getString("first_hanja_mean", "");
                        secondHanjaMean = prefs.getString("second_hanja_mean", "");

                        birthSequence1 = prefs.getString("birth_sequence_1", "");
                        birthSequence2 = prefs.getString("birth_sequence_2", "");
                        manseryukHangul = prefs.getString("manseryuk_hangul", "");
                        manseryukHanja = prefs.getString("manseryuk_hanja", "");

                        // The suri numbers default to "0", which getSummaryWithNumber and
                        // getSuriExplanation turn into empty text.
                        wonkyukSuri = prefs.getString("wonkyuk_suri", "0");
                        hyungkyukSuri = prefs.getString("hyungkyuk_suri", "0");
                        leekyukSuri = prefs.getString("leekyuk_suri", "0");
                        jeongkyukSuri = prefs.getString("jeongkyuk_suri", "0");

                        // The picker opens last, after every field that the file name and the
                        // sheets use has been set.
                        launchSaveDialog();
                    }
                });
            }
        });

    }


    //발음오행 텍스트 얻는 메소드
    private String getPronounceFiveText() {
        // Joins the three syllables' pronunciation element values with no separator; unlike the
        // yin-yang text, it reads the second-syllable key even for a single name.
        String pronounceSurnameFive = prefs.getString("surname_hangul_pronounce_five", "");
        String pronounceFirstFive = prefs.getString("first_hangul_pronounce_five", "");
        String pronounceSecondFive = prefs.getString("second_hangul_pronounce_five", "");
        return pronounceSurnameFive + pronounceFirstFive + pronounceSecondFive;

    }

    //발음음양 텍스트 얻는 메소드
    private String getPronounceYinyangText() {
        // For a single name the second syllable is left out, so the text has two parts instead of
        // three.
        String pronounceSurnameYinYang = prefs.getString("surname_hangul_pronounce_yinyang", "");
        String pronounceFirstYinYang = prefs.getString("first_hangul_pronounce_yinyang", "");
        String pronounceSecondYinYang = !singleName ?
                prefs.getString("second_hangul_pronounce_yinyang", "") : "";
        return pronounceSurnameYinYang + pronounceFirstYinYang + pronounceSecondYinYang;

    }

    //수리오행 텍스트 얻는 메소드
    private String getSuriFiveText() {
        // Joined in the order leekyuk, hyungkyuk, wonkyuk with no separator; a missing key adds
        // nothing.
        String leekyukSuriFive = prefs.getString("leekyuk_suri_five", "");
        String hyungkyukSuriFive = prefs.getString("hyungkyuk_suri_five", "");
        String wonkyukSuriFive = prefs.getString("wonkyuk_suri_five", "");
        return leekyukSuriFive + hyungkyukSuriFive + wonkyukSuriFive;

    }

    //수리음양 텍스트 얻는 메소드
    private String getSuriYinyangText() {
        // Same pattern as the pronunciation yin-yang text, applied to the Hanja suri values.
        String suriSurnameYinYang = prefs.getString("surname_hanja_suri_yinyang", "");
        String suriFirstYinYang = prefs.getString("first_hanja_suri_yinyang", "");
        String suriSecondYinYang = !singleName ?
                prefs.getString("second_hanja_suri_yinyang", "") : "";
        return suriSurnameYinYang + suriFirstYinYang + suriSecondYinYang;

    }

    //사주오행 SharedPreferences에서 include 텍스트 얻는 메소드
    private String getSajuFiveNames() {
        // Five element values joined by two spaces each; empty values still keep their spaces, so
        // with every key missing the result is eight spaces.
        String sajuFiveTree = prefs.getString("saju_five_tree_name_included", "");
        String sajuFiveFire = prefs.getString("saju_five_fire_name_included", "");
        String sajuFiveSand = prefs.getString("saju_five_sand_name_included", "");
        String sajuFiveGold = prefs.getString("saju_five_gold_name_included", "");
        String sajuFiveWater = prefs.getString("saju_five_water_name_included", "");
        return sajuFiveTree + "  " + sajuFiveFire + "  " + sajuFiveSand + "  " + sajuFiveGold + "  " + sajuFiveWater;
    }

    /**
     * No zero padding is applied, so hour 9 and minute 5 end the text with " 9시 5분".
     */
    private String buildBirthTimeText() {
        return birthSequence1 + " " + birthHour + "시 " + birthMinute + "분";
    }

    /**
     * Stores the loaded entry through SajuPrefStore in a fixed order: surname, manseryuk data with
     * the region's index, first Hangul, second Hangul or its clearing, pronunciation levels, then
     * Hanja. singleName chooses between the two-syllable and single-syllable calls.
     */
    private void persistSajuResults() {
        SajuPrefStore.saveSurnameFromDb(getApplicationContext(), surnameHangul, surnameHanja);
        int regionIndex = 0;
        // Linear search for birthPlace in REGIONS; the first match wins, and an unknown place
        // keeps index 0.
        for (int i = 0; i < SajuNameCalculator.REGIONS.length; i++) {
            if (SajuNameCalculator.REGIONS[i].equals(birthPlace)) {
                regionIndex = i;
                break;
            }
        }
        SajuPrefStore.saveManseryuk(
                getApplicationContext(),
                birthYear,
                birthMonth,
                birthDay,
                birthHour,
                birthMinute,
                birthPlace,
                regionIndex,
                gender);
        // For a single name, clearSecondHangul receives the first syllable, since there is no
        // second one to pass.
        SajuPrefStore.saveFirstHangul(getApplicationContext(), firstNameHangul);
        if (!singleName)
            SajuPrefStore.saveSecondHangul(getApplicationContext(), secondNameHangul);
        else
            SajuPrefStore.clearSecondHangul(getApplicationContext(), firstNameHangul);
        SajuPrefStore.savePronounceLevels(getApplicationContext(), singleName);
        if (!singleName)
            SajuPrefStore.saveHanjaPair(getApplicationContext(), firstNameHangul, firstNameHanja,
                    secondNameHangul, secondNameHanja, singleName);
        else
            SajuPrefStore.saveFirstHanja(getApplicationContext(), firstNameHangul, firstNameHanja, singleName);
    }
}
