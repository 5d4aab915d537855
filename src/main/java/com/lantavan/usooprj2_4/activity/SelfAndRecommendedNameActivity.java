/*
 * Shows the locally saved names in a two-column grid and lets the user open a saved name's
 * evaluation, select names for one of four actions, and sync the whole table with a server under a
 * Google account. Room-style DAO work (via SavedNameDatabase) runs on new single-thread executors,
 * and results return to the main thread through Handler posts, which usually end in loadNamesAsync
 * reloading the grid. Entering an action mode swaps in a new adapter built in selection mode, so
 * taps go to toggleNameSelection instead of onNameClick; selections build up in parallel lists
 * that onConfirmClick consumes. Every confirmation popup, and the delete dialog, is started
 * through signInLauncher, and onSignInResult dispatches on the "requestCode" extra: 2000 signs in,
 * 2001 signs out, 2002 fetches from the server, 2003 uploads, and any other OK result deletes the
 * selected names.
 */
package com.lantavan.usooprj2_4.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.RecyclerViewEmptySupport;
import com.lantavan.usooprj2_4.dialog.AskOpinionDialog;
import com.lantavan.usooprj2_4.dialog.DialogActivity;
import com.lantavan.usooprj2_4.model.SavedNameDatabase;

import app.fortune.AppUtils;
import app.fortune.SajuNameCalculator;
import app.fortune.SajuPrefStore;

import app.naming.adapter.NamingPurchaseAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.naming.adapter.NamingItem;
import app.response.SaveNameResponse;
import app.response.SavedNameResponse;

import app.savedname.NameEntry;

import com.google.android.gms.tasks.Task;

public class SelfAndRecommendedNameActivity extends AppCompatActivity {



    /**
     * Action codes stored in actionMode by enterActionMode; onConfirmClick and toggleNameSelection
     * switch on them to decide what a confirm does and how many names may be picked.
     */
    private final int MODE_ASK_OPINION = 1;

    private final int MODE_CONVERT_PDF = 2;

    private final int MODE_FAVORITE = 3;

    private final int MODE_DELETE = 4;

    private final int STATE_NORMAL = 0;

    private final int STATE_SELECT = 1;

    /**
     * The "+" menu state is kept in the same actionMode field as the action codes; 5 and 6 do not
     * equal any MODE_ value, so a switch on actionMode matches no action case while the menu state
     * is stored.
     */
    private final int STATE_MORE_OPEN = 5;

    private final int STATE_MORE_CLOSED = 6;



    /**
     * Number of currently selected cards, shown by updateSelectedCount; raised and lowered in
     * toggleNameSelection, reset to 0 by clearSelection, and must be above 0 for onConfirmClick to
     * act.
     */
    private int selectedCount = 0;

    private final String recyclerViewStateKey = "recyclerViewState";

    /**
     * Favorite value compared with NamingItem.getFavoriteState(); updateFavoriteFlags writes
     * either this or 0 to flip a name.
     */
    final int FLAG_FAVORITE_ON = 1;

    final private int FLAG_FAVORITE_SET = 1;

    final private int FLAG_DELETE_SET = 2;

    final private int FLAG_OTHER = 3;



    final private ArrayList<Integer> pendingIds = new ArrayList<>();



    /**
     * Items shown in the grid; handed to every adapter and refilled by loadNamesFromDb on the main
     * thread. Positions in this list are the positions stored in selectedPositions.
     */
    private ArrayList<NamingItem> names;

    /**
     * Hangul names picked in ask-opinion mode, sent to AskOpinionDialog on confirm.
     */
    private ArrayList<String> selectedNameTexts;

    /**
     * Ids of the picked names in the order they were tapped; read by all four confirm actions, and
     * by the background favorite and delete jobs after onConfirmClick returns.
     */
    private ArrayList<Integer> selectedIds;

    /**
     * Grid positions of names picked in favorite or delete mode, appended together with the id so
     * index i here matches index i in selectedIds.
     */
    private ArrayList<Integer> selectedPositions;



    Button loginButton;

    Button logoutButton;

    /**
     * Built in onCreate with email requested, because the account email is the user key sent to
     * the server.
     */
    GoogleSignInOptions signInOptions;

    GoogleSignInClient signInClient;

    /**
     * One launcher shared by all popups and the delete dialog; every result goes to
     * onSignInResult, which tells them apart by the "requestCode" extra.
     */
    private ActivityResultLauncher<Intent> signInLauncher;



    // 추천 이름 페이지 리사이클러뷰

    RecyclerViewEmptySupport nameRecyclerView;

    /**
     * Replaced by a new instance on each setSelectionMode call, so its click listener must be
     * bound again afterwards.
     */
    NamingPurchaseAdapter nameAdapter;

    CardView itemCardView;

    /**
     * The activity itself, passed to AppUtils popups; ServerNameCallback reaches it through its
     * owner.
     */
    Activity activity;



    // 이름 선택 관련 컴포넌트들

    LinearLayout footerOne;

    LinearLayout footerTwo;

    FrameLayout favoriteBtnArea;

    FrameLayout deleteBtnArea;

    TextView selectedCountText;

    /**
     * Holds a MODE_ action code while selecting, or STATE_MORE_OPEN/STATE_MORE_CLOSED after the
     * "+" button; 0 before either is set.
     */
    private int actionMode;

    /**
     * Chooses which tap handler bindItemClickListener installs.
     */
    private boolean isSelectionMode;



    /**
     * Given to the recycler view as its empty view.
     */
    LinearLayout emptyBox;



    // 저장된 이름 상세 검색하기 위한 변수들

    String surnameHangul, firstHangul, secondHangul, surnameHanja, firstHanja, secondHanja, sex, province;

    /**
     * Birth date and time parsed from the string columns of the tapped row; written by
     * loadNameDetails on a worker thread and read by openNamingEvaluation after the main-thread
     * post.
     */
    int year, month, day, hour, minute;

    /**
     * True when the stored second Hangul syllable is a single space, which marks a one-syllable
     * given name.
     */
    boolean isOneName;



    /**
     * Shows the login confirmation popup; code 2000 is the value onSignInResult matches to start
     * the Google sign-in screen.
     */
    private void onLoginClick(View view) {

        AppUtils.showPopupForResult(

                activity, "logIn",

                getString(R.string.google_login_title),

                getString(R.string.google_login_title_contents),

                2000,

                signInLauncher

        );

    }



    /**
     * Leaves selection mode without acting: the normal adapter comes back, every card is
     * unselected and all three pending lists are emptied.
     */
    private void onCancelClick(View view) {

        // Makes footerOne visible, hides footerTwo, and rebuilds the adapter in normal mode.
        setSelectionMode(View.VISIBLE, View.GONE, false);

        clearSelection();

        // 담아 놓은 것들 초기화

        selectedNameTexts.clear();

        selectedIds.clear();

        selectedPositions.clear();

    }



    /**
     * Runs on the main thread after the favorite writes. Reloading picks up the new order, since
     * the DAO lists favorites first, and the lists are cleared only now because the worker read
     * them until this point.
     */
    private void resetAfterFavoriteUpdate() {

        // 이름 다시 로드하기

        loadNamesAsync();

        // 임의의 arrayList 정리

        selectedIds.clear();

        selectedPositions.clear();

    }



    /**
     * Runs on a worker thread and flips each picked name: index i pairs the item at
     * selectedPositions[i] with the id at selectedIds[i]. Example: positions [0, 3] and ids [12,
     * 40], with item 0 a favorite and item 3 not, sets id 12 to 0 and id 40 to FLAG_FAVORITE_ON.
     */
    private void updateFavoriteFlags(Handler mainHandler) {

        SavedNameDatabase savedNameDatabase = SavedNameDatabase.getInstance(getApplicationContext());

        // 즐겨찾기된 이름은 해제하고, 아니면 즐겨찾기 설정하기

        for (int i = 0; i < selectedPositions.size(); i++) {

            // The current state comes from the in-memory item, not from the database, so it
            // reflects the list as last loaded.
            if (names.get(selectedPositions.get(i)).getFavoriteState() == FLAG_FAVORITE_ON)

                savedNameDatabase.savedNameDao().setFavorite(0, selectedIds.get(i));

            else

                savedNameDatabase.savedNameDao().setFavorite(FLAG_FAVORITE_ON, selectedIds.get(i));

        }

        // 메인 스레드로 전환

        mainHandler.post(() -> resetAfterFavoriteUpdate());

    }



    /**
     * Carries out the action chosen by enterActionMode on the picked names, then returns to normal
     * mode in every case. With nothing picked it only shows a toast and stays in selection mode.
     */
    private void onConfirmClick(View view) {

        // 1개 이상은 선택을 해야 확인할 것이 있을테니

        if (selectedCount > 0) {

            // Opinion and PDF finish here; favorite and delete hand the lists to later work, so
            // their lists are not cleared in this method.
            switch (actionMode) {

                case MODE_ASK_OPINION:

                    /*
                     * 의견 물어보기 액티비티로 넘어가야 하는 상황

                     */

                    Intent intent = new Intent(getApplicationContext(), AskOpinionDialog.class);

                    // A new list is passed so clearing selectedNameTexts just below does not
                    // change the list given to the intent.
                    intent.putExtra("nameList", new ArrayList<>(selectedNameTexts));

                    startActivity(intent);

                    selectedNameTexts.clear();

                    selectedIds.clear();

                    break;



                // Only one id can be picked in this mode, so the array normally holds a single
                // element.
                case MODE_CONVERT_PDF:

                    /*
                     * pdf로 만들기 위한 로직

                     */

                    Intent pdfIntent = new Intent(getApplicationContext(), ConvertPdfSampleDialogActivity.class);

                    // The Integer ids are unboxed into an int[] for the "idList" extra, e.g. [27]
                    // becomes int[]{27}.
                    int[] idArray = new int[selectedIds.size()];

                    for (int i = 0; i < selectedIds.size(); i++) {

                        idArray[i] = selectedIds.get(i);

                    }

                    pdfIntent.putExtra("idList", idArray);

                    startActivity(pdfIntent);

                    selectedIds.clear();

                    break;



                // The database writes run off the main thread; the Handler brings the follow-up
                // reload back to the main thread.
                case MODE_FAVORITE:

                    /*

                     * 즐겨 찾기를 위한 로직

                     */

                    Executor favoriteExecutor = Executors.newSingleThreadExecutor();

                    Handler favoriteMainHandler = new Handler(Looper.getMainLooper());

                    favoriteExecutor.execute(() -> updateFavoriteFlags(favoriteMainHandler));

                    break;



                // Deletion waits for the user to confirm in DialogActivity. Its OK result reaches
                // onSignInResult, whose last branch deletes selectedIds when requestCode is none
                // of 2000 to 2003, and a cancel there clears the lists.
                case MODE_DELETE:

                    /*

                     * 삭제를 위한 로직

                     */



                    Intent dialogIntent = new Intent(getApplicationContext(), DialogActivity.class);

                    dialogIntent.putExtra("popupType", "deleteName");

                    dialogIntent.putExtra("popupTitle", "이름 삭제 하기");

                    // Builds the confirmation text from the count, e.g. 3 picked names gives a
                    // message naming 3.
                    dialogIntent.putExtra("popupContents", "\n선택하신 " + selectedCount + "개의 이름을 삭제 하시겠습니까?\n");

                    signInLauncher.launch(dialogIntent);

                    break;

            }

            // Leaves selection mode right away even though the favorite or delete work may still
            // be pending; those lists are cleared later by resetAfterFavoriteUpdate,
            // resetAfterDelete or onSignInResult.
            setSelectionMode(View.VISIBLE, View.GONE, false);

            clearSelection();

        } else {

            // Nothing picked: the mode stays active so the user can still pick names.
            showCustomToast("이름을 한개 이상 선택해주세요");

        }

    }

    // 로그아웃 완료 후 실행

    private void onSignOutComplete(Task<Void> task) {



        // 로그인, 로그아웃 버튼 보이기/안보이게 설정

        setLoginButtonsVisibility(View.VISIBLE, View.GONE);

    }



    /**
     * Runs on a worker thread for request code 2003. Reads every saved row and turns each column
     * into one comma-joined string, so the server gets 16 parallel lists plus the email.
     * ServerNameCallback later splits strings in the same format back into rows.
     */
    private void saveNamesToServer(GoogleSignInAccount googleSignInAccount) {

        // ------------------------------ 동기화에 들어갈 데이터 만들기 start ------------------------------
        // DB에서 전체 데이터 가져오기

        SavedNameDatabase savedNameDatabase = SavedNameDatabase.getInstance(getApplicationContext());

        // Returns every row, in the order chosen by the DAO's query.
        List<NameEntry> namesEntity = savedNameDatabase.savedNameDao().getAll();

        // 데이터가 존재하면

        if (!namesEntity.isEmpty()) {

            // One builder per column; after the loop, entry k of each string belongs to the same
            // row k.
            StringBuilder nameIdsBuilder = new StringBuilder();

            StringBuilder isRecBuilder = new StringBuilder();

            StringBuilder surnameHangulBuilder = new StringBuilder();

            StringBuilder firstHangulBuilder = new StringBuilder();

            StringBuilder secondHangulBuilder = new StringBuilder();

            StringBuilder surnameHanjaBuilder = new StringBuilder();

            StringBuilder firstHanjaBuilder = new StringBuilder();

            StringBuilder secondHanjaBuilder = new StringBuilder();

            StringBuilder sexBuilder = new StringBuilder();

            StringBuilder yearBuilder = new StringBuilder();

            StringBuilder monthBuilder = new StringBuilder();

            StringBuilder dayBuilder = new StringBuilder();

            StringBuilder hourBuilder = new StringBuilder();

            StringBuilder minuteBuilder = new StringBuilder();

            StringBuilder provinceBuilder = new StringBuilder();

            StringBuilder isFavoriteBuilder = new StringBuilder();

            // 가져온 데이터를 문자열로 바꾸기

            for (NameEntry nameEntity : namesEntity) {

                // Each value is followed by a comma. Two rows with nameId 3 and 7 give "3,7,"
                // here.
                nameIdsBuilder.append(nameEntity.nameId);

                nameIdsBuilder.append(",");

                isRecBuilder.append(nameEntity.isRec);

                isRecBuilder.append(",");

                surnameHangulBuilder.append(nameEntity.surnameHangul);

                surnameHangulBuilder.append(",");

                firstHangulBuilder.append(nameEntity.firstHangul);

                firstHangulBuilder.append(",");

                secondHangulBuilder.append(nameEntity.secondHangul);

                secondHangulBuilder.append(",");

                surnameHanjaBuilder.append(nameEntity.surnameHanja);

                surnameHanjaBuilder.append(",");

                firstHanjaBuilder.append(nameEntity.firstHanja);

                firstHanjaBuilder.append(",");

                secondHanjaBuilder.append(nameEntity.secondHanja);

                secondHanjaBuilder.append(",");

                sexBuilder.append(nameEntity.sex);

                sexBuilder.append(",");

                yearBuilder.append(nameEntity.year);

                yearBuilder.append(",");

                monthBuilder.append(nameEntity.month);

                monthBuilder.append(",");

                dayBuilder.append(nameEntity.day);

                dayBuilder.append(",");

                hourBuilder.append(nameEntity.hour).append(",");

                minuteBuilder.append(nameEntity.minute).append(",");

                provinceBuilder.append(nameEntity.province).append(",");

                isFavoriteBuilder.append(nameEntity.isFavorite);

                isFavoriteBuilder.append(",");

            }

            // 마지막 ',' 삭제하기

            String[] params = new String[17];

            // Slot 0 is the user key and slots 1 to 16 are the columns, in the positional order
            // saveName takes them.
            params[0] = googleSignInAccount.getEmail();

            // The list is non-empty, so every builder has at least one comma, and removing the
            // last one turns "3,7," into "3,7".
            params[1] = nameIdsBuilder.deleteCharAt(nameIdsBuilder.lastIndexOf(",")).toString();

            params[2] = isRecBuilder.deleteCharAt(isRecBuilder.lastIndexOf(",")).toString();

            params[3] = surnameHangulBuilder.deleteCharAt(surnameHangulBuilder.lastIndexOf(",")).toString();

            params[4] = firstHangulBuilder.deleteCharAt(firstHangulBuilder.lastIndexOf(",")).toString();

            params[5] = secondHangulBuilder.deleteCharAt(secondHangulBuilder.lastIndexOf(",")).toString();

            params[6] = surnameHanjaBuilder.deleteCharAt(surnameHanjaBuilder.lastIndexOf(",")).toString();

            params[7] = firstHanjaBuilder.deleteCharAt(firstHanjaBuilder.lastIndexOf(",")).toString();

            params[8] = secondHanjaBuilder.deleteCharAt(secondHanjaBuilder.lastIndexOf(",")).toString();

            params[9] = sexBuilder.deleteCharAt(sexBuilder.lastIndexOf(",")).toString();

            params[10] = yearBuilder.deleteCharAt(yearBuilder.lastIndexOf(",")).toString();

            params[11] = monthBuilder.deleteCharAt(monthBuilder.lastIndexOf(",")).toString();

            params[12] = dayBuilder.deleteCharAt(dayBuilder.lastIndexOf(",")).toString();

            params[13] = hourBuilder.deleteCharAt(hourBuilder.lastIndexOf(",")).toString();

            params[14] = minuteBuilder.deleteCharAt(minuteBuilder.lastIndexOf(",")).toString();

            params[15] = provinceBuilder.deleteCharAt(provinceBuilder.lastIndexOf(",")).toString();

            params[16] = isFavoriteBuilder.deleteCharAt(isFavoriteBuilder.lastIndexOf(",")).toString();

            // ------------------------------ 동기화에 들어갈 데이터 만들기 end ------------------------------

            AppUtils

                    .getApiCall(getString(R.string.nyb_server_url))

                    .saveName(

                            params[0], // 유저 아이디

                            params[1],

                            params[2],

                            params[3],

                            params[4],

                            params[5],

                            params[6],

                            params[7],

                            params[8],

                            params[9],

                            params[10],

                            params[11],

                            params[12],

                            params[13],

                            params[14],

                            params[15],

                            params[16]

                    )

                    .enqueue(new Callback<SaveNameResponse>() {

                        // The upload outcome is reported only through popups; local data is not
                        // changed either way.
                        @Override

                        public void onResponse(Call<SaveNameResponse> call, Response<SaveNameResponse> response) {

                            // 유저 동기화가 제대로 되었으면 진입

                            if (response.isSuccessful()) {

                                // 동기화 결과 팝업 알림창 보여주기

                                String result = response.body().getResult();

                                // Only "saved" and "error" show a popup; any other result string
                                // leaves the screen unchanged.
                                switch (result) {

                                    case "saved":

                                        AppUtils.showPopup(

                                                activity,

                                                "oneBtn",

                                                getString(R.string.popup_title_saved_name),

                                                getString(R.string.popup_content_saved_name)

                                        );

                                        break;

                                    case "error":

                                        AppUtils.showPopup(

                                                activity,

                                                "oneBtn",

                                                getString(R.string.popup_title_saved_name),

                                                getString(R.string.popup_content_saved_name_error)

                                        );

                                        break;

                                }

                            }

                            // 서버 에러

                            else {

                                // A non-2xx HTTP reply gets the same error popup as a
                                // server-reported "error".
                                AppUtils.showPopup(

                                        activity,

                                        "oneBtn",

                                        getString(R.string.popup_title_saved_name),

                                        getString(R.string.popup_content_saved_name_error)

                                );

                            }

                        }



                        @Override

                        public void onFailure(Call<SaveNameResponse> call, Throwable t) {

                            // Network or conversion failure also shows the save error popup.
                            AppUtils.showPopup(activity, "oneBtn", getString(R.string.popup_title_saved_name), getString(R.string.popup_content_saved_name_error));



                        }

                    });

        }

        // 데이터가 존재하지 않으면

        else {

            // Nothing stored locally, so no request is sent and the user is told there is nothing
            // to sync.
            AppUtils

                    .showPopup(

                            activity,

                            "oneBtn",

                            getString(R.string.popup_title_get_name_from_server),

                            getString(R.string.popup_content_get_name_from_serve)

                    );

        }

    }



    /**
     * Main-thread follow-up to deleteSelectedNames: reloads the grid without the deleted rows,
     * then drops the ids the worker was reading.
     */
    private void resetAfterDelete() {

        // 이름 다시 로드하기

        loadNamesAsync();

        // 임의의 arrayList 정리

        selectedIds.clear();

        selectedPositions.clear();

    }



    /**
     * Runs on a worker thread after the delete dialog returned OK; deletes each id in selectedIds
     * one at a time, then posts the reload.
     */
    private void deleteSelectedNames(Handler mainHandler) {

        SavedNameDatabase savedNameDatabase = SavedNameDatabase.getInstance(getApplicationContext());

        // 선택한 이름 지우기

        for (int i = 0; i < selectedIds.size(); i++)

            savedNameDatabase.savedNameDao().deleteById(selectedIds.get(i));

        // 메인 스레드로 전환

        mainHandler.post(() -> resetAfterDelete());

    }



    /**
     * Handles the result of every popup started through signInLauncher and routes it by the
     * integer extra "requestCode"; an absent extra or null data counts as 0.
     */
    private void onSignInResult(ActivityResult result) {

        // This check comes before any request code is read, so cancelling any popup, including
        // login or logout, drops the pending selection.
        if (result == null || result.getResultCode() != Activity.RESULT_OK) {

            // 팝업창이 정상적으로 작동하지 않았을 때

            // A cancelled delete leaves its names out of the next one.
            selectedIds.clear();

            selectedPositions.clear();

            return;

        }



        // With null data the code is 0, which falls through to the delete branch at the end.
        Intent data = result.getData();

        // 2000 - signIn()

        int requestCode = data != null ? data.getIntExtra("requestCode", 0) : 0;



        // Code 2000 starts Google sign-in with request code 1000, which onActivityResult handles.
        if (requestCode == 2000) {

            Intent signInIntent = signInClient.getSignInIntent();

            // Uses the older startActivityForResult, so this result arrives in onActivityResult,
            // not in signInLauncher's callback.
            startActivityForResult(signInIntent, 1000);

            return;

        }



        // 2001 - signOut()

        if (requestCode == 2001) {

            // Code 2001 signs out; once the task completes, the login button is shown again.
            signInClient

                    .signOut()

                    .addOnCompleteListener(task -> onSignOutComplete(task));



            return;

        }



        // 2002 - 서버에서 가져오기

        if (requestCode == 2002) {

            // Code 2002 fetches the account's saved names; with no signed-in account nothing
            // happens.
            GoogleSignInAccount user = GoogleSignIn.getLastSignedInAccount(this);

            if (user != null) {

                AppUtils

                        .getApiCall(getString(R.string.nyb_server_url))

                        .getSavedName(user.getEmail())

                        .enqueue(new ServerNameCallback(this));

            }

            return;

        }



        // 2003 - 서버에 저장하기

        if (requestCode == 2003) {

            // Code 2003 uploads the local table; the account must still be signed in.
            GoogleSignInAccount user = GoogleSignIn.getLastSignedInAccount(this);

            if (user == null) return;

            // saveNamesToServer reads the database, so it runs on a worker thread.
            Executor saveExecutor = Executors.newSingleThreadExecutor();

            saveExecutor.execute(() -> saveNamesToServer(user));

        }



        // 선택한 이름 삭제하기

        else {

            // Any other OK result, the delete dialog's included, removes the picked names.
            Executor deleteExecutor = Executors.newSingleThreadExecutor();

            Handler deleteMainHandler = new Handler(Looper.getMainLooper());



            deleteExecutor.execute(() -> deleteSelectedNames(deleteMainHandler));

        }

    }



    /**
     * Shows the logout confirmation; code 2001 makes onSignInResult sign out.
     */
    private void onLogoutClick(View view) {

        AppUtils.showPopupForResult(

                activity, "logOut",

                getString(R.string.google_logout_title),

                getString(R.string.google_logout_title_contents),

                2001,

                signInLauncher

        );

    }



    // -------------------------------------- (3) 서버버튼 부분 start --------------------------------------



    /*

     * 클라우드 저장하기

     *

     */

    private void onSaveToServerClick(View view) {

        // 저장하기 버튼 눌렀으면 팝업창 없애기

        hideFloatingButtons();

        // 클라우드 저장하기는 로그인이 되어있어야 접근 가능

        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);

        // 로그인이 되어있으면 확인 창 보여주기

        if (googleSignInAccount != null) {

            // A signed-in user is asked to confirm the upload (code 2003).
            AppUtils

                    .showPopupForResult(

                            activity,

                            "saveNameToServer",

                            getString(R.string.save_name_to_server_title),

                            getString(R.string.save_name_to_server_contents),

                            2003,

                            signInLauncher

                    );

        } else {

            // Without an account the login popup (code 2000) appears instead, so after signing in
            // the user must press save again.
            AppUtils

                    .showPopupForResult(

                            activity, "logIn",

                            getString(R.string.google_login_title),

                            getString(R.string.google_login_title_contents),

                            2000,

                            signInLauncher

                    );

        }

    }



    /*

     * 클라우드에서 가져오기

     *

     */

    private void onGetFromServerClick(View view) {

        // 가져오기 버튼 눌렀으면 팝업창 없애기

        hideFloatingButtons();

        // 클라우드 가져오기 로그인이 되어있어야 접근 가능

        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);

        // 로그인이 되어있으면 확인 창 보여주기

        if (googleSignInAccount != null) {

            // Signed in: ask to confirm the download (code 2002); otherwise the login popup is
            // shown as with saving.
            AppUtils

                    .showPopupForResult(

                            activity,

                            "getNameFromServer",

                            getString(R.string.get_name_from_server_title),

                            getString(R.string.get_name_from_server_contents),

                            2002,

                            signInLauncher

                    );

        } else {

            // 로그인 유도 하기

            AppUtils

                    .showPopupForResult(

                            activity, "logIn",

                            getString(R.string.google_login_title),

                            getString(R.string.google_login_title_contents),

                            2000,

                            signInLauncher

                    );

        }

    }



    // -------------------------------------- (3) 서버버튼 부분 end --------------------------------------



    /*

     * 의견 물어보기 액티비티로 넘어가기 (액션모드)

     *

     */

    private void onAskOpinionClick(View view) {

        // In this mode toggleNameSelection allows at most five names and records their Hangul
        // text.
        enterActionMode(MODE_ASK_OPINION);

    }



    /*

     * pdf로 만들기 (액션모드)

     *

     */

    private void onConvertPdfClick(View view) {

        // In this mode only one name can be picked.
        enterActionMode(MODE_CONVERT_PDF);

    }



    /*

     * 즐겨찾기 (액션모드)

     *

     */

    private void onFavoriteClick(View view) {

        // Favorite mode has no pick limit and records grid positions so each name's current state
        // can be flipped.
        enterActionMode(MODE_FAVORITE);

    }



    /*

     * 삭제하기 (액션모드)

     *

     */

    private void onDeleteClick(View view) {

        // Delete mode also has no limit; the actual deletion waits for the confirmation dialog.
        enterActionMode(MODE_DELETE);

    }



    /*
     * + 버튼 클릭했을 때

     *

     */

    private void onMoreClick(View view) {

        // Toggles the favorite and delete button areas. Before any action actionMode is 0, so the
        // first tap opens them; a tap while open (5) closes them and stores 6.
        if (actionMode == STATE_MORE_OPEN) {

            actionMode = STATE_MORE_CLOSED;

            hideFloatingButtons();

        } else {

            actionMode = STATE_MORE_OPEN;

            favoriteBtnArea.setVisibility(View.VISIBLE);

            deleteBtnArea.setVisibility(View.VISIBLE);

        }

    }



    /*

     * [액션모드] 선택한 이름 리스트 관리

     *

     */

    private void toggleNameSelection(View view, int position) {

        // 이미 선택된 녀석일 때

        if (names.get(position).isSelected()) {

            // Deselect path: the item is unmarked and removed from every pending list.
            names.get(position).setSelected(false);

            // 해제 할 녀석도 찾아서 없애야 하기 때문에

            for (int i = 0; i < selectedIds.size(); i++) {

                // Removes every entry equal to this id; the i-- makes the next pass check the
                // element that shifted into slot i.
                if (selectedIds.get(i) == names.get(position).getId()) {

                    selectedIds.remove(i);

                    i--;

                }

            }

            // Removes by value; in modes that store no texts this finds nothing and does nothing.
            selectedNameTexts.remove(names.get(position).getHangulName());

            // Integer.valueOf makes this remove(Object): with [5, 3], deselecting position 3
            // removes the value 3, not the element at index 3.
            selectedPositions.remove(Integer.valueOf(position));

            // Keeps the count from going below zero.
            if (selectedCount > 0)

                updateSelectedCount(--selectedCount);

        }

        // 새로 선택할 녀석일 때

        else {

            // Select path: the mode decides the limit and which lists get the new name.
            switch (actionMode) {

                case MODE_ASK_OPINION:

                    // Limit of five: with five picked, a sixth tap only shows the toast and the
                    // card stays unselected.
                    if (selectedCount >= 5) {

                        showCustomToast(getString(R.string.ask_name_preference));

                    } else {

                        names.get(position).setSelected(true);

                        updateSelectedCount(++selectedCount);

                        selectedNameTexts.add(names.get(position).getHangulName());

                        selectedIds.add(names.get(position).getId());

                    }

                    break;

                case MODE_CONVERT_PDF:

                    // Limit of one: once a name is picked, further taps show the toast until it is
                    // deselected.
                    if (selectedCount >= 1) {

                        showCustomToast(getString(R.string.convert_naming_evaluation_report_msg));

                    } else {

                        names.get(position).setSelected(true);

                        updateSelectedCount(++selectedCount);

                        selectedIds.add(names.get(position).getId());

                    }

                    break;

                // Favorite, delete and any other mode value: no limit, and the position is stored
                // next to the id for updateFavoriteFlags.
                default:

                    names.get(position).setSelected(true);

                    updateSelectedCount(++selectedCount);

                    selectedIds.add(names.get(position).getId());

                    selectedPositions.add(position);

                    break;

            }

        }

        // Redraws only the tapped card so its selected look matches the item.
        nameAdapter.notifyItemChanged(position);

    }



    /**
     * Runs on a worker thread when a card is tapped in normal mode. Copies the stored row into the
     * detail fields (with several rows, the last one wins; with none, the fields keep earlier
     * values), then posts openNamingEvaluation. The date and time columns must hold integer text,
     * or parseInt throws on this thread.
     */
    private void loadNameDetails(int position, Handler mainHandler) {

        SavedNameDatabase savedNameDatabase = SavedNameDatabase.getInstance(getApplicationContext());

        List<NameEntry> namesEntity = savedNameDatabase.savedNameDao().getById(names.get(position).getId());

        // 가져온 데이터를 채우기

        for (NameEntry nameEntity : namesEntity) {

            surnameHangul = nameEntity.surnameHangul;

            firstHangul = nameEntity.firstHangul;

            secondHangul = nameEntity.secondHangul;

            surnameHanja = nameEntity.surnameHanja;

            firstHanja = nameEntity.firstHanja;

            secondHanja = nameEntity.secondHanja;

            sex = nameEntity.sex;

            year = Integer.parseInt(nameEntity.year);

            month = Integer.parseInt(nameEntity.month);

            day = Integer.parseInt(nameEntity.day);

            hour = Integer.parseInt(nameEntity.hour);

            minute = Integer.parseInt(nameEntity.minute);

            province = nameEntity.province;

            // A single space as the second syllable marks a one-syllable given name.
            isOneName = secondHangul.equals(" ");

        }

        // Posted to the main thread so the fields are filled before the next screen is started.
        mainHandler.post(this::openNamingEvaluation);

    }



    /*

     * 이름을 클릭했을 때

     *

     */

    private void onNameClick(View view, int position) {

        // Each tap creates its own executor, so the database read never blocks the UI.
        Executor namingCardExecutor = Executors.newSingleThreadExecutor();

        Handler namingCardMainHandler = new Handler(Looper.getMainLooper());

        namingCardExecutor.execute(() -> loadNameDetails(position, namingCardMainHandler));

    }



    /*

     * 이름을 로컬 DB에서 로드한 후 호출

     *

     */

    private void refreshNameAdapter() {

        // Points the current adapter at the refreshed list and redraws all cards.
        nameAdapter.setItems(names);

        nameAdapter.notifyDataSetChanged();

    }



    /**
     * Runs on a worker thread. Reads all rows with favorites first and builds one card per row,
     * joining the three Hangul parts and the three Hanja parts, e.g. "김" + "민" + "준" becomes
     * "김민준".
     */
    private void loadNamesFromDb(Handler mainHandler) {

        SavedNameDatabase savedNameDatabase = SavedNameDatabase.getInstance(getApplicationContext());

        List<NameEntry> namesEntity = savedNameDatabase.savedNameDao().getAllFavoritesFirst();

        // Filled here and put in place on the main thread, so overlapping reloads never share a list.
        ArrayList<NamingItem> loaded = new ArrayList<>();

        for (NameEntry nameEntity : namesEntity)

            loaded.add(new NamingItem(

                            nameEntity.nameId, nameEntity.isRec,

                            nameEntity.surnameHangul + nameEntity.firstHangul + nameEntity.secondHangul,

                            nameEntity.surnameHanja + nameEntity.firstHanja + nameEntity.secondHanja,

                            nameEntity.isFavorite

                    )

            );

        // names is replaced on the main thread, the same thread loadNamesAsync clears it on.
        mainHandler.post(() -> {

            names.clear();

            names.addAll(loaded);

            refreshNameAdapter();

        });

    }



    /*

     * 이름카드 눌렀을 때

     *

     */

    private void openNamingEvaluation() {

        // Writes the tapped name's data into SajuPrefStore before starting the result screen,
        // which is given only isOneName through its intent.
        SajuPrefStore.saveSurnameFromDb(getApplicationContext(), surnameHangul, surnameHanja);

        // 일치하는 항목이 없으면 0번째를 사용

        int provinceIndex = 0;

        // Finds the index of the stored province in SajuNameCalculator.REGIONS; a province equal
        // to REGIONS[4] gives 4.
        for (int i = 0; i < SajuNameCalculator.REGIONS.length; i++) {

            if (SajuNameCalculator.REGIONS[i].equals(province)) {

                provinceIndex = i;

                break;

            }

        }

        // 저장했던 입력값 바꿔주기

        SajuPrefStore.saveManseryuk(getApplicationContext(), year, month, day, hour, minute, province, provinceIndex, sex);

        // 이름 영문 바꾸기

        SajuPrefStore.saveFirstHangul(getApplicationContext(), firstHangul);

        // A two-syllable name stores its second syllable; a one-syllable name clears it instead.
        if (!isOneName)

            SajuPrefStore.saveSecondHangul(getApplicationContext(), secondHangul);

        else

            SajuPrefStore.clearSecondHangul(getApplicationContext(), firstHangul);

        // 이름 여부 바꾸기

        SajuPrefStore.savePronounceLevels(getApplicationContext(), isOneName);

        // 감정 결과 보여주기

        if (!isOneName) {

            // The Hanja is saved as a pair for two-syllable names and as a single character
            // otherwise.
            SajuPrefStore.saveHanjaPair(getApplicationContext(), firstHangul, firstHanja, secondHangul, secondHanja, isOneName);

        } else {

            SajuPrefStore.saveFirstHanja(getApplicationContext(), firstHangul, firstHanja, isOneName);

        }



        // isOneName is also passed directly so the result screen knows the name length.
        Intent intent = new Intent(getApplicationContext(), NamingEvaluationResultActivity.class);

        intent.putExtra("isOneName", isOneName);

        startActivity(intent);

    }



    /**
     * Takes two View visibility constants; callers pass opposite values so only one of login and
     * logout shows.
     */
    private void setLoginButtonsVisibility(int loginVisibility, int logoutVisibility) {

        loginButton.setVisibility(loginVisibility);

        logoutButton.setVisibility(logoutVisibility);

    }



    /**
     * Installs the tap handler that matches the mode; it must run after every adapter replacement
     * because a new adapter starts without a listener.
     */
    private void bindItemClickListener() {

        // Selection mode: taps pick or unpick names. Normal mode: taps open the evaluation.
        if (isSelectionMode) {

            nameAdapter.setOnItemClickListener((v, position) -> toggleNameSelection(v, position));

        } else {

            nameAdapter.setOnItemClickListener((v, position) -> onNameClick(v, position));

        }

    }



    /**
     * Empties the grid's list right away on the main thread, then refills it from the database.
     * Called from onResume, after favorite and delete writes, and after a server download.
     */
    final void loadNamesAsync() {

        // 중복 방지 때매..

        names.clear();

        Executor loadNamesExecutor = Executors.newSingleThreadExecutor();

        Handler loadNamesMainHandler = new Handler(Looper.getMainLooper());

        loadNamesExecutor.execute(() -> loadNamesFromDb(loadNamesMainHandler));

    }



    /**
     * Shows a short toast using the custom layout, placed 300 pixels above the bottom edge.
     */
    private void showCustomToast(String message) {

        View layout = getLayoutInflater().inflate(

                R.layout.item_custom_toast,

                findViewById(R.id.custom_toast_layout_new)

        );

        TextView textView = layout.findViewById(R.id.custom_toast_text);

        textView.setText(message);

        Toast toast = new Toast(getApplicationContext());

        toast.setDuration(Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.BOTTOM, 0, 300);

        toast.setView(layout);

        toast.show();

    }



    /**
     * Hides the "+" menu, stores the action code, and switches to the selection footer and a
     * selection-mode adapter.
     */
    private void enterActionMode(int mode) {

        hideFloatingButtons();

        actionMode = mode;

        // 선택모드 발동시키기

        setSelectionMode(View.GONE, View.VISIBLE, true);

    }



    /**
     * Hides the favorite and delete areas opened by onMoreClick; actionMode is not changed here.
     */
    private void hideFloatingButtons() {

        favoriteBtnArea.setVisibility(View.GONE);

        deleteBtnArea.setVisibility(View.GONE);

    }



    /**
     * Unmarks every item and resets the counter; the pending lists are not cleared here, so
     * callers handle them.
     */
    private void clearSelection() {

        // 맨처음으로 돌아가서 모든 item이 안 선택되게 하기

        for (int i = 0; i < names.size(); i++)

            names.get(i).setSelected(false);

        selectedCount = 0;

        updateSelectedCount(selectedCount);

    }



    /**
     * The header back button does the same as the system back action.
     */
    private void onBackClick(View view) {

        onBackPressed();

    }



    /**
     * Shows the count when above zero; INVISIBLE otherwise, so the view still takes up its space
     * in the layout.
     */
    private void updateSelectedCount(int count) {

        // 이름이 선택되었을 때

        if (count > 0) {

            selectedCountText.setVisibility(View.VISIBLE);

            selectedCountText.setText(String.valueOf(count));

        } else {

            // 이름이 선택되지 않았을 때 (초기 상태)

            selectedCountText.setVisibility(View.INVISIBLE);

        }

    }



    /**
     * Switches footers and rebuilds the adapter with the selection flag. Selected marks live on
     * the shared items, so callers reset them with clearSelection.
     */
    private void setSelectionMode(int footerOneVisibility, int footerTwoVisibility, boolean selectionMode) {

        footerOne.setVisibility(footerOneVisibility);

        footerTwo.setVisibility(footerTwoVisibility);

        isSelectionMode = selectionMode;

        // adapter 새로 만들어서 모드 바꿔주기

        nameAdapter = null;

        nameAdapter = new NamingPurchaseAdapter(names, selectionMode);

        nameRecyclerView.setAdapter(nameAdapter);

        bindItemClickListener();

    }



    /**
     * Wires views, sets up the Google client and initial button state, builds the grid, and
     * registers signInLauncher. No tap listener is bound here; onResume binds it.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        // Registering with registerForActivityResult during onCreate meets the library's rule that
        // launchers be registered before the activity is started.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_self_and_recommended_name);

        activity = this;

        /* 8. (s)google login 부분 */

        TextView title = findViewById(R.id.login_title);

        title.setText("이름 관리");



        Button backBtn = findViewById(R.id.login_back_btn);

        backBtn.setOnClickListener(this::onBackClick);



        loginButton = findViewById(R.id.login_btn);

        logoutButton = findViewById(R.id.logout_btn);

        loginButton.setOnClickListener(this::onLoginClick);

        logoutButton.setOnClickListener(this::onLogoutClick);



        // Email is requested so the account's getEmail() can serve as the user id in server calls.
        signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)

                .requestEmail()

                .build();

        signInClient = GoogleSignIn.getClient(this, signInOptions);



        // 초기 버튼이 보여지는 상태를 결정하기 위해

        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);

        // The initial buttons follow the last signed-in account: logout when one exists, login
        // otherwise.
        if (googleSignInAccount != null) {

            setLoginButtonsVisibility(View.GONE, View.VISIBLE);

        } else {

            setLoginButtonsVisibility(View.VISIBLE, View.GONE);

        }

        /* 8. (e)google login 부분 */



        // 이름들 리사이클러뷰 띄우기

        names = new ArrayList<>();

        // The lists must exist before the adapter is built and before any click handler uses them.
        selectedNameTexts = new ArrayList<>();

        selectedIds = new ArrayList<>();

        selectedPositions = new ArrayList<>();



        emptyBox = findViewById(R.id.sarn_empty_box);

        nameRecyclerView = findViewById(R.id.sarn_recycler_view);

        // The first adapter is in normal mode; the grid stays empty until onResume loads names.
        nameAdapter = new NamingPurchaseAdapter(names, false);



        // Two cards per row.
        int column = 2;

        GridLayoutManager layoutManager = new GridLayoutManager(this, column);

        nameRecyclerView.setLayoutManager(layoutManager);

        nameRecyclerView.setAdapter(nameAdapter);

        // 빈 상자를 RecyclerView에 설정해주기

        nameRecyclerView.setEmptyView(emptyBox);



        itemCardView = findViewById(R.id.napi_item_card_view);



        // footer 찾아오기

        footerOne = findViewById(R.id.sarn_footer_one);



        // 버튼 찾아와서 기능 설정하기

        Button saveToServerBtn = findViewById(R.id.sarn_save_to_server_btn);

        Button getFromServerBtn = findViewById(R.id.sarn_save_from_server_btn);

        Button askOpinionBtn = findViewById(R.id.sarn_ask_opinion_btn);

        Button convertPdfButton = findViewById(R.id.sarn_convert_pdf_btn);

        Button favoriteBtn = findViewById(R.id.sarn_favorite_btn);

        Button deleteBtn = findViewById(R.id.sarn_delete_btn);



        saveToServerBtn.setOnClickListener(this::onSaveToServerClick);

        getFromServerBtn.setOnClickListener(this::onGetFromServerClick);

        askOpinionBtn.setOnClickListener(this::onAskOpinionClick);

        convertPdfButton.setOnClickListener(this::onConvertPdfClick);

        favoriteBtn.setOnClickListener(this::onFavoriteClick);

        deleteBtn.setOnClickListener(this::onDeleteClick);



        // The "+" button shows or hides the favorite and delete areas.
        Button moreBtn = findViewById(R.id.sarn_more_btn);

        // favorite, delete 버튼의 공간을 보여줌 보였다가 사라졌다가 하게

        favoriteBtnArea = findViewById(R.id.sarn_favorite_btn_area);

        deleteBtnArea = findViewById(R.id.sarn_delete_btn_area);



        moreBtn.setOnClickListener(this::onMoreClick);



        footerTwo = findViewById(R.id.sarn_footer_two);



        Button cancelBtn = findViewById(R.id.sarn_cancel_btn);

        cancelBtn.setOnClickListener(this::onCancelClick);



        Button confirmBtn = findViewById(R.id.sarn_confirm_btn);

        confirmBtn.setOnClickListener(this::onConfirmClick);



        selectedCountText = findViewById(R.id.sarn_tv_selected_name_count);



        // All popup and dialog results come back through this launcher to onSignInResult.
        signInLauncher = registerForActivityResult(

                new ActivityResultContracts.StartActivityForResult(),

                this::onSignInResult

        );



    }



    /* 8. (s)google login part */

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles the Google sign-in screen started with request code 1000 in onSignInResult.
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes are ignored.
        if (requestCode == 1000) {

            // 로그인 성공하면 설정한 acct활용하기

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);



            // The account is read before the task is checked; on success it decides which button
            // shows.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);



            try {

                // Throws ApiException when sign-in failed; the trace is printed and the buttons
                // are left as they were.
                task.getResult(ApiException.class);

                // 예외가 발생하지 않았다면 로그인이 성공한 것



                if (account != null) {

                    setLoginButtonsVisibility(View.GONE, View.VISIBLE);

                } else {

                    setLoginButtonsVisibility(View.VISIBLE, View.GONE);

                }



            } catch (ApiException e) { // 실패하면 스택 트레이스 출력

                e.printStackTrace();

            }

        }

    }



    /**
     * Runs each time the screen returns to the foreground, so changes made on other screens show
     * up, and binds the tap listener that onCreate left unset.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 이름 로드하기
        loadNamesAsync();
        // 이름 리스너 클릭분 재실행..
        bindItemClickListener();
    }



    // 서버에서 가져온 이름들을 로컬 DB에 저장

    private static class ServerNameCallback implements Callback<SavedNameResponse> {

        /**
         * The activity whose context, strings, popup host and reload are used; results are applied
         * to this instance.
         */
        final SelfAndRecommendedNameActivity owner;



        /**
         * Created for each 2002 download request in onSignInResult.
         */
        ServerNameCallback(SelfAndRecommendedNameActivity owner) {
            this.owner = owner;
        }



        /**
         * Posted to the main thread after the inserts so the grid shows the downloaded rows.
         */
        private void reloadNames() {
            owner.loadNamesAsync();
        }



        // 가져온 이름들을 엔티티에 담아 데이터베이스에 넣기

        private void insertNameRows(

                List<String> nameIds,

                List<String> isRecs,

                List<String> surnameHanguls,

                List<String> firstHanguls,

                List<String> secondHanguls,

                List<String> surnameHanjas,

                List<String> firstHanjas,

                List<String> secondHanjas,

                List<String> sexes,

                List<String> years,

                List<String> months,

                List<String> days,

                List<String> hours,

                List<String> minutes,

                List<String> provinces,

                List<String> isFavorites,

                Handler mainHandler

        ) {

            // Runs on a worker thread. Row i is built from entry i of every column list, so each
            // list must have at least as many entries as isRecs.
            SavedNameDatabase savedNameDatabase = SavedNameDatabase.getInstance(owner.getApplicationContext());

            // One entry object is refilled with row i's values before each insert.
            NameEntry nameEntry = new NameEntry();



            // The row count comes from isRecs; a shorter list in any other column throws
            // IndexOutOfBoundsException.
            for (int i = 0; i < isRecs.size(); i++) {

                // Id, recommendation flag and favorite flag must be integer text; anything else
                // throws NumberFormatException.
                nameEntry.nameId = Integer.parseInt(nameIds.get(i));

                nameEntry.isRec = Integer.parseInt(isRecs.get(i));

                nameEntry.surnameHangul = surnameHanguls.get(i);

                nameEntry.firstHangul = firstHanguls.get(i);

                nameEntry.secondHangul = secondHanguls.get(i);

                nameEntry.surnameHanja = surnameHanjas.get(i);

                nameEntry.firstHanja = firstHanjas.get(i);

                nameEntry.secondHanja = secondHanjas.get(i);

                nameEntry.sex = sexes.get(i);

                nameEntry.year = years.get(i);

                nameEntry.month = months.get(i);

                nameEntry.day = days.get(i);

                nameEntry.hour = hours.get(i);

                nameEntry.minute = minutes.get(i);

                nameEntry.province = provinces.get(i);

                nameEntry.isFavorite = Integer.parseInt(isFavorites.get(i));

                savedNameDatabase.savedNameDao().insert(nameEntry);

            }

            // One reload after all inserts instead of one per row.
            mainHandler.post(this::reloadNames);

        }

        /**
         * Retrofit delivers this on the main thread, so popups can be shown directly; the database
         * inserts are moved to a worker below.
         */
        @Override

        public void onResponse(Call<SavedNameResponse> call, Response<SavedNameResponse> response) {

            // 응답이 정상일 때

            if (response.isSuccessful()) {

                // With no body, or a non-2xx reply, nothing is shown or stored.
                SavedNameResponse responseBody = response.body();

                if (responseBody != null) {

                    // "ok" means the body carries names to store; any other result shows the
                    // nothing-to-fetch popup.
                    String requestResult = responseBody.getResult();

                    // 동기화할 데이터가 있으면 로직 진입하기

                    if (requestResult.equals("ok")) {

                        // Each getter returns one column as a comma-joined string in the same
                        // format saveNamesToServer sends.
                        String nameIds, isRecs, surnameHanguls, firstHanguls, secondHanguls, firstHanjas, secondHanjas, sexes, years, months, days, hours, minutes, provinces, surnameHanjas, isFavorites;



                        // 서버에서 이름 가져오기

                        nameIds = responseBody.getNameId();

                        isRecs = responseBody.getIsRec();

                        surnameHanguls = responseBody.getSurnameHangul();

                        firstHanguls = responseBody.getFirstHangul();

                        secondHanguls = responseBody.getSecondHangul();

                        surnameHanjas = responseBody.getSurnameHanja();

                        firstHanjas = responseBody.getFirstHanja();

                        secondHanjas = responseBody.getSecondHanja();

                        sexes = responseBody.getSex();

                        years = responseBody.getYear();

                        months = responseBody.getMonth();

                        days = responseBody.getDay();

                        hours = responseBody.getHour();

                        minutes = responseBody.getMinute();

                        provinces = responseBody.getProvince();

                        isFavorites = responseBody.getIsFavorite();



                        // split 결과를 List<String>에 담아서 데이터베이스 저장에 사용하기

                        List<String> nameIdsList, isRecsList, surnameHangulsList, firstHangulsList, secondHangulsList, firstHanjasList, secondHanjasList, sexesList, yearsList, monthsList, daysList, hoursList, minutesList, provincesList, surnameHanjasList, isFavoritesList;



                        // Splitting "3,7" gives ["3", "7"]. String.split drops trailing empty
                        // strings, so a column whose last values are empty yields a shorter list.
                        nameIdsList = Arrays.asList(nameIds.split(","));

                        isRecsList = Arrays.asList(isRecs.split(","));

                        surnameHangulsList = Arrays.asList(surnameHanguls.split(","));

                        firstHangulsList = Arrays.asList(firstHanguls.split(","));

                        secondHangulsList = Arrays.asList(secondHanguls.split(","));

                        surnameHanjasList = Arrays.asList(surnameHanjas.split(","));

                        firstHanjasList = Arrays.asList(firstHanjas.split(","));

                        secondHanjasList = Arrays.asList(secondHanjas.split(","));

                        sexesList = Arrays.asList(sexes.split(","));

                        yearsList = Arrays.asList(years.split(","));

                        monthsList = Arrays.asList(months.split(","));

                        daysList = Arrays.asList(days.split(","));

                        hoursList = Arrays.asList(hours.split(","));

                        minutesList = Arrays.asList(minutes.split(","));

                        provincesList = Arrays.asList(provinces.split(","));

                        isFavoritesList = Arrays.asList(isFavorites.split(","));

                        // ------------------------------ 데이터베이스에 이름 저장 start ------------------------------



                        Executor containNameExecutor = Executors.newSingleThreadExecutor();

                        // Lets the worker post reloadNames back to the main thread.
                        Handler containNameMainHandler = new Handler(Looper.getMainLooper());



                        // The inserts run off the main thread; the lists from Arrays.asList are
                        // fixed-size and are only read.
                        containNameExecutor.execute(() -> insertNameRows(

                                        nameIdsList,

                                        isRecsList,

                                        surnameHangulsList,

                                        firstHangulsList,

                                        secondHangulsList,

                                        surnameHanjasList,

                                        firstHanjasList,

                                        secondHanjasList,

                                        sexesList,

                                        yearsList,

                                        monthsList,

                                        daysList,

                                        hoursList,

                                        minutesList,

                                        provincesList,

                                        isFavoritesList,

                                        containNameMainHandler

                                )

                        );

                        // ------------------------------ 데이터베이스에 이름 저장 end ------------------------------

                    } else {

                        // 클라우드에서 가져오기 결과값이 없을 때

                        AppUtils

                                .showPopup(

                                        owner.activity,

                                        "oneBtn",

                                        owner.getString(R.string.popup_title_get_name_from_server),

                                        owner.getString(R.string.popup_content_get_name_from_serve)

                                );

                    }

                }

            }

        }



        /**
         * A failed download does nothing: no popup and no reload.
         */
        @Override

        public void onFailure(Call<SavedNameResponse> call, Throwable t) {



        }

    }



}
