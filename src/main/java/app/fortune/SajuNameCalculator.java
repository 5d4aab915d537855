/*
 * Computes a four-pillar summary for a birth moment and counts how its stems and branches fall
 * into five element groups. The constructor validates the input and, when it is valid, moves the
 * time back by a per-region number of minutes. buildSummary formats the adjusted moment into a
 * string, queries YearManse and MonthManse rows with it, and derives day and hour pillars by
 * calendar arithmetic. The loaders depend on that string, and computeHourPillar depends on the day
 * stem set by computeDayPillar, so buildSummary runs them in the needed order. Invalid input
 * yields a fixed summary and fixed counts.
 */
package app.fortune;

import android.content.Context;

import app.savedname.MonthManse;
import app.savedname.YearManse;
import com.lantavan.usooprj2_4.model.BasicAssetDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Results are exposed through public fields (isValid, summaryHangul, summaryHanja, elementCounts),
 * which hold summaries and counts only after buildSummary has run.
 */
public class SajuNameCalculator {

    /********
     * VARIABLES
     ********
     */
    private String[] STEMS_HANGUL = {"갑", "을", "병", "정", "무", "기", "경", "신", "임", "계"};
    /**
     * Stems are indexed 0–9 and branches 0–11, each in parallel Hangul and Hanja forms. A cycle
     * index n in 0–59 maps to stem n % 10 and branch n % 12, so index 0 pairs the first stem with
     * the first branch.
     */
    String[] STEMS_HANJA = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    String[] BRANCHES_HANGUL = {"자", "축", "인", "묘", "진", "사", "오", "미",
            "신", "유", "술", "해"};
    String[] BRANCHES_HANJA = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉",
            "戌", "亥"};
    /**
     * 33 entries, the same count as the minute table in rollBackRegionMinutes.
     */
    public static String[] REGIONS = {"서울", "부산", "대구", "인천", "광주", "대전", "울산", "경기:수원", "경기:여주", "강원:강릉",
            "강원:속초", "강원:춘천", "강원:철원", "충북:청주", "충북:단양", "충남:공주", "충남:서산", "경북:경주", "경북:포항", "경북:예천",
            "경북:울릉", "경남:김해", "경남:마산", "경남:진주", "경남:통영" ,"전북:군산", "전북:남원", "전북:전주", "전남:목포", "전남:여수", "전남:고흥",
            "제주", "해외"};
    /**
     * Maps each stem index to element group 0–4 in pairs, so stems 0 and 1 share group 0 and stems
     * 8 and 9 share group 4.
     */
    int[] STEM_ELEMENTS = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4};
    /**
     * Maps each branch index to an element group, using the same 0–4 codes as STEM_ELEMENTS.
     */
    int[] BRANCH_ELEMENTS = {4, 2, 0, 0, 2, 1, 1, 2, 3, 3, 2, 4};

    String surnameHangul, surnameHanja, nameHangul, nameHanja, dayPillarHangul, dayPillarHanja, hourPillarHangul, hourPillarHanja;
    public String summaryHanja, summaryHangul;
    /**
     * surnameIndex and nameIndex are 0–59 offsets derived from row counts, and dayCycleIndex is
     * the 0–59 day position. hourStemIndex stays within 0–9 and hourBranchIndex within 0–11.
     */
    int year, month, day, hour, minute, offsetIndex, surnameIndex, nameIndex, dayCycleIndex, hourStemIndex, hourBranchIndex, dayStemIndex;
    /**
     * Holds one tally per element group; buildSummary adds to it without resetting, so each call
     * adds eight counts.
     */
    public int[] elementCounts=new int[5];
    String birthDateString;
    public boolean isValid;
    Context context;

    /********
     * CONSTRUCTOR
     ********
     */
    public SajuNameCalculator(Context context, int year, int month, int day, int hour, int minute, int offsetIndex) {
        this.context = context;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.offsetIndex = offsetIndex;
        // Validation runs on the unadjusted input, so an accepted 1940-01-01 00:10 at offset 0
        // becomes 1939-12-31 23:38 after the roll-back.
        if (this.isValidDate()) {
            this.isValid=true;
            this.rollBackRegionMinutes();
        } else {
            this.isValid=false;
        }
    }

    /********
     * HELPER FUNCTIONS
     ********
     */
    private void rollBackRegionMinutes() {
        // minutes subtracted from the birth time, one entry per offset index
        int[] minutesByRegion =
                {32, 24, 26, 34, 32, 30, 22, 32, 30, 24, 26, 29, 31,
                        30, 27, 32, 34, 23, 23, 26, 14, 24, 26, 28,
                        26, 33, 30, 31, 34, 29, 31, 34, 0};
        int minutesBack;
        int year = this.year;
        int month = this.month;
        int day = this.day;
        int hour = this.hour;
        int minute = this.minute;
        // An offsetIndex outside the table's 33 entries throws ArrayIndexOutOfBoundsException, and
        // the last entry of 0 leaves the time unchanged.
        minutesBack = minutesByRegion[this.offsetIndex];
        // When the minutes can't cover the subtraction, one hour is borrowed (minute += 60 below),
        // and an hour of 0 borrows a day, giving 23:00 of the previous day across month and year
        // ends. For example, offset 0 takes 32 minutes, so 2000-03-01 00:10 becomes 2000-02-29
        // 23:38.
        if (minute < minutesBack) {
            if (hour != 0)
                hour -= 1;
            else {
                if (day != 1)
                    day -= 1;
                else {
                    if (month != 1) {
                        // Sets the day to the length of the previous month: March falls back to
                        // February's 28 or 29, months that follow a 31-day month get 31, and the
                        // rest get 30.
                        if (month == 3) {
                            if ((year % 400 == 0 || (year % 4 == 0 && year % 100 != 0)))
                                day = 29;
                            else
                                day = 28;
                        } else if (month == 2 || month == 4 || month == 6 || month == 8 || month == 9 || month == 11)
                            day = 31;
                        else if (month == 5 || month == 7 || month == 10 || month == 12)
                            day = 30;
                        month = month - 1;
                    } else {
                        year -= 1;
                        month = 12;
                        day = 31;
                    }
                }
                hour = 23;
            }
            minute += 60;
        }
        minute -= minutesBack;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public void computeDayPillar() {
        int i, j, l, m;
        String isLeapYear;
        int year = this.year;
        int month = this.month;
        int day = this.day;
        // Before 1970, i sums 365 or 366 for each year from the birth year to 1969, using 365 for
        // the first year when the month is after February. The year then ends at 1970, and the day
        // gains 60 minus i % 60, so the total shift of i plus 60 minus i % 60 is whole 60-day
        // cycles.
        if (year < 1970) {
            m = 1970 - year;
            i = 0;
            for (l = 0; l < m; l++) {
                if (year % 400 != 0) {
                    if (year % 4 == 0) {
                        if (year % 100 != 0)
                            isLeapYear = "Y";
                        else
                            isLeapYear = "N";
                    } else
                        isLeapYear = "N";
                } else
                    isLeapYear = "Y";
                if ((isLeapYear.equals("N")) || (l == 0 && month > 2))  //if february has past for that year, the leap day is not counted
                    i += 365;
                else
                    i += 366;
                year++;
            }
            i = i % 60;
            day = day + (60 - i);
            j = 0;
            // Normalizes the overflowing day by removing one month's length per pass and moving to
            // the next month, rolling December into the next January. For example, 1970-03-20 plus
            // 15 gives day 35, which becomes April 4.
            while (j == 0) {
                if (month == 12) {
                    if (day > 31) {
                        day -= 31;
                        year++;
                        month = 1;
                    }
                }
                if (day > 28 && month == 2 && year % 400 != 0 && (year % 4 != 0 || year % 100 == 0)) {
                    //if february and this year is not a leap year, subtract 28 days
                    day -= 28;
                } else if (day > 29 && month == 2 && (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0))) {
                    //if february and this year is a leap year, subtract 29 days
                    day -= 29;
                } else if (day > 30 && (month == 4 || month == 6 || month == 9 || month == 11)) {
                    //if a 30 day month, subtract 30 days
                    day -= 30;
                } else if (day > 31 && (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 9 || month == 11)) {
                    //if a 31 day month, subtract 31 days
                    day -= 31;
                } else {
                    j = 1;
                    continue;
                }
                month++;
            }
        }
        // get number of days between jan 25, 2008 and the date of birth
        //1/25/08 is a 갑자 day
        Calendar lastCycleDate = Calendar.getInstance();
        // Calendar months are zero-based, hence 0 for January and month - 1 below; both instances
        // keep the current time of day from getInstance.
        lastCycleDate.set(2008, 0, 25);
        Calendar birthDate = Calendar.getInstance();
        birthDate.set(year, month - 1, day);
        //move the date of birth forward by whole 60 day cycles until it is not before the last cycle date
        while (lastCycleDate.getTimeInMillis() > birthDate.getTimeInMillis())
            birthDate.add(Calendar.DATE, 60);
        i = 0;
        //count the days between the date of birth and the lastCycleDate
        while (!(lastCycleDate.after(birthDate))) {
            i++;
            lastCycleDate.add(Calendar.DATE, 1);
        }
        i--;
        //mod the number of days by 60 to get the day of the 60 that it is in the cycle
        i = i % 60;
        dayPillarHanja = STEMS_HANJA[i % 10] + "" + BRANCHES_HANJA[i % 12] + "日";
        dayPillarHangul = STEMS_HANGUL[i % 10] + "" + BRANCHES_HANGUL[i % 12] + "일";
        dayCycleIndex  = i;
        dayStemIndex = i%10;
    }

    public void computeHourPillar() {
        int i, l;
        int hour = this.hour;
        // Branches cover two-hour slots, with branch 0 spanning 23:00 to 00:59, so hours 0 and 23
        // both give branch 0 and hours 1–2 give branch 1.
        if (hour < 1)
            i = 0;
        else if (hour < 3)
            i = 1;
        else if (hour < 5)
            i = 2;
        else if (hour < 7)
            i = 3;
        else if (hour < 9)
            i = 4;
        else if (hour < 11)
            i = 5;
        else if (hour < 13)
            i = 6;
        else if (hour < 15)
            i = 7;
        else if (hour < 17)
            i = 8;
        else if (hour < 19)
            i = 9;
        else if (hour < 21)
            i = 10;
        else if (hour < 23)
            i = 11;
        else {
            // from 23:00 the 자 hour of the next day's stem applies
            i = 0;
            // Changes the dayStemIndex field itself, so the shift persists on the object. A stem
            // of 9 becomes 10, which the modulo below still keeps in range.
            dayStemIndex=dayStemIndex+1;
        }
        // Derives the hour stem from the day stem: day stem 0 at branch 0 gives stem 0, and day
        // stem 1 at branch 0 gives 12 % 10 = 2.
        l = (dayStemIndex*12+i) % 10;
        hourPillarHanja = STEMS_HANJA[l] + "" + BRANCHES_HANJA[i] + "時";
        hourPillarHangul = STEMS_HANGUL[l] + "" + BRANCHES_HANGUL[i] + "시";
        hourStemIndex = l;
        hourBranchIndex = i;
    }

    public void loadNames() {
        // Reads birthDateString, so it needs buildSummary to have set it, and the row count alone
        // yields the index.
        List<MonthManse> monthstems = BasicAssetDatabase.getInstance(this.context).hanjaDao().findMonthManse(this.birthDateString);
        int offset = monthstems.size();
        // Counts below 409 are raised by 60 until they reach at least 409, then 409 is subtracted
        // and the result taken mod 60. For example, 420 rows give 11, and 400 rows give 460 and
        // then 51.
        if (offset >= 409) {
            offset = monthstems.size();
        } else {
            offset = monthstems.size();
            while (offset < 409) {
                offset += 60;
            }
        }
        offset -= 409;
        offset = offset % 60;
        ArrayList<String> hangulNames = new ArrayList<>(), hanjaNames = new ArrayList<>();
        for (MonthManse monthStem : monthstems) {
            hangulNames.add(monthStem.hangul);
            hanjaNames.add(monthStem.hanja);
        }
        // Takes only the last row's text, and an empty result makes get(-1) throw
        // IndexOutOfBoundsException.
        this.nameHangul = hangulNames.get(monthstems.size() - 1);
        this.nameHanja = hanjaNames.get(monthstems.size() - 1);
        nameIndex = offset;
    }

    public boolean isValidDate() {
        int m;
        // Accepts years 1940–2024, each month's real length under the Gregorian leap rule (Feb 29
        // in 2000 but not 2023), hours 0–23 and minutes 0–59; every other path leaves m at 0.
        if ((1940 <= year && year <= 2024) && (1 <= month && month <= 12) && (1 <= day))
            if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10
                    || month == 12) {
                if (day <= 31) {
                    if ((0 <= this.hour && this.hour <= 23) && (0 <= this.minute
                            && this.minute <= 59))
                        m = 1;
                    else m = 0;
                } else m = 0;
            } else if (month == 2) {
                if (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0)) {
                    if (day <= 29) {
                        if ((0 <= this.hour && this.hour <= 23) && (0 <= this.minute
                                && this.minute <= 59))
                            m = 1;
                        else m = 0;
                    } else m = 0;
                } else if (day <= 28) {
                    if ((0 <= this.hour && this.hour <= 23) && (0 <= this.minute && this.minute <= 59))
                        m = 1;
                    else m = 0;
                } else m = 0;
            } else if (day <= 30) {
                if ((0 <= this.hour && this.hour <= 23) && (0 <= this.minute && this.minute <= 59))
                    m = 1;
                else m = 0;
            } else m = 0;
        else m = 0;
        return (m == 1);
    }

    public void loadSurnames() {
        List<YearManse> yearstems = BasicAssetDatabase.getInstance(this.context).hanjaDao().findYearManse(this.birthDateString);
        // Uses the same scheme as loadNames with base 46, except a count under 46 gets 60 added
        // once. For example, 50 rows give 4 and 10 rows give 24.
        int offset =(yearstems.size()>=46 ? yearstems.size() : yearstems.size() + 60) - 46;
        offset = offset % 60;
        ArrayList<String> hangulNames = new ArrayList<>(), hanjaNames = new ArrayList<>();
        for (YearManse yearStem : yearstems) {
            hangulNames.add(yearStem.hangul);
            hanjaNames.add(yearStem.hanja);
        }
        this.surnameHangul = hangulNames.get(yearstems.size() - 1);
        this.surnameHanja = hanjaNames.get(yearstems.size() - 1);
        surnameIndex = offset;
    }

    public void buildSummary() {
        String birthMonth = this.month < 10 ? "0" + this.month : Integer.toString(this.month);
        String birthDay = this.day < 10 ? "0" + this.day : Integer.toString(this.day);
        String birthHour = this.hour < 10 ? "0" + this.hour : Integer.toString(this.hour);
        String birthMinute = this.minute < 10 ? "0" + this.minute : Integer.toString(this.minute);
        // Zero-pads the rolled-back moment into a yyyy-MM-dd HH:mm string, such as 1985-03-07
        // 09:05, which is passed to both DAO queries.
        birthDateString = this.year + "-" + birthMonth + "-" + birthDay + " " + birthHour + ":" + birthMinute;

        if (isValid) {
            loadSurnames();
            loadNames();
            computeDayPillar();
            computeHourPillar();
            summaryHangul = surnameHangul + " " + nameHangul + " " + dayPillarHangul + " " + hourPillarHangul;
            summaryHanja = surnameHanja + " " + nameHanja + " " + dayPillarHanja + " " + hourPillarHanja;

            // Each pillar adds one count for its stem's group and one for its branch's group,
            // eight in all. The year and month offsets and the day index are reduced with % 10 and
            // % 12, while the hour indices are already in range.
            this.elementCounts[STEM_ELEMENTS[surnameIndex%10]]++;
            this.elementCounts[BRANCH_ELEMENTS[surnameIndex%12]]++;
            this.elementCounts[STEM_ELEMENTS[nameIndex%10]]++;
            this.elementCounts[BRANCH_ELEMENTS[nameIndex%12]]++;

            this.elementCounts[STEM_ELEMENTS[dayCycleIndex%10]]++;
            this.elementCounts[BRANCH_ELEMENTS[dayCycleIndex%12]]++;
            this.elementCounts[STEM_ELEMENTS[hourStemIndex]]++;
            this.elementCounts[BRANCH_ELEMENTS[hourBranchIndex]]++;
        }
        else {
            // Invalid input gets a fixed pillar string and fixed counts that also total eight (1 +
            // 2 + 1 + 4).
            summaryHangul = "기묘년 병자월 임인일 임자시";
            summaryHanja = "己卯年 丙子月 壬寅日 壬子時";
            this.elementCounts[2]++;
            this.elementCounts[0]+=2;
            this.elementCounts[1]++;
            this.elementCounts[4]+=4;
        }
    }
}
