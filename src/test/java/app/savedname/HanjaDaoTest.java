/*
 * Queries HanjaDao on the database that BasicAssetDatabase opens from the app's assets, one
 * reading at a time. Surname rows are reached through the secondary queries and name rows through
 * the primary and candidate queries. Each test checks the position, stroke, element and chosung
 * columns that those rows carry.
 */
package app.savedname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lantavan.usooprj2_4.model.BasicAssetDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hanja DAO on the shipped asset database.
 */
@RunWith(RobolectricTestRunner.class)
public class HanjaDaoTest {

    /**
     * JUnit makes a new test instance for each method, so each test asks the singleton for its DAO
     * again.
     */
    private final HanjaDao dao = BasicAssetDatabase.getInstance(RuntimeEnvironment.getApplication()).hanjaDao();

    @Test
    public void surnamesArePositionTwo() {
        List<HanjaEntry> surnames = dao.findSecondaryByHangul("김");
        assertEquals(1, surnames.size());
        HanjaEntry kim = surnames.get(0);
        assertEquals("金", kim.hanja);
        assertEquals(8, kim.stroke);
        assertEquals("\uf90a", kim.radFive);
        assertEquals(1, kim.chosung);
        assertEquals("김", dao.findSecondaryByHanja("金").get(0).hangul);
    }

    @Test
    public void curatedPoolIsPartOfTheCourtList() {
        List<HanjaEntry> curated = dao.findPrimaryByHangul("민");
        List<HanjaEntry> court = dao.findCandidatesByHangul("민");
        // The candidate list is longer than the primary one and mixes positions 0 and 1, while
        // each primary row has position 1 and comes in non-decreasing stroke order.
        assertTrue(court.size() > curated.size());
        int lastStroke = 0;
        for (HanjaEntry entry : curated) {
            assertEquals(1, entry.position);
            assertTrue(entry.stroke >= lastStroke);
            lastStroke = entry.stroke;
        }
        for (HanjaEntry entry : court) {
            assertTrue(entry.position == 0 || entry.position == 1);
        }
        assertEquals(9, dao.findByHangulAndHanja("준", "俊").get(0).stroke);
    }

    @Test
    public void syllablesByInitialConsonant() {
        // 김 carried chosung 1 above; 경 shares that group, and 민 sits in group 5.
        List<String> giyeok = dao.findHangulByChosung(1);
        assertTrue(giyeok.contains("경"));
        assertFalse(giyeok.contains("민"));
        assertTrue(dao.findHangulByChosung(5).contains("민"));
    }
}
