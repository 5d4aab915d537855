/*
 * Stores a person's name and birth data as strings in the "sharedPref" SharedPreferences file and
 * derives name-fortune scores from them. Setters write the surname, the hangul letters and the
 * hanja, looking hanja up through hanjaDao when only the characters are known. Each hanja setter
 * then runs the stroke-based 수리 calculation, the 수리 yin-yang check and one of the 사주오행 tallies.
 * The methods share data only through preference keys: saveSuriValues reads surname_hanja_stroke,
 * saveSuriYinyang reads the *_suri_yinyang keys, the saju five methods read saju_five_count[0..4]
 * and savePronounceLevels reads the pronounce keys. The surname and saveManseryuk are therefore
 * expected to run before the hanja setters, and the hangul setters before savePronounceLevels.
 */
package app.fortune;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantavan.usooprj2_4.model.BasicAssetDatabase;

import app.savedname.HanjaEntry;

import java.util.List;

/**
 * SharedPreferences("sharedPref") 쓰기 로직 모음.
 * 성씨, 이름 글자, 한자(뜻, 획수, 자원오행), 만세력 값을 저장하고
 * 수리·발음·사주오행 결과를 계산해 함께 저장한다.
 */
public class SajuPrefStore {

    // ── 한글 이름 첫 글자 (성씨 외)
    public static void saveFirstHangul(Context appContext, String hangul) {
        // Stores the letter together with its pronounce element and yin-yang. savePronounceLevels
        // reads these two derived keys later.
        putPreference(appContext, "sharedPref", "first_hangul", hangul);
        putPreference(appContext, "sharedPref", "first_hangul_pronounce_five", AppUtils.hangulElement(hangul));
        putPreference(appContext, "sharedPref", "first_hangul_pronounce_yinyang", AppUtils.hangulYinYang(hangul));
    }

    // ── (private) 획수 기반 원·형·이·정 수리와 수리오행 계산. 외부는 saveFirstHanja/saveHanjaPair/saveHanjaDetails 사용.
    private static void saveSuriValues(Context appContext, int firststroke, int secondstroke, boolean isOneName) {
        // Each of the four 격 values is 0 when any stroke it needs is 0. An empty DB lookup or a
        // missing surname therefore shows up as 0 instead of a partial sum.
        String choFiveName, hyungFiveName, leeFiveName;
        int resultSuri_cho = 0;
        int resultSuri_hyung = 0;
        int resultSuri_lee = 0;
        int resultSuri_jung = 0;

        // A surname that was never saved gives the default "0". That makes surnameStroke 0, which
        // zeroes 형격, 이격 and 정격 below, so the surname setter should run first.
        int surnameStroke = Integer.parseInt(appContext.getSharedPreferences("sharedPref", Context.MODE_PRIVATE).getString("surname_hanja_stroke", "0"));
        if (!isOneName) {
            if (firststroke == 0 || secondstroke == 0)
                resultSuri_cho = 0;
            else {
                // Sums of 82 or more wrap around. 85 gives 85 % 82 = 3, and since 85 / 82 = 1 it
                // is raised to 4; 82 gives 1. Sums from 82 to 163 all come out as sum - 81, while
                // sums up to 81 are kept as they are.
                resultSuri_cho = (firststroke + secondstroke) % 82;
                if ((firststroke + secondstroke) / 82 > 0) resultSuri_cho++;
            }
        } else {   // 외자 이름: 첫 글자 획수만 사용
            if (firststroke == 0)
                resultSuri_cho = 0;
            else {
                // For a one-syllable name the same wrap rule is applied to the single stroke
                // count, so 12 stays 12.
                resultSuri_cho = firststroke % 82;
                if (firststroke / 82 > 0) resultSuri_cho++;
            }
        }
        // Only the last digit picks the element, so 25 and 15 both pass "5" to digitElement. A
        // zero result passes "0".
        choFiveName = AppUtils.digitElement(String.valueOf(resultSuri_cho % 10));
        putPreference(appContext, "sharedPref", "wonkyuk_suri", String.valueOf(resultSuri_cho));
        putPreference(appContext, "sharedPref", "wonkyuk_suri_five", choFiveName);
        // Each 격 number is also turned into a period name: 원격 goes to choNyun, 형격 to chungNyun, 이격
        // to jangNyun and 정격 to allYear.
        putPreference(appContext, "sharedPref", "choNyun", AppUtils.nyunName(resultSuri_cho, appContext));

        if (surnameStroke == 0 || firststroke == 0) {
            resultSuri_hyung = 0;
        } else {
            // 형격 is surname + first stroke in both name modes. For example, 8 + 10 = 18.
            resultSuri_hyung = (surnameStroke + firststroke) % 82;
            if ((surnameStroke + firststroke) / 82 > 0) resultSuri_hyung++;
        }
        hyungFiveName = AppUtils.digitElement(String.valueOf(resultSuri_hyung % 10));
        putPreference(appContext, "sharedPref", "hyungkyuk_suri", String.valueOf(resultSuri_hyung));
        putPreference(appContext, "sharedPref", "hyungkyuk_suri_five", hyungFiveName);
        putPreference(appContext, "sharedPref", "chungNyun", AppUtils.nyunName(resultSuri_hyung, appContext));

        if (!isOneName) { //이름이 두 글자일 때
            if (surnameStroke == 0 || secondstroke == 0)
                resultSuri_lee = 0;
            else {
                resultSuri_lee = (surnameStroke + secondstroke) % 82;
                if ((surnameStroke + secondstroke) / 82 > 0) resultSuri_lee++;
            }
        } else {
            // In one-name mode this still requires a non-zero first stroke, even though the value
            // itself comes from the surname stroke alone.
            if (surnameStroke == 0 || firststroke == 0)
                resultSuri_lee = 0;
            else {
                resultSuri_lee = surnameStroke % 82;         // 외자일 때는 성씨 획수만 사용
                if (surnameStroke / 82 > 0) resultSuri_lee++;
            }
        }
        leeFiveName = AppUtils.digitElement(String.valueOf(resultSuri_lee % 10));
        putPreference(appContext, "sharedPref", "leekyuk_suri", String.valueOf(resultSuri_lee));
        putPreference(appContext, "sharedPref", "leekyuk_suri_five", leeFiveName);
        putPreference(appContext, "sharedPref", "jangNyun", AppUtils.nyunName(resultSuri_lee, appContext));

        // 정격 gets a number and a period name but no element. It does not feed the relation check
        // at the end.
        if (!isOneName) {
            if (surnameStroke == 0 || firststroke == 0 || secondstroke == 0)
                resultSuri_jung = 0;
            else {
                // For example, strokes 8, 10 and 15 sum to 33, which is under 82, so 정격 is 33.
                resultSuri_jung = (surnameStroke + firststroke + secondstroke) % 82;
                if ((surnameStroke + firststroke + secondstroke) / 82 > 0) resultSuri_jung++;
            }
        } else {
            if (surnameStroke == 0 || firststroke == 0)
                resultSuri_jung = 0;
            else {
                resultSuri_jung = (surnameStroke + firststroke) % 82;
                if ((surnameStroke + firststroke) / 82 > 0) resultSuri_jung++;
            }
        }
        putPreference(appContext, "sharedPref", "jeongkyuk_suri", String.valueOf(resultSuri_jung));
        putPreference(appContext, "sharedPref", "allYear", AppUtils.nyunName(resultSuri_jung, appContext));

        StringBuilder suriExp = new StringBuilder();//수리
        // The three elements are passed as 이격, 형격, 원격, in that order. The returned level and the
        // text appended to suriExp are stored side by side.
        int lastresult = NameFortune.appendElementRelation(leeFiveName, hyungFiveName, choFiveName, "suri", suriExp);
        putPreference(appContext, "sharedPref", "suri_five_level", String.valueOf(lastresult));
        putPreference(appContext, "sharedPref", "suri_five_result_exp", suriExp.toString());
    }

    // ── 한자 첫 글자 (DB lookup 포함)
    public static void saveFirstHanja(Context appContext, String hangul, String hanja, boolean isOneName) {
        String accordingHanjaMean = "";
        int accordingStroke = 0;
        String accordingResourceFive = "";

        BasicAssetDatabase hanjaDatabase = BasicAssetDatabase.getInstance(appContext);
        // When several rows match, the last one in the list wins. With no rows, mean stays "",
        // stroke stays 0 and the element stays "".
        List<HanjaEntry> list = hanjaDatabase.hanjaDao().findByHangulAndHanja(hangul, hanja);
        for(HanjaEntry entry : list) {
            accordingHanjaMean = entry.mean;
            accordingStroke = entry.stroke;
            accordingResourceFive = entry.radFive;
        }

        // The hanja keys are written before saveSuriYinyang runs, because that method reads
        // first_hanja_suri_yinyang back from the preferences.
        putPreference(appContext, "sharedPref", "first_hanja", hanja);
        putPreference(appContext, "sharedPref", "first_hanja_mean", accordingHanjaMean);
        putPreference(appContext, "sharedPref", "first_hanja_suri_yinyang", AppUtils.strokeYinYang(Integer.toString(accordingStroke)));
        // Clears any second hanja left from an earlier pair, so saveSuriYinyang and later readers
        // do not see a stale second character.
        putPreference(appContext, "sharedPref", "second_hanja", "");
        putPreference(appContext, "sharedPref", "second_hanja_mean", "");
        putPreference(appContext, "sharedPref", "second_hanja_suri_yinyang", "");
        // The second stroke is passed as 0. If isOneName is false, 원격, 이격 and 정격 therefore all
        // become 0, and only 형격 gets a value.
        saveSuriValues(appContext, accordingStroke, 0, isOneName);
        saveSuriYinyang(appContext, isOneName);
        // An empty element from a failed lookup matches no case in saveSajuFiveFirst and adds
        // nothing to the counts.
        saveSajuFiveFirst(appContext, accordingResourceFive);
    }

    // ── 한자 두 글자 (DB lookup 포함)
    public static void saveHanjaPair(Context appContext, String hangul, String firsthanja, String secondhangul, String secondhanja, boolean isOneName) {
        String accordingHanjaMean = "";
        int accordingStroke = 0;
        String accordingResourceFive = "";

        String secondHanjaMean = "";
        String secondResourceFive = "";

        int firstStroke = 0;
        int secondStroke = 0;

        BasicAssetDatabase hanjaDatabase = BasicAssetDatabase.getInstance(appContext);
        // Both lookups use the same last-row-wins rule as saveFirstHanja. A missing row leaves
        // that character's stroke at 0.
        List<HanjaEntry> list = hanjaDatabase.hanjaDao().findByHangulAndHanja(hangul, firsthanja);
        for(HanjaEntry entry : list) {
            accordingHanjaMean = entry.mean;
            accordingStroke = entry.stroke;
            accordingResourceFive = entry.radFive;
        }

        // The first stroke is copied before the list is reused for the second character, so the
        // second lookup cannot overwrite it.
        firstStroke = accordingStroke;

        putPreference(appContext, "sharedPref", "first_hanja", firsthanja);
        putPreference(appContext, "sharedPref", "first_hanja_mean", accordingHanjaMean);
        putPreference(appContext, "sharedPref", "first_hanja_suri_yinyang", AppUtils.strokeYinYang(Integer.toString(accordingStroke)));

        // The second character is looked up by its own hangul reading, not by the first one's.
        list = hanjaDatabase.hanjaDao().findByHangulAndHanja(secondhangul, secondhanja);
        for(HanjaEntry entry : list) {
            secondHanjaMean = entry.mean;
            secondStroke = entry.stroke;
            secondResourceFive = entry.radFive;
        }

        putPreference(appContext, "sharedPref", "second_hanja", secondhanja);
        putPreference(appContext, "sharedPref", "second_hanja_mean", secondHanjaMean);
        putPreference(appContext, "sharedPref", "second_hanja_suri_yinyang", AppUtils.strokeYinYang(Integer.toString(secondStroke)));

        // Both strokes go into the 수리 calculation. Once the 이름 yin-yang keys are in place, the
        // yin-yang check reads them back.
        saveSuriValues(appContext, firstStroke, secondStroke, isOneName);
        saveSuriYinyang(appContext, isOneName);
        // This passes each hanja's resource element, which the switch in saveSajuFiveSecond matches
        // against element characters.
        saveSajuFiveSecond(appContext, accordingResourceFive, secondResourceFive);
    }

    // ── 한자 정보가 이미 메모리에 있는 경우 (DB lookup 생략)
    public static void saveHanjaDetails(Context appContext, String firstHanja, String firstHanjaMean, int firstStroke, String firstResourceFive, String secondHanja, String secondHanjaMean, int secondStroke, String secondResourceFive, boolean isOneName) {
        // The caller supplies the mean, stroke and element, so nothing here touches the database.
        // A stroke of 0 still zeroes the 격 values that depend on it.
        putPreference(appContext, "sharedPref", "first_hanja", firstHanja);
        putPreference(appContext, "sharedPref", "first_hanja_mean", firstHanjaMean);
        putPreference(appContext, "sharedPref", "first_hanja_suri_yinyang", AppUtils.strokeYinYang(String.valueOf(firstStroke)));
        putPreference(appContext, "sharedPref", "second_hanja", secondHanja);
        putPreference(appContext, "sharedPref", "second_hanja_mean", secondHanjaMean);
        putPreference(appContext, "sharedPref", "second_hanja_suri_yinyang", AppUtils.strokeYinYang(String.valueOf(secondStroke)));
        saveSuriValues(appContext, firstStroke, secondStroke, isOneName);
        saveSuriYinyang(appContext, isOneName);
        // Unlike the DB paths, this recomputes 사주오행 from the saved birth counts only. The element
        // arguments are not counted.
        saveSajuFiveCounts(appContext, firstResourceFive, secondResourceFive);
    }

    // ── 만세력 (생년월일시 기반)
    public static void saveManseryuk(Context appContext, int year, int month, int day, int hour, int minute, String gungi, int idx, String sajuSex) {
        String birthSeq1 = "";
        String birthSeq2 = "";

        // For year 1990, month 3 and day 5 this gives "1990년 3월 5일". Hour 14 and minute 7 give
        // "14시 7분 " followed by gungi.
        birthSeq1 = year + "년 " + month + "월 " + day + "일";
        birthSeq2 = hour + "시 " + minute + "분 " + gungi;

        SajuNameCalculator sajuCalculator = new SajuNameCalculator(appContext, year, month, day, hour, minute, idx);
        // The summary strings and elementCounts are read only after buildSummary has run on this
        // calculator.
        sajuCalculator.buildSummary();

        putPreference(appContext, "sharedPref", "manseryuk_hangul", sajuCalculator.summaryHangul);
        putPreference(appContext, "sharedPref", "manseryuk_hanja", sajuCalculator.summaryHanja);

        // These five counts are birth-only. The saju five methods read them back and add the
        // name's elements on top, without writing them back here.
        putPreference(appContext, "sharedPref", "saju_five_count[0]", String.valueOf(sajuCalculator.elementCounts[0]));
        putPreference(appContext, "sharedPref", "saju_five_count[1]", String.valueOf(sajuCalculator.elementCounts[1]));
        putPreference(appContext, "sharedPref", "saju_five_count[2]", String.valueOf(sajuCalculator.elementCounts[2]));
        putPreference(appContext, "sharedPref", "saju_five_count[3]", String.valueOf(sajuCalculator.elementCounts[3]));
        putPreference(appContext, "sharedPref", "saju_five_count[4]", String.valueOf(sajuCalculator.elementCounts[4]));

        // The raw date and time parts are kept one value per key, alongside the display strings
        // built above. gungi is stored under "province".
        putPreference(appContext, "sharedPref", "year", String.valueOf(year));
        putPreference(appContext, "sharedPref", "month", String.valueOf(month));
        putPreference(appContext, "sharedPref", "day", String.valueOf(day));
        putPreference(appContext, "sharedPref", "hour", String.valueOf(hour));
        putPreference(appContext, "sharedPref", "minute", String.valueOf(minute));
        putPreference(appContext, "sharedPref", "province", gungi);
        putPreference(appContext, "sharedPref", "birth_sequence_1", birthSeq1);
        putPreference(appContext, "sharedPref", "birth_sequence_2", birthSeq2);
        putPreference(appContext, "sharedPref", "sex", sajuSex);
    }

    // ── 성씨 (획수는 DB 조회, 결과가 없으면 저장하지 않음)
    public static void saveSurnameFromDb(Context appContext, String hangul, String surname) {
        int surnameStroke = 0;

        BasicAssetDatabase hanjaDatabase = BasicAssetDatabase.getInstance(appContext);
        // The surname is matched by hanja alone through findSecondaryByHanja.
        List<HanjaEntry> list = hanjaDatabase.hanjaDao().findSecondaryByHanja(surname);

        // With no matching row nothing is written, so any surname keys saved earlier, including
        // surname_hanja_stroke, stay in effect.
        if(list.size() != 0) {

            for (HanjaEntry entry : list) {
                // When several rows match, the stroke of the last row is kept.
                surnameStroke = entry.stroke;
            }
            putPreference(appContext, "sharedPref", "surname_hangul", hangul);
            putPreference(appContext, "sharedPref", "surname_hanja", surname);
            putPreference(appContext, "sharedPref", "surname_hanja_stroke", String.valueOf(surnameStroke));
            putPreference(appContext, "sharedPref", "surname_hanja_suri_yinyang", AppUtils.strokeYinYang(String.valueOf(surnameStroke)));
            // For a surname longer than one syllable, only the character at index 1 sets the
            // pronounce element and yin-yang. The full string is still stored as surname_hangul,
            // because it is written before hangul is reassigned.
            if (hangul.length() > 1) {
                putPreference(appContext, "sharedPref", "surname_hangul_pronounce_five", AppUtils.hangulElement(hangul.substring(1, 2)));
                hangul = hangul.substring(1, 2);
            } else
                putPreference(appContext, "sharedPref", "surname_hangul_pronounce_five", AppUtils.hangulElement(hangul));
            putPreference(appContext, "sharedPref", "surname_hangul_pronounce_yinyang", AppUtils.hangulYinYang(hangul));
        }
    }

    // ── 성씨 (획수까지 알고 있는 경우)
    public static void saveSurname(Context appContext, String hangul, String surname, int surnameStroke) {
        // Same writes as saveSurnameFromDb, but the stroke is taken as given, so a value of 0 is
        // stored as "0".
        putPreference(appContext, "sharedPref", "surname_hangul", hangul);
        putPreference(appContext, "sharedPref", "surname_hanja", surname);
        putPreference(appContext, "sharedPref", "surname_hanja_stroke", String.valueOf(surnameStroke));
        putPreference(appContext, "sharedPref", "surname_hanja_suri_yinyang", AppUtils.strokeYinYang(String.valueOf(surnameStroke)));
        if (hangul.length() > 1) {
            putPreference(appContext, "sharedPref", "surname_hangul_pronounce_five", AppUtils.hangulElement(hangul.substring(1, 2)));
            hangul = hangul.substring(1, 2);
        } else
            putPreference(appContext, "sharedPref", "surname_hangul_pronounce_five", AppUtils.hangulElement(hangul));
        putPreference(appContext, "sharedPref", "surname_hangul_pronounce_yinyang", AppUtils.hangulYinYang(hangul));
    }

    // ── 단일 key=value 저장 (숫자/문자열 모두 String 으로 저장)
    public static void putPreference(Context appContext, String fileName, String key, String value) {
        // apply() writes to disk in the background, but it updates the in-memory map at once. That
        // lets the saveSuriYinyang and saveSajuFive* calls read values written a moment earlier in
        // the same process.
        SharedPreferences sharedpref = appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Every key is written through its own editor and apply, so a run of puts is committed one
        // key at a time rather than as a batch.
        SharedPreferences.Editor editor = sharedpref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    // ── 발음오행 + 발음음양 계산
    public static void savePronounceLevels(Context appContext, boolean isOneName) {
        SharedPreferences sharedpref = appContext.getSharedPreferences("sharedPref", Context.MODE_PRIVATE);
        StringBuilder pronExp = new StringBuilder();
        // The "" defaults cover keys that were never written. Because getString returns the
        // default for a missing key, all three values are non-null here unless a stored value was
        // null.
        String sungPrFive = sharedpref.getString("surname_hangul_pronounce_five", "");
        String firstPrFive = sharedpref.getString("first_hangul_pronounce_five", "");
        String secondPrFive = sharedpref.getString("second_hangul_pronounce_five", "");
        if (sungPrFive != null && firstPrFive != null && secondPrFive != null) {
            // The element relation reads all three pronounce elements whatever isOneName is. In
            // one-name mode clearSecondHangul keeps second_hangul_pronounce_five filled.
            int lastresult = NameFortune.appendElementRelation(sungPrFive, firstPrFive, secondPrFive, "pronounce", pronExp);
            putPreference(appContext, "sharedPref", "pronounce_five_level", String.valueOf(lastresult));
            putPreference(appContext, "sharedPref", "pronounce_five_result_exp", pronExp.toString());
        }
        StringBuilder pronYinyangExp = new StringBuilder();
        String surnamePronYinyang = sharedpref.getString("surname_hangul_pronounce_yinyang", "");
        String firstPronYinyang = sharedpref.getString("first_hangul_pronounce_yinyang", "");
        String secondPronYinyang = "";

        int pronYinyangLevel;
        // In two-syllable mode the yin-yang check uses surname, first and second. In one-name mode
        // it uses surname and first only, and the second yin-yang key is never read.
        if (!isOneName) {
            secondPronYinyang = sharedpref.getString("second_hangul_pronounce_yinyang", "");
            pronYinyangLevel = NameFortune.appendYinYangTriple(surnamePronYinyang, firstPronYinyang, secondPronYinyang, pronYinyangExp);
        } else {
            pronYinyangLevel = NameFortune.appendYinYangPair(surnamePronYinyang, firstPronYinyang, pronYinyangExp);
        }
        putPreference(appContext, "sharedPref", "pronounce_yinyang_level", String.valueOf(pronYinyangLevel));
        putPreference(appContext, "sharedPref", "pronounce_yinyang_result_exp", pronYinyangExp.toString());
    }

    // ── 사주오행 — 이름 한 글자의 자원오행 반영
    public static void saveSajuFiveFirst(Context appContext, String firstResourceFive) {
        int[] combineElementCounts = new int[5];
        String[] combineElementCountStrings = new String[5];

        SharedPreferences sharedpref = appContext.getSharedPreferences("sharedPref", Context.MODE_PRIVATE);
        // These keys are expected to have been stored by saveManseryuk first, since parseInt
        // cannot read the empty default.
        combineElementCountStrings[0] = sharedpref.getString("saju_five_count[0]", "");
        combineElementCountStrings[1] = sharedpref.getString("saju_five_count[1]", "");
        combineElementCountStrings[2] = sharedpref.getString("saju_five_count[2]", "");
        combineElementCountStrings[3] = sharedpref.getString("saju_five_count[3]", "");
        combineElementCountStrings[4] = sharedpref.getString("saju_five_count[4]", "");

        for (int i = 0; i < 5; i++) {
            if (combineElementCountStrings[i] != null) combineElementCounts[i] = Integer.parseInt(combineElementCountStrings[i]);
        }

        // Indexes follow the order saveManseryuk stores: 0 木, 1 火, 2 土, 3 the fourth element
        // character, 4 水. Any other string, including "", adds nothing.
        switch (firstResourceFive) {
            case "木" : combineElementCounts[0]++; break;
            case "火" : combineElementCounts[1]++; break;
            case "土" : combineElementCounts[2]++; break;
            case "\uf90a" : combineElementCounts[3]++; break;
            case "水" : combineElementCounts[4]++; break;
        }

        // Each display value is the element character, a newline and the count. A tree count of 2
        // gives "木\n2".
        String tree = "木\n" + combineElementCounts[0];
        String fire = "火\n" + combineElementCounts[1];
        String sand = "土\n" + combineElementCounts[2];
        String gold = "\uf90a\n" + combineElementCounts[3];
        String water = "水\n" + combineElementCounts[4];

        // The raised counts go only to these *_name_included keys and the level. saju_five_count
        // stays birth-only, so calling this again with another hanja starts from the same base and
        // never adds twice.
        putPreference(appContext, "sharedPref", "saju_five_tree_name_included", tree);
        putPreference(appContext, "sharedPref", "saju_five_fire_name_included", fire);
        putPreference(appContext, "sharedPref", "saju_five_sand_name_included", sand);
        putPreference(appContext, "sharedPref", "saju_five_gold_name_included", gold);
        putPreference(appContext, "sharedPref", "saju_five_water_name_included", water);
        StringBuilder sajuExp = new StringBuilder();
        // appendLackingElement gets the name-inclusive counts. It returns the level and appends
        // the explanation to sajuExp, and both are stored.
        int lastresult = NameFortune.appendLackingElement(combineElementCounts, sajuExp);
        putPreference(appContext, "sharedPref", "saju_five_level", String.valueOf(lastresult));
        putPreference(appContext, "sharedPref", "saju_five_result_exp", sajuExp.toString());
    }

    // ── 사주오행 — 이름 두 글자의 자원오행 반영
    public static void saveSajuFiveSecond(Context appContext, String firstResourceFive, String secondResourceFive) {
        int[] combineElementCounts = new int[5];
        String[] combineElementCountStrings = new String[5];

        SharedPreferences sharedpref = appContext.getSharedPreferences("sharedPref", Context.MODE_PRIVATE);
        combineElementCountStrings[0] = sharedpref.getString("saju_five_count[0]", "");
        combineElementCountStrings[1] = sharedpref.getString("saju_five_count[1]", "");
        combineElementCountStrings[2] = sharedpref.getString("saju_five_count[2]", "");
        combineElementCountStrings[3] = sharedpref.getString("saju_five_count[3]", "");
        combineElementCountStrings[4] = sharedpref.getString("saju_five_count[4]", "");

        for (int i = 0; i < 5; i++) {
            if (combineElementCountStrings[i] != null) combineElementCounts[i] = Integer.parseInt(combineElementCountStrings[i]);
        }

        // Each character is counted separately. If both resource elements are "火", index 1 rises
        // by 2; with birth counts 1,1,0,2,1 the result is 1,3,0,2,1.
        switch (firstResourceFive) {
            case "木" : combineElementCounts[0]++; break;
            case "火" : combineElementCounts[1]++; break;
            case "土" : combineElementCounts[2]++; break;
            case "\uf90a" : combineElementCounts[3]++; break;
            case "水" : combineElementCounts[4]++; break;
        }

        switch (secondResourceFive) {
            case "木" : combineElementCounts[0]++; break;
            case "火" : combineElementCounts[1]++; break;
            case "土" : combineElementCounts[2]++; break;
            case "\uf90a" : combineElementCounts[3]++; break;
            case "水" : combineElementCounts[4]++; break;
        }

        String tree = "木\n" + combineElementCounts[0];
        String fire = "火\n" + combineElementCounts[1];
        String sand = "土\n" + combineElementCounts[2];
        String gold = "\uf90a\n" + combineElementCounts[3];
        String water = "水\n" + combineElementCounts[4];

        // As in saveSajuFiveFirst, the stored birth counts are left unchanged, so repeated calls
        // never stack up.
        putPreference(appContext, "sharedPref", "saju_five_tree_name_included", tree);
        putPreference(appContext, "sharedPref", "saju_five_fire_name_included", fire);
        putPreference(appContext, "sharedPref", "saju_five_sand_name_included", sand);
        putPreference(appContext, "sharedPref", "saju_five_gold_name_included", gold);
        putPreference(appContext, "sharedPref", "saju_five_water_name_included", water);

        StringBuilder sajuExp = new StringBuilder();
        int lastresult = NameFortune.appendLackingElement(combineElementCounts, sajuExp);
        putPreference(appContext, "sharedPref", "saju_five_level", String.valueOf(lastresult));
        putPreference(appContext, "sharedPref", "saju_five_result_exp", sajuExp.toString());
    }

    // ── 사주오행 — 저장된 사주 오행 개수만으로 계산 (이름 글자는 반영하지 않음)
    public static void saveSajuFiveCounts(Context appContext, String firstResourceFive, String secondResourceFive) {
        int[] combineElementCounts = new int[5];
        String[] combineElementCountStrings = new String[5];

        SharedPreferences sharedpref = appContext.getSharedPreferences("sharedPref", Context.MODE_PRIVATE);
        combineElementCountStrings[0] = sharedpref.getString("saju_five_count[0]", "");
        combineElementCountStrings[1] = sharedpref.getString("saju_five_count[1]", "");
        combineElementCountStrings[2] = sharedpref.getString("saju_five_count[2]", "");
        combineElementCountStrings[3] = sharedpref.getString("saju_five_count[3]", "");
        combineElementCountStrings[4] = sharedpref.getString("saju_five_count[4]", "");

        for (int i = 0; i < 5; i++) {
            if (combineElementCountStrings[i] != null) combineElementCounts[i] = Integer.parseInt(combineElementCountStrings[i]);
        }

        // With nothing added, each *_name_included value simply repeats the birth count.
        String tree = "木\n" + combineElementCounts[0];
        String fire = "火\n" + combineElementCounts[1];
        String sand = "土\n" + combineElementCounts[2];
        String gold = "\uf90a\n" + combineElementCounts[3];
        String water = "水\n" + combineElementCounts[4];

        putPreference(appContext, "sharedPref", "saju_five_tree_name_included", tree);
        putPreference(appContext, "sharedPref", "saju_five_fire_name_included", fire);
        putPreference(appContext, "sharedPref", "saju_five_sand_name_included", sand);
        putPreference(appContext, "sharedPref", "saju_five_gold_name_included", gold);
        putPreference(appContext, "sharedPref", "saju_five_water_name_included", water);
        StringBuilder sajuExp = new StringBuilder();
        int lastresult = NameFortune.appendLackingElement(combineElementCounts, sajuExp);
        putPreference(appContext, "sharedPref", "saju_five_level", String.valueOf(lastresult));
        putPreference(appContext, "sharedPref", "saju_five_result_exp", sajuExp.toString());
    }

    // ── 둘째 한글 글자
    public static void saveSecondHangul(Context appContext, String hangul) {
        // Stores the second letter with its pronounce element and yin-yang, for
        // savePronounceLevels to read.
        putPreference(appContext, "sharedPref", "second_hangul", hangul);
        putPreference(appContext, "sharedPref", "second_hangul_pronounce_five", AppUtils.hangulElement(hangul));
        putPreference(appContext, "sharedPref", "second_hangul_pronounce_yinyang", AppUtils.hangulYinYang(hangul));
    }

    // ── (외자 모드) 둘째 글자와 발음음양을 비움
    public static void clearSecondHangul(Context appContext, String hangul) {
        // The letter and its yin-yang are emptied, but the pronounce element is still derived from
        // the given hangul. That key stays filled for the element relation in savePronounceLevels.
        putPreference(appContext, "sharedPref", "second_hangul", "");
        putPreference(appContext, "sharedPref", "second_hangul_pronounce_five", AppUtils.hangulElement(hangul));
        putPreference(appContext, "sharedPref", "second_hangul_pronounce_yinyang", "");
    }

    // ── 수리 음양 계산
    public static void saveSuriYinyang(Context appContext, boolean isOneName) {
        SharedPreferences sharedpref = appContext.getSharedPreferences("sharedPref", Context.MODE_PRIVATE);
        StringBuilder suriExp = new StringBuilder(); // 수리
        // These keys come from the surname and hanja setters. The hanja setters call this method
        // only after writing their yin-yang keys.
        String sungSuriYinyang = sharedpref.getString("surname_hanja_suri_yinyang", "");
        String firstSuriYinyang = sharedpref.getString("first_hanja_suri_yinyang", "");
        String secondSuriYinyang = "";

        int suriYinyangLevel;
        // Two-syllable names are checked as a surname/first/second triple. One-syllable names are
        // checked as a surname/first pair, and the second key is left unread.
        if (!isOneName) {
            secondSuriYinyang = sharedpref.getString("second_hanja_suri_yinyang", "");
            suriYinyangLevel = NameFortune.appendSuriTriple(sungSuriYinyang, firstSuriYinyang, secondSuriYinyang, suriExp);
        } else {
            suriYinyangLevel = NameFortune.appendSuriPair(sungSuriYinyang, firstSuriYinyang, suriExp);
        }
        putPreference(appContext, "sharedPref", "suri_yinyang_level", String.valueOf(suriYinyangLevel));
        putPreference(appContext, "sharedPref", "suri_yinyang_result_exp", suriExp.toString());
    }

}
