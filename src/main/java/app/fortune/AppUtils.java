package app.fortune;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.dialog.DialogActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Locale;
import java.util.UUID;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Static helpers shared by the screens: the server API, preferences, popups, the install key, and
 * the element, yin-yang and 81-suri readings of strokes, numbers and hangul syllables.
 */
public class AppUtils {

    /**
     * Metal is always written as the compatibility ideograph U+F90A in this app.
     */
    private static final String[] DIGIT_ELEMENTS = {"水", "木", "木", "火", "火", "土", "土", "\uf90a", "\uf90a", "水"};

    /**
     * Element of each of the 19 initial consonants, in Unicode order ㄱ ㄲ ㄴ ㄷ ㄸ ㄹ ㅁ ㅂ ㅃ ㅅ ㅆ ㅇ ㅈ ㅉ ㅊ ㅋ ㅌ ㅍ ㅎ.
     */
    private static final String[] INITIAL_ELEMENTS = {"木", "木", "火", "火", "火", "火", "水", "水", "水", "\uf90a",
            "\uf90a", "土", "\uf90a", "\uf90a", "\uf90a", "木", "火", "水", "土"};

    /**
     * Yin-yang of each of the 21 vowels, in Unicode order ㅏ ㅐ ㅑ ㅒ ㅓ ㅔ ㅕ ㅖ ㅗ ㅘ ㅙ ㅚ ㅛ ㅜ ㅝ ㅞ ㅟ ㅠ ㅡ ㅢ ㅣ.
     */
    private static final String[] VOWEL_YINYANG = {"양", "양", "양", "양", "음", "음", "음", "음", "양", "양", "양",
            "양", "양", "음", "음", "음", "음", "음", "음", "음", "음"};

    private static final String INSTALL_KEY = "install_key";

    /**
     * The server API at baseUrl. Answers are delivered on the main thread, as the screens update
     * their views from the callbacks.
     */
    public static NameApi getApiCall(String baseUrl) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(NameApi.class);
    }

    public static void savePreferenceString(Context context, String fileName, String key, String value) {
        SajuPrefStore.putPreference(context, fileName, key, value);
    }

    public static void showPopup(Activity activity, String type, String title, String contents) {
        activity.startActivity(popupIntent(activity, type, title, contents));
    }

    public static void showPopup(Activity activity, String type, String title, String contents, ActivityResultLauncher<Intent> launcher) {
        launcher.launch(popupIntent(activity, type, title, contents));
    }

    /**
     * DialogActivity hands requestCode back in its result, so one launcher can serve several
     * popups.
     */
    public static void showPopupForResult(Activity activity, String type, String title, String contents, int requestCode, ActivityResultLauncher<Intent> launcher) {
        Intent intent = popupIntent(activity, type, title, contents);
        intent.putExtra("requestCode", requestCode);
        launcher.launch(intent);
    }

    private static Intent popupIntent(Activity activity, String type, String title, String contents) {
        Intent intent = new Intent(activity, DialogActivity.class);
        intent.putExtra("popupType", type);
        intent.putExtra("popupTitle", title);
        intent.putExtra("popupContents", contents);
        return intent;
    }

    /**
     * The per-install key, "" before initSetup has run.
     */
    public static String getSavedKey(Context context) {
        return context.getSharedPreferences("sharedPref", Context.MODE_PRIVATE).getString(INSTALL_KEY, "");
    }

    public static void initSetup(Context context) {
        savePreferenceString(context, "sharedPref", INSTALL_KEY, UUID.randomUUID().toString());
    }

    /**
     * The id this install sends to the server: its per-install key.
     */
    public static String getDeviceId(Context context) {
        return getSavedKey(context);
    }

    /**
     * No font file ships with the app, so hanja are drawn in the system serif face.
     */
    public static Typeface getTypeface() {
        return Typeface.SERIF;
    }

    /**
     * "양" for an odd stroke count, "음" for an even one, 0 included.
     */
    public static String strokeYinYang(String strokes) {
        return Integer.parseInt(strokes) % 2 == 1 ? "양" : "음";
    }

    /**
     * The element of a number by its last digit: 1·2 木, 3·4 火, 5·6 土, 7·8 金, 9·0 水.
     */
    public static String digitElement(String number) {
        return DIGIT_ELEMENTS[Integer.parseInt(number) % 10];
    }

    /**
     * The pronunciation element of a syllable by its initial consonant, "" for no hangul syllable.
     */
    public static String hangulElement(String syllable) {
        int index = syllableIndex(syllable);
        return index < 0 ? "" : INITIAL_ELEMENTS[index / (21 * 28)];
    }

    /**
     * "양" for a bright vowel (ㅏ ㅗ ㅐ …), "음" for a dark one (ㅓ ㅜ ㅣ …), "" for no hangul syllable.
     */
    public static String hangulYinYang(String syllable) {
        int index = syllableIndex(syllable);
        return index < 0 ? "" : VOWEL_YINYANG[index / 28 % 21];
    }

    private static int syllableIndex(String syllable) {
        if (syllable == null || syllable.isEmpty()) {
            return -1;
        }
        int index = syllable.charAt(0) - 0xAC00;
        return index >= 0 && index < 11172 ? index : -1;
    }

    /**
     * "길", "보" or "흉" for an 81-suri number, "" for 0 (nothing computed yet).
     */
    public static String nyunName(int suri, Context context) {
        if (NameFortune.suriData == null) {
            NameFortune.loadSuriData(context);
        }
        switch (suriField(suri, "GoodBad")) {
            case "길한수":
                return "길";
            case "보통수":
                return "보";
            case "흉한수":
                return "흉";
            default:
                return "";
        }
    }

    public static String getSuriTitle(int suri) {
        return suriField(suri, "Summary");
    }

    /**
     * The explanation texts of the number, one per line.
     */
    public static String getSuriDescription(int suri) {
        StringBuilder description = new StringBuilder();
        try {
            JSONArray explain = new JSONArray(suriField(suri, "Explain"));
            for (int i = 0; i < explain.length(); i++) {
                if (i > 0) {
                    description.append("\n");
                }
                description.append(explain.getJSONObject(i).getString("exp"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return description.toString();
    }

    /**
     * A field of entry suri - 1 of the loaded 81-suri data, "" when it is not loaded or the number
     * is outside 1..81.
     */
    private static String suriField(int suri, String field) {
        if (NameFortune.suriData == null || suri < 1 || suri > NameFortune.suriData.length()) {
            return "";
        }
        try {
            return NameFortune.suriData.getJSONObject(suri - 1).getString(field);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The button's text with its "PRO" in the PRO colour.
     */
    public static void setProButtonLabel(String text, Button button) {
        SpannableString label = new SpannableString(text);
        int start = text.indexOf("PRO");
        if (start >= 0) {
            label.setSpan(new ForegroundColorSpan(Color.rgb(243, 144, 144)), start, start + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        button.setText(label, TextView.BufferType.SPANNABLE);
    }

    /**
     * A help button's text, its last line ("도움말") set smaller.
     */
    public static void setHelpText(String text, Button button) {
        SpannableString label = new SpannableString(text);
        int start = text.lastIndexOf('\n') + 1;
        label.setSpan(new RelativeSizeSpan(0.8f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        button.setText(label, TextView.BufferType.SPANNABLE);
    }

    /**
     * Marks a kyuk button by its rating: an icon above the text and the rating's colour. Any other
     * rating resets the button to the plain text colour.
     */
    public static void setKyukIcon(Button button, String rating, Context context) {
        int icon;
        int color;
        switch (rating) {
            case "길":
                icon = R.drawable.kyuk_icon_good;
                color = R.color.kyukGoodColor;
                break;
            case "보":
                icon = R.drawable.kyuk_icon_normal;
                color = R.color.kyukNormalColor;
                break;
            case "흉":
                icon = R.drawable.kyuk_icon_bad;
                color = R.color.kyukBadColor;
                break;
            default:
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                button.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                return;
        }
        button.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        button.setTextColor(context.getResources().getColor(color));
    }

    /**
     * Sets one of four text sizes (sp) by the screen's size class: small, normal, large, xlarge.
     */
    public static void adjustTextSize(Activity activity, TextView textView, float small, float normal, float large, float xlarge) {
        int sizeClass = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (sizeClass) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                textView.setTextSize(small);
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                textView.setTextSize(large);
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                textView.setTextSize(xlarge);
                break;
            default:
                textView.setTextSize(normal);
                break;
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A typed code without blanks, in capitals.
     */
    public static String normalizeText(String text) {
        return text.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
    }

    /**
     * True for text that holds anything but hanja; null is not invalid.
     */
    public static boolean isInvalid(String text) {
        return text != null && !text.codePoints().allMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
    }
}
