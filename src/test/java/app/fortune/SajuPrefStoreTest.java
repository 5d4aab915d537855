package app.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The saju of a birth date and the evaluation of a name, stored the way the screens store them.
 */
@RunWith(RobolectricTestRunner.class)
public class SajuPrefStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fourPillarsOfAKnownDate() {
        SajuNameCalculator calculator = new SajuNameCalculator(context, 2024, 3, 15, 10, 0, 0);
        calculator.buildSummary();
        assertEquals("甲辰年 丁卯月 戊寅日 丁巳時", calculator.summaryHanja);
        assertEquals("갑진년 정묘월 무인일 정사시", calculator.summaryHangul);

        assertFalse(new SajuNameCalculator(context, 2025, 1, 10, 10, 0, 0).isValid);
        assertFalse(new SajuNameCalculator(context, 2023, 2, 29, 10, 0, 0).isValid);
    }

    @Test
    public void surnameAndTwoSyllableNameAreEvaluated() {
        SajuPrefStore.saveManseryuk(context, 2024, 3, 15, 10, 0, "서울", 0, "남");
        SharedPreferences pref = context.getSharedPreferences("sharedPref", Context.MODE_PRIVATE);
        int fireInSaju = Integer.parseInt(pref.getString("saju_five_count[1]", ""));

        SajuPrefStore.saveSurnameFromDb(context, "김", "金");
        SajuPrefStore.saveFirstHangul(context, "민");
        SajuPrefStore.saveSecondHangul(context, "준");
        // 旻 (8 strokes) and 俊 (9 strokes) are both of fire by their radicals
        SajuPrefStore.saveHanjaPair(context, "민", "旻", "준", "俊", false);

        assertEquals("8", pref.getString("surname_hanja_stroke", ""));
        assertEquals("木", pref.getString("surname_hangul_pronounce_five", ""));
        assertEquals("水", pref.getString("first_hangul_pronounce_five", ""));
        assertEquals("하늘", pref.getString("first_hanja_mean", ""));
        assertEquals("25", pref.getString("jeongkyuk_suri", ""));
        assertEquals("길", pref.getString("allYear", ""));
        assertEquals("火\n" + (fireInSaju + 2), pref.getString("saju_five_fire_name_included", ""));

        // a saved one-syllable name whose hanja has no row under its reading: stroke 0, no 형격
        SajuPrefStore.saveFirstHanja(context, "현", "旻", true);
        assertEquals("0", pref.getString("hyungkyuk_suri", ""));
    }
}
