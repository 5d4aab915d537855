/*
 * Runs one round trip through the saved-name DAO: it inserts two names, reads them all, looks one
 * up by id, flags it as a favourite, sorts favourites first and deletes it. Room will not run
 * these queries on the main thread, so the test method hands the whole sequence to
 * TestSupport.offMainThread, and an assertion failing there reaches the test through the future's
 * get.
 */
package app.savedname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantavan.usooprj2_4.TestSupport;
import com.lantavan.usooprj2_4.model.SavedNameDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedNameDaoTest {

    /**
     * Leaves nameId unset so the database assigns it on insert.
     */
    private static NameEntry name(int isRec, String first, String second) {
        NameEntry entry = new NameEntry();
        entry.isRec = isRec;
        entry.surnameHangul = "김";
        entry.surnameHanja = "金";
        entry.firstHangul = first;
        entry.secondHangul = second;
        return entry;
    }

    @Test
    public void insertFindFavouriteAndDelete() throws Exception {
        TestSupport.offMainThread(this::insertFindFavouriteAndDeleteOffMain);
    }

    private Void insertFindFavouriteAndDeleteOffMain() {
        EntryDao dao = SavedNameDatabase.getInstance(RuntimeEnvironment.getApplication()).savedNameDao();
        dao.insert(name(0, "민", "준"));
        dao.insert(name(1, "서", " "));

        List<NameEntry> all = dao.getAll();
        assertEquals(2, all.size());
        // The test takes index 1 as the later insert; the lookup below confirms this through its
        // first syllable 서.
        int secondId = all.get(1).nameId;
        assertTrue(secondId != all.get(0).nameId);

        List<NameEntry> found = dao.getById(secondId);
        assertEquals(1, found.size());
        assertEquals("서", found.get(0).firstHangul);
        assertEquals(1, found.get(0).isRec);

        // the flag comes first, then the id
        dao.setFavorite(1, secondId);
        List<NameEntry> favoritesFirst = dao.getAllFavoritesFirst();
        // The entry flagged 1 sorts first although it was inserted second, so the flag outranks
        // the id in this ordering.
        assertEquals(secondId, favoritesFirst.get(0).nameId);
        assertEquals(1, favoritesFirst.get(0).isFavorite);
        assertEquals(0, favoritesFirst.get(1).isFavorite);

        dao.deleteById(secondId);
        // After the delete, the id finds nothing and only the first insert is left.
        assertEquals(0, dao.getById(secondId).size());
        assertEquals(1, dao.getAll().size());
        return null;
    }
}
