package app.savedname;

import java.util.List;

public interface EntryDao {

    List<NameEntry> getAll();

    List<NameEntry> getById(int nameId);

    List<NameEntry> getAllFavoritesFirst();

    void insert(NameEntry entry);

    /**
     * The favourite flag comes first, then the row's name_id, in the order of the UPDATE's
     * placeholders.
     */
    void setFavorite(int isFavorite, int nameId);

    void deleteById(int id);
}
