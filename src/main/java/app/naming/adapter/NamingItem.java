package app.naming.adapter;

/**
 * One saved name in the list of saved names, with the selection state of the list.
 */
public class NamingItem {
    private int id;
    private int kind;
    private String hangulName;
    private String hanjaName;
    private int favoriteState;
    private boolean selected;

    /**
     * kind is 0 for a self-made name and 1 for a recommended one; favoriteState 1 marks a
     * favourite.
     */
    public NamingItem(int id, int kind, String hangulName, String hanjaName, int favoriteState) {
        this.id = id;
        this.kind = kind;
        this.hangulName = hangulName;
        this.hanjaName = hanjaName;
        this.favoriteState = favoriteState;
    }

    public int getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public String getHangulName() {
        return hangulName;
    }

    public String getHanjaName() {
        return hanjaName;
    }

    public int getFavoriteState() {
        return favoriteState;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
