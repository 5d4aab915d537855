/*
 * Declares queries that return lists of HanjaEntry rows matched by hangul or hanja strings, hangul
 * strings for an int, and MonthManse or YearManse rows for a date string.
 */
package app.savedname;

import java.util.List;

public interface HanjaDao {

    List<HanjaEntry> findPrimaryByHangul(String hangul);

    List<HanjaEntry> findSecondaryByHanja(String hanja);

    List<HanjaEntry> findSecondaryByHangul(String hangul);

    List<HanjaEntry> findCandidatesByHangul(String hangul);

    List<HanjaEntry> findByHangulAndHanja(String hangul, String hanja);

    List<String> findHangulByChosung(int chosung);

    List<MonthManse> findMonthManse(String date);

    List<YearManse> findYearManse(String date);
}
