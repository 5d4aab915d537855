package app.savedname;

import java.util.List;

public interface EntryDao {

    List<NameEntry> getAll();

    List<NameEntry> getByCategory(int category);

    List<NameEntry> getPending();

    void insert(NameEntry entry);

    /**
     * Row id comes first, then the new order. Both are int, so swapped arguments still compile.
     */
    void updateOrder(int id, int order);

    void deleteById(int id);
}
