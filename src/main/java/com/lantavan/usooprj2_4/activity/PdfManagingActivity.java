/*
 * Lists the PDF files in a fixed folder on external storage as a two-column grid and lets the user
 * open one, or select several to share or delete. The shared pdfItems list is rebuilt from file
 * names by loadPdfList on every onResume, which also returns the screen to browse mode. The email
 * and delete buttons swap in a fresh PdfAdapter in selection mode, where taps toggle each
 * PdfItem's selected flag and the adapter's own count. OK then either opens a share chooser with
 * content URIs or opens a confirmation dialog, whose result (request code 0) deletes the selected
 * files and reloads. The grid's scroll state is kept in a static Bundle and reapplied after each
 * reload.
 */
package com.lantavan.usooprj2_4.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.dialog.DialogActivity;
import com.lantavan.usooprj2_4.dialog.TipDialog;

import app.fortune.AppUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class PdfManagingActivity extends AppCompatActivity {

    /**
     * Real display height divided by 640, set by measureScreenScale and used only to scale the
     * toast offset; for example, a 1920 px tall display gives 3.0.
     */
    private float screenScale;
    /**
     * Current screen mode; onOkClick branches on it to decide between sharing and deleting.
     */
    private int mode;
    RecyclerView pdfListView;
    PdfAdapter adapter;
    ArrayList<PdfItem> pdfItems;
    String pdfDirectory;
    LinearLayout defaultFooter;
    LinearLayout selectFooter;
    LinearLayout scrollLayout;
    Button nameButton;
    ImageButton emailButton;
    ImageButton noticeButton;
    ImageButton deleteButton;
    Button cancelButton;
    Button okButton;
    /**
     * modeEmail and modeSend share the value 2, so they name the same case in any switch.
     */
    final int modeNone = 0, modeBrowse = 1, modeEmail = 2, modeSend = 2, modeDelete = 3;
    /**
     * Passed as PdfAdapter's shortMode: flagOff builds the tap-to-open grid and flagOn builds the
     * selectable grid with radio images.
     */
    final boolean flagOff = false, flagOn = true;
    private Parcelable listState;
    /**
     * Static, so it outlives a single activity instance; onCreate still replaces it with an empty
     * Bundle each time.
     */
    private static Bundle sharedState;
    private final String stateKey = "recyclerViewState";
    boolean emailMode = false;

    /**
     * Common base type, so one adapter can return either holder; the adapter casts to the concrete
     * type according to shortMode.
     */
    private abstract class PdfViewHolder extends RecyclerView.ViewHolder {
        public PdfViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the selection layout, which alone carries a radio image showing the item's
     * selected flag.
     */
    private class ShortItemViewHolder extends PdfViewHolder {

        public LinearLayout itemLayout;
        public ImageView radioImage;
        public ImageView iconImage;
        public TextView nameText;
        public TextView chineseNameText;

        public ShortItemViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.custom_wizard_info_item2);
            this.radioImage = itemView.findViewById(R.id.custom_wizard_radio_iv);
            this.iconImage = itemView.findViewById(R.id.custom_wizard_icon);
            this.nameText = itemView.findViewById(R.id.custom_wizard_name);
            this.chineseNameText = itemView.findViewById(R.id.custom_wizard_chinese);
        }
    }

    /**
     * Holder for the browse layout: same texts and icon as the short one but no radio image, since
     * taps open the file instead.
     */
    private class LongItemViewHolder extends PdfViewHolder {

        public LinearLayout itemLayout;
        public ImageView iconImage;
        public TextView nameText;
        public TextView chineseNameText;

        public LongItemViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.custom_wizard_info_item);
            this.iconImage = itemView.findViewById(R.id.imagelisticon);
            this.nameText = itemView.findViewById(R.id.itemhangul);
            this.chineseNameText = itemView.findViewById(R.id.itemhanja);
        }
    }

    /**
     * One adapter type serves both modes. shortMode picks the layout and the click behaviour for
     * every row at once, because no per-row view type is used. The activity builds a new instance
     * on each mode switch so selectedCount starts at zero.
     */
    private class PdfAdapter extends RecyclerView.Adapter<PdfViewHolder> {

        private ArrayList<PdfItem> items;
        private boolean shortMode;
        private boolean hasTypeface;
        private Typeface typeface;
        /**
         * Counted only from taps in this adapter. It is not reset by clearSelection, so it matches
         * the items' flags only for an adapter created after the flags were cleared.
         */
        private int selectedCount = 0;

        public PdfAdapter(ArrayList<PdfItem> items, boolean shortMode) {
            this.items = items;
            this.shortMode = shortMode;

            // The CJK system font is loaded once per adapter when that file exists; otherwise the
            // Chinese-name text keeps its default typeface.
            if (new File("/system/fonts/NotoSansCJK-Regular.ttc").exists()) {
                typeface = Typeface.createFromFile("/system/fonts/NotoSansCJK-Regular.ttc");
                hasTypeface = true;
            }
        }

        @Override
        public PdfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (shortMode) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_naming_and_purchase_short_bg_list_item, parent, false);
                return new ShortItemViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_naming_and_purchase_long_bg_list_item, parent, false);
                return new LongItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(PdfViewHolder holder, final int position) {

            if (shortMode) {
                ShortItemViewHolder shortItemViewHolder = (ShortItemViewHolder)holder;
                // Font padding is turned off as well, so the loaded typeface does not add extra
                // vertical space to the row.
                if (hasTypeface && typeface != null) {
                    shortItemViewHolder.chineseNameText.setIncludeFontPadding(false);
                    shortItemViewHolder.chineseNameText.setTypeface(typeface);
                }

                // The radio image is redrawn from PdfItem.selected on every bind, so
                // notifyDataSetChanged is enough to show a toggle.
                if (items.get(position).isSelected()) {
                    shortItemViewHolder.radioImage.setImageResource(R.drawable.radiobutton_selected);
                } else {
                    shortItemViewHolder.radioImage.setImageResource(R.drawable.radiobutton_normal);
                }
                shortItemViewHolder.iconImage.setImageResource(R.drawable.naming_and_purchase_pdf_img);
                SpannableStringBuilder nameText = new SpannableStringBuilder(items.get(position).getName());
                SpannableStringBuilder chineseNameText = new SpannableStringBuilder(items.get(position).getChineseName());
                // Names longer than three characters are drawn at 80% size; a 4-character name
                // gets 0.8f and a 3-character one 1.0f. The Chinese-name span reuses the name's
                // length as its end. loadPdfList cuts a Chinese name of the same length, so the
                // span covers it exactly.
                if (items.get(position).getName().length() > 3) {
                    nameText.setSpan(new RelativeSizeSpan(0.8f), 0, items.get(position).getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    chineseNameText.setSpan(new RelativeSizeSpan(0.8f), 0, items.get(position).getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    nameText.setSpan(new RelativeSizeSpan(1.0f), 0, items.get(position).getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    chineseNameText.setSpan(new RelativeSizeSpan(1.0f), 0, items.get(position).getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                shortItemViewHolder.nameText.setText(nameText);
                shortItemViewHolder.chineseNameText.setText(chineseNameText);

                // The position is stored in the tag and read back in onClick, so the listener uses
                // the position of the latest bind rather than a captured value.
                shortItemViewHolder.itemLayout.setTag(position);
                shortItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

                    int selectedPosition;

                    @Override
                    public void onClick(View view) {
                        selectedPosition = (int) view.getTag();

                        // Toggles the flag and keeps the count in step. The count never drops
                        // below zero even if flags and count disagree.
                        if (items.get(selectedPosition).isSelected()) {
                            items.get(selectedPosition).setSelected(false);
                            if (selectedCount > 0)
                                selectedCount--;
                        } else {
                            items.get(selectedPosition).setSelected(true);
                            selectedCount++;
                        }
                        // Rebinds every row so the tapped row's radio image changes.
                        notifyDataSetChanged();
                    }
                });
            } else {
                LongItemViewHolder longItemViewHolder = (LongItemViewHolder)holder;
                if (hasTypeface) {
                    longItemViewHolder.chineseNameText.setIncludeFontPadding(false);
                    longItemViewHolder.chineseNameText.setTypeface(typeface);
                }

                longItemViewHolder.iconImage.setImageResource(R.drawable.naming_and_purchase_pdf_img);
                SpannableStringBuilder nameText = new SpannableStringBuilder(items.get(position).getName());
                SpannableStringBuilder chineseNameText = new SpannableStringBuilder(items.get(position).getChineseName());
                if (items.get(position).getName().length() > 3) {
                    nameText.setSpan(new RelativeSizeSpan(0.8f), 0, items.get(position).getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    chineseNameText.setSpan(new RelativeSizeSpan(0.8f), 0, items.get(position).getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    nameText.setSpan(new RelativeSizeSpan(1.0f), 0, items.get(position).getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    chineseNameText.setSpan(new RelativeSizeSpan(1.0f), 0, items.get(position).getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                longItemViewHolder.nameText.setText(nameText);
                longItemViewHolder.chineseNameText.setText(chineseNameText);

                longItemViewHolder.itemLayout.setTag(position);
                longItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

                    int selectedPosition;

                    @Override
                    public void onClick(View view) {
                        selectedPosition = (int) view.getTag();

                        // In browse mode a tap opens the file in an external PDF viewer.
                        File pdfFile = new File(items.get(selectedPosition).getPath());

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Below Android N a plain file Uri is passed. From N onward, file URIs
                        // given to other apps throw FileUriExposedException, so a FileProvider
                        // content Uri is used with a read grant under the authority
                        // "<package>.provider".
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        } else {
                            Uri pdfUri = FileProvider.getUriForFile(PdfManagingActivity.this, getApplicationContext().getPackageName() + ".provider", pdfFile);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setType("application/pdf");
                            intent.setData(pdfUri);
                        }

                        // If no app can handle the PDF, the tap does nothing.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // no app available to open the PDF
                        }
                    }
                });
            }

        }

        /**
         * Does not notify the RecyclerView; the caller must call notifyDataSetChanged or set the
         * adapter again.
         */
        public void setItems(ArrayList<PdfItem> items) {
            this.items = items;
        }

        public void setShortMode(boolean shortMode) {
            this.shortMode = shortMode;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public int getSelectedCount() {
            return selectedCount;
        }

    }

    /**
     * Display data for one file: the name parsed from the file name, its Chinese characters, the
     * absolute path, and a selection flag that starts false.
     */
    class PdfItem {

        private int type;
        private String name;
        private String chineseName;
        private String path;
        private boolean selected;

        public PdfItem(int type, String name, String chineseName, String path) {
            this.type = type;
            this.name = name;
            this.chineseName = chineseName;
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public String getChineseName() {
            return chineseName;
        }

        public String getPath() {
            return path;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean flag) {
            selected = flag;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen starts in browse mode; the list itself is filled later in onResume.
        mode = modeBrowse;
        setContentView(R.layout.activity_pdf_managing);
        ((TextView) findViewById(R.id.title_txt)).setText(getString(R.string.pdf_managing_title));
        findViewById(R.id.back_btn).setOnClickListener(view -> onBackClick(view));

        // Must run before any toast is shown, since showCustomToast multiplies its offset by
        // screenScale.
        measureScreenScale(this);
        // A fresh empty Bundle replaces any state left from an earlier instance.
        sharedState = new Bundle();

        // notice popup
        showNoticeDialog();

        // pdf list
        pdfListView = findViewById(R.id.pdf_managing_pdf_list_recycler_view);
        pdfItems = new ArrayList<>();
        // The adapter is not attached here; loadPdfList attaches it in onResume after filling
        // pdfItems.
        adapter = new PdfAdapter(pdfItems, flagOff);

        // layout manager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getApplicationContext(), 2);
        // Two columns, for both the browse and the selection layout.
        pdfListView.setLayoutManager(gridLayoutManager);

        // footer
        defaultFooter = findViewById(R.id.pdf_managing_footer_one);
        selectFooter = findViewById(R.id.pdf_managing_footer_two);

        scrollLayout = findViewById(R.id.pdf_managing_scroll_layout);

        // button
        nameButton = findViewById(R.id.pdf_managing_name_btn);
        // This button closes the screen rather than going back through onBackPressed.
        nameButton.setOnClickListener(view -> onCloseClick(view));

        emailButton = findViewById(R.id.pdf_managing_email_btn);
        emailButton.setOnClickListener(view -> onEmailClick(view));

        noticeButton = findViewById(R.id.pdf_managing_notice_btn);
        noticeButton.setOnClickListener(view -> onNoticeClick(view));

        deleteButton = findViewById(R.id.pdf_managing_delete_btn);
        deleteButton.setOnClickListener(view -> onDeleteClick(view));

        cancelButton = findViewById(R.id.pdf_managing_cancel_btn);
        cancelButton.setOnClickListener(view -> onCancelClick(view));

        okButton = findViewById(R.id.pdf_managing_ok_btn);
        okButton.setOnClickListener(view -> onOkClick(view));

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads whatever scroll state is currently stored in the static Bundle into listState.
        if (sharedState != null) {
            listState = sharedState.getParcelable(stateKey);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadPdfList();
        // The state is applied only after loadPdfList has set the adapter, so the layout manager
        // has items to scroll to.
        if (sharedState != null) {
            pdfListView.getLayoutManager().onRestoreInstanceState(listState);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The layout manager's scroll state is saved to the static Bundle, not to outState.
        listState = pdfListView.getLayoutManager().onSaveInstanceState();
        sharedState.putParcelable(stateKey, listState);
    }

    /**
     * Rebuilds pdfItems from the folder. A file name is split at its first underscore; the part
     * before it is the name, and the characters after that underscore, as many as the name has,
     * are the Chinese name. For example, "AB_XY..." gives name "AB" and Chinese name "XY".
     */
    private void loadPdfList() {
        pdfItems.clear();

        // A fixed subfolder of the external storage root.
        pdfDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "NameYourBaby/pdf";
        File dir = new File(pdfDirectory);

        // The folder is created if missing. If it neither exists nor can be made, the list,
        // footers and adapter stay as they were.
        if (dir.exists() || dir.mkdirs()) {
            File[] pdfFiles = dir.listFiles();
            // listFiles returns null when the directory cannot be read, and then nothing is added.
            if (pdfFiles != null) {
                for (File file : pdfFiles) {
                    String fileName;
                    if (file.isFile()) {
                        String path = file.getAbsolutePath();
                        fileName = file.getName();
                        // split("_")[0] is the whole file name when there is no underscore.
                        String name = fileName.split("_")[0];
                        String chineseName = null;
                        String chineseName2 = null;
                        String chineseName3 = null;

                        // 파일명이 2글자 이름인 경우
                        if (name.length() == 2) {
                            // For a 2-character name the characters follow at indices 3 and 4.
                            // chineseName2 is the second of them, and chineseName3 stays null.
                            chineseName = fileName.substring(3, 5);
                            chineseName2 = fileName.substring(4, 5);
                        }
                        // 파일명이 3글자 이름인 경우
                        if (name.length() == 3) {
                            // For a 3-character name the characters follow at indices 4 to 6.
                            // chineseName2 and chineseName3 are the second and third.
                            chineseName = fileName.substring(4, 7);
                            chineseName2 = fileName.substring(5, 6);
                            chineseName3 = fileName.substring(6, 7);
                        }
                        // 파일명이 4글자 이름인 경우
                        if (name.length() == 4) {
                            // For a 4-character name the characters follow at indices 5 to 8.
                            // chineseName2 and chineseName3 are the third and fourth. Each branch
                            // assumes the file name is at least that long; otherwise substring
                            // throws.
                            chineseName = fileName.substring(5, 9);
                            chineseName2 = fileName.substring(7, 8);
                            chineseName3 = fileName.substring(8, 9);
                        }

                        // Files whose extracted characters AppUtils.isInvalid rejects are deleted
                        // from disk, not just hidden. Names outside 2 to 4 characters leave every
                        // value null; such files are kept on disk and not listed.
                        if (AppUtils.isInvalid(chineseName2) || AppUtils.isInvalid(chineseName3)) {
                            file.delete();
                        } else if (chineseName != null) {
                            pdfItems.add(new PdfItem(0, name, chineseName, path));
                        }

                    }
                }
            }

            // The reread list is shown for browsing, so the screen returns to browse mode.
            mode = modeBrowse;
            defaultFooter.setVisibility(View.VISIBLE);
            selectFooter.setVisibility(View.GONE);
            adapter.setItems(pdfItems);
            adapter.setShortMode(flagOff);
            // The adapter is attached again, so a browse-mode layout replaces any selection-mode
            // rows.
            pdfListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    // button event
    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Enters selection mode for sharing: the select footer replaces the default one, and a new
     * short-mode adapter is attached after the flags are cleared, so its count of zero matches
     * them.
     */
    private void onEmailClick(View view) {
        emailMode = true;
        mode = modeEmail;
        defaultFooter.setVisibility(View.GONE);
        selectFooter.setVisibility(View.VISIBLE);

        // The current layout params are set back unchanged, which asks the scroll layout for a new
        // layout pass after the footer change.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollLayout.getLayoutParams();
        scrollLayout.setLayoutParams(params);
        clearSelection();
        adapter = null;
        adapter = new PdfAdapter(pdfItems, flagOn);
        pdfListView.setAdapter(adapter);
    }

    private void onNoticeClick(View view) {
        Intent intent = new Intent(this, TipDialog.class);
        // TipDialog chooses what to show from the popupCode extra.
        intent.putExtra("popupCode", 5);
        startActivity(intent);
    }

    /**
     * Enters selection mode for deleting. It mirrors onEmailClick but sets modeDelete.
     */
    private void onDeleteClick(View view) {
        mode = modeDelete;
        emailMode = false;
        defaultFooter.setVisibility(View.GONE);
        selectFooter.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollLayout.getLayoutParams();
        scrollLayout.setLayoutParams(params);
        clearSelection();
        adapter = null;
        adapter = new PdfAdapter(pdfItems, flagOn);
        pdfListView.setAdapter(adapter);
    }

    /**
     * Returns to browse mode, discarding any selection, with a fresh tap-to-open adapter.
     */
    private void onCancelClick(View view) {
        mode = modeBrowse;
        defaultFooter.setVisibility(View.VISIBLE);
        selectFooter.setVisibility(View.GONE);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollLayout.getLayoutParams();
        scrollLayout.setLayoutParams(params);
        clearSelection();
        adapter = null;
        adapter = new PdfAdapter(pdfItems, flagOff);
        pdfListView.setAdapter(adapter);
        emailMode = false;
    }

    /**
     * Acts only when the current adapter has counted at least one selection; otherwise it shows a
     * toast and stays in selection mode.
     */
    private void onOkClick(View view) {
        if (adapter.getSelectedCount() > 0) {
            defaultFooter.setVisibility(View.VISIBLE);
            selectFooter.setVisibility(View.GONE);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollLayout.getLayoutParams();
            scrollLayout.setLayoutParams(params);

            switch (mode) {
                case modeEmail:
                    ArrayList<Uri> uris = new ArrayList<Uri>();
                    File pdfFile;
                    // Collects a content Uri for each selected file. It walks the list from the
                    // end, so attachments come in reverse list order.
                    for (int i = pdfItems.size() - 1; i >= 0; i--) {
                        if (pdfItems.get(i).isSelected()) {
                            pdfFile = new File(pdfItems.get(i).getPath());
                            android.net.Uri uri = FileProvider.getUriForFile(PdfManagingActivity.this, getApplicationContext().getPackageName() + ".provider", pdfFile);
                            uris.add(uri);
                        }
                    }
                    adapter.notifyDataSetChanged();


                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("plain/text");
                    shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {""});
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    // Request code 12345 is not matched in onActivityResult, so the chooser's
                    // result falls to the default case and is ignored.
                    startActivityForResult(Intent.createChooser(shareIntent, "작명서 보내기"), 12345);

                    // The screen returns to browse mode right away, without waiting for the
                    // chooser to finish.
                    mode = modeBrowse;
                    clearSelection();
                    adapter = null;
                    adapter = new PdfAdapter(pdfItems, flagOff);
                    adapter.notifyDataSetChanged();
                    pdfListView.setAdapter(adapter);
                    break;
                case modeDelete:

                    // Deletion is not done here. The confirmation dialog's result comes back as
                    // request code 0, and the selection flags are left set so onActivityResult can
                    // find the chosen files.
                    Intent intent = new Intent(this, DialogActivity.class);
                    intent.putExtra("popupType", "managingNameAndPdf");
                    intent.putExtra("popupTitle", "작명서 삭제");
                    intent.putExtra("popupContents", "\n선택하신 " + adapter.getSelectedCount() + "개의 작명서를 삭제 하시겠습니까?\n");
                    intent.putExtra("purchaseableCount", adapter.getSelectedCount());
                    startActivityForResult(intent, 0);

                    break;
                default:
                    break;
            }
        } else {
            showCustomToast("작명서를 한개 이상 선택해주세요", Toast.LENGTH_SHORT);
        }
    }

    // code to get real screen scale
    private void measureScreenScale(Context context) {
        // Calls Display.getRealSize through reflection to get the full display height. If the call
        // fails, the point stays at 0,0, so screenScale becomes 0 and the toast sits at the very
        // bottom.
        int height;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point realScreenSize = new Point();
        try {
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realScreenSize);
        } catch (IllegalArgumentException |IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        height = realScreenSize.y;
        // Example: a real height of 1280 px gives 1280 / 640 = 2.0.
        screenScale = (float) height / (float) 640;
    }

    // custom toast
    private void showCustomToast(String msg, int time) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflates the custom toast layout and shows it in place of a plain text toast.
        View customToastLayout = inflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_layout));
        TextView customToastTextView = customToastLayout.findViewById(R.id.custom_toast_text);
        customToastTextView.setText(msg);
        Toast customToast = new Toast(getApplicationContext());
        // Bottom gravity with a 70-unit offset scaled by screenScale; at scale 2.0 the toast sits
        // 140 px above the bottom.
        customToast.setGravity(Gravity.BOTTOM, 0, (int) (70 * screenScale));
        customToast.setDuration(time);
        customToast.setView(customToastLayout);
        customToast.show();
    }

    private void showNoticeDialog() {
        // A one-button dialog that shows the screen's title and notice text.
        Intent intent = new Intent(this, DialogActivity.class);
        intent.putExtra("popupType", "oneBtn");
        intent.putExtra("popupTitle", getString(R.string.pdf_managing_title));
        intent.putExtra("popupContents", getString(R.string.pdf_managing_notification));

        startActivity(intent);
    }

    /**
     * Clears only the items' flags. An adapter's selectedCount is left as it is, so callers follow
     * this by building a new adapter.
     */
    public void clearSelection() {
        for (int i = 0; i < pdfItems.size(); i++) {
            pdfItems.get(i).setSelected(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Result of the delete confirmation. On RESULT_OK each selected file is deleted. If
            // any was, loadPdfList rereads the folder, and the screen then returns to browse mode
            // with a new adapter.
            case 0:
                if (resultCode == RESULT_OK) {
                    boolean isDeleted = false;
                    for (int i = 0; i < pdfItems.size(); i++) {
                        if (pdfItems.get(i).isSelected()) {
                            new File(pdfItems.get(i).getPath()).delete();
                            isDeleted = true;
                        }
                    }
                    if (isDeleted) {
                        showCustomToast("삭제되었습니다", Toast.LENGTH_SHORT);
                        pdfItems.clear();
                        loadPdfList();
                    }
                    mode = modeBrowse;
                    clearSelection();
                    adapter = null;
                    adapter = new PdfAdapter(pdfItems, flagOff);
                    adapter.notifyDataSetChanged();
                    pdfListView.setAdapter(adapter);
                }
                break;
            // Expects the result to carry "selectedList", indices into pdfItems, and
            // "numberOfSelected", how many of them to use. File URIs are built from the last index
            // to the first and sent through a share chooser.
            case 2:
                if (resultCode == RESULT_OK) {

                    int[] selectedList = data.getIntArrayExtra("selectedList");
                    final int selectedCount = data.getIntExtra("numberOfSelected", 0);

                    ArrayList<Uri> pdfUris = new ArrayList<Uri>();
                    File pdfFile;

                    for (int i = selectedCount - 1; i >= 0; i--) {
                            pdfFile = new File(pdfItems.get(selectedList[i]).getPath());
                            pdfUris.add(Uri.fromFile(pdfFile));
                    }

                    // 이메일 앱 실행 + 첨부파일
                    adapter.notifyDataSetChanged();
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                    emailIntent.setType("plain/text");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {""});
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                    emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, pdfUris);
                    startActivityForResult(Intent.createChooser(emailIntent, "작명서 보내기"), 12345);
                }
                break;
            default:
                break;
        }
    }
}
